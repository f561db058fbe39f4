/*
 * Each test gets a new AccountPhone from setUp, closed in tearDown, and every test starts by
 * launching the app. Most tests reach LoginFragment through the Profile tab's login button. They
 * type into fields by id, tap by id or by visible text, and wait through runUntil or awaitDialog
 * for the next screen or dialog. The logout tests skip the form and log in directly with
 * LoginExecutor. Results are checked on screen, through fragment types and texts, and through the
 * stored login state read by MyAngelApiService.isUserLogged.
 */
package it.pellatec.myangel.auto.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.pellatec.myangel.api.executor.LoginExecutor;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.login.LoginFragment;
import it.pellatec.myangel.auto.components.login.UsernameDimenticataInsertCF;
import it.pellatec.myangel.auto.components.main.profilo.fragment.ProfileLoggedFragment;
import it.pellatec.myangel.auto.components.main.profilo.fragment.ProfileNotLoggedFragment;
import it.pellatec.myangel.auto.components.main.settings.SettingsFragment;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.utilities.crypt.AndroidBase64Encoder;
import it.pellatec.myangel.utilities.shared.SharedServiceFactory;

import java.util.List;

/**
 * Login, forgotten password and username, logout and the forced logout, each from the Profile tab against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Replaced before every test, so the activity-to-controller map inside AccountPhone only ever
     * covers the current test's activities.
     */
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
     * Launch, select the Profile tab, then tap its login button. await polls for up to 30 s until
     * LoginFragment is the content of the topmost unfinished activity with its view created;
     * otherwise it throws AssertionError.
     */
    private LoginFragment loginScreen() throws Exception {
        phone.launch();
        phone.tap(phone.profileTab(), R.id.pnll_login_button);
        return phone.await(LoginFragment.class);
    }

    /** The profile shown once the main screen has restarted. */
    private ProfileLoggedFragment loggedProfile() throws Exception {
        // First stage: wait for a MainActivity with its toolbar set while the login state is
        // stored. Only then are the Profile tab's contents worth polling.
        phone.runUntil(() -> phone.showing(MainActivity.class) != null && phone.showing(MainActivity.class).toolbar != null
                && MyAngelApiService.isUserLogged(phone.app));
        // Second stage: each poll selects the Profile tab again, until the logged profile fragment
        // is the one shown inside it.
        phone.runUntil(() -> {
            try {
                return phone.profileTab() instanceof ProfileLoggedFragment;
            } catch (InterruptedException e) {
                // BooleanSupplier cannot throw the checked InterruptedException that profileTab
                // declares, so it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        return (ProfileLoggedFragment) phone.profileTab();
    }

    @Test
    public void wrongCredentialsAreRefusedThenGoodOnesOpenTheLoggedProfile() throws Exception {
        // The wrong password is tried first, on the same LoginFragment instance that later takes
        // the right one.
        LoginFragment login = loginScreen();
        AccountPhone.type(login, R.id.login_username_edit_text, "mario.rossi");
        AccountPhone.type(login, R.id.login_password_edit_text, "Sbagliata1");
        phone.tap(login, R.id.login_accedi);
        phone.awaitDialog("Nome utente o password errati");
        // The dialog is now the topmost window, so the tap by text finds its close button and not
        // a view of the screen behind it.
        phone.tap("Chiudi");
        // Closing the error must leave the very same fragment on top, not a new login screen.
        assertEquals(login, phone.screen(LoginFragment.class));

        // Only the password is retyped; the username field still holds the value typed earlier.
        AccountPhone.type(login, R.id.login_password_edit_text, "Password1");
        phone.tap(login, R.id.login_accedi);
        ProfileLoggedFragment profile = loggedProfile();

        assertTrue(AccountPhone.texts(profile.getView()).contains("Mario Rossi"));
        // The restarted main screen was started with the fromLoginFragment extra set to true; a
        // missing extra reads as false and fails the test.
        assertTrue(phone.showing(MainActivity.class).getIntent().getBooleanExtra("fromLoginFragment", false));
    }

    @Test
    public void forgottenUsernameIsSentForAKnownCodiceFiscale() throws Exception {
        phone.tap(loginScreen(), R.id.login_username_dimenticata);
        UsernameDimenticataInsertCF screen = phone.await(UsernameDimenticataInsertCF.class);
        AccountPhone.type(screen, R.id.username_dimenticata_cf_insert, "RSSMRA80A01H501U");
        phone.tap(screen, R.id.username_dimenticata_cf);

        // The expected title is read from the app's string resource, so the test follows the app's
        // own wording.
        phone.awaitDialog(phone.app.getString(R.string.MYA_Dialog_Password_Dimenticata_ok_titolo));
    }

    @Test
    public void forgottenPasswordIsSentForTheUsernameTyped() throws Exception {
        LoginFragment login = loginScreen();
        AccountPhone.type(login, R.id.login_username_edit_text, "mario.rossi");
        // Only the username is typed before the forgotten-password link; the password field stays
        // empty.
        phone.tap(login, R.id.login_password_dimenticata);

        phone.awaitDialog(phone.app.getString(R.string.MYA_Dialog_Password_Dimenticata_ok_titolo));
    }

    @Test
    public void logoutFromSettingsShowsTheProfileNotLogged() throws Exception {
        phone.launch();
        // Logs in through the executor directly, bypassing the form. profileTab then shows
        // whatever the tab holds for a logged user.
        new LoginExecutor(phone.app).user("mario.rossi", "Password1").getServiceResponse();
        phone.profileTab();
        // The toolbar's right image opens the settings screen.
        phone.showing(MainActivity.class).toolbar.findViewById(R.id.right_image).performClick();
        phone.tap(phone.await(SettingsFragment.class), R.id.settings_footer_constraintLayout);
        phone.awaitDialog("Conferma");
        phone.tap("Conferma");

        // Logout is complete only when the stored state is cleared and the last entry of
        // phone.opened is a MainActivity again, meaning the settings screen no longer sits above
        // it.
        phone.runUntil(() -> !MyAngelApiService.isUserLogged(phone.app) && phone.showing(MainActivity.class) != null
                && phone.opened.get(phone.opened.size() - 1) instanceof MainActivity);
        assertTrue(phone.profileTab() instanceof ProfileNotLoggedFragment);
    }

    @Test
    public void refusedCredentialsOnAnAuthCallLogOut() throws Exception {
        phone.launch();
        new LoginExecutor(phone.app).user("mario.rossi", "Password1").getServiceResponse();
        // the password was changed elsewhere: the stored credentials no longer hold
        SharedServiceFactory.getCrypt(SharedServiceFactory.Type.DEFAULT).saveData(phone.app, "basicAuth",
                new AndroidBase64Encoder().encodeBase64("mario.rossi:Vecchia123"));
        // Kept so that the wait below ends only when showing returns a different MainActivity
        // object, not the one from launch.
        MainActivity before = phone.showing(MainActivity.class);
        phone.profileTab();

        phone.runUntil(() -> phone.showing(MainActivity.class) != before);
        assertTrue(!MyAngelApiService.isUserLogged(phone.app));
        // After the replacement, the Profile tab must hold the not-logged fragment.
        assertTrue(phone.profileTab() instanceof ProfileNotLoggedFragment);
    }
}
