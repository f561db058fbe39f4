/*
 * Wraps the findMyCar POST so that every call goes through entry points that set the update query
 * parameter: start and getServiceResponseStart send true, while checkPosition and
 * getServiceResponseCheckPosition send false. The generic executeRequest, getServiceResponse and
 * serviceBody are overridden to throw. The body can therefore be set only through setData, which
 * wraps the key in a RequestOcto and sets the provider to the client identifier.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.exeception.InternetPermissionDeniedException;
import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutorServiceResponse;
import it.pellatec.myangel.api.executor.generic.ServiceSharedExecutor;
import it.pellatec.myangel.api.request.RequestOcto;
import it.pellatec.myangel.api.response.FindMyCarResponse;

public class FindMyCarExecutor extends ServiceSharedExecutor<FindMyCarResponse> {

    public static final String SERVICE_NAME = "findMyCar";
    public static final String QUERY_PARAM_UPDATE = "update";

    public FindMyCarExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        super.service(SERVICE_NAME);
        super.method(Method.POST);
        super.serviceResponseClass(FindMyCarResponse.class);
    }

    /**
     * Made final so a subclass cannot reopen the generic path; the entry points reach the
     * inherited method through super instead.
     */
    @Override
    public final void executeRequest() throws NoHandShakeException {
        throw new UnsupportedOperationException("Use start or checkPosition");
    }

    @Override
    public MyAngelOkHttpExecutorServiceResponse<FindMyCarResponse> getServiceResponse() throws InternetPermissionDeniedException, StatusResponseException {
        throw new UnsupportedOperationException("Use getServiceResponseStart or getServiceResponseCheckPosition");
    }

    public FindMyCarExecutor setData(String key, String clientIdentifier) {
        // Calls super.serviceBody directly because this class's own serviceBody override always
        // throws.
        super.serviceBody(new RequestOcto(key));
        this.provider(clientIdentifier);
        return this;
    }

    @Override
    public MyAngelOkHttpExecutor<FindMyCarResponse> serviceBody(Object serviceBody) {
        throw new UnsupportedOperationException("serviceBody. Use setData");
    }

    public void start() throws NoHandShakeException {
        // The flag is set right before each request, not once in init, because the same service
        // handles both modes.
        queryParameter(QUERY_PARAM_UPDATE, "true");
        super.executeRequest();
    }

    public void checkPosition() throws NoHandShakeException {
        queryParameter(QUERY_PARAM_UPDATE, "false");
        super.executeRequest();
    }

    public MyAngelOkHttpExecutorServiceResponse<FindMyCarResponse> getServiceResponseStart() throws InternetPermissionDeniedException, StatusResponseException {
        queryParameter(QUERY_PARAM_UPDATE, "true");
        return super.getServiceResponse();
    }

    public MyAngelOkHttpExecutorServiceResponse<FindMyCarResponse> getServiceResponseCheckPosition() throws InternetPermissionDeniedException, StatusResponseException {
        queryParameter(QUERY_PARAM_UPDATE, "false");
        return super.getServiceResponse();
    }
}
