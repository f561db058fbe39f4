/*
 * Checks the app's start paths end to end against the replacement server: first and second launch,
 * the tutorial, forced and optional update notices, the rooted-device notice, push notifications
 * and a widget action. Each test gets a fresh Phone in setUp, which tearDown closes; the update
 * tests swap it for one built on a temporary project folder. Tests drive the app by launching or
 * opening intents. They then call runUntil or idle the main looper, so posted work and started
 * activities take effect before asserting. Screens are found through the phone's opened list and
 * the helpers content and alert.
 */
package it.pellatec.myangel.auto.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import it.pellatec.myangel.api.executor.GetListNotificheExecutor;
import it.pellatec.myangel.api.executor.LoginExecutor;
import it.pellatec.myangel.api.executor.SegnalaSinistroExecutor;
import it.pellatec.myangel.api.executor.SegnalaSinistroFotoExecutor;
import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.api.request.CommitSinistroRequest;
import it.pellatec.myangel.api.request.GenericRequest;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.carrage.agenzie.TrovaAgenzieContentFragment;
import it.pellatec.myangel.auto.components.main.mycar.fragment.MyCarFragment;
import it.pellatec.myangel.auto.components.main.profilo.fragment.ProfileNotLoggedFragment;
import it.pellatec.myangel.auto.components.tutorial.TutorialMainFragment;
import it.pellatec.myangel.auto.components.widgets.UpdateWidgetService;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.auto.core.component.main.PushActivity;
import it.pellatec.myangel.auto.core.component.main.startup.SplashActivity;
import it.pellatec.myangel.auto.core.firebase.MyAngelAutoFirebaseMessagingService;
import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * The program starts as a phone starts it, against the replacement server: splash, handshake,
 * main screen, push, widget.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone(new File("."));
    }

    @After
    public void tearDown() {
        // Null when setUp's constructor threw, or when updateAlertThenDismiss failed while
        // replacing the phone.
        if (phone != null) {
            phone.close();
        }
    }

    /**
     * Returns the first opened ContentActivity whose outermost fragment in content_container is of
     * the given class, or null. Each opened ContentActivity must hold a fragment there, since
     * get(0) on the empty list throws.
     */
    private ContentActivity content(Class<?> fragment) {
        for (Activity a : phone.opened) {
            if (a instanceof ContentActivity && fragment.isInstance(Phone.fragments(a, R.id.content_container).get(0))) {
                return (ContentActivity) a;
            }
        }
        return null;
    }

    private List<Class<?>> openedTypes() {
        // Activity classes in opening order, so assertEquals against Arrays.asList compares the
        // sequence element by element.
        return Arrays.asList(phone.opened.stream().map(Object::getClass).toArray(Class<?>[]::new));
    }

    @Test
    public void firstLaunchShowsTheTabsThenTheProfileAndTheTutorialThenASecondLaunchOnlyTheTabs() throws Exception {
        Activity splash = phone.launch();
        // Waits for the tutorial because on a first launch it is the last of four screens: splash,
        // main, then two ContentActivity screens, profile and tutorial.
        phone.runUntil(() -> content(TutorialMainFragment.class) != null);

        assertTrue(splash.isFinishing());
        assertEquals(Arrays.asList(SplashActivity.class, MainActivity.class, ContentActivity.class, ContentActivity.class), openedTypes());
        MainActivity main = phone.showing(MainActivity.class);
        Menu tabs = ((BottomNavigationView) main.findViewById(R.id.tab_layout_navigation)).getMenu();
        assertEquals(4, tabs.size());
        assertEquals("My car", tabs.getItem(0).getTitle().toString());
        assertEquals("Profilo", tabs.getItem(3).getTitle().toString());
        assertTrue(Phone.fragments(main, R.id.tab_layout_content_fl).get(0) instanceof MyCarFragment);
        // False is only the default for a missing extra, so this fails unless the profile screen
        // was opened with showNonOraButton set to true.
        assertTrue(content(ProfileNotLoggedFragment.class).getIntent().getBooleanExtra("showNonOraButton", false));

        // Clearing opened lets the second launch be checked on its own: this time only the splash
        // and the main screen may open.
        phone.opened.clear();
        phone.launch();
        phone.runUntil(() -> phone.showing(MainActivity.class) != null);
        assertEquals(Arrays.asList(SplashActivity.class, MainActivity.class), openedTypes());
    }

    @Test
    public void tutorialWalksItsFiveSlidesAndEntraClosesIt() throws Exception {
        Activity tutorial = phone.open(ContentActivity.getIntent(phone.app, TutorialMainFragment.class));
        android.widget.Button avanti = tutorial.findViewById(R.id.tutorial_btn_avanti);
        // Four taps move from slide 1 to slide 5; each idle lets the slide change settle before
        // the button text is read again.
        for (int slide = 1; slide < 5; slide++) {
            assertEquals("Avanti", avanti.getText().toString());
            avanti.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Entra", avanti.getText().toString());
        assertFalse(tutorial.isFinishing());
        // On the last slide the same button finishes the tutorial instead of moving on.
        avanti.performClick();
        assertTrue(tutorial.isFinishing());
    }

    /** A project folder whose server considers the given version current. */
    private static File serverWithVersion(String current, String minimumMajor) throws Exception {
        // Copies only the entries directly inside each of the two stub folders; Files.copy on a
        // subfolder would create it empty rather than copy its contents.
        Path dir = Files.createTempDirectory("server");
        for (String f : new String[]{"stubs/settings", "stubs/server/data"}) {
            Files.createDirectories(dir.resolve(f));
            try (Stream<Path> files = Files.list(new File(f).toPath())) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Files.copy(p, dir.resolve(f).resolve(p.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Path props = dir.resolve("stubs/server/data/server.properties");
        // Appends the two version keys to the copied server.properties. The leading newline keeps
        // CURRENT_VERSION on its own line when the file does not end with one. For example,
        // ("4.0.0", "4") adds CURRENT_VERSION=4.0.0 and MINIMUM_MAJOR_VERSION=4.
        Files.write(props, (new String(Files.readAllBytes(props), "UTF-8")
                + "\nCURRENT_VERSION=" + current + "\nMINIMUM_MAJOR_VERSION=" + minimumMajor + "\n").getBytes("UTF-8"));
        return dir.toFile();
    }

    private MyAngelSimpleDialog alert() {
        // ShadowDialog keeps dialogs that were shown even after they are dismissed, so isShowing
        // picks the one currently up; returns null when none is.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MyAngelSimpleDialog && d.isShowing()) {
                return (MyAngelSimpleDialog) d;
            }
        }
        return null;
    }

    private List<String> updateAlertThenDismiss(String current, String minimumMajor) throws Exception {
        phone.close();
        // Clearing the field first means that if the new Phone cannot be built, tearDown does not
        // close the old one a second time.
        phone = null;
        phone = new Phone(serverWithVersion(current, minimumMajor));
        phone.launch();
        phone.runUntil(() -> alert() != null);
        MyAngelSimpleDialog alert = alert();
        // The texts are read before dismissing, while the dialog's window still holds them.
        List<String> texts = Phone.texts(alert.getWindow().getDecorView());
        alert.dismiss();
        // Idling runs what the app posts on dismissal, so callers see its outcome, such as the
        // splash closing or the start going on.
        shadowOf(Looper.getMainLooper()).idle();
        return texts;
    }

    @Test
    public void forcedUpdateClosesTheSplashWithItsMessage() throws Exception {
        // Version 4.0.0 with minimum major 4: after the notice the splash must be gone and no
        // further activity started.
        List<String> texts = updateAlertThenDismiss("4.0.0", "4");

        assertTrue(texts.toString(), texts.contains("È disponibile la versione 4.0.0 dell'app: aggiornala dallo store."));
        assertTrue(phone.showing(SplashActivity.class) == null);
        // No started intent is pending, so the app did not go on toward the main screen.
        assertNull(shadowOf(phone.app).getNextStartedActivity());
    }

    @Test
    public void optionalUpdateOpensTheAppAfterItsMessage() throws Exception {
        // Version 3.3.0 with minimum major 3: the update is offered, but the start must still
        // reach the main screen.
        List<String> texts = updateAlertThenDismiss("3.3.0", "3");

        assertTrue(texts.toString(), texts.contains("È disponibile la versione 3.3.0 dell'app: aggiornala dallo store."));
        phone.runUntil(() -> phone.showing(MainActivity.class) != null);
    }

    @Test
    public void rootedDeviceIsToldBeforeTheStart() throws Exception {
        // Build.TAGS is set to test-keys before the launch, so the app reads it when the splash
        // starts; a single idle is then enough for the notice to show.
        ShadowBuild.setTags("test-keys");
        phone.launch();
        shadowOf(Looper.getMainLooper()).idle();

        MyAngelSimpleDialog alert = alert();
        assertTrue(Phone.texts(alert.getWindow().getDecorView()).contains(phone.app.getString(R.string.rootedDeviceMessage)));
        alert.dismiss();
        phone.runUntil(() -> phone.showing(MainActivity.class) != null);
    }

    private Notification push(long id, String title, String body) {
        // Builds the intent the messaging library delivers for a data message; the id travels as a
        // String in idMessage.
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("title", title).putExtra("body", body)
                .putExtra("idMessage", String.valueOf(id)).putExtra("category", "SINISTRO");
        // Creating the service and sending it one start command makes it handle the message as if
        // the messaging library had delivered it.
        Robolectric.buildService(MyAngelAutoFirebaseMessagingService.class, message).create().startCommand(0, 1);
        List<Notification> shown = shadowOf((NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last posted notification is the one this push created; get throws if nothing has
        // been posted.
        return shown.get(shown.size() - 1);
    }

    private Notifica serverNotification(String userId) throws Exception {
        // First entry of page 0, holding up to 25 entries; get(0) throws when the user has no
        // notifications.
        return new GetListNotificheExecutor(phone.app).setUserId(userId).setPage(0).setSize(25)
                .getServiceResponse().getServiceResponse().getContent().get(0);
    }

    @Test
    public void aPushAfterOneIsDismissedLeavesTheOthersShown() {
        push(1, "Primo", "Uno");
        push(2, "Secondo", "Due");
        push(3, "Terzo", "Tre");
        NotificationManager manager = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the Primo notification by its own id, as dismissing it on the phone would.
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if ("Primo".equals(shown.getNotification().extras.getString(Notification.EXTRA_TITLE))) {
                manager.cancel(shown.getId());
            }
        }
        push(4, "Quarto", "Quattro");

        List<String> titles = new ArrayList<>();
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            titles.add(shown.getNotification().extras.getString(Notification.EXTRA_TITLE));
        }
        // Active notifications come in no fixed order, so titles are sorted before comparing.
        // Secondo and Terzo still present with Quarto added, and Primo absent, shows the fourth
        // push neither replaced another nor brought the cancelled one back.
        Collections.sort(titles);
        assertEquals(Arrays.asList("Quarto", "Secondo", "Terzo"), titles);
    }

    @Test
    public void tappedPushOpensItsMessageWhichIsMarkedReadOnTheServer() throws Exception {
        phone.launch();
        phone.runUntil(() -> phone.showing(MainActivity.class) != null);
        // Logs in and commits a claim through the same executors the app uses, so the server holds
        // a notification for this user, checked unread below.
        new LoginExecutor(phone.app).user("mario.rossi", "Password1").getServiceResponse();
        long session = new SegnalaSinistroFotoExecutor(phone.app).getSessionId(new GenericRequest("mario.rossi"))
                .getServiceResponse().getServiceResponse().getId();
        new SegnalaSinistroExecutor(phone.app).commitSinistro(new CommitSinistroRequest(session, "{\"targa\":\"AB123CD\"}")).getServiceResponse();
        Notifica onServer = serverNotification("mario.rossi");
        assertFalse(onServer.isLetto());

        Notification first = push(onServer.getId(), onServer.getTitle(), onServer.getMessage());
        // A second push with another id must get its own content intent, or tapping either would
        // lead to the same message.
        Notification second = push(onServer.getId() + 1000, "Altro", "Un altro messaggio");
        assertEquals(onServer.getTitle(), first.extras.getString(Notification.EXTRA_TITLE));
        assertNotEquals(first.contentIntent, second.contentIntent);

        // Opens the intent saved in the first notification's PendingIntent, as a tap would; opened
        // is cleared so only activities from the tap are tracked.
        phone.opened.clear();
        phone.open(shadowOf(first.contentIntent).getSavedIntent());
        // The wait ends only once PushActivity has set STATUS_READ_REQUEST_OK as its result, after
        // which the server must report the message read.
        phone.runUntil(() -> phone.showing(PushActivity.class) != null
                && shadowOf(phone.showing(PushActivity.class)).getResultCode() == PushActivity.STATUS_READ_REQUEST_OK);

        List<String> texts = Phone.texts(phone.showing(PushActivity.class).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(onServer.getTitle(), onServer.getMessage())));
        assertTrue(serverNotification("mario.rossi").isLetto());
    }

    @Test
    public void widgetActionOpensTheMyCarTabWithThatAction() throws Exception {
        // Opens MainActivity with the widget action directly; the idle lets the tab be created and
        // the action handled.
        MainActivity main = (MainActivity) phone.open(new Intent(phone.app, MainActivity.class)
                .setAction(UpdateWidgetService.WIDGET_ACTION_CONTATTA_AGENTE));
        shadowOf(Looper.getMainLooper()).idle();

        MyCarFragment tab = (MyCarFragment) Phone.fragments(main, R.id.tab_layout_content_fl).get(0);
        // Once handled, the action is not left in the tab's arguments.
        assertFalse(tab.getArguments().containsKey(UpdateWidgetService.WIDGET_ACTION_NAME));
        Intent started = shadowOf(phone.app).getNextStartedActivity();
        Intent expected = ContentActivity.getFullScreenIntent(phone.app, TrovaAgenzieContentFragment.class);
        // Intent has no value equality, so the component and each extra of the expected intent are
        // compared one by one; extras present only in the started intent are not checked.
        assertEquals(expected.getComponent(), started.getComponent());
        for (String key : expected.getExtras().keySet()) {
            assertEquals(key, expected.getExtras().get(key), started.getExtras().get(key));
        }
    }
}
