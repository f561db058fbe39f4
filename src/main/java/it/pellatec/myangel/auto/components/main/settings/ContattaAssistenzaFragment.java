/*
 * Shows the support contact screen: a button that starts a call to numeroAssistenza and a report
 * form with name, email, phone, comment and a privacy-consent switch. onCreateView wires every
 * listener, then fills name, email and validated phone from the session user and locks those
 * fields. Tapping send runs checkFormData, which clears errorMessage and lets evaluateForm set the
 * message for the first failing rule; only a null message lets the request go out through
 * InviaSegnalazioneServicesExecutor. On success a dialog is shown whose button finishes the host
 * activity, and the back key finishes it as well.
 */
package it.pellatec.myangel.auto.components.main.settings;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import it.pellatec.myangel.api.executor.InviaSegnalazioneServicesExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.request.InviaSegnalazioneRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.ShareServicesResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.editText.CustomizableEditText;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.SystemUtils;

public class ContattaAssistenzaFragment extends ContentFragment
{

    private Button chiamaAssistenzagEvolution;

    private ViewGroup root;
    private Button btnInviaSegnalazione = null;
    /**
     * Number dialled by the call button through SystemUtils.startCallNumeroUnicoEmergenza.
     */
    private String numeroAssistenza = "800000000";
    private CustomizableEditText tvNome;
    private CustomizableEditText tvEmail;
    private CustomizableEditText tvTelefono;
    private CustomizableEditText tvCommento;
    private ImageView btnSwitchOnOffCondizioni = null;
    /**
     * Null means the form passed; evaluateForm sets it to the message for the first rule that
     * fails.
     */
    private String errorMessage = "";

    private Utente utente;

    //Data
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    /**
     * Privacy consent state, flipped by each tap on btnSwitchOnOffCondizioni and required by
     * evaluateForm before sending.
     */
    private Boolean isFlagged = false;

    public ContattaAssistenzaFragment()
    {
        super();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.contatta_assistenza_component, container, false);
        this.root = (ViewGroup) view.findViewById(R.id.root);


        this.chiamaAssistenzagEvolution = (Button) view.findViewById(R.id.contatta_assistenza_gevolution);
        chiamaAssistenzagEvolution.setText(getContext().getResources().getText(R.string.chiama_assistenza_gevolution));
        btnInviaSegnalazione = (Button) view.findViewById(R.id.btnInviaSegnalazione);

        btnSwitchOnOffCondizioni = (ImageView) view.findViewById(R.id.btnSwitchOnOffCondizioni);

        TextView txtNome = (TextView) view.findViewById(R.id.txtNome);

        TextView txtAccettoCondizioni = (TextView) view.findViewById(R.id.txtAccettoCondizioni);

        // Underlines and bolds the consent text from offset 11 to its end; the text must be at
        // least 11 characters long or setSpan throws.
        int limiteSX = 11;
        int limiteDX = txtAccettoCondizioni.getText().length();
        SpannableString content = new SpannableString(txtAccettoCondizioni.getText());
        content.setSpan(new UnderlineSpan(), limiteSX, limiteDX, 0);
        content.setSpan(new StyleSpan(Typeface.BOLD), limiteSX, limiteDX, 0);
        txtAccettoCondizioni.setText(content);

        // Tapping the consent text logs a tag and opens the privacy page through
        // SettingsUtils.startPrivacy.
        txtAccettoCondizioni.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                TagManager.log(getContext(), TagConstants.PROFILO_IMPOSTAZIONI_ASSISTENZA_PRIVACY);
                SettingsUtils.startPrivacy(getContext());
            }
        });

        btnSwitchOnOffCondizioni.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The icon is set from the new value, so the switch image and isFlagged stay in
                // step.
                isFlagged = !isFlagged;

                if (isFlagged)
                {
                    btnSwitchOnOffCondizioni.setImageResource(R.drawable.ic_switch_on);
                }
                else
                {
                    btnSwitchOnOffCondizioni.setImageResource(R.drawable.ic_switch_off);
                }

            }
        });

        // This handler reads tvNome, tvEmail, tvTelefono and tvCommento, which are assigned
        // further down in this method; it only runs on a tap, after onCreateView has returned.
        btnInviaSegnalazione.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TagManager.log(getContext(), TagConstants.PROFILO_IMPOSTAZIONI_ASSISTENZA_INVIA);
                if (!checkFormData())
                {
                    return;
                }
                else
                {
                    // Built from the four form fields plus fixed platform, version and app strings
                    // and the device's Android release.
                    InviaSegnalazioneRequest request = new InviaSegnalazioneRequest(
                            tvTelefono.getEditableText().toString(),
                            "Android",
                            "3.2.0",
                            Build.VERSION.RELEASE,
                            tvCommento.getEditableText().toString(),
                            tvEmail.getEditableText().toString(),
                            "MyAngelAuto",
                            tvNome.getEditableText().toString());


                    InviaSegnalazioneServicesExecutor executor = new InviaSegnalazioneServicesExecutor(getContext());

                    // Only a success listener is registered here; its dialog button logs a tag and
                    // finishes the host activity.
                    executor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<ShareServicesResponse>()
                    {
                        @Override
                        public void onSuccess(MyAngelOkHttpExecutor e, MyAngelResponse responseMyAngel, ShareServicesResponse responseBody, int b)
                        {
                            TagManager.log(getContext(), TagConstants.PROFILO_IMPOSTAZIONI_ASSISTENZA_INVIA_PRESAINCARICO);
                            logger.debug("Response on success {}", responseMyAngel);

                            ShowPersonalDialog.showFinishDialogSuccess(getContext(),
                                                                       "La richiesta è stata presa in carico",
                                                                       "Attendi di venire ricontattato.",
                                                                       "Ok",
                                                                       R.drawable.ic_verifica_rca_tab_assistenza,
                                                                       true,
                                                                       null,
                                                                       new ShowPersonalDialog.OnButtonClickListener()
                                                                       {
                                                                           @Override
                                                                           public void OnButtonClick()
                                                                           {
                                                                               TagManager.log(getContext(), TagConstants.PROFILO_IMPOSTAZIONI_ASSISTENZA_INVIA_PRESAINCARICO_OK);
                                                                               getActivity().finish();
                                                                           }
                                                                       });

                        }

                    });
                    // Body and listener must be set before executeRequest sends the call; a
                    // NoHandShakeException from it shows an error alert instead.
                    executor.serviceBody(request);
                    try
                    {
                        executor.executeRequest();


                    }
                    catch (
                    NoHandShakeException e)
                    {
                        e.printStackTrace();
                        ErrorAlertDialog.createSimpleAlert(getContext(), "Servizio non disponibile").show();
                    }
                }
            }
        });


        tvNome = (CustomizableEditText) view.findViewById(R.id.tvNome);
        tvEmail = (CustomizableEditText) view.findViewById(R.id.tvEmail);
        tvTelefono = (CustomizableEditText) view.findViewById(R.id.tvTelefono);
        tvCommento = (CustomizableEditText) view.findViewById(R.id.tvCommento);


        Utente utente = MyAngelApiService.getUser(getContext());

        // With a session user, name and email come from the profile and are locked; the phone is
        // prefilled and locked only when getFirstPhoneValidated is non-empty, otherwise the user
        // types it.
        if (utente != null)
        {
            tvNome.setText(utente.getDisplayName());
            tvNome.setEnabled(false);
            tvNome.setTextColor(getResources().getColor(R.color.MYA_ContattaAssistenza_TextHint));


            tvEmail.setText(utente.getMail());
            tvEmail.setEnabled(false);
            tvEmail.setTextColor(getResources().getColor(R.color.MYA_ContattaAssistenza_TextHint));

            if (utente.getFirstPhoneValidated().length() > 0)
            {
                tvTelefono.setText(utente.getFirstPhoneValidated());
                tvTelefono.setEnabled(false);
                tvTelefono.setTextColor(getResources().getColor(R.color.MYA_ContattaAssistenza_TextHint));
            }
        }

        chiamaAssistenzagEvolution.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                try
                {
                    // A PermissionsDeniedException is only printed, so a denied call permission
                    // gives no feedback on screen.
                    SystemUtils.startCallNumeroUnicoEmergenza(getContext(), numeroAssistenza, "centro assistenza Example", true, null, null);
                }
                catch ( PermissionsDeniedException e)
                {
                    e.printStackTrace();
                }


            }
        });

        return view;
    }

    boolean isValidEmail(CharSequence target)
    {
        if (TextUtils.isEmpty(target))
        {
            return false;
        }
        else
        {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Whole-string match against Patterns.PHONE; evaluateForm calls it only after the empty and
     * length checks, so empty input never reaches it.
     */
    private boolean isValidMobile(String phone)
    {
        return android.util.Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Returns true only when evaluateForm leaves errorMessage null; otherwise shows that message
     * in an alert and returns false so the send handler stops.
     */
    private boolean checkFormData()
    {
        errorMessage = null;

        evaluateForm();

        if (errorMessage == null)
        {
            return true;
        }
        else
        {
            ErrorAlertDialog.createSimpleAlert(getContext(), errorMessage).show();
            return false;
        }

    }

    /**
     * Rules run in order and the first failure returns early, so the user sees one message at a
     * time: name of at least 3 characters, valid email, phone of at least 8 characters matching
     * Patterns.PHONE, comment of at least 10 characters, then consent. For example, "0612" as
     * phone fails on length (4 < 8) before the pattern is tried.
     */
    private void evaluateForm()
    {
        if (TextUtils.isEmptyNull(tvNome.getEditableText()) || tvNome.getEditableText().toString().length() < 3)
        {
            errorMessage = "Nome non valido, inserire almeno tre caratteri.";
            return;
        }

        if (!isValidEmail(tvEmail.getEditableText()))
        {
            errorMessage = "Email non valida";
            return;
        }

        if (TextUtils.isEmptyNull(tvTelefono.getEditableText()) || tvTelefono.getEditableText().length() < 8)
        {
            errorMessage = "Telefono non valido";
            return;
        }

        else
        {
            if (!isValidMobile(tvTelefono.getEditableText().toString()))
            {
                errorMessage = "Telefono non valido";
                return;
            }
        }

        if (TextUtils.isEmptyNull(tvCommento.getEditableText()) || tvCommento.getEditableText().length() < 10)
        {
            errorMessage = "Inserire almeno dieci caratteri nel campo commento";
            return;
        }

        // Reached only when every text field passed, so consent is the last thing asked for.
        if (!isFlagged)
        {
            errorMessage = "E' necessario accettare le condizioni sulla privacy";
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Sets a white toolbar in standard mode with a close button and the screen title.
     */
    @Override
    public void initToolbar(final MyAngelToolbar myAngelToolbar)
    {
        super.initToolbar(myAngelToolbar);
        myAngelToolbar.standardMode();
        myAngelToolbar.setMyaBackgroundColor(getContext().getResources().getColor(R.color.white));
        myAngelToolbar.showCloseButton();
        myAngelToolbar.setTitle("Contatta Assistenza");
    }

    /**
     * Back finishes the host activity directly and returns true.
     */
    @Override
    public boolean onBackPressed()
    {
        getActivity().finish();

        return true;
    }


}
