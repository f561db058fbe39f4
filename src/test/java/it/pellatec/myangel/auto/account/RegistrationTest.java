/*
 * Walks the registration screens from the Profile tab one fragment at a time: type into fields by
 * id, tap the step's button, await the next fragment. start opens the customer-or-prospect choice.
 * prospect follows the non-customer branch to the agency code step. nomeCognomeTel fills the name
 * step and returns the credentials step. registerAndLogIn runs from the credentials form through
 * the confirmation popup and login form to the logged profile. Going back a step means finishing
 * the current activity, which the next runUntil pass destroys. Other tests check refusals: an
 * error set on a MaterialEditText while the same fragment stays on top.
 */
package it.pellatec.myangel.auto.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.pellatec.myangel.api.executor.LoginExecutor;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.login.LoginFragment;
import it.pellatec.myangel.auto.components.main.profilo.fragment.ProfileLoggedFragment;
import it.pellatec.myangel.auto.components.registrazione.RegistrazioneCFAndPolizzaInsertFragment;
import it.pellatec.myangel.auto.components.registrazione.RegistrazioneClienteOrProspectFragment;
import it.pellatec.myangel.auto.components.registrazione.RegistrazioneCodiceAgenziaInsert;
import it.pellatec.myangel.auto.components.registrazione.RegistrazioneCredenzialiInsertFragment;
import it.pellatec.myangel.auto.components.registrazione.RegistrazioneNomeCognomeTelInsertFragment;
import it.pellatec.myangel.auto.components.registrazione.RegistrazionePivaInsertFragment;
import it.pellatec.myangel.auto.components.registrazione.RegistrazionePrivatoOrAziendaFragment;
import it.pellatec.myangel.auto.core.component.main.MainActivity;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.editText.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Each registration path from the Profile tab ends registered on the replacement server and
 * logged in; the forms refuse what they check.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private AccountPhone phone;

    @Before
    public void setUp() throws Exception {
        phone = new AccountPhone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private RegistrazioneClienteOrProspectFragment start() throws Exception {
        phone.launch();
        phone.tap(phone.profileTab(), R.id.pnll_registrati_button);
        return phone.await(RegistrazioneClienteOrProspectFragment.class);
    }

    /** "No, non sono cliente", then Ok on the prospect dialog: the agency-code step. */
    private RegistrazioneCodiceAgenziaInsert prospect() throws Exception {
        phone.tap(start(), R.id.id_reg_btn_privato_view3);
        // awaitDialog matches any text in the dialog, so waiting for the button label "Ok" is
        // enough to know the prospect dialog is up.
        phone.awaitDialog("Ok");
        phone.tap("Ok");
        return phone.await(RegistrazioneCodiceAgenziaInsert.class);
    }

    /**
     * Fills the name step and continues; each await fails after 30 s if the expected fragment
     * never comes on top.
     */
    private RegistrazioneCredenzialiInsertFragment nomeCognomeTel(String nome, String cognome, String cellulare) throws Exception {
        RegistrazioneNomeCognomeTelInsertFragment dati = phone.await(RegistrazioneNomeCognomeTelInsertFragment.class);
        AccountPhone.type(dati, R.id.id_reg_nome_edit_text, nome);
        AccountPhone.type(dati, R.id.id_reg_cognome_edit_text, cognome);
        AccountPhone.type(dati, R.id.id_reg_cellulare_edit_text, cellulare);
        phone.tap(dati, R.id.id_reg_btn_inserisci_dati_prospect);
        return phone.await(RegistrazioneCredenzialiInsertFragment.class);
    }

    /**
     * The same password goes into both password fields. The privacy checkbox is set with
     * setChecked, not a tap. A second call overwrites every field, which
     * credentialsFormRefusesAnEmptyEmailAndAWeakPassword relies on.
     */
    private void credenziali(RegistrazioneCredenzialiInsertFragment screen, String email, String password) {
        AccountPhone.type(screen, R.id.id_reg_email_edit_text, email);
        AccountPhone.type(screen, R.id.id_reg_password_edit_text, password);
        AccountPhone.type(screen, R.id.id_reg_ripeti_password_edit_text, password);
        ((CheckBox) screen.getView().findViewById(R.id.id_reg_privacy_checkbox)).setChecked(true);
    }

    /** Registers with these credentials, confirms the popup and logs in: the profile shown. */
    private List<String> registerAndLogIn(RegistrazioneCredenzialiInsertFragment screen, String email, String password) throws Exception {
        credenziali(screen, email, password);
        phone.tap(screen, R.id.id_reg_btn_registra);
        // The confirmation body is read from the app's resources. Its ok button is then tapped by
        // its resource label.
        phone.awaitDialog(phone.app.getString(R.string.MYA_Registrazione_07_Body));
        phone.tap(phone.app.getString(R.string.ok));
        LoginFragment login = phone.await(LoginFragment.class);
        // The login screen reached after registering shows the registered message.
        assertTrue(AccountPhone.texts(login.getView()).contains(phone.app.getString(R.string.MYA_Login_Registrato)));
        AccountPhone.type(login, R.id.login_username_edit_text, email);
        AccountPhone.type(login, R.id.login_password_edit_text, password);
        phone.tap(login, R.id.login_accedi);
        // Waits for a stored login and a MainActivity as the last entry of phone.opened, then for
        // the tab to show the logged profile. The two-stage wait mirrors LoginTest.loggedProfile.
        phone.runUntil(() -> MyAngelApiService.isUserLogged(phone.app) && phone.showing(MainActivity.class) != null
                && phone.opened.get(phone.opened.size() - 1) instanceof MainActivity);
        phone.runUntil(() -> {
            try {
                return phone.profileTab() instanceof ProfileLoggedFragment;
            } catch (InterruptedException e) {
                // BooleanSupplier cannot throw the checked InterruptedException from profileTab,
                // so it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        return AccountPhone.texts(phone.profileTab().getView());
    }

    /**
     * Collects the item_name parameter of each logged analytics event from index from on. Events
     * logged before that index are left out, and an index past the end makes subList throw.
     */
    private List<String> loggedTags(int from) {
        List<String> tags = new ArrayList<>();
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getInstance(phone.app).getLoggedEvents();
        for (FirebaseAnalytics.LoggedEvent e : events.subList(from, events.size())) {
            tags.add(e.params.getString("item_name"));
        }
        return tags;
    }

    @Test
    public void privateCustomerRegistersAndLogsInEvenAfterLookingAtTheProspectPath() throws Exception {
        // Counted before anything happens, so only this test's events are compared.
        int tagsBefore = FirebaseAnalytics.getInstance(phone.app).getLoggedEvents().size();
        prospect();
        // Finishing the agency activity acts as going back. The await's runUntil pass destroys it
        // and leaves the choice screen on top.
        phone.screen(RegistrazioneCodiceAgenziaInsert.class).getActivity().finish();
        phone.tap(phone.await(RegistrazioneClienteOrProspectFragment.class), R.id.id_reg_btn_si_view3);
        phone.tap(phone.await(RegistrazionePrivatoOrAziendaFragment.class), R.id.id_reg_btn_privato_view3);
        RegistrazioneCFAndPolizzaInsertFragment cf = phone.await(RegistrazioneCFAndPolizzaInsertFragment.class);
        AccountPhone.type(cf, R.id.id_reg_codice_fiscale_edit_text, "VRDLGU85B02F205X");
        AccountPhone.type(cf, R.id.id_reg_numero_polizza_edit_text, "2000");
        phone.tap(cf, R.id.id_reg_btn_cf_avanti);

        List<String> profile = registerAndLogIn(phone.await(RegistrazioneCredenzialiInsertFragment.class), "luigi.verdi@example.org", "Verdi2024");

        assertTrue(profile.toString(), profile.contains("Luigi Verdi"));
        List<String> tags = loggedTags(tagsBefore);
        // Even though the prospect branch was visited first, only the customer path's completion
        // tag may be logged.
        assertTrue(tags.toString(), tags.contains(TagConstants.LOGINPAGE_REGISTRATI_SI_REGISTRAZIONECONCLUSA.getCompleteName()));
        assertFalse(tags.contains(TagConstants.LOGINPAGE_REGISTRATI_NO_NOCODICEAGENZIA_REGISTRAZIONECONCLUSA.getCompleteName()));
    }

    @Test
    public void companyRegistersWithItsOwnerAndLogsIn() throws Exception {
        phone.tap(start(), R.id.id_reg_btn_si_view3);
        phone.tap(phone.await(RegistrazionePrivatoOrAziendaFragment.class), R.id.id_reg_btn_azienda_view3);
        RegistrazionePivaInsertFragment piva = phone.await(RegistrazionePivaInsertFragment.class);
        // The company path starts from a partita IVA and a policy number.
        AccountPhone.type(piva, R.id.id_et_partita_iva_azienda, "01234567890");
        AccountPhone.type(piva, R.id.id_et_numero_polizza_azienda, "3000");
        phone.tap(piva, R.id.id_btn_avanti_piva_azienda);
        RegistrazioneNomeCognomeTelInsertFragment titolare = phone.await(RegistrazioneNomeCognomeTelInsertFragment.class);
        AccountPhone.type(titolare, R.id.id_reg_nome_edit_text, "Anna");
        AccountPhone.type(titolare, R.id.id_reg_cognome_edit_text, "Bianchi");
        // The owner step gets no mobile number here, unlike the prospect's name step.
        phone.tap(titolare, R.id.id_reg_btn_inserisci_dati_prospect);
        RegistrazioneCFAndPolizzaInsertFragment cf = phone.await(RegistrazioneCFAndPolizzaInsertFragment.class);
        AccountPhone.type(cf, R.id.id_reg_codice_fiscale_edit_text, "BNCNNA70C41H501Z");
        // On this path the codice fiscale step is left without a policy number.
        phone.tap(cf, R.id.id_reg_btn_cf_avanti);

        List<String> profile = registerAndLogIn(phone.await(RegistrazioneCredenzialiInsertFragment.class), "officine@example.org", "Officine2024");

        // Matches against the joined texts, so the company name may sit inside a longer text.
        assertTrue(profile.toString(), profile.toString().contains("Officine Riunite Srl"));
    }

    @Test
    public void prospectWhoTakesBackAnAcceptedAgencyCodeRegistersWithoutIt() throws Exception {
        RegistrazioneCodiceAgenziaInsert codice = prospect();
        // An agency code is entered and accepted. Finishing the next step goes back, and the test
        // then chooses to have no code.
        AccountPhone.type(codice, R.id.id_reg_codice_agenzia_edit_text, "AG001");
        phone.tap(codice, R.id.id_reg_btn_codice_agenzia_prospect);
        phone.await(RegistrazioneNomeCognomeTelInsertFragment.class).getActivity().finish();
        phone.await(RegistrazioneCodiceAgenziaInsert.class);
        // Tapped by its visible text on the agency code screen now back on top.
        phone.tap("Non ho il Codice Agenzia");

        List<String> profile = registerAndLogIn(nomeCognomeTel("Paolo", "Neri", "3471234567"), "paolo.neri@example.org", "Neri2024x");

        assertTrue(profile.toString(), profile.contains("Paolo Neri"));
        Utente onServer = new LoginExecutor(phone.app).user("paolo.neri@example.org", "Neri2024x").getServiceResponse().getServiceResponse();
        // The server must hold no agency for this user, whether the list is null or empty.
        assertTrue(onServer.getAgenzie() == null || onServer.getAgenzie().isEmpty());
    }

    @Test
    public void credentialsFormRefusesAnEmptyEmailAndAWeakPassword() throws Exception {
        prospect();
        phone.tap("Non ho il Codice Agenzia");
        RegistrazioneCredenzialiInsertFragment screen = nomeCognomeTel("Paolo", "Neri", "3471234567");
        // Empty email with an acceptable password.
        credenziali(screen, "", "Neri2024x");
        phone.tap(screen, R.id.id_reg_btn_registra);
        assertTrue(((MaterialEditText) screen.getView().findViewById(R.id.id_reg_email_edit_text)).getError() != null);

        // A letters-only password of eight characters must be refused with the expected message.
        credenziali(screen, "paolo.neri@example.org", "nerineri");
        phone.tap(screen, R.id.id_reg_btn_registra);
        assertEquals("La password deve avere almeno 8 caratteri, lettere e numeri",
                String.valueOf(((MaterialEditText) screen.getView().findViewById(R.id.id_reg_password_edit_text)).getError()));
        // After both refusals the same credentials screen stays on top and no dialog opened.
        assertEquals(screen, phone.screen(RegistrazioneCredenzialiInsertFragment.class));
        assertTrue(AccountPhone.dialog() == null);
    }

    @Test
    public void malformedCodiceFiscaleStaysOnItsStep() throws Exception {
        phone.tap(start(), R.id.id_reg_btn_si_view3);
        phone.tap(phone.await(RegistrazionePrivatoOrAziendaFragment.class), R.id.id_reg_btn_privato_view3);
        RegistrazioneCFAndPolizzaInsertFragment cf = phone.await(RegistrazioneCFAndPolizzaInsertFragment.class);
        // Thirteen characters, where the valid code used elsewhere has sixteen.
        AccountPhone.type(cf, R.id.id_reg_codice_fiscale_edit_text, "VRDLGU85B02F2");
        AccountPhone.type(cf, R.id.id_reg_numero_polizza_edit_text, "2000");
        phone.tap(cf, R.id.id_reg_btn_cf_avanti);
        // One more pass, in addition to the one tap already ran, before reading the error and the
        // screen on top.
        phone.runUntil(() -> true);

        assertEquals("Codice Fiscale non valido",
                String.valueOf(((MaterialEditText) cf.getView().findViewById(R.id.id_reg_codice_fiscale_edit_text)).getError()));
        assertEquals(cf, phone.screen(RegistrazioneCFAndPolizzaInsertFragment.class));
    }
}
