package it.pellatec.myangel.auto.core.flow.capturephoto;

import android.app.Activity;

public interface CapturePhotosFlowListener {

    /** Support class */
    class CapturePhotosEvent {
        private final CapturePhotosAction action;
        private final Object data;

        public CapturePhotosEvent(CapturePhotosAction action, Object data) {
            this.action = action;
            this.data = data;
        }
        public CapturePhotosEvent(CapturePhotosAction action) {
            this.action = action;
            this.data = null;
        }

        public CapturePhotosAction getAction() {
            return action;
        }
        public <T> T getData() {
            // Unchecked cast: a wrong T fails with ClassCastException where the caller assigns it.
            return (T) data;
        }
    }

    /**
     * @return TRUE to proceed with the flow's default handling of the action, FALSE otherwise
     */
    boolean onAction(Activity activity, CapturePhotosEvent event);

    /** Called when the flow fails */
    boolean onError(Activity activity, Exception ex);
}
