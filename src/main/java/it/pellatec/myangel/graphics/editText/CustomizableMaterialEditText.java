/*
 * Wraps an input field with keyed string validation, padding of the text when focus is lost, and
 * tap detection on the field's compound drawables. Validators live in a StringValidatorManager,
 * and each add or remove re-evaluates whether the layout shows errors. validate() clears focus
 * first, so focus-loss listeners such as the padding ones rewrite the text before it is checked. A
 * failure shows the message and arms a one-shot watcher that clears it on the next edit. Touch
 * handling records on ACTION_DOWN which drawable was hit and fires the click listener on the
 * following ACTION_UP.
 */
package it.pellatec.myangel.graphics.editText;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.validator.NotEmptyValidator;
import it.pellatec.myangel.utilities.validator.StringValidatorManager;
import it.pellatec.myangel.utilities.validator.Validator;
import it.pellatec.myangel.utilities.validator.binder.ValidatorValue;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class CustomizableMaterialEditText extends MaterialEditText implements ValidatorValue {

    /**
     * Keys under which the built-in validators are registered, so a later call with the same key
     * can remove them, as setNotEmpty(false) does.
     */
    protected final static String IDENTIFICATOR_NOT_EMPTY = "notEmpty";
    protected final static String IDENTIFICATOR_MIN_LENGHT = "minLenght";
    protected final static String IDENTIFICATOR_COMPARE_TO = "compareTo";
    private final StringValidatorManager validatorManager = new StringValidatorManager();
    /**
     * One shared instance, so at most one copy is attached to the field at a time; its toAdd flag
     * tracks whether it is attached.
     */
    private ErrorTextWatcher errorTextWatcher = new ErrorTextWatcher();
    /**
     * Filled by addOnFocusChangeListener and dispatched by the single focus listener installed on
     * the inner field during init.
     */
    private final List<View.OnFocusChangeListener> focusChangeListenerList = new ArrayList<>();
    /**
     * Coordinates of the last ACTION_DOWN, truncated to whole pixels.
     */
    int actionX;
    int actionY;
    private DrawableClickListener drawableClickListener;
    /**
     * Set on ACTION_DOWN when a drawable is hit, read on ACTION_UP, and reset to null after the
     * listener runs.
     */
    private DrawableClickListener.DrawablePosition drawablePositionToActive;


    public CustomizableMaterialEditText(Context context) {

        this(context, null);
    }

    public CustomizableMaterialEditText(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public CustomizableMaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initCustomizableMaterialEditText(attrs);
    }

    private void initCustomizableMaterialEditText(AttributeSet attrs) {

        // Without attributes, as when built from code, neither the not-empty nor the min-length
        // validator is registered here.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomizableMaterialEditText);
            setNotEmpty(typedArray.getBoolean(R.styleable.CustomizableMaterialEditText_notEmpty, false));
            // With the default of -1 no string length is below it, so that validator never throws,
            // yet it is still added.
            setMinLenght(typedArray.getInt(R.styleable.CustomizableMaterialEditText_minLenght, -1));
            typedArray.recycle();

        }

        // The inner field allows one focus listener, so this one forwards each focus change to
        // every listener in the list, in the order they were added.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                for (View.OnFocusChangeListener currentFocusChangeListener : focusChangeListenerList) {
                    currentFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    public void setNotEmpty(boolean isMandatory) {

        // Registered at MAX_PRIORITY, which is passed to the manager as the position argument.
        if (isMandatory) {
            addValidator(IDENTIFICATOR_NOT_EMPTY, new NotEmptyValidator(), StringValidatorManager.MAX_PRIORITY);

        } else {
            removeValidator(IDENTIFICATOR_NOT_EMPTY);
        }

        checkErrorEnabled();
    }

    public void addValidator(String key, Validator validator) {

        validatorManager.addValidator(key, validator);
        checkErrorEnabled();
    }

    public void addValidator(String key, Validator validator, int position) {

        validatorManager.addValidator(key, validator, position);
        checkErrorEnabled();
    }

    public void removeValidator(String key) {

        validatorManager.removeValidator(key);
        checkErrorEnabled();
    }

    /**
     * Throws ValidationException instead of returning when any validator rejects the text; on
     * success it returns the text as it stands after validation.
     */
    public String getValue() throws ValidationException {

        validate();

        return getString();
    }

    @Override
    public void validate() throws ValidationException {

        try {
            // Clearing focus fires the focus-loss listeners, so any auto-complete padding is
            // applied before the text is read on the next line.
            editText.clearFocus();
            validatorManager.validate(getString());

        } catch (ValidationException exception) {
            // The message is shown only while error display is enabled, which checkErrorEnabled
            // ties to the manager holding validators.
            if (isErrorEnabled()) {
                setError(exception.getMessage());
            }

            // aggiungi solo se non aggiunto in precedenza
            if (errorTextWatcher.toAdd) {
                editText.addTextChangedListener(errorTextWatcher);
                errorTextWatcher.toAdd = false;
            }
            // Rethrown after the UI update, so callers such as getValue still see the failure.
            throw exception;
        }
    }

    /**
     * Pads to the given size when focus is lost; the Left variants pass before = true and use the
     * prefix helper instead.
     */
    public void autoCompleteRightValue(int size, char value) {

        addOnFocusChangeListener(new AutoCompleteValueListener(size, value, false));
    }

    public void autoCompleteLeftValue(int size, char value) {

        addOnFocusChangeListener(new AutoCompleteValueListener(size, value, true));
    }

    /**
     * Without a size the target is read at focus loss from the field's max-length filter.
     */
    public void autoCompleteRightValue(char value) {

        addOnFocusChangeListener(new AutoCompleteValueListener(value, false));
    }

    public void autoCompleteLeftValue(char value) {

        addOnFocusChangeListener(new AutoCompleteValueListener(value, true));
    }

    public void addOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {

        focusChangeListenerList.add(focusChangeListener);
    }

    public void setMinLenght(final int minLenght) {

        addValidator(IDENTIFICATOR_MIN_LENGHT, new Validator() {
            @Override
            public void validate(String value) throws ValidationException {

                // A null value would fail here; validate always passes getString(), the field's
                // text.
                if (value.length() < minLenght) {
                    throw new ValidationException("Lunghezza minima " + minLenght);
                }
            }

        });
    }

    public void compare(final String passowrdStr) {

        // The comparison string is fixed when compare is called; later changes to the source field
        // are not seen.
        addValidator(IDENTIFICATOR_COMPARE_TO, new Validator() {
            @Override
            public void validate(String value) throws ValidationException {

                if (!value.equals(passowrdStr)) {
                    throw new ValidationException("Password non coincidono ");
                }
            }

        });
    }

    /**
     * Error display is on exactly when the manager reports it is not empty.
     */
    private void checkErrorEnabled() {

        setErrorEnabled(!validatorManager.isEmpty());
    }

    @Override             //Per riuscire a intercettare i click sui  drawable del editText
    public boolean onTouchEvent(MotionEvent event) {

        // Relative drawables come in start, top, end, bottom order, so eRight holds the start
        // drawable and eLeft the end drawable.
        final Drawable eRight = editText.getCompoundDrawablesRelative()[0];
        Drawable eTop = editText.getCompoundDrawablesRelative()[1];
        final Drawable eLeft = editText.getCompoundDrawablesRelative()[2];
        Drawable eBottom = editText.getCompoundDrawablesRelative()[3];

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                actionX = (int) event.getX();
                actionY = (int) event.getY();
                // Each new press starts with no drawable selected, so a stale selection from an
                // earlier press cannot fire on this release.
                drawablePositionToActive = null;
                if (eBottom != null && eBottom.getBounds().contains(actionX, actionY)) {
                    logger.debug("ACTION_DOWN -> Click Bottom");
                    drawablePositionToActive = DrawableClickListener.DrawablePosition.BOTTOM;
                    return super.onTouchEvent(event);
                }

                // Per prendere il click su drawable che si trova sopra
                if (eTop != null && eTop.getBounds().contains(actionX, actionY)) {
                    logger.debug("ACTION_DOWN -> Click Top");
                    drawablePositionToActive = DrawableClickListener.DrawablePosition.TOP;
                    return super.onTouchEvent(event);
                }

                // Per prendere il click su drawable che si trova a sinistra
                if (eRight != null) {
                    Rect bounds = eRight.getBounds();
                    int x, y;
                    // About 13 dp converted to pixels and rounded: at density 2, 13 * 2 + 0.5 =
                    // 26.5 becomes 26.
                    final int extraTapArea = (int) (13 * getResources().getDisplayMetrics().density + 0.5);
                    // viene preso un quadrato di pixel sotto il drawables pè rendere il touch più facile

                    x = actionX;
                    y = actionY;
                    // calcola la zona del drawable
                    if (!bounds.contains(actionX, actionY)) {
                        x = actionX - extraTapArea;
                        y = actionY - extraTapArea;

                        if (x <= 0) {
                            x = actionX;
                        }
                        if (y <= 0) {
                            y = actionY;
                        }
                        if (x < y) {
                            y = x;
                        }
                    }

                    if (bounds.contains(x, y)) {
                        logger.debug("ACTION_DOWN -> Click Start");

                    }

                    if (bounds.contains(x, y) && drawableClickListener != null) {
                        drawablePositionToActive = DrawableClickListener.DrawablePosition.START;
                        // The event is passed on as a cancel rather than a down, while the
                        // selected position stays stored for the ACTION_UP.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return super.onTouchEvent(event);
                    }
                }
                // Per prendere il click su drawable che si trova a destra
                if (eLeft != null) {
                    Rect bounds = eLeft.getBounds();
                    final int extraTapArea = 13;
                    // viene preso un quadrato di pixel sotto il drawables pè rendere il touch più facile
                    int extraTapArea2 = 13;

                    // The touch is mirrored from the right edge. Example: width 500 and a touch at
                    // (480, 40) give x1 = 493, y1 = 27, then x2 = 7, y2 = 27, and that point is
                    // tested against the end drawable's bounds.
                    final int x1 = actionX + extraTapArea;
                    final int y1 = actionY - extraTapArea2;

                    int x2 = getWidth() - x1;
                    int y2 = y1;

                    if (x2 <= 0) {
                        x2 += extraTapArea;
                    }
                    if (y2 <= 0) {
                        y2 = actionY;
                    }

                    if (bounds.contains(x2, y2)) {
                        logger.debug("ACTION_DOWN -> Click End");
                    }

                    if (bounds.contains(x2, y2) && drawableClickListener != null) {
                        drawablePositionToActive = DrawableClickListener.DrawablePosition.END;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return super.onTouchEvent(event);
                    }
                    // When the end drawable exists this always returns. Without it, and with no
                    // earlier match, control falls through to the ACTION_UP break and reaches the
                    // final dispatch below.
                    return super.onTouchEvent(event);
                }
            case MotionEvent.ACTION_UP:
                break;

            default:
                return super.onTouchEvent(event);
        }

        // Only a release that follows a press on a drawable gets here with a non-null position.
        if (drawablePositionToActive != null) {
            Drawable drawableToClick;

            switch (drawablePositionToActive) {
                case START:
                    drawableToClick = eRight;
                    break;

                case TOP:
                    drawableToClick = eTop;
                    break;

                case END:
                    drawableToClick = eLeft;
                    break;

                case BOTTOM:
                    drawableToClick = eBottom;
                    break;

                default:
                    drawableToClick = null;
                    break;
            }

            // A press on a drawable with no listener set falls back to the normal handling.
            return invokeDrawableClickListener(drawableToClick) || super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {

        editText.setCompoundDrawablesRelative(start, top, end, bottom);
    }

    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {

        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    public void setCompoundDrawablesRelativeWithIntrinsicBounds(Drawable start, Drawable top, Drawable end, Drawable bottom) {

        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    /**
     * Returns true only when a listener exists and was called. The position is cleared either way,
     * so one press fires at most once.
     */
    private boolean invokeDrawableClickListener(Drawable action) {

        boolean executed = false;
        if (drawableClickListener != null) {
            logger.debug("Activing drawable click listener");
            drawableClickListener.onDrawableClick(action, drawablePositionToActive);
            executed = true;
        }
        drawablePositionToActive = null;

        return executed;
    }

    public void setOnDrawableClickListener(DrawableClickListener drawableClickListener) {

        this.drawableClickListener = drawableClickListener;
    }


    /**
     * Receives the drawable that was tapped together with its position.
     */
    public interface DrawableClickListener {

        public enum DrawablePosition {TOP, BOTTOM, START, END}

        ;

        public void onDrawableClick(Drawable action, DrawablePosition target);
    }

    private class ErrorTextWatcher implements TextWatcher {

        /**
         * True while detached, so validate attaches it only once between edits.
         */
        private boolean toAdd = true;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {
                setError(null);
                // The watcher detaches itself after the first edit, so the error clears once and
                // the next failed validation attaches it again.
                editText.removeTextChangedListener(errorTextWatcher);
                toAdd = true;

            } catch (Exception exception) {
                logger.error(exception);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class AutoCompleteValueListener implements View.OnFocusChangeListener {

        private final char value;
        private final boolean before;
        /**
         * Zero when built without a size; onFocusChange then fills it once from the field's
         * filters and keeps that value for later focus losses.
         */
        private int lenght;

        private AutoCompleteValueListener(char value, boolean before) {
            this.value = value;
            this.before = before;
        }

        private AutoCompleteValueListener(int lenght, char value, boolean before) {
            this.lenght = lenght;
            this.value = value;
            this.before = before;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (!hasFocus) {
                // The loop takes the max of the first filter that is an InputFilter.LengthFilter
                // and skips the rest; if none exists, the length stays 0.
                if (lenght == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    for (InputFilter singleFilter : editText.getFilters()) {
                        try {
                            lenght = ((InputFilter.LengthFilter) singleFilter).getMax();
                            break;
                        } catch (ClassCastException ex) {
                            continue;
                        }
                    }
                }
                replace(lenght, value, before);
            }
        }

        /**
         * The text is replaced with whatever TextUtils returns for the current text, the character
         * and the size; setText also fires any attached text watchers.
         */
        private void replace(int size, char value, boolean before) {
            if (before) {
                editText.setText(TextUtils.completeWithPrefix(editText.getText().toString(), value, size));
            } else {
                editText.setText(TextUtils.completeWithSuffix(editText.getText().toString(), value, size));
            }
        }
    }

}
