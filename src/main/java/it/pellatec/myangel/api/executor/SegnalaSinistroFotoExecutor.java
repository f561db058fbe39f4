/*
 * Configures one POST executor that can target one of three photo services, picked by calling
 * uploadPhoto, removePhoto or getSessionId before execution. Each of those setters sets the
 * service name and request body and returns the executor for chaining, so the last one called
 * decides the request. After the base response handling, afterExecute checks the parsed id for
 * getSessionId and uploadPhoto. An id of zero becomes a StatusResponseException carrying one of
 * the two public status codes.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.request.GenericRequest;
import it.pellatec.myangel.api.request.SegnalaSinistroFotoServiceRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.SegnalaSinistroResponse;

public class SegnalaSinistroFotoExecutor extends MyAngelOkHttpExecutor<SegnalaSinistroResponse> {
    /**
     * Public so callers can tell a failed upload apart from a failed session request when they
     * catch the StatusResponseException.
     */
    public static final int STATUS_CODE_UPLOAD_PHOTO_FAILED = 566;
    public static final int STATUS_CODE_GET_SESSION_ID_FAILED = 567;

    public SegnalaSinistroFotoExecutor(Context context) {
        super(context);
        method(Method.POST);
        serviceResponseClass(SegnalaSinistroResponse.class);
    }

    public SegnalaSinistroFotoExecutor uploadPhoto(SegnalaSinistroFotoServiceRequest request) {
        service(ServiceName.SERVICE_NAME_UPLOAD_PHOTO.getName());
        serviceBody(request);
        return this;
    }

    public SegnalaSinistroFotoExecutor removePhoto(SegnalaSinistroFotoServiceRequest serviceRequest) {
        service(ServiceName.SERVICE_NAME_REMOVE_PHOTO.getName());
        serviceBody(serviceRequest);
        return this;
    }

    public SegnalaSinistroFotoExecutor getSessionId(GenericRequest request) {
        service(ServiceName.SERVICE_NAME_GET_SESSION_ID.getName());
        serviceBody(request);
        return this;
    }

    @Override
    protected void afterExecute(MyAngelResponse rawResponse, SegnalaSinistroResponse response) throws StatusResponseException {
        super.afterExecute(rawResponse, response);

        // The case labels repeat the strings held in ServiceName, so renaming an enum value means
        // changing the matching label here. removePhoto has no case, so its responses get only the
        // base checks.
        switch (getService()) {
            case "getSessionId":
                if (response.getId() == 0) {
                    setErrorMessageType(MessageErrorType.EXCEPTION);
                    throw new StatusResponseException(context, STATUS_CODE_GET_SESSION_ID_FAILED);
                }
                break;
            case "uploadPhoto":
                if (response.getId() == 0) {
                    setErrorMessageType(MessageErrorType.EXCEPTION);
                    // Unlike the getSessionId case, this passes an explicit message text along
                    // with the status code.
                    throw new StatusResponseException(context, "Errore durante il caricamento della foto", STATUS_CODE_UPLOAD_PHOTO_FAILED);
                }
                break;
        }

    }

    /**
     * Ties each setter to the service name string sent with the request and matched in
     * afterExecute.
     */
    public enum ServiceName {
        SERVICE_NAME_UPLOAD_PHOTO("uploadPhoto"),
        SERVICE_NAME_REMOVE_PHOTO("removePhoto"),
        SERVICE_NAME_GET_SESSION_ID("getSessionId");

        private final String name;

        public String getName() {
            return name;
        }

        ServiceName(String name) {
            this.name = name;
        }
    }

}
