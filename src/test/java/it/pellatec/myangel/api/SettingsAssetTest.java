/*
 * Reads the plain file stubs/settings/source.properties relative to the working directory and
 * compares its values with what the app's secure source lookups return. The mobile server URL is
 * read through a MyAAutoSecureSourcePreferences instance and must also have host 127.0.0.1. The
 * auth crypt URL is read through the same instance. SYMMETRIC_KEY goes through the static
 * SecureSourcePreferences default lookup instead.
 */
package it.pellatec.myangel.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.pellatec.myangel.auto.core.crypt.MyAAutoSecureSourcePreferences;
import it.pellatec.myangel.utilities.security.SecureSourcePreferences;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The encrypted asset made by tools/make-settings.sh gives back the plain settings of
 * stubs/settings/source.properties, with the server on the loopback address.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAssetTest {

    @Test
    public void assetGivesTheLoopbackServerOfTheSettingsFile() throws Exception {
        Properties settings = new Properties();
        // Decoded as UTF-8 on purpose, because Properties.load with an InputStream would read
        // ISO-8859-1.
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/settings/source.properties"), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        Context context = RuntimeEnvironment.getApplication();
        MyAAutoSecureSourcePreferences preferences = new MyAAutoSecureSourcePreferences();

        String server = preferences.getSourceValue(context, "URL_SERVER_MOBILE");
        assertEquals(settings.getProperty("URL_SERVER_MOBILE"), server);
        assertEquals("127.0.0.1", Uri.parse(server).getHost());
        assertEquals(settings.getProperty("URL_APPL_MYANGEL_MOBILE_AUTH_CRYPT"), preferences.getSourceValue(context, "URL_APPL_MYANGEL_MOBILE_AUTH_CRYPT"));
        assertEquals(settings.getProperty("SYMMETRIC_KEY"), SecureSourcePreferences.getDefaultSourceValue(context, "SYMMETRIC_KEY"));
    }
}
