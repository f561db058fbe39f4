/*
 * Shows a required field for a sharing code with two actions. The explanation action opens a new
 * screen and finishes the current activity. The confirm action reads the trimmed code, builds the
 * request with the stored user's surname, name and id, and sends it. A 404 reply is reported as an
 * invalid code. On success a dialog names the shared car's plate, and the activity closes when
 * that dialog is dismissed.
 */
package it.pellatec.myangel.auto.components.condivisione;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.pellatec.myangel.api.executor.AcceptServiceExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.request.AcceptServiceRequest;
import it.pellatec.myangel.api.response.AcceptServiceResponse;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.profilo.fragment.CondividiInfoFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.alert.InfoAlertDialog;
import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

/**
 * Accepts a sharing code received from a car's owner (acceptServices): the car is then among those
 * shared with the user. "Cos'è" opens the explanation, whose button leads back here.
 */
public class InserisciCodiceCondivisione extends ContentFragment {

    /**
     * Assigned in onCreateView; accettaCodice reads it, so it must run only after the view exists.
     */
    private CustomizableMaterialEditText codice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inserisci_codice_condivisione, container, false);
        codice = (CustomizableMaterialEditText) view.findViewById(R.id.id_codice_condivisione);
        // accettaCodice reads this value inside a try that catches ValidationException, so a
        // rejected value stops the flow before the request is built.
        codice.setNotEmpty(true);
        codice.setHint(getString(R.string.cars_codice_condivisione));
        view.findViewById(R.id.id_codice_condivisione_cosa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.PROFILO_CODICECONDIVISIONE_COSA);
                startActivity(ContentActivity.getIntent(getContext(), CondividiInfoFragment.class));
                // Finishing this activity means going back from the explanation does not land on
                // this screen.
                getActivity().finish();
            }
        });
        view.findViewById(R.id.id_codice_condivisione_avanti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.PROFILO_CODICECONDIVISIONE_AVANTI);
                accettaCodice();
            }
        });
        return view;
    }

    private void accettaCodice() {
        // Requires a stored user, since its surname, name and id are read directly below.
        Utente utente = MyAngelApiService.getUser(getContext());
        try {
            // trim drops surrounding spaces a user may type or paste, so " ABC " is sent as "ABC".
            AcceptServiceRequest request = new AcceptServiceRequest(codice.getValue().trim(),
                    utente.getSurname(), utente.getName(), utente.getUserId());
            // Maps a 404 reply to the invalid-code message; no other status is given a message
            // here.
            new AcceptServiceExecutor(getContext())
                    .errorMessageDialog(404, "Codice condivisione non valido")
                    .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<AcceptServiceResponse>() {
                        @Override
                        public void onSuccess(MyAngelOkHttpExecutor<AcceptServiceResponse> executor, MyAngelResponse httpResponse, AcceptServiceResponse response, int statusCode) {
                            // When the reply has no asset data the plate becomes the empty string
                            // instead of dereferencing null.
                            String targa = response.getDatiBene() != null ? response.getDatiBene().getTarga() : "";
                            MyAngelSimpleDialog dialog = InfoAlertDialog.createSimpleAlert(getContext(), getString(R.string.cars_codice_accettato, targa));
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface d) {
                                    // The activity closes only after the user dismisses the
                                    // dialog, so the confirmation is seen first.
                                    getActivity().finish();
                                }
                            });
                            dialog.show();
                        }
                    })
                    .serviceBody(request)
                    .executeRequest();
        } catch (ValidationException e) {
            // The field shows what is wrong; nothing is sent.
            e.printStackTrace();
        } catch (NoHandShakeException e) {
            // If executeRequest raises NoHandShakeException, the user gets an unavailable-service
            // alert instead of a reply.
            e.printStackTrace();
            ErrorAlertDialog.createSimpleAlert(getContext(), "Servizio non disponibile").show();
        }
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        // Base setup runs first, so the logo, title and close button set below replace its values.
        super.initToolbar(toolbar);
        toolbar.setLogo(null);
        toolbar.setTitleText(R.string.MYA_CondividiInfo_titoto);
        toolbar.showCloseButton();
    }
}
