/*
 * Drives the My car tab's features under Robolectric through a Device helper: deadlines added,
 * edited and deleted, a refused deadline, Find MyCar positions, statistics, agency contacts and
 * body shops. Each test gets a fresh Device from setUp, which tearDown closes, and several tests
 * check the server afterwards through an executor. The deadline tests open and fill the form with
 * newDeadline. They then fill the date and time through their dialogs with pickDayNextMonth and
 * pickTime, each of which returns the text the form should show.
 */
package it.pellatec.myangel.auto.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import it.pellatec.myangel.api.executor.GetListScadenzeExecutor;
import it.pellatec.myangel.auto.Device;
import it.pellatec.myangel.auto.Handset;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.editText.SearchEditText;
import it.pellatec.myangel.auto.core.component.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The jobs behind the My car tab, each reached from the tab as a user reaches it, against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MyCarTest {

    private Device phone;

    @Before
    public void setUp() throws Exception {
        phone = new Device();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private int deadlinesOnServer() throws Exception {
        return new GetListScadenzeExecutor(phone.app).setUserId("mario.rossi").getServiceResponse()
                .getServiceResponse().getScadenze().get("Tutte").size();
    }

    /** The deadline form from the My car tab, with its name typed and the car and alert picked in their dialogs. */
    private void newDeadline(String name, String alert) throws Exception {
        MainActivity main = phone.start("mario.rossi", "Password1");
        // The bottom sheet is expanded in code so that "Aggiungi Scadenza" is on screen to tap.
        BottomSheetBehavior.from(main.findViewById(R.id.id_card_view)).setState(BottomSheetBehavior.STATE_EXPANDED);
        phone.tap("Aggiungi Scadenza");
        phone.type(R.id.id_et_scadenza, name);
        phone.tap(R.id.id_et_auto);
        // The dialog shows the car with spaces in the plate, while the summary later shows
        // "AB123CD".
        phone.tap("AB 123 CD");
        phone.tap(R.id.id_et_alert);
        phone.tap(alert);
    }

    /** A second of frames, for a scroll or a picker's animation to end. */
    private void settle() {
        for (int frame = 0; frame < 50; frame++) {
            phone.idle();
        }
    }

    /** The 15th of next month, tapped in the form's calendar after a swipe to that month; as the form shows it. */
    private String pickDayNextMonth() throws Exception {
        phone.tap(R.id.id_et_data);
        phone.runUntil(() -> phone.view(R.id.calendar_dialog_compactCalendarView) != null);
        View calendar = phone.view(R.id.calendar_dialog_compactCalendarView);
        // A right-to-left drag, from 90% to 10% of the calendar's width, moves the calendar one
        // month on.
        phone.drag(calendar, calendar.getWidth() * 0.9f, calendar.getHeight() / 2f, calendar.getWidth() * 0.1f);
        Calendar day = Calendar.getInstance();
        // Setting day 1 before adding the month gives the first of next month. The wait below
        // looks for that date's Italian "dd MMMM yyyy" text as the sign that the swipe landed.
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.add(Calendar.MONTH, 1);
        String first = new SimpleDateFormat("dd MMMM yyyy", Locale.ITALIAN).format(day.getTime());
        phone.runUntil(() -> phone.text(first) != null);
        settle();
        // Seven columns from Monday; the first of seven rows holds the days' names.
        int cell = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 14;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so (d + 5) % 7 is the column of the 1st counted
        // from Monday, and adding 14 moves two rows down to the 15th. If the 1st is a Wednesday
        // (4), cell is 16: column 2, row 2. The tap lands at 2.5/7 of the width and 3.5/7 of the
        // height; the +1 skips the row of day names and the 0.5 centres the tap in its cell.
        phone.tap(calendar, (cell % 7 + 0.5f) * calendar.getWidth() / 7, (cell / 7 + 1.5f) * calendar.getHeight() / 7);
        day.set(Calendar.DAY_OF_MONTH, 15);
        // The 15th in dd/MM/yyyy, the format the date field uses.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN).format(day.getTime());
    }

    /** A tap below the hour in the time dialog, which is then closed; the time it showed. */
    private String pickTime() throws Exception {
        phone.tap(R.id.id_et_ora);
        phone.runUntil(() -> phone.view(R.id.custom_picker_hour) != null);
        View hour = phone.view(R.id.custom_picker_hour);
        // A tap at five sixths of the hour column's height, below its centre, moves the hour;
        // settle lets the picker finish before its result is read.
        phone.tap(hour, hour.getWidth() / 2f, hour.getHeight() * 5 / 6f);
        settle();
        String time = ((TextView) phone.view(R.id.id_time_dialog_result)).getText().toString();
        // The time is read before the dialog is closed with back.
        Handset.dialog().onBackPressed();
        phone.idle();
        return time;
    }

    @Test
    public void deadlinePickedInTheFormsDialogsShowsInItsSummaryAndAnEditInTheList() throws Exception {
        newDeadline("Revisione", "1 giorno prima");
        String day = pickDayNextMonth();
        String time = pickTime();
        assertEquals(day, ((TextView) phone.view(R.id.id_et_data)).getText().toString());
        assertEquals(time, ((TextView) phone.view(R.id.id_et_ora)).getText().toString());
        phone.tap(R.id.id_button_aggiungi_scadenza);

        phone.runUntil(() -> phone.top() instanceof MainActivity && phone.text("Revisione") != null);
        phone.tap("Revisione");
        phone.runUntil(() -> phone.view(R.id.id_tv_title_scadenza) != null);
        // The summary lists the name, plate, car model, date, time and the chosen alert.
        assertTrue(phone.texts().toString(), phone.texts().containsAll(List.of("Revisione", "AB123CD", "Fiat Panda 1.2", day, time, "1 giorno prima")));
        phone.back();

        phone.tap("Scadenze");
        phone.runUntil(() -> phone.view(R.id.id_scadenze_viewpager) != null && phone.text("Revisione") != null);
        // The list must still show the deadline after the rotation recreates the screen.
        phone.rotate();
        phone.runUntil(() -> phone.text("Revisione") != null);
        phone.tap("Revisione");
        phone.tap(R.id.right_image);
        // Typing appends to the existing name, so it becomes "Revisione auto". The server must
        // still hold one deadline, edited rather than added.
        phone.type(R.id.id_et_scadenza, " auto");
        phone.tap(R.id.id_button_aggiungi_scadenza);
        phone.runUntil(() -> phone.text("Revisione auto") != null && phone.view(R.id.id_tv_title_scadenza) != null);
        phone.back();
        phone.runUntil(() -> phone.view(R.id.id_scadenze_viewpager) != null && phone.text("Revisione auto") != null);
        assertEquals(1, deadlinesOnServer());

        TextView row = phone.text("Revisione auto");
        // The row's text sits in the item view, whose parent is the RecyclerView; the drag and tap
        // coordinates are taken from the item.
        RecyclerView list = (RecyclerView) ((View) row.getParent()).getParent();
        View item = (View) row.getParent();
        // This drags from 10 px inside the item's right edge to x 10, taps at that edge, then taps
        // "Elimina", after which the server holds no deadlines.
        phone.drag(list, item.getRight() - 10, item.getTop() + item.getHeight() / 2f, 10);
        phone.tap(list, item.getRight() - 10, item.getTop() + item.getHeight() / 2f);
        phone.tap("Elimina");
        phone.runUntil(() -> phone.texts().contains("Tutte") && !phone.texts().contains("Revisione auto"));
        assertEquals(0, deadlinesOnServer());
    }

    @Test
    public void deadlineWithoutADateIsRefusedAndNotSent() throws Exception {
        newDeadline("Bollo", "alla scadenza");
        // No date or time was picked, so the save is refused with a message, the form stays open
        // and nothing reaches the server.
        phone.tap(R.id.id_button_aggiungi_scadenza);

        phone.runUntil(() -> phone.text("Uno o più campi inseriti non validi") != null);
        assertFalse(phone.top().isFinishing());
        assertEquals(0, deadlinesOnServer());
    }

    @Test
    public void findMyCarShowsThePositionTheServerHas() throws Exception {
        phone.start("mario.rossi", "Password1");
        phone.tap("Trova Veicolo");
        phone.runUntil(() -> phone.view(R.id.find_my_car_vai_button) != null);
        // The search message is absent because the position is already known when the screen
        // opens.
        assertTrue(phone.texts().toString(), phone.text("Ricerca del veicolo AB123CD in corso…") == null);
        phone.tap(R.id.find_my_car_vai_button);
        Intent navigator = shadowOf(phone.app).getNextStartedActivity();
        // The navigation intent carries the coordinates the server holds for the car.
        assertEquals("google.navigation:q=41.9028,12.4964", navigator.getDataString());
    }

    @Test
    public void aCarWithoutTrackingKeepsAHandSetPosition() throws Exception {
        // This account's car has no stored position, so the screen offers to set one by hand.
        MainActivity main = phone.start("giulia.bianchi", "Password1");
        phone.tap("Trova Veicolo");
        phone.runUntil(() -> phone.text("Nessuna posizione impostata per questo veicolo.") != null);
        phone.tap(R.id.lspa_imposta_button);
        // Setting a position with nothing selected only brings up a message, which "Chiudi"
        // closes.
        phone.tap(R.id.fmcra_footer_set_button);
        phone.runUntil(() -> phone.text("Nessuna posizione selezionata") != null);
        phone.tap("Chiudi");
        // The first tap gives the address field focus, the second opens the search.
        phone.tap(R.id.find_my_car_prospect_search_editText);
        phone.tap(R.id.find_my_car_prospect_search_editText);
        phone.runUntil(() -> phone.view(R.id.find_my_car_prospect_google_search_editText) != null);
        ((SearchEditText) phone.view(R.id.find_my_car_prospect_google_search_editText)).getEditText().setText("Piazza Navona");
        // Setting the first suggestion for the typed address stores that place; the next visit
        // shows it and navigates to it.
        phone.tap(R.id.textView_item_autocompl);
        phone.tap(R.id.fmcra_footer_set_button);
        phone.tap("Chiudi");
        phone.runUntil(() -> phone.top() == main);

        phone.tap("Trova Veicolo");
        phone.runUntil(() -> phone.text("Piazza Navona") != null);
        phone.tap(R.id.lspa_vai_button);
        assertEquals("google.navigation:q=41.899163,12.473075", shadowOf(phone.app).getNextStartedActivity().getDataString());
    }

    @Test
    public void statisticsShowTheServersFiguresInBothTabs() throws Exception {
        phone.start("mario.rossi", "Password1");
        phone.tap("Statistiche");
        // Waits until the score no longer reads "-", the text it shows before the figures arrive.
        phone.runUntil(() -> phone.view(R.id.scoreText) != null && !"-".equals(((TextView) phone.view(R.id.scoreText)).getText().toString()));
        assertEquals("78", ((TextView) phone.view(R.id.scoreText)).getText().toString());

        phone.tap("Statistiche di viaggio");
        phone.runUntil(() -> phone.view(R.id.kmPercosiValue) != null);
        assertEquals("94.5 km", ((TextView) phone.view(R.id.kmPercosiValue)).getText().toString());
        assertEquals("1 h 50 min", ((TextView) phone.view(R.id.oreInAutoValue)).getText().toString());
        assertEquals("0 h 50 min", ((TextView) phone.view(R.id.oreNottuneValue)).getText().toString());
        assertEquals("47.3%", ((TextView) phone.view(R.id.stradeUrbaneSmallScore)).getText().toString());

        phone.tap("Mese");
        // The "Mese" tab replaces the figures, here the kilometres, with another set.
        phone.runUntil(() -> "214.5 km".equals(((TextView) phone.view(R.id.kmPercosiValue)).getText().toString()));
        // No dialog is left showing after both tabs have loaded.
        assertNull(Handset.dialog());
    }

    @Test
    public void agencyListOpensTheAgencyDetailWithItsPhone() throws Exception {
        // start(null, null) opens the app without a login, so the agent list is shown first.
        phone.start(null, null);
        phone.tap("Contatta il tuo agente");
        phone.tap("Mandato 101");
        phone.runUntil(() -> phone.view(R.id.agenzia_detail_header_title_textView) != null);
        assertTrue(phone.texts().toString(), phone.texts().contains("0611111111"));
    }

    @Test
    public void aUserWithAnAgencyGoesStraightToItsDetail() throws Exception {
        // A logged-in user with an agency skips the list and lands on that agency's detail.
        phone.start("mario.rossi", "Password1");
        phone.tap("Contatta il tuo agente");
        phone.runUntil(() -> phone.view(R.id.agenzia_detail_header_title_textView) != null);
        assertTrue(phone.texts().toString(), phone.texts().contains("0611111111"));
    }

    @Test
    public void bodyShopSearchListsTheServersShops() throws Exception {
        phone.start(null, null);
        phone.tap("Trova carrozzeria convenzionata");
        phone.tap(R.id.tcsa_ok_button);
        phone.runUntil(() -> phone.text("Carrozzeria Tiburtina") != null);
        // Only body shops are listed; the agency from the agent list is absent.
        assertNull(phone.text("Mandato 101"));
    }
}
