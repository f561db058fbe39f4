/*
 * Bottom sheet that shows a time string in bold after the label text from its layout. Its OK
 * button calls a supplied listener or, with none, only dismisses. The time is saved in the
 * arguments under "time" and read back in setupDialog, while the listener lives only in a field.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.espertoSulPosto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

public class EspertoSulPostoSuccesBottomSheet extends BottomSheetDialogFragment {

    /**
     * The constructor value is overwritten by the one stored in the arguments whenever setupDialog
     * runs.
     */
    private String time;
    private ButtonOkClickListener buttonOkClickListener;

    /**
     * Used by the framework when it recreates the sheet: the time is read back from the arguments,
     * and with no listener OK only dismisses.
     */
    public EspertoSulPostoSuccesBottomSheet() {
    }

    public EspertoSulPostoSuccesBottomSheet(String time) {
        this.time = time;
        Bundle arguments = new Bundle();
        arguments.putString("time", time);
        setArguments(arguments);
    }

    public EspertoSulPostoSuccesBottomSheet(String time, ButtonOkClickListener buttonOkClickListener) {
        this(time);
        this.buttonOkClickListener = buttonOkClickListener;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Reading from the arguments is what lets a sheet rebuilt through the empty constructor
        // still show its time.
        if (getArguments() != null) {
            time = getArguments().getString("time");
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.esperto_sul_posto_response_succes_layout, null);
        dialog.setContentView(view);
        Button buttonOk = view.findViewById(R.id.esp_response_succes_button);
        // The listener receives this sheet and must dismiss it itself, as
        // EspertoSulPostoRichiediPeritoFragment does.
        if (buttonOkClickListener != null) {
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonOkClickListener.buttonClick(EspertoSulPostoSuccesBottomSheet.this);
                }
            });
        }else {
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        setTime(view);
    }

    public void setTime(View view) {
        TextView textViewTime = view.findViewById(R.id.esp_response_succes_time_textView);
        TextViewMaterialUtil.setTypefaceRalewayExtra(getContext(), textViewTime);

        // setTime appends a space and the time to the label already in the layout. It reads the
        // current text, so each call appends again.
        StringBuilder stringBuilder = new StringBuilder(textViewTime.getText());
        stringBuilder.append(" ");
        stringBuilder.append(time);

        SpannableStringBuilder builder = new SpannableStringBuilder(stringBuilder);
        // Only the time is bold: the span runs from the label length plus one to the end. For
        // example, label "Arrivo in" (9 chars) plus "12 minuti" gives a span from 10 to 19.
        // SPAN_EXCLUSIVE_INCLUSIVE also extends bold to text inserted at the end.
        builder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), textViewTime.getText().length() + 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textViewTime.setText(builder);
    }

    /**
     * This interface is package-private, so only classes in this package can supply the OK
     * handler.
     */
    interface ButtonOkClickListener {
        void buttonClick(EspertoSulPostoSuccesBottomSheet bottomSheet);
    }
}
