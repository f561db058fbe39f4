/*
 * Static helpers that build the base API request and the full service URLs; the private
 * constructor together with abstract keeps the class from being instantiated or extended
 * elsewhere.
 */
package it.pellatec.myangel.auto.core.component.main;

import android.content.Context;
import android.os.Build;

import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.request.MyAngelRequest;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.core.crypt.MyAAutoSecureSourcePreferences;
import it.pellatec.myangel.utilities.util.DeviceUtils;

public abstract class MyAngelSource {

    private MyAngelSource() {
    }

    /**
     * Fills the fixed OS, application name and version fields along with the Android release and
     * device id; userId is set only when a stored user exists, otherwise it keeps the request's
     * default.
     */
    public static MyAngelRequest getNewMyAngelRequest(Context applicationContext) {
        MyAngelRequest request = new MyAngelRequest();
        request.setOs("Android");
        request.setOsVersion(Build.VERSION.RELEASE);
        request.setDeviceId(DeviceUtils.getUuid(applicationContext));
        request.setApplicationName("MyAngelAuto");
        request.setApplicationVersion("3.2.0");
        Utente user = MyAngelApiService.getUser(applicationContext);
        if (user != null) {
            request.setUserId(user.getUserId());
        }
        return request;
    }


    public static String getUrl(Context context, String urlKey) {
        // Each URL is the stored server base followed by the stored value for urlKey, so the two
        // lookups are concatenated in that order; a new preferences reader is created on every
        // call.
        MyAAutoSecureSourcePreferences secureSource = new MyAAutoSecureSourcePreferences();
        StringBuilder fullUrl = new StringBuilder();
        fullUrl.append(secureSource.getSourceValue(context, "URL_SERVER_MOBILE"));
        fullUrl.append(secureSource.getSourceValue(context, urlKey));
        return fullUrl.toString();
    }
}
