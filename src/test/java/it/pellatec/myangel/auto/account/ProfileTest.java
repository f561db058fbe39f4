/*
 * Each test starts a fresh AccountPhone, reaches a profile or settings screen, and acts on it.
 * Where it can, it checks the outcome twice: by the dialog text the app shows, and by asking the
 * replacement server again through LoginExecutor. onServer logs in and returns the user the server
 * sends back. It therefore serves both as a read of stored data and as a check that a password
 * works. tapRow is needed because settings rows react to touch events rather than clicks.
 */
package it.pellatec.myangel.auto.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.LoginExecutor;
import it.pellatec.myangel.api.executor.RegistrationExecutor;
import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.response.RegistrationModel;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.profilo.fragment.AggiornaProfiloFragment;
import it.pellatec.myangel.auto.components.main.profilo.fragment.ProfileLoggedFragment;
import it.pellatec.myangel.auto.components.main.profilo.fragment.ProfiloModificaFragment;
import it.pellatec.myangel.auto.components.main.profilo.fragment.ProfiloModificaPassword;
import it.pellatec.myangel.auto.components.main.settings.ContattaAssistenzaFragment;
import it.pellatec.myangel.auto.components.main.settings.SettingsFragment;
import it.pellatec.myangel.auto.components.registrazione.RegistrazionePrivatoOrAziendaFragment;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.graphics.fragments.WebViewFragment;
import it.pellatec.myangel.graphics.model.ProfiloItemModel;

import java.io.InputStream;
import java.util.List;

/**
 * Edit profile, change password, upgrade to customer, settings (privacy page) and contact
 * support, each from the Profile tab against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private AccountPhone phone;

    @Before
    public void setUp() throws Exception {
        phone = new AccountPhone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /**
     * Unwraps two levels of getServiceResponse to reach the Utente. A refused login surfaces as
     * StatusResponseException, which passwordIsChangedOnTheServer catches to read status 401.
     */
    private Utente onServer(String user, String password) throws Exception {
        return new LoginExecutor(phone.app).user(user, password).getServiceResponse().getServiceResponse();
    }

    /** The app started and this user logged in: the logged profile of the Profile tab. */
    private ProfileLoggedFragment loggedIn(String user, String password) throws Exception {
        // Launch first, then log in through the executor, then open the tab. The cast throws
        // ClassCastException if the tab does not show the logged profile.
        phone.launch();
        onServer(user, password);
        return (ProfileLoggedFragment) phone.profileTab();
    }

    private ProfiloModificaFragment editProfile() throws Exception {
        loggedIn("mario.rossi", "Password1");
        // The toolbar's left text opens the edit-profile screen.
        phone.showing(MainActivity.class).toolbar.findViewById(R.id.left_text).performClick();
        return phone.await(ProfiloModificaFragment.class);
    }

    /**
     * Settings are reached without logging in: the toolbar's right image on the main screen opens
     * them.
     */
    private SettingsFragment settings() throws Exception {
        phone.launch();
        phone.profileTab();
        phone.showing(MainActivity.class).toolbar.findViewById(R.id.right_image).performClick();
        return phone.await(SettingsFragment.class);
    }

    /** A tap on a row of a RecyclerView (rows report taps through a touch listener). */
    private void tapRow(RecyclerView list, int position) throws Exception {
        // findViewByPosition returns null for a row that is not laid out, so position must be a
        // visible row.
        View row = list.getLayoutManager().findViewByPosition(position);
        // Centre of the row in the list's own coordinates, since getLeft and getTop are relative
        // to the parent. A row at left 0 with width 400 gives x = 200.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, as a single tap, with no movement in
        // between.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A condition that is already true makes runUntil do one pass and return. That pass idles
        // the main looper, opens any activity started by the tap and destroys finishing ones.
        phone.runUntil(() -> true);
    }

    @Test
    public void phoneNumberIsChangedOnTheServer() throws Exception {
        ProfiloModificaFragment screen = editProfile();
        ((TextView) screen.getView().findViewById(R.id.id_tv_telefono_modifica_profilo)).setText("3209876543");
        // The save button is the activity toolbar's right text, not a view of the fragment.
        screen.getActivity().findViewById(R.id.right_text).performClick();

        phone.awaitDialog("Il numero di telefono è stato aggiornato");
        // Read back by a fresh login, so the number comes from the server and not from the screen.
        assertEquals("3209876543", onServer("mario.rossi", "Password1").getFirstPhoneValidated());
    }

    @Test
    public void passwordIsChangedOnTheServer() throws Exception {
        // The change-password button sits on the edit-profile screen reached by editProfile.
        phone.tap(editProfile(), R.id.id_btn_modifica_psw);
        ProfiloModificaPassword screen = phone.await(ProfiloModificaPassword.class);
        AccountPhone.type(screen, R.id.id_ed_modifica_profilo_password_attuale, "Password1");
        AccountPhone.type(screen, R.id.id_tv_nuova_psw_modifica_profilo, "Nuova2024");
        AccountPhone.type(screen, R.id.id_tv_conferma_psw_modifica_profilo, "Nuova2024");
        phone.tap(screen, R.id.id_salva_password);

        phone.awaitDialog("La password è stata aggiornata");
        // The new password must log in as the same user, identified by its display name.
        assertEquals("Mario", onServer("mario.rossi", "Nuova2024").getDisplayName());
        // The old password must now be refused with status 401; a successful login reaches fail
        // instead.
        try {
            onServer("mario.rossi", "Password1");
            fail("the old password still works");
        } catch (StatusResponseException e) {
            assertEquals(401, e.getStatusCode());
        }
    }

    @Test
    public void prospectUpgradesToCustomerWithItsCodiceFiscale() throws Exception {
        phone.launch();
        DatiRegistrazione dati = new DatiRegistrazione();
        dati.setUserType("IS_FLOW_PROSPECT");
        dati.setNomeProspect("Luigi");
        dati.setCognomeProspect("Verdi");
        dati.setEmail("luigi@example.org");
        dati.setPassword("Verdi2024");
        // Registers a prospect straight through the executor, without the registration screens.
        // Launch comes first so the app is running when the Profile tab is opened.
        new RegistrationExecutor(phone.app).serviceBody(RegistrationModel.makeBodyRequest(dati, "MyAngelAuto")).getServiceResponse();
        // Precondition: the new user is not yet a customer, so the final assertion shows a change.
        assertFalse(onServer("luigi@example.org", "Verdi2024").isCliente());
        // The menu is searched by row description rather than by fixed position. performItemClick
        // gets a null view and uses the index as both position and id.
        ListView menu = phone.profileTab().getView().findViewById(R.id.lvItemsTabProfilo);
        for (int i = 0; i < menu.getCount(); i++) {
            if (ProfileLoggedFragment.AGGIORNA_PROFILO.equals(((ProfiloItemModel) menu.getItemAtPosition(i)).getDescrizione())) {
                menu.performItemClick(null, i, i);
            }
        }
        // The upgrade path goes through the private-or-company choice, then asks for the codice
        // fiscale.
        phone.tap(phone.await(RegistrazionePrivatoOrAziendaFragment.class), R.id.id_reg_btn_privato_view3);
        AggiornaProfiloFragment screen = phone.await(AggiornaProfiloFragment.class);
        AccountPhone.type(screen, R.id.id_aggiorna_profilo_cf_titolare, "VRDLGU85B02F205X");
        phone.tap(screen, R.id.id_aggiorna_profilo_btn_cf_avanti);

        phone.awaitDialog("Profilo aggiornato!");
        // The customer flag is read back from the server after the upgrade.
        assertTrue(onServer("luigi@example.org", "Verdi2024").isCliente());
    }

    @Test
    public void privacyPageOpensFromSettings() throws Exception {
        SettingsFragment settings = settings();
        // Row 0 of the settings list opens the privacy page.
        tapRow(settings.getView().findViewById(R.id.settings_recycleView), 0);

        WebViewFragment page = phone.await(WebViewFragment.class);
        String url = "file:///android_asset/privacy.html";
        // The first WebView in the fragment's tree is located by type. The Robolectric shadow
        // records the URL it was last asked to load.
        assertEquals(url, shadowOf((WebView) AccountPhone.find(page.getView(), WebView.class)).getLastLoadedUrl());
        try (InputStream in = phone.app.getAssets().open("privacy.html")) {
            // read returns -1 for an empty file, so this also proves the asset is not empty and
            // its first byte is not zero.
            assertTrue(in.read() > 0);
        }
    }

    @Test
    public void supportReportReachesTheServerOnceTheFormIsComplete() throws Exception {
        // Row 4 of the settings list opens the support form.
        tapRow(settings().getView().findViewById(R.id.settings_recycleView), 4);
        ContattaAssistenzaFragment form = phone.await(ContattaAssistenzaFragment.class);
        AccountPhone.type(form, R.id.tvNome, "Giulia");
        AccountPhone.type(form, R.id.tvEmail, "giulia@example.org");
        AccountPhone.type(form, R.id.tvTelefono, "3331112222");
        AccountPhone.type(form, R.id.tvCommento, "Non va");
        // Toggles the conditions switch on before any send attempt.
        phone.tap(form, R.id.btnSwitchOnOffCondizioni);
        // The first send has a six-character comment and must bring up the validation dialog
        // instead of reaching the server.
        phone.tap(form, R.id.btnInviaSegnalazione);
        phone.awaitDialog("Inserire almeno dieci caratteri nel campo commento");
        // The dialog is dismissed directly, with no button tapped.
        AccountPhone.dialog().dismiss();

        // Only the comment is replaced; the other fields keep their values.
        AccountPhone.type(form, R.id.tvCommento, "L'app non mostra la mia auto");
        phone.tap(form, R.id.btnInviaSegnalazione);
        List<String> done = phone.awaitDialog("La richiesta è stata presa in carico");
        // The collected dialog texts are the failure message.
        assertTrue(done.toString(), done.contains("Attendi di venire ricontattato."));
    }
}
