/*
 * Sends the mobile login call and, on success, saves the returned user and the current
 * authentication string. user(username, password) sets the Basic credential and the user id, while
 * user(utenza) sets only the user id. The reply is read from its JSON "body" object before it is
 * mapped to Utente.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.crypt.exception.AuthenticationFailedException;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.utilities.crypt.AndroidBase64Encoder;
import it.pellatec.myangel.utilities.shared.SharedServiceFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginExecutor extends MyAngelOkHttpExecutor<Utente> {

    private static final String SERVICE_NAME = "loginMobile";

    @Override
    protected boolean specificOperatiOnOnUnauthorizedStatus(AuthenticationFailedException event) {
        // Returns the opposite of the "setBasicAuthentication" option, which defaults to true, so
        // it returns false unless that option is stored as false.
        return options.getBoolean("setBasicAuthentication", true) ? false : true;
    }

    public LoginExecutor(Context context) {
        super(context);
        service(SERVICE_NAME);
        method(Method.POST);
        serviceResponseClass(Utente.class);
        spinnerMessage("Login...");
    }

    public LoginExecutor user(String username, String password) {
        setBasicAuthentication(false);
        // Example: user("a", "b") Base64-encodes "a:b" and sets it as the Basic credential.
        basicAuthentication(new AndroidBase64Encoder().encodeBase64(username + ":" + password));
        requestBody.setUserId(username);
        return this;
    }

    /**
     * Sets only the user id and leaves the authentication as it is.
     */
    public LoginExecutor user(String utenza) {
        requestBody.setUserId(utenza);
        return this;
    }

    @Override
    protected void afterExecute(MyAngelResponse response, Utente utente) throws StatusResponseException {
        super.afterExecute(response, utente);

        //salvo il json dell'utente
        MyAngelApiService.saveUser(context, utente);

        //salvo l'autenticazione basic (username e password)
        String basicAuthentication = getAuthentication();
        // Saves the authentication string in the DEFAULT store from SharedServiceFactory.getCrypt
        // under the key "basicAuth".
        SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).saveData(context, "basicAuth", basicAuthentication);
    }

    @Override
    protected <T> T convertResponseData(final String jsonData, Class<T> type) {
        try {
            // Expects a reply shaped as {"body": {...}}. If parsing fails or "body" is missing,
            // the JSONException is printed and the base conversion gets the raw data.
            JSONObject jsonResponse = new JSONObject(jsonData);
            JSONObject jsonBody = jsonResponse.getJSONObject("body");
            return gson.fromJson(jsonBody.toString(), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.convertResponseData(jsonData, type);
    }

    @Override
    public void executeRequest() throws NoHandShakeException {
        // The body is read here only to log it at debug level before sending.
        Object req = getServiceBody();
        logger.debug(req);
        super.executeRequest();

    }
}
