/*
 * Drives the Assistance tab's jobs the way a user reaches them: each test builds an AssistPhone
 * with a location fix, opens the tab, taps a card and then repeatedly calls runUntil until the
 * screen, dialog or outgoing intent it expects appears. Assertions read view texts, intents
 * collected in phone.outside, lines recorded on a canvas, or the replacement server's notification
 * list. Calls and other intents aimed outside the app are never opened; step() files them in
 * outside, which is how dialing is checked. The phone field is the only state tests share with
 * tearDown.
 */
package it.pellatec.myangel.auto.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import com.google.firebase.messaging.FirebaseMessagingService;

import it.pellatec.myangel.api.executor.GetListNotificheExecutor;
import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.fuel.FuelDistributorsSearchFragment;
import it.pellatec.myangel.auto.components.fuel.FuelSettingsListFragment;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.AssistenceFragment;
import it.pellatec.myangel.auto.components.carrage.agenzie.AgenziaDetailFragment;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.ChiamaCarroattrezziFragment;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.InfoSinistroFragment;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.NumeriUtiliFragment;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.VerificaRCA.VerificaRCA;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.espertoSulPosto.EspertoSulPostoRichiediPeritoFragment;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.espertoSulPosto.EspertoSulPostoTracciaPeritoFragment;
import it.pellatec.myangel.auto.core.component.main.PushActivity;
import it.pellatec.myangel.auto.core.firebase.MyAngelAutoFirebaseMessagingService;
import it.pellatec.myangel.graphics.component.HomeTableComponent;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditTextTarga;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The jobs of the Assistance tab, reached from the tab as a user reaches them, against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AssistanceTabTest {

    /**
     * Set in each test, either through tab() or directly; JUnit makes a new instance for every
     * test, so no phone carries over between tests.
     */
    private AssistPhone phone;

    @After
    public void tearDown() {
        // Destroys the started services, interrupts IntentService threads, stops the Directions
        // server and destroys every activity still alive before Handset's own close, so app-wide
        // static state does not leak into the next test.
        phone.close();
    }

    /** The Assistance tab of a phone in Piazza Venezia, Rome. */
    private AssistenceFragment tab() throws Exception {
        // The fix is simulated on the GPS provider with 5 m accuracy, so location-based screens
        // such as the fuel list and the expert request have a position from the start.
        phone = new AssistPhone(41.8960, 12.4820);
        // Launches from the launcher intent, waits for MainActivity, logs the test user in against
        // the replacement server and selects the bottom bar's second item (index 1).
        return phone.assistanceTab();
    }

    /** The tab's card with that label. */
    static View card(AssistenceFragment tab, String label) {
        // Finds the label's TextView, then climbs parents to the enclosing HomeTableComponent so
        // the tap lands on the whole card; a label that is not shown leaves v null and the climb
        // fails with an exception.
        View v = AssistPhone.withText(tab.getView(), label);
        while (!(v instanceof HomeTableComponent)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void towTruckCallsItsNumberOnlyAfterTheConfirm() throws Exception {
        // tap() delivers down and up at the card's centre and idles the main looper; the activity
        // the card starts is built only by the next runUntil round.
        AssistPhone.tap(card(tab(), "Carroattrezzi"));
        // screen() stays null until step() has built the started ContentActivity and its fragment
        // sits in the content container.
        phone.runUntil(() -> phone.screen(ChiamaCarroattrezziFragment.class) != null);

        phone.screen(ChiamaCarroattrezziFragment.class).getView().findViewById(R.id.id_button1_chiama_carroattrezzi).performClick();
        // Cast to AlertDialog so the positive button can be fetched by its constant below.
        AlertDialog confirm = (AlertDialog) AssistPhone.dialog();
        assertTrue(AssistPhone.texts(confirm.getWindow().getDecorView()).contains("800000001"));
        // A condition that is already true runs exactly one round (idle, step, idle), enough for
        // any already-fired call intent to reach outside; outside still empty proves nothing was
        // dialed before the confirm.
        phone.runUntil(() -> true);
        assertTrue(phone.outside.isEmpty());

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The call intent does not name a component in the app's package, so step() adds it to
        // outside instead of opening it.
        phone.runUntil(() -> !phone.outside.isEmpty());
        assertEquals(Intent.ACTION_CALL, phone.outside.get(0).getAction());
        assertEquals("tel:800000001", phone.outside.get(0).getDataString());
    }

    @Test
    public void usefulNumberIsCalledAfterTheConfirm() throws Exception {
        AssistPhone.tap(card(tab(), "Numeri di emergenza"));
        // The numbers list can fill after the screen appears, so the wait covers both the screen
        // and the row with that number.
        phone.runUntil(() -> phone.screen(NumeriUtiliFragment.class) != null
                && AssistPhone.withText(phone.screen(NumeriUtiliFragment.class).getView(), "800000003") != null);

        AssistPhone.tap(AssistPhone.withText(phone.screen(NumeriUtiliFragment.class).getView(), "800000003"));
        Dialog confirm = AssistPhone.dialog();
        assertTrue(AssistPhone.texts(confirm.getWindow().getDecorView()).contains("Stai chiamando: Emergenza furto."));
        // The confirm's button is found by its text, since this dialog is used only as a plain
        // Dialog.
        AssistPhone.withText(confirm.getWindow().getDecorView(), "Chiama").performClick();
        // Other intents may be in outside too, so only the ACTION_CALL one is waited for and
        // checked.
        phone.runUntil(() -> phone.outside.stream().anyMatch(i -> Intent.ACTION_CALL.equals(i.getAction())));
        assertEquals("tel:800000003", phone.outside.stream().filter(i -> Intent.ACTION_CALL.equals(i.getAction())).findFirst().get().getDataString());
    }

    @Test
    public void claimInfoShowsBothProceduresAndOpensTheAgent() throws Exception {
        AssistenceFragment tab = tab();
        AssistPhone.tap(tab.getView().findViewById(R.id.viewAssistenza));
        phone.runUntil(() -> phone.screen(InfoSinistroFragment.class) != null);
        View info = phone.screen(InfoSinistroFragment.class).getView();
        ViewPager pages = info.findViewById(R.id.info_sinistro_viewpager);
        // Two pages; index 1 carries the ordinary procedure's title.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("Procedura ordinaria", pages.getAdapter().getPageTitle(1).toString());
        // The page's button text shows only once the pager has built its views, hence the wait.
        phone.runUntil(() -> AssistPhone.withText(info, phone.app.getString(R.string.MYA_InfoSinistro_RisarcimentoDiretto_Button)) != null);

        // the phone turned: each page keeps its own procedure
        View turned = phone.rotate(phone.screen(InfoSinistroFragment.class).getActivity()).findViewById(R.id.info_sinistro_viewpager);
        // The old info view belongs to the destroyed activity, so the turned activity's pager is
        // searched; texts of both pages are looked for under that one pager.
        phone.runUntil(() -> AssistPhone.withText(turned, phone.app.getString(R.string.MYA_InfoSinistro_ProceduraOrdinaria_Body)) != null);
        AssistPhone.withText(turned, phone.app.getString(R.string.MYA_InfoSinistro_RisarcimentoDiretto_Button)).performClick();
        // The button leads to a new ContentActivity holding the agency detail.
        phone.runUntil(() -> phone.screen(AgenziaDetailFragment.class) != null);
    }

    private VerificaRCA verify(VerificaRCA screen, String plate) throws Exception {
        // The plate goes into the inner EditText of the custom plate field; clicking the verify
        // button then starts the check.
        CustomizableMaterialEditTextTarga field = screen.getView().findViewById(R.id.id_reg_inserisci_targa_edit_text);
        field.getEditText().setText(plate);
        screen.getView().findViewById(R.id.id_button_verifica_rca).performClick();
        return screen;
    }

    private List<String> sheetTexts(String plate) throws Exception {
        // The plate in the sheet tells the result sheet apart from other dialogs; dialog() is
        // called again on each round because the sheet can be replaced.
        phone.runUntil(() -> AssistPhone.dialog() != null && AssistPhone.withText(AssistPhone.dialog().getWindow().getDecorView(), plate) != null);
        return AssistPhone.texts(AssistPhone.dialog().getWindow().getDecorView());
    }

    @Test
    public void insuredPlateIsToldInsured() throws Exception {
        AssistPhone.tap(card(tab(), "Verifica RCA"));
        phone.runUntil(() -> phone.screen(VerificaRCA.class) != null);

        verify(phone.screen(VerificaRCA.class), "AB 123 CD");
        List<String> sheet = sheetTexts("AB 123 CD");
        assertTrue(sheet.toString(), sheet.contains(phone.app.getString(R.string.MYA_Assistenza_VerificaRCA_VeicoloAssicurato)));
        // The sheet's button reads Ok.
        assertTrue(sheet.contains("Ok"));

        // the phone turned: the sheet comes back with the same answer
        phone.rotate(phone.screen(VerificaRCA.class).getActivity());
        sheet = sheetTexts("AB 123 CD");
        assertTrue(sheet.toString(), sheet.contains(phone.app.getString(R.string.MYA_Assistenza_VerificaRCA_VeicoloAssicurato)));
    }

    @Test
    public void malformedPlateIsRefusedAndAnUninsuredOneLeadsToTheExpert() throws Exception {
        AssistPhone.tap(card(tab(), "Verifica RCA"));
        phone.runUntil(() -> phone.screen(VerificaRCA.class) != null);
        VerificaRCA screen = phone.screen(VerificaRCA.class);

        // A four-character plate is refused at once: the refusal is read right after the click
        // with no runUntil round, so the format check runs on the click itself.
        verify(screen, "AB12");
        Dialog refused = AssistPhone.dialog();
        assertTrue(AssistPhone.texts(refused.getWindow().getDecorView()).contains(phone.app.getString(R.string.plateFormatValidation)));
        // Dismissed so that the refusal no longer shows when the result sheet for the next plate
        // is looked up.
        refused.dismiss();

        // The replacement server answers this plate as uninsured, as the sheet text checked below
        // shows.
        verify(screen, "IL 789 MN");
        List<String> sheet = sheetTexts("IL 789 MN");
        assertTrue(sheet.toString(), sheet.contains(phone.app.getString(R.string.MYA_Assistenza_VerificaRCA_VeicoloNonAssicurato)));
        AssistPhone.withText(AssistPhone.dialog().getWindow().getDecorView(), "Chiama l'Esperto sul Posto").performClick();
        phone.runUntil(() -> phone.screen(EspertoSulPostoRichiediPeritoFragment.class) != null);
    }

    private View sheetRow(String text) {
        Dialog d = AssistPhone.dialog();
        // Null when no dialog is up, so it can be used inside runUntil conditions before any sheet
        // opens.
        return d == null ? null : AssistPhone.withText(d.getWindow().getDecorView(), text);
    }

    /** Carburanti from the tab, Diesel (Self) picked, its info closed and the search started: the search screen. */
    private FuelDistributorsSearchFragment startFuelSearch(AssistenceFragment tab) throws Exception {
        AssistPhone.tap(card(tab, "Carburanti"));
        // The card opens a sheet of fuel types instead of a screen.
        phone.runUntil(() -> sheetRow("Diesel (Self)") != null);
        AssistPhone.tap(sheetRow("Diesel (Self)"));
        // Picking a fuel opens the search screen, which also shows an Info dialog; both are waited
        // for before that dialog is dismissed.
        phone.runUntil(() -> phone.screen(FuelDistributorsSearchFragment.class) != null && sheetRow("Info") != null);
        AssistPhone.dialog().dismiss();
        FuelDistributorsSearchFragment search = phone.screen(FuelDistributorsSearchFragment.class);
        search.getView().findViewById(R.id.fcv_start).performClick();
        return search;
    }

    @Test
    public void fuelStationsComeNearestFirstForTheChosenFuelThenFollowTheSettings() throws Exception {
        FuelDistributorsSearchFragment search = startFuelSearch(tab());

        // Rows come from the server after the search starts; exactly three titles means the list
        // is complete.
        phone.runUntil(() -> AssistPhone.texts(search.getView(), R.id.fuel_row_item_title_textView).size() == 3);
        assertEquals(Arrays.asList("Stazione Colosseo", "Stazione Prati", "Stazione Eur"),
                AssistPhone.texts(search.getView(), R.id.fuel_row_item_title_textView));
        // Prices fall while rows go nearest first, so the order follows distance and not price.
        assertEquals(Arrays.asList("1.719€", "1.699€", "1.689€"), AssistPhone.texts(search.getView(), R.id.fuel_row_item_subtitle_textView));

        search.getView().findViewById(R.id.fuel_distributors_search_settings_imageview).performClick();
        phone.runUntil(() -> phone.screen(FuelSettingsListFragment.class) != null);
        FuelSettingsListFragment settings = phone.screen(FuelSettingsListFragment.class);
        View fuelRow = AssistPhone.withText(settings.getView(), "Seleziona il tipo di carburante");
        // Climbs from the row's label to the ancestor that holds the action button, so the button
        // clicked is the one of this row.
        while (fuelRow.findViewById(R.id.settings_item_action_button) == null) {
            fuelRow = (View) fuelRow.getParent();
        }
        fuelRow.findViewById(R.id.settings_item_action_button).performClick();
        phone.runUntil(() -> sheetRow("Benzina (Servito)") != null);
        AssistPhone.tap(sheetRow("Benzina (Servito)"));
        // Back closes the settings activity; step() destroys it and the search screen reloads with
        // the new fuel.
        settings.getActivity().onBackPressed();

        // Same row order, each price 0.250 € above the Diesel one: 1.719 becomes 1.969, 1.699
        // becomes 1.949, 1.689 becomes 1.939.
        phone.runUntil(() -> AssistPhone.texts(search.getView(), R.id.fuel_row_item_subtitle_textView)
                .equals(Arrays.asList("1.969€", "1.949€", "1.939€")));
    }

    @Test
    public void fuelSearchStaysOpenWhileThePhoneHasNoFixYet() throws Exception {
        // GPS is enabled but no location is simulated; the phone is stored in the field so
        // tearDown still closes it.
        phone = new AssistPhone(null, 0);
        FuelDistributorsSearchFragment search = startFuelSearch(phone.assistanceTab());
        // One round lets any alert or finish triggered by the missing fix take place before the
        // checks.
        phone.runUntil(() -> true);

        Dialog alert = AssistPhone.dialog();
        // When a dialog is showing, its texts become the failure message; the ternary avoids
        // reading texts of a null dialog.
        assertNull(alert == null ? null : AssistPhone.texts(alert.getWindow().getDecorView()).toString(), alert);
        assertFalse(search.getActivity().isFinishing());
        // Without a fix the search lists no stations.
        assertTrue(AssistPhone.texts(search.getView(), R.id.fuel_row_item_title_textView).isEmpty());
    }

    /** The lines the map draws. */
    private static int routeLines(EspertoSulPostoTracciaPeritoFragment screen) {
        // The map container's first child is the view that gets drawn.
        View map = ((ViewGroup) screen.getView().findViewById(R.id.esp_traccia_perito_map)).getChildAt(0);
        // A view that has not been laid out can have zero width or height, and a bitmap needs both
        // above zero, so each is at least 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, map.getWidth()), Math.max(1, map.getHeight()), Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        // Under the class's LEGACY graphics mode the shadow canvas records each drawn line with
        // its paint.
        ShadowCanvas drawn = shadowOf(canvas);
        int lines = 0;
        for (int i = 0; i < drawn.getLinePaintHistoryCount(); i++) {
            // Only lines painted in colorPrimary count; lines in any other colour are ignored.
            if (drawn.getDrawnLine(i).paint.getColor() == screen.getResources().getColor(R.color.colorPrimary)) {
                lines++;
            }
        }
        return lines;
    }

    /** The expert asked from the tab; the request screen, once the server's answer shows in its sheet. */
    private EspertoSulPostoRichiediPeritoFragment requestExpert() throws Exception {
        AssistPhone.tap(card(tab(), "Esperto sul posto"));
        phone.runUntil(() -> phone.screen(EspertoSulPostoRichiediPeritoFragment.class) != null);
        EspertoSulPostoRichiediPeritoFragment request = phone.screen(EspertoSulPostoRichiediPeritoFragment.class);
        // The request button is clicked only after the screen reports its map loaded.
        phone.runUntil(request::isMapLoaded);
        request.getView().findViewById(R.id.esp_richiedi_perito_required_perito_button).performClick();

        // the server sends its nearest expert, 4.6 km away, 3.3 km closer at each poll
        phone.runUntil(() -> sheetRow("OK") != null);
        assertTrue(AssistPhone.texts(AssistPhone.dialog().getWindow().getDecorView()).contains("Il perito arriverà entro 1 minuti"));
        return request;
    }

    /** OK on the expert's sheet: the tracking screen, once it shows the expert. */
    private EspertoSulPostoTracciaPeritoFragment trackExpert() throws Exception {
        AssistPhone.tap(sheetRow("OK"));
        phone.runUntil(() -> phone.screen(EspertoSulPostoTracciaPeritoFragment.class) != null
                && AssistPhone.withText(phone.screen(EspertoSulPostoTracciaPeritoFragment.class).getView(), "Luca Bianchi") != null);
        return phone.screen(EspertoSulPostoTracciaPeritoFragment.class);
    }

    @Test
    public void expertsSheetShowsItsTimeAgainWhenThePhoneTurns() throws Exception {
        EspertoSulPostoRichiediPeritoFragment request = requestExpert();
        // The request activity is recreated while its sheet is up; the sheet must be rebuilt from
        // saved state.
        phone.rotate(request.getActivity());
        phone.runUntil(() -> sheetRow("OK") != null);
        assertTrue(AssistPhone.texts(AssistPhone.dialog().getWindow().getDecorView()).contains("Il perito arriverà entro 1 minuti"));
    }

    @Test
    public void expertIsTrackedWhenTheRouteServiceDoesNotAnswer() throws Exception {
        requestExpert();
        // Stopped before tracking starts, so every route request of the tracking screen goes
        // unanswered.
        phone.stopDirections();
        EspertoSulPostoTracciaPeritoFragment track = trackExpert();
        long end = System.currentTimeMillis() + 2000;
        // Runs rounds for at least 2 s, well inside runUntil's 40 s limit, giving the failed route
        // requests time to settle.
        phone.runUntil(() -> System.currentTimeMillis() > end);
        assertEquals(0, routeLines(track));
        assertTrue(AssistPhone.texts(track.getView()).contains("Luca Bianchi"));
    }

    @Test
    public void expertIsRequestedThenTrackedAsTheServerMovesItThenRated() throws Exception {
        requestExpert();
        EspertoSulPostoTracciaPeritoFragment track = trackExpert();
        // screen() skips finishing activities, so null here means the request screen was finished
        // when tracking opened.
        assertNull(phone.screen(EspertoSulPostoRichiediPeritoFragment.class));
        List<String> shown = AssistPhone.texts(track.getActivity().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("AB123CD", "Arrivo previsto entro 0 minuti")));
        // With the Directions server running, a route line in colorPrimary is drawn once the route
        // arrives.
        phone.runUntil(() -> routeLines(track) > 0);

        // the server asks, through a push, to rate the expert who arrived
        Notifica asked = new GetListNotificheExecutor(phone.app).setUserId("mario.rossi").setPage(0).setSize(25)
                .getServiceResponse().getServiceResponse().getContent().get(0);
        // The notification's fields and data map become the extras of a messaging event, which is
        // handed straight to the app's messaging service.
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("title", asked.getTitle())
                .putExtra("body", asked.getMessage()).putExtra("idMessage", String.valueOf(asked.getId()))
                .putExtra("category", asked.getCategoria());
        for (Map.Entry<String, String> e : asked.getData().entrySet()) {
            message.putExtra(e.getKey(), e.getValue());
        }
        Robolectric.buildService(MyAngelAutoFirebaseMessagingService.class, message).create().startCommand(0, 1);
        List<Notification> pushes = shadowOf((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last posted notification's content intent is opened as a tap on it would open it.
        phone.open(shadowOf(pushes.get(pushes.size() - 1).contentIntent).getSavedIntent());
        phone.runUntil(() -> AssistPhone.dialog() != null && AssistPhone.dialog().findViewById(R.id.id_ratingBar_feedback_dialog) != null);
        ((RatingBar) AssistPhone.dialog().findViewById(R.id.id_ratingBar_feedback_dialog)).setRating(4);
        AssistPhone.dialog().findViewById(R.id.id_btn_ok_dialog_feedback).performClick();
        // Rating 4 is sent; the confirmation dialog with an OK text closes the flow.
        phone.runUntil(() -> AssistPhone.dialog() != null && AssistPhone.texts(AssistPhone.dialog().getWindow().getDecorView()).contains("OK"));
    }
}
