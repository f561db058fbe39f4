/*
 * Drives the app's API executors against a local MyAngelServer rooted at the working directory.
 * setUp starts the server and builds an activity with INTERNET granted. It then fills
 * MyAngelOkHttpExecutor's options (device uuid, request factory, and free and auth URLs read
 * through MyAngelSource) and runs the handshake. Each test then logs in or registers and works one
 * feature: cars, deadlines, claim photos or fuel stations. The tests check both the success
 * payloads and the status codes or messages of failures. tearDown stops the server and clears the
 * server key held in CryptKey, so the next handshake has to set it again.
 */
package it.pellatec.myangel.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.executor.CrudPersonalPlateExecutor;
import it.pellatec.myangel.api.executor.CrudScadenzaExecutor;
import it.pellatec.myangel.api.executor.FuelStationExecutor;
import it.pellatec.myangel.api.executor.GetListScadenzeExecutor;
import it.pellatec.myangel.api.executor.HandShakeExecutor;
import it.pellatec.myangel.api.executor.LoginExecutor;
import it.pellatec.myangel.api.executor.RegistrationExecutor;
import it.pellatec.myangel.api.executor.SegnalaSinistroExecutor;
import it.pellatec.myangel.api.executor.SegnalaSinistroFotoExecutor;
import it.pellatec.myangel.api.executor.crypt.CryptKey;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Anagrafica;
import it.pellatec.myangel.api.model.DatiRegistrazione;
import it.pellatec.myangel.api.model.Scadenza;
import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.model.auto.fuel.Erogazione;
import it.pellatec.myangel.api.model.auto.fuel.FuelStation;
import it.pellatec.myangel.api.model.auto.fuel.FuelType;
import it.pellatec.myangel.api.model.auto.fuel.OrderType;
import it.pellatec.myangel.api.request.CommitSinistroRequest;
import it.pellatec.myangel.api.request.FuelStationRequest;
import it.pellatec.myangel.api.request.GenericRequest;
import it.pellatec.myangel.api.request.PersonalPlateRequest;
import it.pellatec.myangel.api.request.ScadenzaRequest;
import it.pellatec.myangel.api.request.SegnalaSinistroFotoServiceRequest;
import it.pellatec.myangel.api.response.FuelStationResponse;
import it.pellatec.myangel.api.response.HandshakeResponse;
import it.pellatec.myangel.api.response.ListScadenzeResponse;
import it.pellatec.myangel.api.response.RegistrationModel;
import it.pellatec.myangel.api.response.ScadenzaResponse;
import it.pellatec.myangel.api.response.generic.PayloadMessagesResponse;
import it.pellatec.myangel.api.service.LoginService;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.core.component.main.MyAngelSource;
import it.pellatec.myangel.utilities.util.DeviceUtils;

import java.io.File;
import java.util.List;

/**
 * The app's executors against the replacement server of stubs/server, started on the port of
 * stubs/settings/source.properties, with the options SplashActivity sets and the URLs the app
 * reads from its settings asset.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAngelServerTest {

    private MyAngelServer server;
    private AppCompatActivity activity;
    /**
     * Kept so the first test can compare the handshake's key with the one CryptKey holds
     * afterwards.
     */
    private HandshakeResponse handshake;

    @Before
    public void setUp() throws Exception {
        server = new MyAngelServer(new File("."));
        server.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // setOption is called on the class rather than on an executor, and these calls come before
        // the handshake so that first request already sees the uuid, factory and URLs.
        MyAngelOkHttpExecutor.setOption("uuidOption", DeviceUtils.getUuid(activity));
        // A method reference needs a functional target type, and the cast gives it
        // OnCreateRequestListener.
        MyAngelOkHttpExecutor.setOption("myAngelRequestNullListenerOption",
                (MyAngelOkHttpExecutor.OnCreateRequestListener) MyAngelSource::getNewMyAngelRequest);
        MyAngelOkHttpExecutor.setOption("urlFreeOption", MyAngelSource.getUrl(activity, "URL_APPL_MYANGEL_MOBILE_FREE_CRYPT"));
        MyAngelOkHttpExecutor.setOption("urlAuthOption", MyAngelSource.getUrl(activity, "URL_APPL_MYANGEL_MOBILE_AUTH_CRYPT"));
        // The handshake runs before every test, so each test begins with CryptKey already holding
        // a server key.
        handshake = new HandShakeExecutor(activity).getHandShakeServiceResponse().getServiceResponse();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the key stops the next test's checks from passing on a key left over from this
        // one.
        CryptKey.setPublicKeyServer(null);
    }

    private Utente login(String user, String password) throws Exception {
        // Two layers are unwrapped: the executor's getServiceResponse() gives a wrapper whose own
        // getServiceResponse() is the Utente.
        return new LoginExecutor(activity).user(user, password).getServiceResponse().getServiceResponse();
    }

    @Test
    public void handshakeThenLoginOnTheAuthUrl() throws Exception {
        // Equal keys show that the handshake stored the server's key in CryptKey as a side effect.
        assertEquals(handshake.getPublicKeyServer(), CryptKey.getPublicKeyServer());
        assertEquals("3.2.0", handshake.getCheckForUpdate().getTargetVersion());
        assertFalse(handshake.getCheckForUpdate().isForce_update());

        Utente user = login("mario.rossi", "Password1");

        assertEquals("mario.rossi", user.getUserId());
        assertEquals(Anagrafica.Type.CLIENTE, user.getAnagrafica().getType());
        assertEquals("AB123CD", user.getAutoList().get(0).getTarga());
        assertTrue(user.getAutoList().get(0).hasFindMyCar());
        // After login the same user is also returned by MyAngelApiService for this activity, which
        // shows that LoginExecutor stores it.
        assertEquals("mario.rossi", MyAngelApiService.getUser(activity).getUserId());
    }

    @Test
    public void unknownUserIsAnswered401() throws Exception {
        try {
            // An unknown user makes the executor throw StatusResponseException carrying 401, and
            // fail() catches the case where nothing is thrown.
            login("nessuno", "Password1");
            fail();
        } catch (StatusResponseException e) {
            assertEquals(401, e.getStatusCode());
        }
    }

    @Test
    public void registeredProspectLogsIn() throws Exception {
        DatiRegistrazione dati = new DatiRegistrazione();
        dati.setEmail("anna.neri@example.org");
        dati.setPassword("Segreta1");
        dati.setNomeProspect("Anna");
        dati.setCognomeProspect("Neri");
        RegistrationExecutor registration = new RegistrationExecutor(activity);
        registration.serviceBody(RegistrationModel.makeBodyRequest(dati, "MyAngelAuto"));
        // The registration answer only reports success; the new account is proven by the login
        // that follows.
        assertTrue(registration.getServiceResponse().getServiceResponse().isSuccess());

        Utente user = login("anna.neri@example.org", "Segreta1");

        // A self-registered account comes back as PROSPECT, and its name is taken from
        // nomeProspect.
        assertEquals(Anagrafica.Type.PROSPECT, user.getAnagrafica().getType());
        assertEquals("Anna", user.getAnagrafica().getName());
        RegistrationExecutor again = new RegistrationExecutor(activity);
        again.serviceBody(RegistrationModel.makeBodyRequest(dati, "MyAngelAuto"));
        try {
            // Registering the same email again surfaces the server's message as a
            // RuntimeException, not as a status code.
            again.getServiceResponse();
            fail();
        } catch (RuntimeException e) {
            assertEquals("Esiste già un utente con questa email", e.getMessage());
        }
    }

    @Test
    public void addedCarIsListedAtTheNextLogin() throws Exception {
        Utente user = login("mario.rossi", "Password1");
        PersonalPlateRequest request = new PersonalPlateRequest();
        request.setUserid(user.getUserId());
        request.setTarga("EF456GH");
        request.setDatiVeicolo(new AutoModel("EF456GH", "Volkswagen", "Golf 1.6 TDI"));

        // The save alone does not update the stored user; the fresh LoginService.login reloads it,
        // so the new car appears.
        new CrudPersonalPlateExecutor(activity).save(request).getServiceResponse();
        new LoginService(activity, false).login(user.getUserId());

        List<AutoModel> cars = MyAngelApiService.getUser(activity).getAutoList();
        // The seeded car AB123CD stays first, so the added one is at index 1 and the list holds 2.
        assertEquals(2, cars.size());
        assertEquals("EF456GH", cars.get(1).getTarga());
        assertEquals("Golf 1.6 TDI", cars.get(1).getModello());
        try {
            // Saving a plate that already has an owner throws IllegalStateException whose message
            // contains the server's text.
            new CrudPersonalPlateExecutor(activity).save(request).getServiceResponse();
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("La targa EF456GH è già associata a un utente"));
        }
    }

    @Test
    public void deadlineIsCreatedListedAndRemoved() throws Exception {
        Utente user = login("mario.rossi", "Password1");
        Scadenza scadenza = new Scadenza();
        scadenza.setUserid(user.getUserId());
        scadenza.setNomeScadenza("Revisione");
        scadenza.setTarga("AB123CD");
        scadenza.setDataScadenza(1_900_000_000_000L);

        // The saved deadline comes back with a server-assigned id, which the later lookups and the
        // delete rely on.
        ScadenzaResponse saved = new CrudScadenzaExecutor(activity).save(scadenza).getServiceResponse().getServiceResponse();
        ListScadenzeResponse list = (ListScadenzeResponse) new GetListScadenzeExecutor(activity).setUserId(user.getUserId())
                .getServiceResponse().getServiceResponse();

        assertTrue(saved.getScadenza().getId() > 0);
        // The list is a map of groups: "Tutte" holds every deadline, and each plate key, here
        // AB123CD, holds that car's deadlines.
        assertEquals("Revisione", list.getScadenze().get("Tutte").get(0).getNomeScadenza());
        assertEquals(saved.getScadenza().getId(), list.getScadenze().get("AB123CD").get(0).getId());

        new CrudScadenzaExecutor(activity).remove(new ScadenzaRequest(saved.getScadenza().getId())).getServiceResponse();
        ListScadenzeResponse after = (ListScadenzeResponse) new GetListScadenzeExecutor(activity).setUserId(user.getUserId())
                .getServiceResponse().getServiceResponse();
        // After the delete the "Tutte" group is still present but empty, not missing.
        assertTrue(after.getScadenze().get("Tutte").isEmpty());
        try {
            // A second delete of the same id is refused with status 444.
            new CrudScadenzaExecutor(activity).remove(new ScadenzaRequest(saved.getScadenza().getId())).getServiceResponse();
            fail();
        } catch (StatusResponseException e) {
            assertEquals(444, e.getStatusCode());
        }
    }

    @Test
    public void claimSessionWithPhotoIsCommitted() throws Exception {
        Utente user = login("mario.rossi", "Password1");
        // A claim follows a fixed order: open a session, upload photos under its id, then commit
        // the session.
        long session = new SegnalaSinistroFotoExecutor(activity).getSessionId(new GenericRequest(user.getUserId()))
                .getServiceResponse().getServiceResponse().getId();
        // Six raw bytes are sent as Base64 without line breaks, because the photo request takes a
        // string.
        String photo = Base64.encodeToString(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3}, Base64.NO_WRAP);

        long photoId = new SegnalaSinistroFotoExecutor(activity).uploadPhoto(new SegnalaSinistroFotoServiceRequest(session, photo))
                .getServiceResponse().getServiceResponse().getId();
        // The claim data is passed as a JSON string that carries the plate.
        String stato = new SegnalaSinistroExecutor(activity).commitSinistro(new CommitSinistroRequest(session, "{\"targa\":\"AB123CD\"}"))
                .getServiceResponse().getServiceResponse().getSinistro().getStato();

        assertNotEquals(0, session);
        assertNotEquals(0, photoId);
        assertEquals("COMMITTED", stato);
        try {
            // Once the session is committed, a further upload to it fails with
            // SegnalaSinistroFotoExecutor's upload-failed status.
            new SegnalaSinistroFotoExecutor(activity).uploadPhoto(new SegnalaSinistroFotoServiceRequest(session, photo)).getServiceResponse();
            fail();
        } catch (StatusResponseException e) {
            assertEquals(SegnalaSinistroFotoExecutor.STATUS_CODE_UPLOAD_PHOTO_FAILED, e.getStatusCode());
        }
    }

    /**
     * The point, radius, fuel and service are fixed, and only the ordering changes between calls.
     * The payload is cast to FuelStationResponse to reach the stations.
     */
    private List<FuelStation> stations(OrderType order) throws Exception {
        FuelStationRequest request = new FuelStationRequest();
        request.setLatitudine(41.9028);
        request.setLongitudine(12.4964);
        request.setRaggio(10);
        request.setAltro(true);
        request.setTipoCarburante(FuelType.BENZINA);
        request.setTipoErogazione(Erogazione.SELF);
        request.setTipoOrdinamento(order);
        PayloadMessagesResponse reply = (PayloadMessagesResponse) new FuelStationExecutor(activity).serviceBody(request)
                .getServiceResponse().getServiceResponse();
        return ((FuelStationResponse) reply.getPayload()).getListaAnagrafiche();
    }

    @Test
    public void fuelStationsNearestFirstWithinTheRadius() throws Exception {
        List<FuelStation> nearest = stations(OrderType.DISTANZA);
        List<FuelStation> cheapest = stations(OrderType.PREZZO);

        assertEquals(3, nearest.size());
        // Each adjacent pair is checked, (0,1) then (1,2) for three stations, so the distances
        // must never decrease.
        for (int i = 1; i < nearest.size(); i++) {
            assertTrue(nearest.get(i - 1).getDistanza() <= nearest.get(i).getDistanza());
        }
        assertEquals("Stazione Eur", cheapest.get(0).getNomeImpianto());
        // The price is a double, so it is compared within 0.0001.
        assertEquals(1.799, cheapest.get(0).getPrezzi().get(0).getPrezzo(), 0.0001);
    }
}
