/*
 * Adds or removes a vehicle through POST calls whose reply is read as PersonalPlateRespponse. Each
 * of save and remove picks the service name and sets the given PersonalPlateRequest as the body,
 * returning this for chaining. The last one called before execution decides which service is used.
 * validateRequest rejects a null body, and afterExecute turns any server messages into an
 * exception.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.exeception.ValidationRequestException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.request.PersonalPlateRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.PersonalPlateRespponse;
import it.pellatec.myangel.utilities.collection.CollectionUtils;

public class CrudPersonalPlateExecutor extends MyAngelOkHttpExecutor<PersonalPlateRespponse> {

    private static final String SERVICE_NAME_SAVE = "addVeicolo";
    private static final String SERVICE_NAME_REMOVE = "removeVeicolo";

    public CrudPersonalPlateExecutor(Context context) {
        super(context);
        super.method(Method.POST);
        super.serviceResponseClass(PersonalPlateRespponse.class);
    }

    public CrudPersonalPlateExecutor save(PersonalPlateRequest plaka) {
        super.service(SERVICE_NAME_SAVE);
        super.serviceBody(plaka);
        return this;
    }

    public CrudPersonalPlateExecutor remove(PersonalPlateRequest plaka) {
        super.service(SERVICE_NAME_REMOVE);
        super.serviceBody(plaka);
        return this;
    }

    /**
     * Builds the request from targa and vin, then delegates to the object form of remove.
     */
    public CrudPersonalPlateExecutor remove(String targa, String vin) {
        return remove(new PersonalPlateRequest(targa, vin));
    }

    @Override
    protected void afterExecute(MyAngelResponse serviceResponse, PersonalPlateRespponse response) throws StatusResponseException {
        super.afterExecute(serviceResponse, response);
        // A non-empty message list fails the call even after the inherited checks pass, and
        // CollectionUtils.toString joins the messages into the exception text.
        if (CollectionUtils.isNotEmpty(response.getListaMessaggi())) {
            throw new IllegalStateException(CollectionUtils.toString(response.getListaMessaggi()));
        }
    }

    @Override
    protected void validateRequest() throws ValidationRequestException {
        super.validateRequest();
        // Only a null body is rejected here, while a body of another type fails the cast with
        // ClassCastException.
        if (((PersonalPlateRequest) super.getServiceBody()) == null) {
            throw new ValidationRequestException(getContext(), "Request non valida", true);
        }
    }
}
