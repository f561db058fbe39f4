/*
 * Exercises the graphics library's controls one by one on a bare AppCompatActivity that setUp
 * builds and resumes afresh for each test. The controls are a button-list sheet, a list sheet of
 * plates, a message dialog, a calendar dialog that refuses past days, a validating text field, a
 * header-and-footer list adapter and a map fragment. Dialogs and sheets are shown, then the main
 * looper is idled so their pending transactions and posted work run. Their views are then tapped,
 * and the values passed to listeners and the dismissals are checked. Rows and MapScreen are
 * minimal subclasses that give the adapter and the map fragment something to wrap.
 */
package it.pellatec.myangel.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import it.pellatec.myangel.graphics.adapter.ItemAdapter;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentListButton;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentRecyclerView;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.dialog.SimpleCalendarDialog;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;
import it.pellatec.myangel.graphics.maps.fragment.MyMapFragment;
import it.pellatec.myangel.graphics.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithSubtitleAndIconName;
import it.pellatec.myangel.utilities.bottomsheet.SimpleBottomSheetItem;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GraphicsControlsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start, resume and visible, so its fragment
        // manager accepts commits and shown dialogs attach.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void buttonListSheetReturnsThePressedButtonAndCloses() {
        ArrayList<BottomSheetItem> items = new ArrayList<>();
        items.add(new SimpleBottomSheetItem(null, "Conferma", ""));
        items.add(new SimpleBottomSheetItem(null, "Annulla", ""));
        BottomSheetDialogFragmentListButton sheet = BottomSheetDialogFragmentListButton.instance("Logout", -1, false, 1, items);
        final BottomSheetItem[] pressed = new BottomSheetItem[1];
        sheet.setOnButtonItemClickListener(item -> pressed[0] = item);
        sheet.show(activity.getSupportFragmentManager(), "buttons");
        // show commits the fragment asynchronously; idling makes the dialog and its buttons exist
        // before they are looked up.
        ShadowLooper.idleMainLooper();

        LinearLayout buttons = sheet.getDialog().findViewById(R.id.linearListButton);
        assertEquals(2, buttons.getChildCount());
        assertEquals("Annulla", ((Button) buttons.getChildAt(1)).getText().toString());
        // There is one button per item in list order, so child 0 is Conferma; its click must hand
        // that item to the listener and close the sheet.
        buttons.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Conferma", pressed[0].getTitle());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void platePickerReturnsTheChosenPlate() {
        ArrayList<BottomSheetItemWithSubtitleAndIconName> plates = new ArrayList<>();
        plates.add(new SimpleBottomSheetItem(null, "AB123CD", "Fiat Panda"));
        plates.add(new SimpleBottomSheetItem(null, "EF456GH", "Lancia Ypsilon"));
        BottomSheetDialogFragmentRecyclerView sheet = BottomSheetDialogFragmentRecyclerView.instance("Scegli il veicolo", -1, true, plates, ItemAdapter.class);
        final BottomSheetItemWithSubtitleAndIconName[] chosen = new BottomSheetItemWithSubtitleAndIconName[1];
        sheet.setOnItemClickListenerListener(item -> chosen[0] = item);
        sheet.show(activity.getSupportFragmentManager(), "plates");
        ShadowLooper.idleMainLooper();

        RecyclerView list = sheet.getDialog().findViewById(R.id.recyclerView);
        // Robolectric does not lay out a RecyclerView by itself. Measuring it at exactly 1080 wide
        // and at most 1920 high, then laying it out, makes the adapter create the visible rows, so
        // child 1 exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View second = list.getChildAt(1);
        assertEquals("EF456GH", ((TextView) second.findViewById(R.id.testoAlto)).getText().toString());
        second.performClick();
        ShadowLooper.idleMainLooper();

        // The chosen item comes back with its plate as title, and the sheet has removed itself
        // from the fragment manager.
        assertEquals("EF456GH", chosen[0].getTitle());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void personalDialogShowsItsTextAndClosesOnOk() {
        final boolean[] ok = new boolean[1];
        ShowPersonalDialog.showFinishDialogSuccess(activity, "Profilo aggiornato", "I dati sono stati salvati", "Chiudi", -1, false, () -> ok[0] = true);
        ShadowLooper.idleMainLooper();
        // The helper returns no handle to its dialog, so the latest one Robolectric recorded is
        // taken.
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals("Profilo aggiornato", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("I dati sono stati salvati", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
        Button button = dialog.findViewById(R.id.btnOK);
        assertEquals("Chiudi", button.getText().toString());
        // Clicking OK must both run the callback and dismiss the dialog.
        button.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(ok[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void calendarSetToRefusePastDaysAlertsAndKeepsThemOut() throws Exception {
        SimpleCalendarDialog calendar = new SimpleCalendarDialog();
        final Date[] selected = new Date[1];
        calendar.setOnDaySelectedListener((date, label) -> selected[0] = date);
        // As this test's checks show, BEFORE refuses days earlier than today.
        calendar.setDayCheck(SimpleCalendarDialog.DayCheck.BEFORE);
        calendar.show(activity.getSupportFragmentManager(), "calendar");
        ShadowLooper.idleMainLooper();
        // The listener is read out reflectively so days can be tapped by calling onDayClick
        // directly, without touch events on the drawn calendar.
        CompactCalendarView.CompactCalendarViewListener taps = calendarListener(calendar.getView().findViewById(R.id.calendar_dialog_compactCalendarView));

        // Yesterday is refused: nothing reaches the listener, the calendar stays open and a
        // separate alert dialog shows the message.
        taps.onDayClick(daysFromToday(-1));
        ShadowLooper.idleMainLooper();
        assertNull(selected[0]);
        assertTrue(calendar.isAdded());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("La data della scadenza non può essere precedente alla data odierna",
                ((TextView) alert.findViewById(it.pellatec.myangel.utilities.R.id.dp_txtMessage)).getText().toString());

        Date tomorrow = daysFromToday(1);
        // Tomorrow passes: the same date reaches the listener and the calendar closes.
        taps.onDayClick(tomorrow);
        ShadowLooper.idleMainLooper();
        assertEquals(tomorrow, selected[0]);
        assertFalse(calendar.isAdded());
    }

    @Test
    public void materialFieldWithNotEmptyAndMinLenghtRefusesEmptyAndShortValues() throws ValidationException {
        // Builds the attributes as a layout would pass them: notEmpty true and minLenght 5.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.notEmpty, "true")
                .addAttribute(R.attr.minLenght, "5")
                .build();
        CustomizableMaterialEditText field = new CustomizableMaterialEditText(activity, attrs);

        // The empty string breaks notEmpty and "abc" is shorter than 5; each refusal must also
        // show the exception's message as the field's error.
        for (String wrong : new String[]{"", "abc"}) {
            field.setValue(wrong);
            try {
                field.getValue();
                fail("'" + wrong + "' accepted");
            } catch (ValidationException e) {
                // String.valueOf is used because getError returns a CharSequence that may be null.
                assertEquals(e.getMessage(), String.valueOf(field.getError()));
            }
        }
        // Five characters meets the minimum exactly, so "abcde" is accepted and returned
        // unchanged.
        field.setValue("abcde");
        assertEquals("abcde", field.getValue());
    }

    @Test
    public void headerAndFooterAdapterCountsAndTypesItsRows() {
        Rows inner = new Rows(2);
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(inner);
        View header = new View(activity);
        View footer = new View(activity);
        adapter.addHeaderView(header);
        adapter.addFooterView(footer);
        // A null header is ignored: the count and getHeaderView below show the first header still
        // in place.
        adapter.addHeaderView(null);
        // The empty view is not counted while the inner adapter has rows.
        adapter.setEmptyView(new View(activity));

        // 1 header + 2 rows + 1 footer = 4. The header and footer take types counted up from
        // Integer.MIN_VALUE, while rows keep the inner adapter's type 7.
        assertEquals(4, adapter.getItemCount());
        assertEquals(Integer.MIN_VALUE, adapter.getItemViewType(0));
        assertEquals(7, adapter.getItemViewType(1));
        assertEquals(7, adapter.getItemViewType(2));
        assertEquals(Integer.MIN_VALUE + 1, adapter.getItemViewType(3));
        assertSame(header, adapter.getHeaderView());

        final boolean[] changed = new boolean[1];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // A change announced by the inner adapter must reach observers of the wrapper.
        inner.notifyDataSetChanged();
        assertTrue(changed[0]);

        adapter.removeFooterView(footer);
        // Setting count without notifying is enough, because the wrapper's count below reflects it
        // at once.
        inner.count = 0;
        // With no footer and no rows: 1 header + the empty view = 2, and the empty view at
        // position 1 takes type Integer.MIN_VALUE + 2.
        assertEquals(2, adapter.getItemCount());
        assertEquals(Integer.MIN_VALUE + 2, adapter.getItemViewType(1));
    }

    @Test
    public void mapScreenGetsItsMapAndClearKeepsLockedMarkers() {
        MapScreen screen = new MapScreen();
        // commitNow attaches the fragment at once; the idle then lets the map finish loading.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isMapLoaded());

        LatLng roma = new LatLng(41.9027835, 12.4963655);
        // The marker added with true is expected to survive clearMarkers; the assertions below
        // check the list is not empty and that marker is unmoved.
        Marker perito = screen.addMarker(roma, "Perito", true);
        screen.addMarker(new LatLng(45.4642, 9.19), "Milano");
        screen.clearMarkers();
        screen.zoomByMarkes(false);

        assertFalse(screen.markerListEmpty());
        assertEquals(roma, perito.getPosition());
        // A click on the kept marker is handled and returns true.
        assertTrue(screen.onMarkerClick(perito));
    }

    /** A map screen as the app's map screens build it: a container for the map in its own layout. */
    public static class MapScreen extends MyMapFragment {
        @Override
        public View onCreateViewMapFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout layout = new FrameLayout(inflater.getContext());
            // The layout's id must equal getIdMapFragment so the base class finds the container
            // for its map.
            layout.setId(R.id.point_search_map_content_layout);
            return layout;
        }

        @Override
        protected int getIdMapFragment() {
            return R.id.point_search_map_content_layout;
        }

        @Override
        protected boolean onMapLoaded(GoogleMap googleMap) {
            return true;
        }

        @Override
        public int getDefaultMarkerIcon() {
            return R.drawable.circle;
        }

        @Override
        protected int getCurrentPositionIconMarker() {
            return R.drawable.circle;
        }

        /**
         * Re-declared here so the test class, in the same package as MapScreen, may call it; the
         * inherited method is protected in another package.
         */
        @Override
        protected boolean markerListEmpty() {
            return super.markerListEmpty();
        }
    }

    /** A list of plain rows, all of view type 7. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Mutable so a test can empty the list without notifying observers.
         */
        int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemViewType(int position) {
            // Every row has type 7, which lets the test see that the wrapper passes inner types
            // through unchanged.
            return 7;
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    /** The listener the calendar library calls when a day is tapped. */
    private static CompactCalendarView.CompactCalendarViewListener calendarListener(CompactCalendarView view) throws Exception {
        // Reads the private fields compactCalendarController and listener; if the library renames
        // either, this throws NoSuchFieldException.
        Field controllerField = CompactCalendarView.class.getDeclaredField("compactCalendarController");
        controllerField.setAccessible(true);
        Object controller = controllerField.get(view);
        Field listenerField = controller.getClass().getDeclaredField("listener");
        listenerField.setAccessible(true);
        return (CompactCalendarView.CompactCalendarViewListener) listenerField.get(controller);
    }

    private static Date daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        // Setting noon before adding the day offset keeps the date well inside the target day,
        // even when a clock change shifts it by an hour.
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }
}
