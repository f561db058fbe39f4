package it.pellatec.myangel.auto.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import it.pellatec.myangel.api.executor.GetListScadenzeExecutor;
import it.pellatec.myangel.auto.Device;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.editText.SearchEditText;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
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

    private void type(int id, String text) {
        ((TextView) phone.view(id)).setText(text);
    }

    private static String tomorrow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ITALIAN).format(day.getTime());
    }

    private int deadlinesOnServer() throws Exception {
        return new GetListScadenzeExecutor(phone.app).setUserId("mario.rossi").getServiceResponse()
                .getServiceResponse().getScadenze().get("Tutte").size();
    }

    @Test
    public void deadlineAddedShowsInTheListAndItsSummaryThenIsEditedThenDeleted() throws Exception {
        MainActivity main = phone.start("mario.rossi", "Password1");
        BottomSheetBehavior.from(main.findViewById(R.id.id_card_view)).setState(BottomSheetBehavior.STATE_EXPANDED);
        phone.tap("Aggiungi Scadenza");
        phone.runUntil(() -> phone.view(R.id.id_et_scadenza) != null);
        type(R.id.id_et_scadenza, "Revisione");
        type(R.id.id_et_auto, "AB123CD");
        type(R.id.id_et_data, tomorrow());
        type(R.id.id_et_ora, "10:30");
        type(R.id.id_et_alert, "1 giorno prima");
        phone.tap(R.id.id_button_aggiungi_scadenza);

        phone.runUntil(() -> phone.top() == main && phone.text("Revisione") != null);
        phone.tap("Revisione");
        phone.runUntil(() -> phone.view(R.id.id_tv_title_scadenza) != null);
        assertTrue(phone.texts().containsAll(List.of("Revisione", "AB123CD", tomorrow(), "10:30", "1 giorno prima")));

        phone.tap(R.id.right_image);
        phone.runUntil(() -> phone.view(R.id.id_et_scadenza) != null);
        assertEquals("Revisione", ((TextView) phone.view(R.id.id_et_scadenza)).getText().toString());
        type(R.id.id_et_scadenza, "Revisione auto");
        phone.tap(R.id.id_button_aggiungi_scadenza);
        phone.runUntil(() -> phone.text("Revisione auto") != null && phone.view(R.id.id_tv_title_scadenza) != null);
        phone.back();
        phone.runUntil(() -> phone.top() == main && phone.text("Revisione auto") != null);
        assertEquals(1, deadlinesOnServer());

        phone.tap("Scadenze");
        phone.runUntil(() -> phone.top() instanceof ContentActivity && phone.text("Revisione auto") != null);
        TextView row = phone.text("Revisione auto");
        RecyclerView list = (RecyclerView) ((View) row.getParent()).getParent();
        View item = (View) row.getParent();
        phone.drag(list, item.getRight() - 10, item.getTop() + item.getHeight() / 2f, 10);
        phone.tap(list, item.getRight() - 10, item.getTop() + item.getHeight() / 2f);
        phone.tap("Elimina");
        phone.runUntil(() -> phone.texts().contains("Tutte") && !phone.texts().contains("Revisione auto"));
        assertEquals(0, deadlinesOnServer());
    }

    @Test
    public void deadlineWithoutADateIsRefusedAndNotSent() throws Exception {
        MainActivity main = phone.start("mario.rossi", "Password1");
        BottomSheetBehavior.from(main.findViewById(R.id.id_card_view)).setState(BottomSheetBehavior.STATE_EXPANDED);
        phone.tap("Aggiungi Scadenza");
        phone.runUntil(() -> phone.view(R.id.id_et_scadenza) != null);
        type(R.id.id_et_scadenza, "Bollo");
        type(R.id.id_et_auto, "AB123CD");
        type(R.id.id_et_alert, "alla scadenza");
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
        assertTrue(phone.texts().toString(), phone.text("Ricerca del veicolo AB123CD in corso…") == null);
        phone.tap(R.id.find_my_car_vai_button);
        Intent navigator = shadowOf(phone.app).getNextStartedActivity();
        assertEquals("google.navigation:q=41.9028,12.4964", navigator.getDataString());
    }

    /** The phone's geocoder, which knows the square the next test picks. */
    @Implements(Geocoder.class)
    public static class SquareGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            Address square = new Address(Locale.ITALIAN);
            square.setLatitude(41.899163);
            square.setLongitude(12.473075);
            return "Piazza Navona".equals(name) ? List.of(square) : List.of();
        }
    }

    @Test
    @Config(shadows = SquareGeocoder.class)
    public void aCarWithoutTrackingKeepsAHandSetPosition() throws Exception {
        MainActivity main = phone.start("giulia.bianchi", "Password1");
        phone.tap("Trova Veicolo");
        phone.runUntil(() -> phone.text("Nessuna posizione impostata per questo veicolo.") != null);
        phone.tap(R.id.lspa_imposta_button);
        phone.tap(R.id.fmcra_footer_set_button);
        phone.runUntil(() -> phone.text("Nessuna posizione selezionata") != null);
        phone.tap("Chiudi");
        // The first tap gives the address field focus, the second opens the search.
        phone.tap(R.id.find_my_car_prospect_search_editText);
        phone.tap(R.id.find_my_car_prospect_search_editText);
        phone.runUntil(() -> phone.view(R.id.find_my_car_prospect_google_search_editText) != null);
        ((SearchEditText) phone.view(R.id.find_my_car_prospect_google_search_editText)).getEditText().setText("Piazza Navona");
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
        phone.runUntil(() -> phone.view(R.id.scoreText) != null && !"-".equals(((TextView) phone.view(R.id.scoreText)).getText().toString()));
        assertEquals("78", ((TextView) phone.view(R.id.scoreText)).getText().toString());

        phone.tap("Statistiche di viaggio");
        phone.runUntil(() -> phone.view(R.id.kmPercosiValue) != null);
        assertEquals("94.5 km", ((TextView) phone.view(R.id.kmPercosiValue)).getText().toString());
        assertEquals("1 h 50 min", ((TextView) phone.view(R.id.oreInAutoValue)).getText().toString());
        assertEquals("0 h 50 min", ((TextView) phone.view(R.id.oreNottuneValue)).getText().toString());
        assertEquals("47.3%", ((TextView) phone.view(R.id.stradeUrbaneSmallScore)).getText().toString());
    }

    @Test
    public void agencyListOpensTheAgencyDetailWithItsPhone() throws Exception {
        phone.start(null, null);
        phone.tap("Contatta il tuo agente");
        phone.tap("Mandato 101");
        phone.runUntil(() -> phone.view(R.id.agenzia_detail_header_title_textView) != null);
        assertTrue(phone.texts().toString(), phone.texts().contains("0611111111"));
    }

    @Test
    public void aUserWithAnAgencyGoesStraightToItsDetail() throws Exception {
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
        assertNull(phone.text("Mandato 101"));
    }
}
