/*
 * Requests version data by GET from one of two services chosen by VersionType. The service name is
 * set in the constructor from the enum, while the method and response class are set in init.
 */
package it.pellatec.myangel.api.executor;

import android.content.Context;

import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.VersionResponse;

public class VersionExecutor extends MyAngelOkHttpExecutor<VersionResponse> {


    public VersionExecutor(Context context, VersionType versionType) {
        super(context, false);
        service(versionType.name);
    }

    @Override
    protected void init() {
        super.init();
        method(Method.GET);
        serviceResponseClass(VersionResponse.class);
    }


    /**
     * Each constant holds the service name string. The outer class reads the private name field
     * directly, which Java allows because an enclosing class can access a nested enum's private
     * members.
     */
    public enum VersionType {

        AGENZIE("agenzieVersion"), CARROZZERIE("carrozzerieVersion");

        private String name;

        VersionType(String name) {
            this.name = name;
        }

    }

}
