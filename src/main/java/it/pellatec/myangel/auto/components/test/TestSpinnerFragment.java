/*
 * Test screen that lists the items from TestItemsSource in a drop-down and runs the chosen one
 * when the button is pressed; results are written to a text view through setResult.
 */
package it.pellatec.myangel.auto.components.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.pellatec.myangel.auto.R;

/**
 * Test screen that offers the items of TestItemsSource in a Spinner; the button runs the selected one.
 */
public class TestSpinnerFragment extends TestFragment {

    private TextView resultTextView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_spinner_layout, container, false);
        resultTextView = view.findViewById(R.id.test_spinner_result_textView);
        final Spinner spinner = view.findViewById(R.id.test_spinner_spinner);
        // ArrayAdapter shows each item through its toString().
        ArrayAdapter<TestItem> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, TestItemsSource.getList());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        view.findViewById(R.id.test_spinner_run_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the currently selected item; with an empty list the spinner has no
                // selection and null is passed.
                onItemClick((TestItem) spinner.getSelectedItem());
            }
        });
        // Starts with a placeholder so the result view is not blank before the first run.
        setResult("Nessun risultato");
        return view;
    }

    @Override
    public void setResult(CharSequence text) {
        // Requires onCreateView to have run, since the text view is bound there.
        resultTextView.setText(text);
    }
}
