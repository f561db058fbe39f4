/*
 * Runs the last step of the claim report. It asks a yes/no question, stores the answer as the
 * carrozzeria-convenzionata flag, builds the claim form from the DatiSegnalaSinistro carried in
 * the activity's intent, and commits it to the server. onCreate reads that object from the intent
 * extras, or creates an empty one. The two radio images keep isCarrozzeria and the object's flag
 * in step. The forward button serializes a FormSinistro with Gson and sends it with the session id
 * through SegnalaSinistroExecutor. When the returned claim's state is "COMMITTED", a finish dialog
 * appears, and its buttons depend on isCarrozzeria.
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
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import it.pellatec.myangel.api.executor.SegnalaSinistroExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.DatiSegnalaSinistro;
import it.pellatec.myangel.api.model.FormSinistro;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.request.CommitSinistroRequest;
import it.pellatec.myangel.api.response.CommitSinistroResponse;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.carrage.carrozzerie.TrovaCarrozzerieFragment;
import it.pellatec.myangel.auto.components.main.profilo.fragment.SegnalaSinistroAbstractFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SegnalaSinistroCarrozzeriaConvFragment extends SegnalaSinistroAbstractFragment {
    /**
     * Starts true, so pressing forward without touching either radio image sends true. The same
     * field later picks which finish dialog is shown.
     */
    private boolean isCarrozzeria = true;
    private Button buttonAvanti;
    private ImageView radioSi;
    private ImageView radioNo;
    /**
     * Assigned in onCreate, which falls back to a new instance, so the click listeners never see a
     * null object from there.
     */
    private DatiSegnalaSinistro datiSegnalaSinistro;
    /**
     * Parses the stored date and time joined by a space. For example, "05/03/2021 14:30" becomes 5
     * March 2021 at 14:30 in the default time zone.
     */
    private static final SimpleDateFormat TOTAL_DATE = new SimpleDateFormat("dd/MM/yyy HH:mm", Locale.ITALIAN);

    @Override
    public View onCreateViewSegnaleSinistro(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateViewSegnaleSinistro(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.segnala_sinistro_carrozzeria_conv, container, false);
        // Plays the slide-in from the right on entry; onPause plays the opposite pair.
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        radioSi = (ImageView) view.findViewById(R.id.id_segnala_sinistro_carr_conv_image_radio_si);
        radioNo = (ImageView) view.findViewById(R.id.id_segnala_sinistro_carr_conv_image_radio_no);
        buttonAvanti = (Button) view.findViewById(R.id.id_button_segnala_sinistro_carr_conv);

        setBoldButtonAvanti();

        radioSi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each radio handler swaps the two drawables so only the tapped one shows as on,
                // then writes the same boolean to both the field and datiSegnalaSinistro.
                buttonSelected(radioSi);
                buttonUnselected(radioNo);
                isCarrozzeria = true;
                datiSegnalaSinistro.setCarrozzeriaConvenzionata(true);
            }
        });

        radioNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonSelected(radioNo);
                buttonUnselected(radioSi);
                isCarrozzeria = false;
                datiSegnalaSinistro.setCarrozzeriaConvenzionata(false);

            }
        });

        buttonAvanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is copied again here because neither radio may have been tapped. This
                // way the object always carries the value that showFinishDialog will branch on.
                datiSegnalaSinistro.setCarrozzeriaConvenzionata(isCarrozzeria);

                Gson gson = new Gson();
                // generateFormSinistro returns null after a parse error, and then nothing is sent.
                FormSinistro formSinistro = generateFormSinistro();
                if (formSinistro == null) {
                    return;
                }
                // The whole form travels as one JSON string inside CommitSinistroRequest, next to
                // the session id gathered in earlier steps.
                String gsonReadable = gson.toJson(formSinistro);

                SegnalaSinistroExecutor commitExecutor = null;

                try {
                    commitExecutor = new SegnalaSinistroExecutor(getContext());
                    // Only a success listener is attached. A response whose claim state is
                    // anything other than "COMMITTED" is just logged, and the screen stays as it
                    // is.
                    commitExecutor.commitSinistro(new CommitSinistroRequest(datiSegnalaSinistro.getIdSession(), gsonReadable))
                            .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<CommitSinistroResponse>() {
                        @Override
                        public void onSuccess(MyAngelOkHttpExecutor<CommitSinistroResponse> executor, MyAngelResponse myAngelResponse, CommitSinistroResponse payload, int statusCode) {
                            logger.debug("Send commit ", payload);

                            if(payload.getSinistro().getStato().equals("COMMITTED")) {
                                showFinishDialog();
                            }
                        }
                    }).executeRequest();

                } catch (NoHandShakeException e) {
                    // If the executor throws NoHandShakeException, the trace is printed and
                    // nothing is sent or shown to the user.
                    e.printStackTrace();
                }

            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The object is looked up under its class name, the same key SegnalaSinistroDatiFragment
        // uses with putExtra.
        datiSegnalaSinistro = (DatiSegnalaSinistro) getActivity().getIntent().getExtras().getParcelable(DatiSegnalaSinistro.class.getName());

        if (datiSegnalaSinistro == null) {
            datiSegnalaSinistro = new DatiSegnalaSinistro();
        }
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.showBackButton();
        toolbar.setTitle(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    protected int getProgress() {
        // The full progress value marks this as the final step; SegnalaSinistroDatiFragment
        // reports 20.
        return 100;
    }

    private void setBoldButtonAvanti(){
        SpannableStringBuilder spannableStringBuilder= new SpannableStringBuilder(getResources().getString(R.string.avanti));
        // Applies the bold typeface to characters 0 to 6 of the label string. EXCLUSIVE_INCLUSIVE
        // lets text added at the end inherit the span.
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        buttonAvanti.setText(spannableStringBuilder);
    }

    private void buttonSelected(ImageView imageView){
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.radio_button_on));
    }

    private void buttonUnselected(ImageView imageView){
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.radio_button_off));
    }

    /**
     * When isCarrozzeria is false, the dialog has one button that returns to the main screen. When
     * it is true, there are two: one opens the shop search, the other defers the choice and
     * returns to the main screen.
     */
    private void showFinishDialog() {
        if (!isCarrozzeria) {
            ShowPersonalDialog.showFinishDialogSuccess(getContext(), getResources().getString(R.string.MYA_SegnalaSinistro_dialog_ok_titolo),
                    getResources().getString(R.string.MYA_SegnalaSinistro_dialog_ok_sottotilolo),
                    "Ok",
                    R.drawable.ic_segnala_sinistro_ok,
                    true,
                    new ShowPersonalDialog.OnButtonClickListener() {
                        @Override
                        public void OnButtonClick() {
                            // Restarts the main activity and finishes this one, so Back does not
                            // lead into the already committed report.
                            Intent intent = MainActivity.getRestartMainActivityIntent(getContext());
                            startActivity(intent);
                            getActivity().finish();

                        }
                    });
        } else if (isCarrozzeria) {
            ShowPersonalDialog.showFinishDialogSuccess(getContext(), getResources().getString(R.string.MYA_SegnalaSinistro_dialog_ok_titolo),
                    getResources().getString(R.string.MYA_SegnalaSinistro_dialog_ok_sottotilolo),
                    "Scegli la carrozeria",
                    R.drawable.ic_segnala_sinistro_ok,
                    true,
                    new ShowPersonalDialog.OnButtonClickListener() {
                        @Override
                        public void OnButtonClick() {
                            // Opens TrovaCarrozzerieFragment full screen without finishing this
                            // activity, so Back returns here.
                            Intent intent = ContentActivity.getFullScreenIntent(getContext(), TrovaCarrozzerieFragment.class);
                            startActivity(intent);

                        }
                    },
                    "Scegli la carrozzeria in un secondo momento",
                    new ShowPersonalDialog.OnButtonClickListener() {
                        @Override
                        public void OnButtonClick() {
                            Intent intent = MainActivity.getRestartMainActivityIntent(getContext());
                            startActivity(intent);
                            getActivity().finish();

                        }
                    });
        }
    }

    /**
     * Looks up the user's AutoModel by the plate chosen in the data step and supplies its plate,
     * make and model. It merges the stored date and time into one instant and adds the liability
     * statement and the other vehicles' plates.
     */
    private FormSinistro generateFormSinistro(){
        try {
            AutoModel autoModel = MyAngelApiService.getUser(getContext()).getUserAutoModel(datiSegnalaSinistro.getTargaPersonaleCoinvolta());

            Date datetime = TOTAL_DATE.parse(datiSegnalaSinistro.getData() + " " + datiSegnalaSinistro.getOra());

            // Date.getTime is in milliseconds; integer division truncates to whole seconds. For
            // example, 1614951000500 becomes 1614951000.
            long secondsEpoch = datetime.getTime() / 1000;

            return new FormSinistro(autoModel.getTarga(), autoModel.getMarca(), autoModel.getModello(), secondsEpoch,
                    datiSegnalaSinistro.getDichiarazioneResponsabilita(),
                    datiSegnalaSinistro.getTargheAutoConinvolte()
            );
        } catch (ParseException e) {
            e.printStackTrace();
            // A generic error alert is the only feedback on an unparsable date or time; the null
            // return makes the caller skip the request.
            ErrorAlertDialog.createGenericErrorAlert(getContext()).show();
            return null;
        }
    }

}
