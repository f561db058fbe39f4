/*
 * Keeps executor options in two maps: a static one shared by every instance, filled through
 * setOptions, and a per-instance one filled through setSpecificOptions. Each lookup checks the
 * instance map first and falls back to the shared map, so a specific option overrides a global one
 * with the same name. The typed getters turn a missing value into a default. The dialog and
 * spinner getters build objects by reflection from stored classes.
 */
package it.pellatec.myangel.api.executor;

import android.app.ProgressDialog;
import android.content.Context;

import it.pellatec.myangel.api.request.MyAngelRequest;
import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;
import it.pellatec.myangel.utilities.java.MapStringObject;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@Deprecated
public class MyAngelVolleyExecutorOptions {

    public static final String OPTION_TIMEOUT = "timeoutOption";
    public static final String OPTION_RETRY = "retryOption";
    public static final String OPTION_URL_AUTH = "urlAuthOption";
    public static final String OPTION_URL_FREE = "urlFreeOption";
    public static final String OPTION_ERROR_MESSAGE_DIALOG_TYPE = "errorDialogMessageTypeOption";
    public static final String OPTION_ERROR_MESSAGE_DIALOG_DATA = "errorDialogMessageDataOption";
    public static final String OPTION_ERROR_DIALOG_CUSTOM = "errorDialogCustomOption";
    public static final String OPTION_SPINNER_SHOW = "spinnerShowOption";
    public static final String OPTION_SPINNER_MESSAGE = "spinnerMessageOption";
    public static final String OPTION_SPINNER_CUSTOM = "spinnerCustomOption";
    public static final String OPTION_MYANGEL_REQUEST = "myAngelRequestOption";
    public static final String OPTION_UUID = "uuidOption";
    public static final String OPTION_PRINT_PRETTY_JSON = "printPrettyJsonOption";
    static final String OPTION_EXECUTE_CRYPT = "executeCryptOption";
    /**
     * Static, so a value set here applies to every instance in the process.
     */
    private static final MapStringObject options = new MapStringObject();
    /**
     * Per-instance overrides, checked before the shared map.
     */
    private final MapStringObject optionsSpecific = new MapStringObject();

    public String getUrlAuth() {
        return getValue(OPTION_URL_AUTH);
    }

    public String getUrlFree() {
        return getValue(OPTION_URL_FREE);
    }

    public int getRetry() {
        int value = getInt(OPTION_RETRY);
        // The result is never 0: unset or 0 gives 1, and 3 gives 3.
        return value == 0 ? 1 : value;
    }

    public int getTimeOut() {
        int value = getInt(OPTION_TIMEOUT);
        // Unset or 0 gives 2500; any other value is returned as stored.
        return value == 0 ? 2500 : value;
    }

    public MyAngelVolleyExecutorOptions.ErrorMessageDialogData getMessageErrorType() {
        MyAngelVolleyExecutor.MessageErrorType messageErrorType = getValue(OPTION_ERROR_MESSAGE_DIALOG_TYPE);
        // Falls back to DEFAULT when no type is stored; the data option must be a String, or the
        // cast throws ClassCastException.
        messageErrorType = messageErrorType == null ? MyAngelVolleyExecutor.MessageErrorType.DEFAULT : messageErrorType;
        return new MyAngelVolleyExecutorOptions.ErrorMessageDialogData(messageErrorType, (String) getValue(OPTION_ERROR_MESSAGE_DIALOG_DATA));
    }

    public MyAngelSimpleDialog getAlertDialogCustom(Context context) {
        // The stored value is a dialog class with a public constructor taking a Context. A new
        // instance is built on each call, and any reflection failure is printed and gives null.
        Class<? extends MyAngelSimpleDialog> cl = getValue(OPTION_ERROR_DIALOG_CUSTOM);
        if (cl != null) {
            try {
                Constructor<? extends MyAngelSimpleDialog> constructor = cl.getConstructor(Context.class);
                return constructor.newInstance(context);
            } catch (InstantiationException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getUuid() {
        return getValue(OPTION_UUID);
    }

    public boolean isShowSpinner() {
        return getBoolean(OPTION_SPINNER_SHOW, true);
    }

    public String getSpinnerMessage() {
        return getValue(OPTION_SPINNER_MESSAGE);
    }

    public ProgressDialog getCustomProgressDialog(Context context) {
        // Same reflective pattern as the error dialog: a stored ProgressDialog subclass is built
        // with its Context constructor, or null is returned.
        Class<? extends ProgressDialog> cl = getValue(OPTION_SPINNER_CUSTOM);
        if (cl != null) {
            Constructor<? extends ProgressDialog> constructor;
            try {
                constructor = cl.getConstructor(Context.class);
                return constructor.newInstance(context);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public MyAngelRequest getMyAngelRequest() {
        return getValue(OPTION_MYANGEL_REQUEST);
    }

    private Object getData(String name) {
        // A null in the instance map counts as absent, so the shared value is used instead.
        Object value = optionsSpecific.get(name);
        if (value == null) {
            value = options.get(name);
        }
        return value;
    }

    public <T> T getValue(String optionName) {
        // Same fallback as getData, but returned as the caller's inferred type.
        T value = optionsSpecific.getValue(optionName);
        if (value == null) {
            value = options.getValue(optionName);
        }
        return value;
    }

    public byte getByte(String optionName) {
        Object value = getData(optionName);
        // The stored value must already be boxed as the exact wrapper type. For example, an
        // Integer stored under a name read with getByte throws ClassCastException. A missing value
        // gives 0, and the same holds for the other numeric getters.
        return value != null ? (Byte) value : 0;
    }

    public short getShort(String optionName) {
        Object value = getData(optionName);
        return value != null ? (Short) value : 0;
    }

    public int getInt(String optionName) {
        Object value = getData(optionName);
        return value != null ? (Integer) value : 0;
    }

    public long getLong(String optionName) {
        Object value = getData(optionName);
        return value != null ? (Long) value : 0;
    }

    public float getFloat(String optionName) {
        Object value = getData(optionName);
        return value != null ? (Float) value : 0;
    }

    public double getDouble(String optionName) {
        Object value = getData(optionName);
        return value != null ? (Double) value : 0;
    }

    public char getChar(String optionName) {
        Object value = getData(optionName);
        return value != null ? (Character) value : (char) 0;
    }

    public boolean getBoolean(String optionName, boolean defaultValue) {
        Object value = getData(optionName);
        // Unlike the numeric getters, a missing value returns the supplied default; for example,
        // isShowSpinner gets true when nothing is set.
        return value == null ? defaultValue : (Boolean) value;
    }

    public static void setOptions(String optionName, Object value) {
        // Changes the shared map, which affects every instance that has no specific value for this
        // name.
        MyAngelVolleyExecutorOptions.options.put(optionName, value);
    }

    public void setSpecificOptions(String optionName, Object value) {
        optionsSpecific.put(optionName, value);
    }

    /**
     * Pairs a message error type with its data, which is kept in the inherited OptionData field.
     */
    class ErrorMessageDialogData extends OptionData {

        private MyAngelVolleyExecutor.MessageErrorType errorType;

        public ErrorMessageDialogData(MyAngelVolleyExecutor.MessageErrorType errorType, Object data) {
            super(data);
            this.errorType = errorType;
        }

        public MyAngelVolleyExecutor.MessageErrorType getErrorType() {
            return errorType;
        }
    }

    class OptionData implements Serializable {

        private Object data;

        public OptionData(Object data) {
            this.data = data;
        }

        public Object getData() {
            return data;
        }
    }
}
