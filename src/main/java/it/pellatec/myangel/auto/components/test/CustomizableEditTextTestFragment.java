/*
 * Screen that exercises CustomizableEditText validation. It preloads "Ciao", marks the field as
 * not allowed to be empty, and adds a validator that rejects any text containing "Mario". Pressing
 * the button reads the value and shows it in an info alert, or shows the ValidationException
 * message in an error alert.
 */
package it.pellatec.myangel.auto.components.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.editText.CustomizableEditText;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.alert.InfoAlertDialog;
import it.pellatec.myangel.utilities.validator.Validator;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

public class CustomizableEditTextTestFragment extends ContentFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_customizable_edittext_layout, container, false);

        final CustomizableEditText etTest = view.findViewById(R.id.customizable_edittext_test_first_edittext);
        etTest.setValue("Ciao");
        etTest.setNotEmpty(true);

        // The validator is registered under the key "tizio" and rejects by throwing, so an input
        // such as "Ciao Mario" fails while "Ciao" passes.
        etTest.addValidator("tizio", new Validator() {
            @Override
            public void validate(String str) throws ValidationException {
                if (str.contains("Mario")) {
                    throw new ValidationException("Valore 'Mario' non consentito");
                }
            }
        });

        Button validatedButton = view.findViewById(R.id.customizable_edittext_test_validates_button);
        validatedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getValue() can throw ValidationException, so a rejected value reaches the
                    // user only as the exception's message, through the catch below.
                    String value = etTest.getValue();
                    InfoAlertDialog.createSimpleAlert(getContext(), value).show();
                } catch (ValidationException e) {
                    ErrorAlertDialog.createSimpleAlert(getContext(), e.getMessage()).show();
                }
            }
        });

        return view;
    }
}
