/*
 * Formats typed text by appending a space when its length reaches one or two configured positions,
 * and drops the last character again when a single deletion brings the length back down to such a
 * position. Each watcher compares the current length with the length it saw on its previous call,
 * stored in a counter field, to tell typing from deleting. Only one of the two watchers is
 * attached at a time; each addSpaceOnPosition call detaches both before attaching the one that
 * matches its argument count.
 */
package it.pellatec.myangel.graphics.editText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class CustomizableMaterialEditTextTarga extends CustomizableMaterialEditText {
    private int position1;
    private int position2;
    /**
     * Last text length seen by each watcher, updated at the end of every afterTextChanged call.
     */
    private int countTargaTwoSpace = 0;
    private int countTargaOneSpace = 0;

    public CustomizableMaterialEditTextTarga(Context context) {
        super(context);
    }

    public CustomizableMaterialEditTextTarga(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomizableMaterialEditTextTarga(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSpaceOnPosition(int position1) {
        this.position1 = position1;
        // Detaching both first keeps repeated calls from stacking watchers or leaving the other
        // variant active.
        editText.removeTextChangedListener(twoSpaceTextWatcher);
        editText.removeTextChangedListener(oneSpaceTextWatcher);
        editText.addTextChangedListener(oneSpaceTextWatcher);
    }

    public void addSpaceOnPosition(int position1, int position2) {
        this.position1 = position1;
        this.position2 = position2;

        editText.removeTextChangedListener(twoSpaceTextWatcher);
        editText.removeTextChangedListener(oneSpaceTextWatcher);
        editText.addTextChangedListener(twoSpaceTextWatcher);
    }

    private TextWatcher oneSpaceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing forward to the position appends a space. Example with position1 = 2: typing A
            // then B gives length 2 with a previous length of 1, so the text becomes "AB " with
            // the cursor at the end.
            if (countTargaOneSpace <= editText.getText().length() && editText.getText().length() == position1) {
                editText.setText(editText.getText().toString() + " ");
                int pos = editText.getText().length();
                editText.setSelection(pos);

            } else if (countTargaOneSpace == editText.getText().length() + 1 && editText.getText().length() == position1) {
                // When deleting one character brings the length down to position1, the last character is
                // dropped too. Deleting the space in "AB " therefore leaves "A".
                editText.setText(editText.getText().toString().substring(0, editText.getText().length() - 1));
                int pos = editText.getText().length();
                editText.setSelection(pos);
            }

            // The setText above re-enters this method with length position1 + 1, which matches
            // neither branch, so there is no loop.
            countTargaOneSpace = editText.getText().length();
        }
    };

    private TextWatcher twoSpaceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as the one-space watcher, checked against either position: with positions
            // 2 and 6, reaching length 2 or length 6 while typing appends a space.
            if (countTargaTwoSpace <= editText.getText().length() && (editText.getText().length() == position1 || editText.getText().length() == position2)) {
                editText.setText(editText.getText().toString() + " ");
                int pos = editText.getText().length();
                editText.setSelection(pos);

            } else if (countTargaTwoSpace == editText.getText().length() + 1 && (editText.getText().length() == position1 || editText.getText().length() == position2)) {
                // Only a drop of exactly one character is treated as a deletion; a multi-character
                // delete or paste that lands on a position is left as it is.
                editText.setText(editText.getText().toString().substring(0, editText.getText().length() - 1));
                int pos = editText.getText().length();
                editText.setSelection(pos);
            }

            countTargaTwoSpace = editText.getText().length();
        }
    };
}
