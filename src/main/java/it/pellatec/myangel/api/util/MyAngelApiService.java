package it.pellatec.myangel.api.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.pellatec.myangel.api.executor.GetSocialDataServiceExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.GlobalSingleton;
import it.pellatec.myangel.api.model.SocialMessage;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.request.GetSocialDataServiceRequest;
import it.pellatec.myangel.api.response.GetDatiBeneServicesResponse;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.shared.SharedCryptUtils;
import it.pellatec.myangel.utilities.shared.SharedServiceFactory;
import it.pellatec.myangel.utilities.shared.SharedUtils;
import it.pellatec.myangel.utilities.util.DeviceUtils;

import java.util.List;

/**
 * The logged user and the login flag live in GlobalSingleton and in shared preferences. Reads
 * check memory first and fill it from storage on a miss.
 */
public class MyAngelApiService {

    private static final Logger LOGGER = Logger.getIntance(MyAngelApiService.class);


    /**
     * Rimuove i dati dell'utente dalla condivisione
     *
     * @param context
     */
    public static void removeUser(Context context) {
        GlobalSingleton globalSingleton = GlobalSingleton.getInstance();

        // The memory copy is cleared first, then the stored flag, user and basicAuth, so later
        // reads cannot reload the old user.
        globalSingleton.setUtente(null);

        globalSingleton.setUserLogged(false);

        SharedUtils.saveData(context, "userLogged", false);

        //delete data user
        SharedCryptUtils.removeObject(context, Utente.class);

        SharedCryptUtils.removeObject(context, "basicAuth");


    }

    /**
     * Salva i dati dell'utente nelle condivisioni
     *
     * @param context
     * @param utente
     */
    public static void saveUser(Context context, Utente utente) {
        GlobalSingleton globalSingleton = GlobalSingleton.getInstance();

        // The user is stored before the memory copy is set, so a later reload from storage finds
        // the same user.
        SharedCryptUtils.saveData(context, utente);

        SharedUtils.saveData(context, "userLogged", true);

        globalSingleton.setUtente(utente);

        globalSingleton.setUserLogged(true);
    }

    /**
     * Restituisce il pojo dell'utente
     *
     * @param context
     * @return la classe {@link Utente}
     */
    public static Utente getUser(Context context) {
        GlobalSingleton globalSingleton = GlobalSingleton.getInstance();

        Utente utente = globalSingleton.getUtente();

        // A null from storage is cached as null, so each later call reads storage again until a
        // user is saved.
        if (utente == null) {
            utente = SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).getObject(context, Utente.class);

            globalSingleton.setUtente(utente);
        }

        return utente;
    }


    /**
     * Controlla se l'utente passato in ingresso non ha ancora eseguito il primo accesso
     *
     * @param context
     * @param username
     * @return true se e' il primo accesso dell'utente, altrimenti false
     */
    public static boolean isFirstAccess(Context context, String username) {

        List<String> listPreferences = SharedCryptUtils.getListPreferences(context, "noFirstAccessList", String.class);

        // Any username not yet in the list counts as a first access, even one that has never
        // logged in.
        return !listPreferences.contains(username);
    }


    /**
     * Controlla se l'ultimo utente loggato non ha ancora eseguito il primo accesso
     *
     * @param context
     * @return true se e' il primo accesso dell'utente, false se lo ha gia eseguito o se non c'e' un utente
     */
    public static boolean isFirstAccess(Context context) {
        Utente utente = getUser(context);

        // Unlike the overload, this returns false rather than true when there is no user.
        if (utente != null)
            return !SharedCryptUtils.getListPreferences(context, "noFirstAccessList", String.class).contains(utente.getUserId());

        return false;
    }

    /**
     * Metodo che salva un username all'interno delle preferenze che non deve piu mostrare la schermata di primo accesso
     *
     * @param context
     * @param username da mettere nell lista che non deve mostrare la schermata di primo accesso
     */
    public static void saveNoFirstAccess(Context context, String username) {
        List<String> noFirstAccessList = SharedCryptUtils.getListPreferences(context, "noFirstAccessList", String.class);
        // The name is added even if it is already there. Duplicates do no harm, since contains
        // only needs one match.
        noFirstAccessList.add(username);
        SharedCryptUtils.saveData(context, "noFirstAccessList", noFirstAccessList);
    }


    /**
     * Metodo che salva l'ultimo utente loggato all'interno delle preferenze che non deve piu mostrare la schermata di primo accesso
     *
     * @param context
     */
    public static void saveNoFirstAccess(Context context) {
        Utente utente = getUser(context);
        if (utente != null) {
            // When there is no logged user, nothing is written.
            List<String> noFirstAccessList = SharedCryptUtils.getListPreferences(context, "noFirstAccessList", String.class);
            noFirstAccessList.add(utente.getUserId());
            SharedCryptUtils.saveData(context, "noFirstAccessList", noFirstAccessList);
        }
    }

    /**
     * Controlla se l'utente ha eseguito l'accesso
     *
     * @param context
     * @return true se l'utente ha eseguito l'accesso, false se non lo ha fatto
     */
    public static boolean isUserLogged(Context context) {
        GlobalSingleton globalSingleton = GlobalSingleton.getInstance();

        Boolean userLogged = globalSingleton.isUserLogged();

        // Null means the flag has not been loaded yet. The stored value is read once and cached
        // for later calls.
        if (userLogged == null) {
            userLogged = SharedUtils.getBoolean(context, "userLogged");
            globalSingleton.setUserLogged(userLogged);
        }

        return userLogged;
    }


    //.................................SOCIAL.........................................................................................................................

    /**
     * Aggiorna i dati social del pojo {@link Utente}
     *
     * @param context
     * @param dataElab
     * @param listener
     */
    public static GetSocialDataServiceExecutor refreshSocialData(Context context, String dataElab, OnGetSocialDataServiceExecutor listener) {
        final Utente utente = getUser(context);

        // With no logged user, no request is sent and null is returned, so callers must check the
        // result.
        if (utente == null) return null;

        GetSocialDataServiceRequest request = new GetSocialDataServiceRequest(DeviceUtils.getUuid(context), "Android",
                utente.getUserId(), "1.0", dataElab);

        // Both listeners and the body are set before executeRequest runs.
        GetSocialDataServiceExecutor serviceExecutor = new GetSocialDataServiceExecutor(context);

        serviceExecutor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<GetDatiBeneServicesResponse>() {

            @Override
            public void onSuccess(MyAngelOkHttpExecutor myAngelHttpExecutor, MyAngelResponse response, GetDatiBeneServicesResponse object, int statusCode) {
                // A null body ends the callback here, so the caller's listener is not called.
                if (object == null) return;

                Gson gson = new GsonBuilder().create();

                String myAngelResponseString = gson.toJson(object);
                LOGGER.warn("myAngelResponseString=[" + myAngelResponseString + "]");

                if (object.getListaMessaggi() != null && object.getListaMessaggi().size() > 0) {
                    for (SocialMessage mess : object.getListaMessaggi()) {
                        LOGGER.error("Messaggio onSuccess:" + mess.getMessaggio());
                    }
                }


                // Only the in-memory Utente from getUser is updated. Nothing here writes it back
                // to storage.
                if (object.getBody() != null) utente.setProdottiCondivisiConMe(object.getBody().getBeniCondivisiConMe());
                if (object.getBody() != null) utente.setProdottiCondivisiDaMe(object.getBody().getBeniCondivisiDaMe());

                // The listener runs after the user is updated, so it sees the new shared lists.
                if (listener != null) listener.onSuccess(object);

            }
        });

        serviceExecutor.serviceBody(request);

        serviceExecutor.error(new MyAngelOkHttpExecutor.ErrorListener() {

            @Override
            public void onError(MyAngelOkHttpExecutor myAngelHttpExecutor, MyAngelResponse response, Exception e, int statusCode) {
                if (listener != null) listener.onError(response);
            }

        });

        // If the handshake exception is thrown, the executor is still returned, and this method
        // itself calls no listener.
        try {

            serviceExecutor.executeRequest();

        } catch (NoHandShakeException e1) {
            e1.printStackTrace();

        }

        return serviceExecutor;
    }

    public interface OnGetSocialDataServiceExecutor {
        void onSuccess(GetDatiBeneServicesResponse getDatiBeneServicesResponse);

        void onError(MyAngelResponse myAngelResponse);
    }

}
