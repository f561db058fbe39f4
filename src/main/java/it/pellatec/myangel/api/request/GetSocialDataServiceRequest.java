/*
 * Request body for the shared data: the constructor takes the device, platform, user, version and
 * elaboration values, while the application name and version stay null until their setters are
 * called.
 */
package it.pellatec.myangel.api.request;

import java.io.Serializable;

/**
 * Request of the data shared with and by the user.
 */
public class GetSocialDataServiceRequest implements Serializable {

    private String deviceUuid;
    private String os;
    private String userid;
    private String version;
    /**
     * Kept as a String, so the constructor stores whatever text the caller passes.
     */
    private String dataElab;
    private String applicationName;
    private String applicationVersion;

    public GetSocialDataServiceRequest(String deviceUuid, String os, String userid, String version, String dataElab) {
        this.deviceUuid = deviceUuid;
        this.os = os;
        this.userid = userid;
        this.version = version;
        this.dataElab = dataElab;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }
}
