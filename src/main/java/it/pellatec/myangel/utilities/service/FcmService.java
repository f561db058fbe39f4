package it.pellatec.myangel.utilities.service;

import com.google.firebase.iid.FirebaseInstanceId;

import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.java.TextUtils;

/**
 * The type Fcm service.
 */
public class FcmService {

    /**
     * Gets fcm token.
     *
     * @return the fcm token
     */
    @Deprecated
    public static String getFcmToken(){
        // Returns null while no token has been issued yet.
        return FirebaseInstanceId.getInstance().getToken();
    }


    /**
     * Gets fcm token throws.
     *
     * @return the fcm token throws
     * @throws EmptyDataAction the empty data action
     */
    public static String getFcmTokenThrows() throws EmptyDataAction {
        String fcm = getFcmToken();

        // A null or empty token becomes EmptyDataAction, so callers never receive null from this
        // method.
        if(TextUtils.isEmptyNull(fcm)){
            throw new EmptyDataAction("Fcm Token non trovato");
        }

        return fcm;
    }
}
