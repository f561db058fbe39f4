/*
 * Sends a POST to the getSocialData service and reads the reply as GetDatiBeneServicesResponse.
 * Before sending, initRequestBody copies the application name and version from the inherited
 * request body onto the caller's GetSocialDataServiceRequest.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.request.GetSocialDataServiceRequest;
import it.pellatec.myangel.api.request.MyAngelRequest;
import it.pellatec.myangel.api.response.GetDatiBeneServicesResponse;

public class GetSocialDataServiceExecutor extends MyAngelOkHttpExecutor<GetDatiBeneServicesResponse> {

    private static final String SERVICE_NAME = "getSocialData";

    public GetSocialDataServiceExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        super.service(SERVICE_NAME);
        super.method(Method.POST);
        super.serviceResponseClass(GetDatiBeneServicesResponse.class);
    }

    @Override
    protected void initRequestBody() {
        super.initRequestBody();
        MyAngelRequest requestBody = super.getRequestBody();
        // The body must already be set to a GetSocialDataServiceRequest: another type fails the
        // cast and null fails on the first setter. The copied values come from the body built by
        // super.initRequestBody above.
        GetSocialDataServiceRequest socialRequest = (GetSocialDataServiceRequest) super.getServiceBody();

        socialRequest.setApplicationName(requestBody.getApplicationName());
        socialRequest.setApplicationVersion(requestBody.getApplicationVersion());
    }
}
