/*
 * Reports a claim from intro to commit and checks that the server records it. MediaStoreProvider
 * is registered as the media store, so the camera intent the app sends carries a content Uri
 * backed by a temporary file; the test writes a JPEG there and returns RESULT_OK to the recreated
 * activity. next() waits for each step's fragment and choose() for a dialog option. The phone is
 * built in the constructor before the provider is registered and is closed after each test.
 */
package it.pellatec.myangel.auto.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import it.pellatec.myangel.api.executor.GetListNotificheExecutor;
import it.pellatec.myangel.api.model.DatiSegnalaSinistro;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro.SegnalaSinistroAllegaFoto;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro.SegnalaSinistroCarrozzeriaConvFragment;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro.SegnalaSinistroDatiFragment;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro.SegnalaSinistroDettaglioFoto;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro.SegnalaSinistroIntroFragment;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro.SegnalaSinistroNumVeicoliFragment;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro.SegnalaSinistroRiepilogoDatiInseriti;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A claim reported step by step, opened as the app's test catalogue opens it (the tab's card for
 * it is switched off), with photos taken by the camera into the phone's media store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ClaimReportTest {

    /** The phone's media store: each new image entry is a file in a temporary folder. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Maps the id in each returned Uri to its file; the test reads the id back from the camera
         * intent's output Uri to find where to write.
         */
        static final Map<Long, File> FILES = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            try {
                // Ids follow the map's size: the first insert gets 1, the second 2; delete removes
                // nothing, so ids never repeat.
                long id = FILES.size() + 1;
                FILES.put(id, File.createTempFile("photo", ".jpg"));
                // The returned Uri is built under the external images Uri whatever Uri was passed
                // in.
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            } catch (java.io.IOException e) {
                // An insert that cannot make its file returns null to the caller.
                return null;
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // With a selection the id is parsed from the first argument, otherwise from the Uri's
            // last segment; a non-numeric argument throws NumberFormatException.
            long id = selection != null ? Long.parseLong(args[0]) : ContentUris.parseId(uri);
            // A single DATA column holding the file path; an unknown id gives an empty cursor.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (FILES.containsKey(id)) {
                c.addRow(new Object[]{FILES.get(id).getPath()});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final AssistPhone phone;

    public ClaimReportTest() throws Exception {
        phone = new AssistPhone(41.8960, 12.4820);
        // Registered under the media store's authority so the app's resolver calls on media Uris
        // reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private <T extends Fragment> T next(Class<T> step) throws InterruptedException {
        // screen() looks from the newest activity back, so the step's fragment is found once its
        // activity is built.
        phone.runUntil(() -> phone.screen(step) != null);
        return phone.screen(step);
    }

    private void choose(String option) throws InterruptedException {
        // Waits for a dialog listing the option, then clicks it.
        phone.runUntil(() -> AssistPhone.dialog() != null && AssistPhone.withText(AssistPhone.dialog().getWindow().getDecorView(), option) != null);
        AssistPhone.withText(AssistPhone.dialog().getWindow().getDecorView(), option).performClick();
    }

    /** "+", then the camera takes a picture into the entry the app gives it, while the phone is turned. */
    private void takePhoto(Fragment screen, int addButton) throws Exception {
        screen.getView().findViewById(addButton).performClick();
        choose("Scatta foto");
        // The camera intent does not name a component in the app's package, so it lands in
        // outside.
        phone.runUntil(() -> !phone.outside.isEmpty());
        // Removed so the next photo waits for a fresh camera intent.
        Intent camera = phone.outside.remove(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A real 800×600 JPEG at quality 90 is written to the file behind the output Uri, so the
        // app reads an actual image.
        try (OutputStream out = new FileOutputStream(MediaStoreProvider.FILES.get(ContentUris.parseId(output)))) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The activity is recreated before the result arrives; the new instance gets RESULT_OK
        // with an empty data intent, the photo itself being in the file.
        shadowOf(phone.rotate(screen.getActivity())).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    private static int thumbnails(SegnalaSinistroRiepilogoDatiInseriti summary) {
        RecyclerView list = summary.getView().findViewById(R.id.id_rv_segnala_sinistro_riepilogo);
        // Counts the adapter's items, not the rows laid out on screen.
        return list.getAdapter().getItemCount();
    }

    @Test
    public void claimWithTwoPhotosOneDeletedIsCommitted() throws Exception {
        // Opening the tab logs the user in; the claim screen is then opened directly because its
        // card is switched off.
        phone.assistanceTab();
        phone.open(ContentActivity.getIntent(phone.app, SegnalaSinistroIntroFragment.class));
        next(SegnalaSinistroIntroFragment.class).getView().findViewById(R.id.id_button_inizia_segnala_sinistro_intro).performClick();

        View data = next(SegnalaSinistroDatiFragment.class).getView();
        ((CustomizableMaterialEditText) data.findViewById(R.id.id_edittext_segnala_sinistro_targa)).getEditText().performClick();
        // Clicking the plate field opens a list of the user's plates.
        choose("AB123CD");
        ((CustomizableMaterialEditText) data.findViewById(R.id.id_editText_segnala_sinistro_data))
                .setValue(new SimpleDateFormat("dd/MM/yyy", Locale.ITALIAN).format(new Date()));
        ((CustomizableMaterialEditText) data.findViewById(R.id.id_edittext_segnala_sinistro_ora)).getEditText().performClick();
        phone.runUntil(() -> AssistPhone.dialog() != null);
        AssistPhone.dialog().dismiss();
        // The time picker is dismissed, yet the field must still end up holding a time of the form
        // 09:30.
        phone.runUntil(() -> ((CustomizableMaterialEditText) data.findViewById(R.id.id_edittext_segnala_sinistro_ora)).getString().matches("\\d\\d:\\d\\d"));
        data.findViewById(R.id.id_button_segnala_sinistro_dati).performClick();

        View vehicles = next(SegnalaSinistroNumVeicoliFragment.class).getView();
        ((CustomizableMaterialEditText) vehicles.findViewById(R.id.id_edittext_segnala_sinistro_num_veicoli)).getEditText().setText("0");
        ((CustomizableMaterialEditText) vehicles.findViewById(R.id.id_editText_segnala_sinistro_responsabilita)).getEditText().performClick();
        choose("Altrui");
        vehicles.findViewById(R.id.id_button_segnala_sinistro_num_veicoli).performClick();

        // The first photo is the one for the accident form's add button; the summary then shows
        // one thumbnail.
        takePhoto(next(SegnalaSinistroAllegaFoto.class), R.id.id_button_aggiungi_segnala_sinistro_modulo_cai);
        SegnalaSinistroRiepilogoDatiInseriti summary = next(SegnalaSinistroRiepilogoDatiInseriti.class);
        assertEquals(1, thumbnails(summary));
        takePhoto(summary, R.id.addFoto);
        // takePhoto recreated the summary's activity, so the new fragment is fetched again.
        SegnalaSinistroRiepilogoDatiInseriti turned = next(SegnalaSinistroRiepilogoDatiInseriti.class);
        phone.runUntil(() -> thumbnails(turned) == 2);

        RecyclerView list = turned.getView().findViewById(R.id.id_rv_segnala_sinistro_riepilogo);
        list.getChildAt(0).findViewById(R.id.id_img_segnala_sinistro_img).performClick();
        SegnalaSinistroDettaglioFoto detail = next(SegnalaSinistroDettaglioFoto.class);
        detail.getActivity().findViewById(R.id.right_image).performClick();
        choose("Elimina");
        // Deleting in the detail screen finishes it; the recreated summary then drops to one
        // thumbnail.
        phone.runUntil(() -> thumbnails(turned) == 1);

        turned.getView().findViewById(R.id.id_btn_segnala_sinistro_riepilogo_avanti).performClick();
        // The photo step opens again with its form-photo extra set to false; defaulting to true, a
        // missing extra does not satisfy the wait.
        phone.runUntil(() -> phone.screen(SegnalaSinistroAllegaFoto.class) != null
                && !phone.screen(SegnalaSinistroAllegaFoto.class).getActivity().getIntent().getBooleanExtra(DatiSegnalaSinistro.FOTO_MODULO_CAI, true));
        phone.screen(SegnalaSinistroAllegaFoto.class).getView().findViewById(R.id.id_tv_segnala_sinistro_modulo_cai_salta).performClick();
        // The body-shop step's button commits the claim.
        next(SegnalaSinistroCarrozzeriaConvFragment.class).getView().findViewById(R.id.id_button_segnala_sinistro_carr_conv).performClick();

        String done = phone.app.getString(R.string.MYA_SegnalaSinistro_dialog_ok_titolo);
        phone.runUntil(() -> AssistPhone.dialog() != null && AssistPhone.texts(AssistPhone.dialog().getWindow().getDecorView()).contains(done));
        List<String> titles = new ArrayList<>();
        new GetListNotificheExecutor(phone.app).setUserId("mario.rossi").setPage(0).setSize(25)
                .getServiceResponse().getServiceResponse().getContent().forEach(n -> titles.add(n.getTitle()));
        // The committed claim leaves a notification in the user's list on the server.
        assertTrue(titles.toString(), titles.contains("Sinistro ricevuto"));
    }
}
