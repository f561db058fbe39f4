package it.pellatec.myangel.api.response;

/**
 * The newest app version, the message to show and whether updating is compulsory.
 */
public class CheckForUpdateBean {

    private String targetVersion;
    private String message;
    private boolean force_update;

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getMessage() {
        return message;
    }

    public boolean isForce_update() {
        return force_update;
    }
}
