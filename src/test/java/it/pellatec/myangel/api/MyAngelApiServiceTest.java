/*
 * Round-trips a user through MyAngelApiService storage: it saves the user, drops the copy held in
 * GlobalSingleton, and loads it again. It then checks the raw preference value for the plain
 * userid. It also checks that the loaded user's fields come back from the nested JSON it was built
 * from.
 */
package it.pellatec.myangel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.pellatec.myangel.api.model.GlobalSingleton;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.util.MyAngelApiService;

@RunWith(RobolectricTestRunner.class)
public class MyAngelApiServiceTest {

    @Test
    public void storedUserIsEncryptedAndLoadedBack() {
        Context context = RuntimeEnvironment.getApplication();
        Utente utente = new Gson().fromJson("{\"anagrafica\":{\"type\":\"CLIENTE\",\"userid\":\"mrossi\",\"name\":\"Mario\",\"surname\":\"Rossi\"},"
                + "\"prodotti\":{\"autoModels\":[{\"plate\":\"AB123CD\",\"marca\":\"Fiat\"}]}}", Utente.class);

        MyAngelApiService.saveUser(context, utente);
        // Drops the user held in GlobalSingleton, so the load below has to come from what saveUser
        // stored.
        GlobalSingleton.getInstance().setUtente(null);
        Utente loaded = MyAngelApiService.getUser(context);

        // The raw value under key "Utente" in the preferences named after the package; it is an
        // empty string if nothing was stored.
        String stored = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("Utente", "");
        // The stored text must not contain the plain userid; that text is also the failure
        // message.
        assertFalse(stored, stored.contains("mrossi"));
        assertEquals("mrossi", loaded.getUserId());
        assertTrue(loaded.isCliente());
        // Name "Mario" and surname "Rossi" give the nominative "Mario Rossi".
        assertEquals("Mario Rossi", loaded.getNominativo());
        assertEquals("AB123CD", loaded.getAutoList().get(0).getTarga());
        assertTrue(MyAngelApiService.isUserLogged(context));
    }
}
