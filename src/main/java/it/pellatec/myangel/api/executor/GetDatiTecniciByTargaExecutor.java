/*
 * Deprecated setup of an unauthenticated POST to the getDatiTecniciByTarga service, whose reply is
 * read as GetDatiTecnicyByTargaResponse, with every setting applied in init after the inherited
 * init.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.GetDatiTecnicyByTargaResponse;

@Deprecated
public class GetDatiTecniciByTargaExecutor extends MyAngelOkHttpExecutor<GetDatiTecnicyByTargaResponse> {

    public static final String SERVICE_NAME = "getDatiTecniciByTarga";


    public GetDatiTecniciByTargaExecutor(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        super.service(SERVICE_NAME);
        super.method(Method.POST);
        super.serviceResponseClass(GetDatiTecnicyByTargaResponse.class);
        super.setRequiredAuthentication(false);

    }
}
