/*
 * Bundles one service entry of a share request, with all five strings fixed by the constructor and
 * no getters. toString prints every field, including key and the JSON text, so logging the object
 * logs those too.
 */
package it.pellatec.myangel.api.model;

import java.io.Serializable;

/**
 * One service of a share request: its type, provider, device and data (a JSON object text).
 */
public class TypeServiceModel implements Serializable {

    private String typeService;
    private String idProvider;
    private String idDevice;
    private String key;
    private String jsonObj;

    public TypeServiceModel(String typeService, String idProvider, String idDevice, String key, String jsonObj) {
        this.typeService = typeService;
        this.idProvider = idProvider;
        this.idDevice = idDevice;
        this.key = key;
        this.jsonObj = jsonObj;
    }

    @Override
    public String toString() {
        return "TypeServiceModel{typeService='" + typeService + "', idProvider='" + idProvider + "', idDevice='"
                + idDevice + "', key='" + key + "', jsonObj='" + jsonObj + "'}";
    }
}
