/*
 * Lets a user view their name and email, edit their phone number and change their profile photo.
 * The user is loaded in onCreateView, and the toolbar listeners built in initToolbar rely on it
 * and on the phone field, so initToolbar must run after the view exists. Photo picking is
 * delegated to CapturePhotosFlow: permission and activity results are forwarded to it, a saved
 * bitmap goes to ImageService, and onResume reloads it from there. The toolbar's "Salva" action
 * appears only while the phone field holds a value different from the saved phone. Tapping it
 * sends an UpdatePhoneRequest; on success the cached user is updated, stored and redisplayed.
 */
package it.pellatec.myangel.auto.components.main.profilo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import it.pellatec.myangel.api.executor.UpdatePhoneEecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.request.UpdatePhoneRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.auto.core.flow.capturephoto.CapturePhotosFlow;
import it.pellatec.myangel.auto.core.flow.capturephoto.CapturePhotosFlowListener;
import it.pellatec.myangel.auto.core.service.ImageService;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.editText.CustomizableEditText;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.java.MapStringObject;
import it.pellatec.myangel.utilities.permission.PermissionType;
import it.pellatec.myangel.utilities.permission.annotation.Permissions;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;
import it.pellatec.myangel.utilities.validator.generic.RegexValidator;

/**
 * Declares read and write external storage as the permission types this screen is annotated with.
 */
@Permissions({ PermissionType.READ_EXTERNAL_STORAGE, PermissionType.WRITE_EXTERNAL_STORAGE})
public class ProfiloModificaFragment extends ContentFragment {

    private TextView eTnomeUtente, eTmailUtente;
    private Button modificaPassword;
    private Utente utente;
    private ViewGroup root;
    private ImageView imagineProfilo;
    private CustomizableEditText eTphoneUtente;
    private CapturePhotosFlow capturePhotosFlow;
    private int action_pick_photo = 0;
    public final static String MODIFICA_PASSWORD = "Modifica password";


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flow is built once per fragment instance with the current activity. Every action
        // returns true after logging, and SAVE also persists the photo; onError returns false for
        // every exception.
        capturePhotosFlow = new CapturePhotosFlow(getActivity(), new CapturePhotosFlowListener() {
            @Override
            public boolean onAction(Activity context, CapturePhotosEvent event) {
                switch (event.getAction()) {
                    case TAKE_PICTURE:
                        TagManager.log(getContext(), TagConstants.PROFILO_MODIFICAPROFILO_FOTOPROFILO_SCATTA);
                        break;

                    case LOAD_PICTURE:
                        TagManager.log(getContext(), TagConstants.PROFILO_MODIFICAPROFILO_FOTOPROFILO_CARICA);
                        break;

                    case CANCEL:
                        TagManager.log(getContext(), TagConstants.PROFILO_MODIFICAPROFILO_FOTOPROFILO_ANNULLA);
                        break;

                    case SAVE:
                        // For SAVE events the event data is a Bitmap, which is written through
                        // ImageService.
                        saveImage((Bitmap) event.getData());
                        break;

                    default:
                        break;
                }
                return true;
            }

            @Override
            public boolean onError(Activity activity, Exception exception) {
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstance)	{
        View v = inflater.inflate(R.layout.profilo_modifica_profilo, container, false);

        root = (ViewGroup)v.findViewById(R.id.root);
        modificaPassword = (Button) v.findViewById(R.id.id_btn_modifica_psw);
        eTnomeUtente = (TextView)v.findViewById(R.id.id_tv_nomecliente_modifica_profilo);
        eTmailUtente = (TextView)v.findViewById(R.id.id_tv_email_modifica_profilo);
        eTphoneUtente = (CustomizableEditText) v.findViewById(R.id.id_tv_telefono_modifica_profilo);
        // Phone rules combine: single line, not empty, at least 8 characters, input capped at 10
        // by the filter, and the regex accepts only 8 to 10 digits. For example "12345678" passes,
        // "1234-5678" fails the regex, and an 11th typed digit is rejected by the filter.
        eTphoneUtente.setSingleLine(true);
        eTphoneUtente.setNotEmpty(true);
        eTphoneUtente.setMinLenght(8);
        eTphoneUtente.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        eTphoneUtente.addValidator("Telefono validator", new RegexValidator("^[0-9]{8,10}$","Numero non valido"));
        // The user must be loaded before the three setters below and before initToolbar's
        // listeners, which all read its fields.
        utente = MyAngelApiService.getUser(getContext());
        setTvNomeUtente();
        setTvEmailUtente();
        setTvPhoneUtente();
        imagineProfilo = (ImageView)v.findViewById(R.id.id_img_foto_profilo_modifica_profilo);
        imagineProfilo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(), TagConstants.PROFILO_MODIFICAPROFILO_FOTOPROFILO);
                // Tapping the photo starts the capture flow; its result comes back through the
                // listener set in onCreate.
                capturePhotosFlow.start();
            }
        });

        modificaPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ContentActivity.getIntent(getContext(), ProfiloModificaPassword.class);
                // Opens the password change screen with IS_FLOW_REGISTERED set to false.
                intent.putExtra("IS_FLOW_REGISTERED", false);
                startActivity(intent);
            }
        });

        return v;

    }

    @Override
    public void onResume() {
        super.onResume();

        // The photo is reloaded on every resume, so the image stored by the flow shows when the
        // user returns to this screen.
        loadImmagineProfilo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are passed on only if the flow exists; it is created in onCreate.
        if (capturePhotosFlow != null)
            capturePhotosFlow.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (capturePhotosFlow != null)
            capturePhotosFlow.onActivityResult(requestCode, resultCode, data);
    }

    private void saveImage(Bitmap foto) {
        ImageService.saveProfileImage(getContext(), foto);
    }

    private void loadImmagineProfilo() {
        Bitmap bitmap = ImageService.loadProfileImage(getContext());

        // A null bitmap means nothing is stored, so the layout's default image is kept.
        if (bitmap != null) {
            imagineProfilo.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    @Override
    public void initToolbar(final MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);

        toolbar.standardMode();
        toolbar.setTestoDestra("Salva", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(),TagConstants.PROFILO_MODIFICA_PROFILO_SALVA);
                // Compares the raw field text with the saved first validated phone and calls the
                // update only when they differ; otherwise a "Nessuna modifica" snackbar is shown.
                if(eTphoneUtente.getString().compareTo(utente.getFirstPhoneValidated())!=0) {
                    aggiornaNumeroTelefono();
                } else {
                    Snackbar.make(getView(), "Nessuna modifica", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        // Starts hidden, so "Salva" appears only once the watcher sees a changed value.
        toolbar.setVisibilityTestoDestra(View.INVISIBLE);
        eTphoneUtente.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Defaults to hidden. It becomes visible only when getValue succeeds and differs
                // from the saved phone; for example, with "3331234567" saved, typing "333123456"
                // shows it. If getValue throws ValidationException, the error is logged and the
                // action stays hidden.
                int visibility = View.INVISIBLE;
                try {
                    if (!eTphoneUtente.getValue().equals(utente.getFirstPhoneValidated())) {
                        visibility = View.VISIBLE;
                    }
                } catch (ValidationException e) {
                    logger.error(e);
                }
                toolbar.setVisibilityTestoDestra(visibility);
            }
        });
        // Adds the toolbar's close button after the save action is configured.
        toolbar.showCloseButton();
    }


    private void aggiornaNumeroTelefono() {
        try {

            // getValue runs first, so an invalid number jumps straight to the catch block and its
            // error dialog before any executor is built.
            final String newPhoneNumber = eTphoneUtente.getValue();

            UpdatePhoneEecutor eecutor = new UpdatePhoneEecutor(getContext());
            eecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<MapStringObject>() {
                @Override
                public void onSuccess(MyAngelOkHttpExecutor<MapStringObject> eecutor, MyAngelResponse top, MapStringObject body, int httpcode) {
                    // Only after the server accepts the request are the local user's validated
                    // phones replaced and the user saved again.
                    utente.getAnagrafica().setValidatedPhones(newPhoneNumber);
                    MyAngelApiService.saveUser(getContext(), utente);
                    // Clearing and refilling from the updated user shows the new number. The
                    // watcher then sees text equal to the saved phone and hides "Salva" again.
                    eTphoneUtente.setText("");
                    setTvPhoneUtente();
                    ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Aggiorna telefono", "Il numero di telefono è stato aggiornato","OK", R.drawable.ic_update_ok,false);
                }
            });
            eecutor.error(new MyAngelOkHttpExecutor.ErrorListener() {
                @Override
                public void onError(MyAngelOkHttpExecutor toExecutor, MyAngelResponse top, Exception exception, int httpStatusCode) {
                    // Any server or transport failure reported to this listener shows a single
                    // "not updated" dialog, whatever the status code.
                    ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Aggiorna telefono", "Il numero di telefono non è stato aggiornato","OK", R.drawable.ic_error_x_icon,false);
                }
            });
            // The message type is set to NONE; the success and error listeners above supply the
            // dialogs shown to the user.
            eecutor.setErrorMessageType(MyAngelOkHttpExecutor.MessageErrorType.NONE);

            // The request is built and sent only when the field has text.
            if (eTphoneUtente != null && eTphoneUtente.length() > 0){
                eecutor.serviceBody(new UpdatePhoneRequest(utente.getUserId(), newPhoneNumber));
                try {
                    eecutor.executeRequest();
                } catch (NoHandShakeException e) {
                    e.printStackTrace();
                }
            }
        } catch (ValidationException e) {

            e.printStackTrace();
            // Reached when getValue rejects the number, for example "1234567" with 7 digits, which
            // is below the minimum of 8.
            ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Ops!", "Il numero di telefono non è valido","OK", R.drawable.ic_error_x_icon,false, null);
        }
    }


    private void setTvNomeUtente() {

        // The full name is shown in bold; the span runs from 0 to the builder's length, so it
        // covers the whole text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(utente.getNominativo());
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        eTnomeUtente.setText(spannableStringBuilder);
    }

    private void setTvEmailUtente() {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(utente.getMail());
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBoldRoboto(getContext())), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The email is set as the view's hint in bold Roboto, not as its text, and gets the hint
        // color below.
        eTmailUtente.setHint(spannableStringBuilder);
        eTmailUtente.setHintTextColor(getResources().getColor(R.color.MYA_RatingBar_colorControlNormal));
    }

    private void setTvPhoneUtente() {

        // Fills the editable field with the saved phone so it starts equal to the stored value.
        // clearFocus at the end drops focus from the field after it is refilled.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(utente.getFirstPhoneValidated());
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBoldRoboto(getContext())), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        eTphoneUtente.setText(spannableStringBuilder);
        eTphoneUtente.setHintTextColor(getResources().getColor(R.color.MYA_RatingBar_colorControlNormal));
        eTphoneUtente.setSingleLine(true);
        eTphoneUtente.clearFocus();
    }
}
