package it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.logger.Logger;

import java.lang.reflect.Field;

/**
 * Classe per la gestione del singolo picker delle ore e dei minuti
 */
public class CustomNumberPicker extends NumberPicker {

    /**
     * Numero di numeri che vengono mostrati nel numberPicker
     */
    private static final int SELECTOR_WHEEL_ITEM_COUNT = 5;

    /**
     * Logger
     */
    private final Logger logger = Logger.getIntance(getClass());

    public CustomNumberPicker(Context context) {
        this(context, null);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This reflects on private NumberPicker fields. If a field is missing or cannot be set,
        // the exception is only printed and the picker keeps its stock divider and wheel.
        try {
            Class<?> numberPickerClass = Class.forName("android.widget.NumberPicker");
            // In questo modo viene cambiata la linea del selectionWheel, una linea da mettere è più spessa una no, cosi viene tolto tutto
            Field selectionDivider = numberPickerClass.getDeclaredField("mSelectionDivider");
            // Questa è la parte che contiene i numeri da mostrare nel selectionWheel, viene settata in modo da mostrarne 5
            Field selectorIndices = numberPickerClass.getDeclaredField("mSelectorIndices");
            selectionDivider.setAccessible(true);
            // A null divider means no selection lines are drawn above or below the chosen value.
            selectionDivider.set(this, null);
            selectorIndices.setAccessible(true);
            // This replaces the index array with one of 5 slots, which sets how many values the
            // wheel lays out.
            selectorIndices.set(this, new int[SELECTOR_WHEEL_ITEM_COUNT]);
        } catch (IllegalArgumentException | IllegalAccessException | Resources.NotFoundException | NoSuchFieldException
                | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * NumberPicker's own constructor adds its child views through addView, so updateView can run
     * before this class's fields are initialised. It must rely only on getContext().
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        updateView(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        updateView(child);
    }

    /**
     * Viene cambiato il font
     *
     * @param view
     */
    private void updateView(View view) {
        // Only the EditText child is restyled. The 15 is in sp, because setTextSize(float) uses
        // scaled pixels.
        if (view instanceof EditText) {
            ((EditText) view).setTypeface(TextViewMaterialUtil.getRobotoRegular(getContext()));
            ((EditText) view).setTextSize(15);
        }
    }
}
