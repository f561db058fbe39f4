package it.pellatec.myangel.api.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.pellatec.myangel.api.model.TypeServiceModel;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.model.auto.ServiceProdottoAuto;
import it.pellatec.myangel.api.request.ShareServicesRequest;

import java.util.List;

public class RequestUtils {

    /**
     * Metodo che costruisce l'oggetto richiesta per condividere l'auto
     * @param utente l'utente in sessione
     * @param autoModel il modello dell'auto
     * @param listSocialServicesEnabled la lista dei servizi social abilitati
     * @param phone il numero di telefono inserito nella mailbox in fase di condivisione
     * @return questo metodo restituisce un oggetto di tipo {@link ShareServicesRequest}
     */
    public static ShareServicesRequest getShareServicesRequest(Utente utente, AutoModel autoModel, List<TypeServiceModel> listSocialServicesEnabled, String phone) {
        ServiceProdottoAuto serviceEnabled = autoModel.getServiceEnabled();
        // With serviceEnabled set to null, Gson leaves the field out of jsonProdotto, since by
        // default it skips null fields. The field is then restored so the caller's model is
        // unchanged. If toJson throws, the field stays null.
        autoModel.setServiceEnabled(null);
        Gson gson = new GsonBuilder().create();
        String jsonProdotto = gson.toJson(autoModel);
        autoModel.setServiceEnabled(serviceEnabled);
        return new ShareServicesRequest(autoModel.getTarga(), listSocialServicesEnabled,utente.getUserId(), "AUTO",
                utente.getSurname(), utente.getName(), autoModel.getIdPolizza(), jsonProdotto, phone);
    }

}
