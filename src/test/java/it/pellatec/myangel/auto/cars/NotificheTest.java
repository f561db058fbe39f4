/*
 * Fills the server with notifications through the claim executors, then checks the Notifiche tab's
 * paging and read marks against the pages from GetListNotificheExecutor. The test reads one
 * notification in PushActivity and returns to the list. The list must then show that notification
 * as read, without dropping back to a single page.
 */
package it.pellatec.myangel.auto.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import it.pellatec.myangel.api.executor.GetListNotificheExecutor;
import it.pellatec.myangel.api.executor.SegnalaSinistroExecutor;
import it.pellatec.myangel.api.executor.SegnalaSinistroFotoExecutor;
import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.api.request.CommitSinistroRequest;
import it.pellatec.myangel.api.request.GenericRequest;
import it.pellatec.myangel.auto.Device;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.auto.core.component.main.PushActivity;

import java.util.List;

/**
 * The Notifiche tab against the replacement server: pages of 25, and a notification read in
 * PushActivity shows read on return, also when it was on an earlier page than the last loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NotificheTest {

    private Device device;

    @Before
    public void setUp() throws Exception {
        device = new Device();
    }

    @After
    public void tearDown() {
        device.close();
    }

    private List<Notifica> onServer(int page) throws Exception {
        // Pages are numbered from 0 with 25 per page, the size the tab loads, so with 30
        // notifications page 0 holds 25 and page 1 holds 5.
        return new GetListNotificheExecutor(device.app).setUserId("mario.rossi").setPage(page).setSize(25)
                .getServiceResponse().getServiceResponse().getContent();
    }

    private int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private boolean shownRead(RecyclerView list, int position) {
        // The row is scrolled into view and idled first, since findViewHolderForAdapterPosition
        // finds only rows that are laid out.
        list.scrollToPosition(position);
        device.idle();
        View circle = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.id_circle_notifiche);
        // A row counts as read when its circle's background was created from circle_grey.
        return shadowOf(circle.getBackground()).getCreatedFromResId() == R.drawable.circle_grey;
    }

    @Test
    public void notificationsArePagedPast25AndOneReadShowsReadOnReturn() throws Exception {
        MainActivity main = device.start("mario.rossi", "Password1");
        // Thirty claims, each a session id followed by a commit, give 30 notifications: more than
        // one page of 25.
        for (int i = 0; i < 30; i++) {
            // each claim sent leaves a notification
            long session = new SegnalaSinistroFotoExecutor(device.app).getSessionId(new GenericRequest("mario.rossi"))
                    .getServiceResponse().getServiceResponse().getId();
            new SegnalaSinistroExecutor(device.app).commitSinistro(new CommitSinistroRequest(session, "{\"targa\":\"AB123CD\"}")).getServiceResponse();
        }
        BottomNavigationView tabs = main.findViewById(R.id.tab_layout_navigation);
        // The third bottom navigation item (index 2) is the Notifiche tab.
        device.tap(tabs.getMenu().getItem(2).getItemId());
        RecyclerView list = main.findViewById(R.id.notificheRecyclerView);
        device.runUntil(() -> list.getAdapter() != null && rows(list) == 25);
        Notifica first = onServer(0).get(0);

        // A far scroll reaches the end of the list, which loads page 1 and grows the list from 25
        // to 30 rows.
        list.scrollBy(0, 100000);
        device.runUntil(() -> rows(list) == 30);
        // Row 0 lies on page 0, earlier than page 1, which was loaded last; it starts unread both
        // on the server and on screen.
        assertTrue(onServer(1).size() == 5 && !first.isLetto() && !shownRead(list, 0));

        device.tap(list.findViewHolderForAdapterPosition(0).itemView);
        // Waits until PushActivity has set STATUS_READ_REQUEST_OK as its result.
        device.runUntil(() -> device.top() instanceof PushActivity
                && shadowOf(device.top()).getResultCode() == PushActivity.STATUS_READ_REQUEST_OK);
        assertTrue(device.texts().contains(first.getTitle()));
        device.tap(R.id.left_image);
        device.runUntil(() -> device.top() == main);

        assertTrue(onServer(0).get(0).isLetto());
        assertTrue(shownRead(list, 0));
        // The list still has 30 rows: the return marks the row read without shrinking the list to
        // one page.
        assertEquals(30, rows(list));
    }
}
