/*
 * Plain data for one settings row: a title, a default value, an action type and which settings
 * entry it is.
 */
package it.pellatec.myangel.auto.core.component.model;

public class ImpostazioniItem {

    /**
     * Action-type codes; the constructor stores any int without checking it against these.
     */
    public static final int TYPE_ARROW = 0;
    public static final int TYPE_SWITCH = 1;
    public static final int TYPE_NONE = 2;

    /**
     * Value codes -1, 0 and 1; nothing in this class enforces them either.
     */
    public static final int VALUE_NOT_NECESSARY = -1;
    public static final int VALUE_SWITCH_OFF = 0;
    public static final int VALUE_SWITCH_ON = 1;

    /**
     * The trailing numbers match each constant's ordinal(), which declaration order fixes, so
     * reordering changes them.
     */
    public enum Type {
        ITEM_PRIVACY, //0
        ITEM_TERMINI_UTILIZZO, //1
        ITEM_VOTA_APP, //2
        ITEM_NOTIFICHE, //3
        ITEM_CONSIGLIA_APP, //4
        ITEM_CONTATTA_ASSISTENZA, //5
        ITEM_VERSIONE_APPLICAZIONE; //6
    }

    private String title;
    private int valueDefault;
    private int actionType;
    private Type type;

    public ImpostazioniItem(String title, int valueDefault, int actionType, Type type){
        this.title = title;
        this.valueDefault = valueDefault;
        this.actionType = actionType;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValueDefault() {
        return valueDefault;
    }

    public void setValueDefault(int valueDefault) {
        this.valueDefault = valueDefault;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public Type getType() {
        return type;
    }
}
