/*
 * Drives the app's Profile car screens under Robolectric through a Device helper, then checks each
 * outcome twice: on screen, and on the server after a fresh login through LoginExecutor. Each test
 * gets a new Device in setUp, which tearDown closes, so the only state that carries over is what
 * the server starts with, such as the owner's single car AB123CD. The helpers build on each other:
 * profile logs in and opens the tab, and listaAuto goes on to the car list. The sharing tests
 * chain registerFriend, shareFromDetail and acceptAs before their own steps.
 */
package it.pellatec.myangel.auto.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import it.pellatec.myangel.api.executor.LoginExecutor;
import it.pellatec.myangel.api.executor.RegistrationExecutor;
import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.api.model.Follower;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.RegistrationModel;
import it.pellatec.myangel.auto.Device;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.onboardingsocial.WelcomeSocialFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Profile tab's cars against the replacement server: adding one by plate, removing it, and
 * sharing one (code, acceptance by a second user, its services, its end from either side).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CarsTest {

    /**
     * Account names and the one password every account here uses; FRIEND exists only after
     * registerFriend has run.
     */
    private static final String OWNER = "mario.rossi";
    private static final String FRIEND = "luca.bianchi@example.org";
    private static final String PASSWORD = "Password1";
    private Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
    }

    @After
    public void tearDown() {
        device.close();
    }

    /** The home of the logged user, on the Profile tab. */
    private void profile(String user) throws Exception {
        MainActivity main = device.start(user, PASSWORD);
        // The fourth bottom navigation item (index 3) is the Profile tab, tapped by its menu item
        // id.
        device.tap(((BottomNavigationView) main.findViewById(R.id.tab_layout_navigation)).getMenu().getItem(3).getItemId());
    }

    /** Profile, then "Lista auto". */
    private void listaAuto(String user) throws Exception {
        profile(user);
        device.tap(R.id.id_tv_lista_auto_profilo);
        // The later taps by text need the list on screen, so this waits until the recycler view
        // exists.
        device.runUntil(() -> device.view(R.id.recyclerViewListaAutoProfilo) != null);
    }

    private Utente onServer(String user) throws Exception {
        // Each call is a separate login through the API, and it returns the server's Utente, so
        // assertions read stored state rather than the screen.
        return new LoginExecutor(device.app).user(user, PASSWORD).getServiceResponse().getServiceResponse();
    }

    private static List<String> plates(List<AutoModel> cars) {
        List<String> out = new ArrayList<>();
        for (AutoModel car : cars) {
            // Plate and model are joined by one space, e.g. "EF456GH Golf Variant 1.6 TDI", so a
            // check fails if either the plate or the chosen model is wrong.
            out.add(car.getTarga() + " " + car.getModello());
        }
        return out;
    }

    private void typePlate(String plate) throws Exception {
        EditText field = ((TextInputLayout) device.view(R.id.id_reg_et_targa_view13)).getEditText();
        // The field is cleared because device.type appends, as the deadline edit in MyCarTest
        // shows. Without this, the second plate in plateAlreadyOwnedOrUnknownIsRefused would go
        // out as "AB123CDZZ9".
        field.setText("");
        device.type(R.id.id_reg_et_targa_view13, plate);
        device.tap(R.id.id_reg_btn_inserisci_targa_prospect);
    }

    private static MyAngelSimpleDialog alert() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a dialog that is still showing counts. The first such one is returned, or null
            // when none is open.
            if (d instanceof MyAngelSimpleDialog && d.isShowing()) {
                return (MyAngelSimpleDialog) d;
            }
        }
        return null;
    }

    /** The texts of the alert shown, which is then closed. */
    private String alertText() throws Exception {
        device.runUntil(() -> alert() != null);
        // device.texts() collects every text on screen, so the result holds the alert's message
        // together with whatever lies beneath it; callers only check that it contains a phrase.
        String texts = String.join(" ", device.texts());
        // Dismissing and idling lets the next tap reach the screen beneath, and keeps a later
        // alertText from finding this same alert again.
        alert().dismiss();
        device.idle();
        return texts;
    }

    @Test
    public void carAddedByPlateShowsInTheList() throws Exception {
        listaAuto(OWNER);
        device.tap(R.id.id_iv_add_auto_lista_auto_profilo);
        device.tap("Autovettura");
        typePlate("EF456GH");
        // The plate brings a choice of models; the tapped one must end up in the server record.
        device.tap("Volkswagen Golf Variant 1.6 TDI");
        device.tap(R.id.btnAvanti);
        device.runUntil(() -> device.text("EF456GH") != null);

        assertTrue(plates(onServer(OWNER).getAutoList()).contains("EF456GH Golf Variant 1.6 TDI"));
    }

    @Test
    public void plateAlreadyOwnedOrUnknownIsRefused() throws Exception {
        listaAuto(OWNER);
        device.tap(R.id.id_iv_add_auto_lista_auto_profilo);
        device.tap("Autovettura");
        // AB123CD is the owner's existing car, so this attempt meets the already-present message;
        // the next plate, ZZ9, has no models.
        typePlate("AB123CD");
        String alert = alertText();
        assertTrue(alert, alert.contains(device.app.getString(R.string.targaGiaPresente)));
        typePlate("ZZ9");
        alert = alertText();
        assertTrue(alert, alert.contains("Non sono disponibili modelli per la targa inserita"));

        // The owner still has only the one starting car, so neither refused plate reached the
        // server.
        assertEquals(1, onServer(OWNER).getAutoList().size());
    }

    @Test
    public void carAddedByTheUserIsRemoved() throws Exception {
        listaAuto(OWNER);
        device.tap(R.id.id_iv_add_auto_lista_auto_profilo);
        device.tap("Autovettura");
        typePlate("IL789MN");
        // Here btnAvanti is tapped without picking a model, yet the car is added and shows in the
        // list.
        device.tap(R.id.btnAvanti);
        device.tap("IL789MN");
        // In the car's detail, right_image starts the removal and "Conferma" confirms it.
        device.tap(R.id.right_image);
        device.tap("Conferma");
        device.runUntil(() -> device.view(R.id.recyclerViewListaAutoProfilo) != null && device.text("IL789MN") == null);

        // Only the starting car remains, in the plate-and-model form that plates builds.
        assertEquals("[AB123CD Panda 1.2]", plates(onServer(OWNER).getAutoList()).toString());
    }

    /** A second user, registered as the app registers a prospect. */
    private void registerFriend() throws Exception {
        device.launch();
        DatiRegistrazione dati = new DatiRegistrazione();
        dati.setEmail(FRIEND);
        dati.setPassword(PASSWORD);
        dati.setNomeProspect("Luca");
        dati.setCognomeProspect("Bianchi");
        // The account is registered through RegistrationExecutor, not the screens, and the call
        // blocks on getServiceResponse, so the account exists before the owner shares.
        new RegistrationExecutor(device.app).serviceBody(RegistrationModel.makeBodyRequest(dati, "MyAngelAuto")).getServiceResponse();
    }

    /** The owner shares AB123CD from its detail; returns the code sent through the share chooser. */
    private String shareFromDetail() throws Exception {
        listaAuto(OWNER);
        device.tap("AB123CD");
        device.tap(R.id.id_iv_add_auto_lista_auto_profilo);
        // the phone turned with the sheet open: the sheet closes, and the user opens it again
        device.runUntil(() -> device.view(R.id.btnCondividi) != null);
        // The assertion pins down that the sheet does not survive the rotation, so the next step
        // has to open it again.
        device.rotate();
        assertNull(device.view(R.id.btnCondividi));
        device.tap(R.id.id_iv_add_auto_lista_auto_profilo);
        device.tap("Find MyCar");
        // Both services are tapped before sharing, and the later tests find both enabled for the
        // follower.
        device.tap("Esperto sul posto");
        device.tap(R.id.btnCondividi);
        // The first intent that device.outside records is the share chooser.
        device.runUntil(() -> !device.outside.isEmpty());
        Intent chooser = device.outside.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and its EXTRA_TEXT is the message.
        // The code is the eight uppercase letters or digits after "codice", returned as group 1;
        // if none match, the assertion reports the whole message.
        String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        Matcher code = Pattern.compile("codice ([A-Z0-9]{8})").matcher(message);
        assertTrue(message, code.find());
        return code.group(1);
    }

    private void acceptAs(String user, String code) throws Exception {
        // Calling profile again with another user is how these tests switch accounts.
        profile(user);
        device.tap("Codice Condivisione");
        device.type(R.id.id_codice_condivisione, code);
        device.tap(R.id.id_codice_condivisione_avanti);
    }

    private List<Follower> followersOnServer() throws Exception {
        // This is empty when the owner shares nothing; otherwise it holds the followers of the
        // first shared car.
        return onServer(OWNER).getProdottiCondivisiDaMe().getAutoModels().isEmpty() ? new ArrayList<>()
                : onServer(OWNER).getProdottiCondivisiDaMe().getAutoModels().get(0).getListaFollowers();
    }

    @Test
    public void shareCodeAcceptedByASecondUserShowsItsFollowerWhoIsThenRemoved() throws Exception {
        registerFriend();
        String code = shareFromDetail();

        acceptAs(FRIEND, code);
        String alert = alertText();
        // Accepting the code answers with an alert that names the shared plate.
        assertTrue(alert, alert.contains("AB123CD"));
        listaAuto(OWNER);
        device.tap("AB123CD");
        device.tap("Luca Bianchi");
        device.tap(R.id.btnRemove);
        // The follower is removed from the owner's side, and the wait needs the shares list on
        // screen without the follower's name.
        device.runUntil(() -> device.view(R.id.id_recycler_view_condivisioni) != null && device.text("Luca Bianchi") == null);

        assertTrue(followersOnServer().isEmpty());
    }

    @Test
    public void unknownShareCodeIsRefused() throws Exception {
        // The value has the share code's shape, eight capitals, but the server does not know it.
        acceptAs(OWNER, "ZZZZZZZZ");
        String alert = alertText();
        assertTrue(alert, alert.contains("Codice condivisione non valido"));
    }

    @Test
    public void serviceSwitchedOffForTheFollowerLeavesTheOwnerEveryServiceToShare() throws Exception {
        registerFriend();
        String code = shareFromDetail();
        acceptAs(FRIEND, code);
        alertText();

        listaAuto(OWNER);
        device.tap("AB123CD");
        device.tap("Luca Bianchi");
        device.tap("Esperto sul posto");
        device.tap(R.id.btnSalva);
        device.runUntil(() -> device.text("Luca Bianchi") != null);

        Follower follower = followersOnServer().get(0);
        // The switched-off service reads null for the follower, while Find MyCar stays non-null.
        assertNull(follower.getServiceEnabled().getEspertoSulPosto());
        assertTrue(follower.getServiceEnabled().getFindMyCar() != null);

        // The owner is still offered every service of the car to share, not the follower's only.
        listaAuto(OWNER);
        device.tap("AB123CD");
        device.tap(R.id.id_iv_add_auto_lista_auto_profilo);
        device.runUntil(() -> device.text("Find MyCar") != null);
        // The sheet is checked once Find MyCar shows, and it must still offer the service the
        // follower lost.
        assertTrue(device.texts().toString(), device.text("Esperto sul posto") != null);
    }

    @Test
    public void sharedCarNamesItsOwnerToTheFollowerWhoRemovesIt() throws Exception {
        registerFriend();
        String code = shareFromDetail();
        acceptAs(FRIEND, code);
        alertText();

        listaAuto(FRIEND);
        device.tap("Condivise con me");
        device.tap("AB123CD");
        device.runUntil(() -> device.view(R.id.id_cognome_nome) != null);
        assertEquals("Mario Rossi", ((TextView) device.view(R.id.id_cognome_nome)).getText().toString());
        assertTrue(device.texts().toString(), device.texts().containsAll(List.of("Find MyCar", "Esperto sul posto")));
        // The follower ends the share with right_image, and no confirmation is tapped.
        device.tap(R.id.right_image);
        device.runUntil(() -> device.view(R.id.recyclerViewListaAutoProfilo) != null);

        assertTrue(followersOnServer().isEmpty());
        // List.contains compares with AutoModel equality, here against a model built from the
        // plate alone.
        assertFalse(onServer(FRIEND).getAutoListCondiviseConMe().contains(new AutoModel("AB123CD", null, null)));
    }

    /** The onboarding screen (nothing in the app opens it yet): a car's services shared, result 1. */
    @Test
    public void onboardingSharesACarsServices() throws Exception {
        device.start(OWNER, PASSWORD);
        device.open(ContentActivity.getFullScreenIntent(device.app, WelcomeSocialFragment.class));
        // Captured right after opening, before the taps open anything above it.
        Activity welcome = device.top();
        device.tap(R.id.onboarding_01_condividi_button);
        device.tap("Find MyCar");
        device.tap(R.id.btnCondividi);
        device.tap("Condividi");
        // Waits both for the chooser intent and for the onboarding activity to finish with its
        // result.
        device.runUntil(() -> !device.outside.isEmpty() && welcome.isFinishing());

        assertEquals(WelcomeSocialFragment.RESULT_CODE_SUCCESS, shadowOf(welcome).getResultCode());
        // Sharing leaves one pending code on the owner's first car, which no one has accepted yet.
        assertEquals(1, onServer(OWNER).getAutoList().get(0).getListaPendingCode().size());
    }
}
