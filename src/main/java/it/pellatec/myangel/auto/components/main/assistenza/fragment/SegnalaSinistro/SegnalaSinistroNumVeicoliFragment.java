/*
 * Second step of the claim report: the user enters how many other vehicles were involved and picks
 * who is responsible from a dialog. The DatiSegnalaSinistro carried in the host activity's intent
 * is read in onCreate, and the chosen responsibility is kept in a field that the dialog callback
 * fills. Pressing the next button validates both fields and writes the count and the
 * responsibility into that object. It then opens SegnalaSinistroInserisciDatiTarga when other
 * vehicles are involved, or SegnalaSinistroAllegaFoto when none are, passing the updated object
 * and the FOTO_MODULO_CAI flag either way.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import it.pellatec.myangel.api.model.DatiSegnalaSinistro;
import it.pellatec.myangel.api.model.FormSinistro;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.profilo.fragment.SegnalaSinistroAbstractFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.graphics.dialog.SimpleObjectDialog;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class SegnalaSinistroNumVeicoliFragment extends SegnalaSinistroAbstractFragment {

    private CustomizableMaterialEditText editTextNumVeicoli;
    private CustomizableMaterialEditText editTextResponsabilita;

    private TextView tvTitle;
    private TextView tvBody;

    private Button buttonAvanti;

    /**
     * Received from the previous step and updated here before being forwarded. It is replaced by a
     * new empty object only if the extra is absent.
     */
    private DatiSegnalaSinistro datiSegnalaSinistro;

    /**
     * Set only by the dialog callback, together with the text shown in editTextResponsabilita. The
     * text field's not-empty check is therefore what stops the user from proceeding before a
     * choice is made.
     */
    private FormSinistro.Responsabilita responsabilita;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the activity's intent, not from fragment arguments, because earlier steps put
        // the data as extras on the ContentActivity intent.
        datiSegnalaSinistro = getActivity().getIntent().getExtras().getParcelable(DatiSegnalaSinistro.class.getName());
        if (datiSegnalaSinistro == null) {
            datiSegnalaSinistro = new DatiSegnalaSinistro();
        }
    }

    @Override
    public View onCreateViewSegnaleSinistro(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateViewSegnaleSinistro(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.segnala_sinistro_num_veicoli, container, false);

        // Slide-in from the right when this step appears. onPause sets the reverse direction for
        // the way back.
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        tvTitle = (TextView) view.findViewById(R.id.id_tv_segnala_sinistro_num_veicoli_title);
        tvBody = (TextView) view.findViewById(R.id.id_tv_segnala_sinistro_num_veicoli_body);
        buttonAvanti = (Button) view.findViewById(R.id.id_button_segnala_sinistro_num_veicoli);
        editTextNumVeicoli = (CustomizableMaterialEditText) view.findViewById(R.id.id_edittext_segnala_sinistro_num_veicoli);
        editTextResponsabilita = (CustomizableMaterialEditText) view.findViewById(R.id.id_editText_segnala_sinistro_responsabilita);

        // Both fields are marked not-empty so that getValue throws ValidationException when they
        // are blank.
        editTextNumVeicoli.setNotEmpty(true);
        editTextNumVeicoli.setErrorEnabled(true);

        editTextResponsabilita.setNotEmpty(true);
        // Single line plus a trailing arrow icon make the responsibility field look like a
        // dropdown; tapping it opens a dialog instead of typing.
        editTextResponsabilita.getEditText().setSingleLine(true);
        setDrawableToEditText(editTextResponsabilita);
        setTvBody();
        setBoldButtonAvanti();

        // Despite its name, this listener opens the responsibility dialog and is attached to the
        // responsibility text field.
        View.OnClickListener numVeicoliClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogResponsabilita();
            }
        };

        View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getValue validates the field first. A blank field throws
                    // ValidationException, which skips every step below.
                    int numVeicoli = Integer.parseInt(editTextNumVeicoli.getValue());
                    // read only to validate the field
                    editTextResponsabilita.getValue();

                    // Both values are stored before the branch so that either next screen receives
                    // them.
                    datiSegnalaSinistro.setNumeroVeicoloConvoltiOltreAlTuo(numVeicoli);
                    datiSegnalaSinistro.setDichiarazioneResponsabilita(SegnalaSinistroNumVeicoliFragment.this.responsabilita);

                    // For example, an input of 2 opens SegnalaSinistroInserisciDatiTarga with
                    // VEICOLO_COINVOLTI set to 2, while 0 goes straight to
                    // SegnalaSinistroAllegaFoto.
                    if (numVeicoli != 0) {
                        Intent intent = ContentActivity.getIntent(getContext(), SegnalaSinistroInserisciDatiTarga.class);
                        intent.putExtra(DatiSegnalaSinistro.FOTO_MODULO_CAI,true);
                        // The vehicle count is also sent as its own extra, alongside the copy
                        // already inside the data object.
                        intent.putExtra(DatiSegnalaSinistro.VEICOLO_COINVOLTI, numVeicoli);
                        intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
                        startActivity(intent);
                    } else {
                        Intent intent = ContentActivity.getIntent(getContext(), SegnalaSinistroAllegaFoto.class);
                        intent.putExtra(DatiSegnalaSinistro.FOTO_MODULO_CAI,true);
                        intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
                        startActivity(intent);
                    }

                } catch (ValidationException e) {
                    // On a validation failure only the stack trace is printed and no screen opens.
                    e.printStackTrace();
                }
            }
        };

        editTextResponsabilita.getEditText().setOnClickListener(numVeicoliClickListener);
        buttonAvanti.setOnClickListener(buttonOnClickListener);

        return view;
    }

    private void setTvBody() {
        SpannableStringBuilder strBuild = new SpannableStringBuilder(getResources().getString(R.string.MYA_SegnalaSinistro_02_Body));
        tvBody.setText(strBuild);
    }

    private void setBoldButtonAvanti() {

        SpannableStringBuilder strBuild = new SpannableStringBuilder(getResources().getString(R.string.avanti));
        // Bolds the first six characters of the button label.
        strBuild.setSpan(new CustomTypefaceSpan("",TextViewMaterialUtil.getBold(getContext())), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        buttonAvanti.setText(strBuild);
    }

    private void setDrawableToEditText(CustomizableMaterialEditText editText) {
        // The relative variant places the arrow at the end side, so it moves to the left in
        // right-to-left layouts.
        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(getContext(), R.drawable.ic_bottom_arrow_gray),
                null
        );
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        // A back button instead of a close button, since this is an inner step of the flow.
        toolbar.showBackButton();
        toolbar.setTitle(null);
    }

    @Override
    protected int getProgress() {
        return  40;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the animation for leaving this screen, reversing the direction used on entry.
        getActivity().overridePendingTransition(R.anim.enter_from_left,R.anim.exit_to_right);
    }


    private void dialogResponsabilita() {
        // Fixed list of the three choices, in the order they appear in the dialog.
        List<FormSinistro.Responsabilita> sourceResponsabilita = new ArrayList<FormSinistro.Responsabilita>() {
            {
                add(FormSinistro.Responsabilita.RESPONSABILITA_MIA);
                add(FormSinistro.Responsabilita.RESPONSABILITA_ALTRUI);
                add(FormSinistro.Responsabilita.RESPONSABILITA_CONDIVISA);
            }
        };

        SimpleObjectDialog<FormSinistro.Responsabilita> dialog = new SimpleObjectDialog<>();

        // The dialog blurs this fragment's root view behind it.
        dialog.setViewToBlur((ViewGroup) getView());
        dialog.setSourceList(sourceResponsabilita);
        // Tells the dialog which property of each item to display.
        dialog.setPropertyName("description");
        dialog.setOnItemClickListener(new SimpleObjectDialog.OnItemClickListener<FormSinistro.Responsabilita>() {
            @Override
            public void onItemClick(FormSinistro.Responsabilita selected) {
                // The description is shown to the user, while the enum itself is kept for the data
                // object.
                editTextResponsabilita.setValue(selected.getDescription());
                SegnalaSinistroNumVeicoliFragment.this.responsabilita = selected;
            }
        });
        dialog.show(getChildFragmentManager(), dialog.getTag());
        // Called after show so that the entry matching the field's current text is highlighted
        // when the dialog is reopened.
        dialog.select(editTextResponsabilita.getString());
    }
}
