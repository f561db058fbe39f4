package it.pellatec.myangel.utilities.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import it.pellatec.myangel.utilities.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Classe di utilità per la gestione delle immagini.
 *
 */
public abstract class ImagesUtils {

    /** Logger della classe. */
    private static final Logger LOGGER = Logger.getIntance(ImagesUtils.class);

    /* Constants for permission identification */
    /** Richiede il permesso di leggere il disco esterno. */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /** Request code per la selezione di un'immagine dalla galleria. */
    public static final int ACTION_SELECT_FILE = 1001;

    /** Request code per l'utilizzo della fotocamera. */
    public static final int ACTION_REQUEST_CAMERA = 10002;

    /** Upload nuova foto. */
    public static final int UPLOAD_PHOTO = 0;

    /** Aggiornamento immagine del profilo. */
    public static final int NEW_PHOTO = 1;
    /** The label for camera dialog. */
    public static final String LABEL_SCATTA_FOTO = "Scatta foto";
    /** The label for camera file dialog. */
    public static final String LABEL_CARICA_FOTO = "Carica foto";

    /** Prefisso foto auto relativa ad un beneficiario. */
    private static final String autoImagePrefix = "MyAngelAuto-photo-auto_";
    /** Prefisso foto auto relativa all'assicurato. */
    private static final String profileAutoImagePrefix = "MyAngelAuto-photo-profile_";
    /** Parte finale del nome del file immagine. */
    private static final String profileImageSuffix = ".xyz";

    /** Costruttore di classe protected per evitare l'instanziazione da parte di classi esterne. */
    protected ImagesUtils() {}

    /**
     * Restituisce il {@link BitmapDrawable} di una risorsa immagine.
     *
     * @param src l'id dell'immagine di risorsa.
     */
    public static BitmapDrawable getBitmapDrawable(Resources resources, int src) {
        // decodeResource returns null when the resource cannot be decoded as a bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, src);

        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * Converte una risorsa vettoriale in un {@link BitmapDrawable}.
     *
     * @param id l'id dell'immagine di risorsa vettoriale.
     */
    public static BitmapDrawable getBitmapDrawableFromVectorDrawable(Context context, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);

        // Before Lollipop the drawable is wrapped and mutated, so changes to it do not affect
        // other users of the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            drawable = DrawableCompat.wrap(drawable).mutate();

        // Sizing comes from the intrinsic dimensions. createBitmap throws IllegalArgumentException
        // when either is 0 or negative, as with a drawable that has no intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Bounds must be set before draw; a drawable with its default empty bounds draws nothing.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * metodo che carica immagine dal file system.
     *
     * @param fileName nome file.
     *
     * @return bitmap immagine.
     */
    @Deprecated
    public static Bitmap loadImageFromFileSystem(String fileName) {
        // fileName is resolved directly under the external storage root.
        String path = getUriImageFromStorageDirectory(fileName);
        File imageFile = new File(path);

        return loadImageFromFileSystem(imageFile);
    }

    /**
     * Metodo per il caricamento di un'immagine all'interno di un dato storage all'interno del dispositivo.
     * Se {@code storage} è una directory allora, verrà di seguito controllato il file {@code dataName}.
     * Ad esempio se si vuole verificare se nello storage interno al dispositivo esiste il file profilo dell'utente <i>mrossi</i>,
     * conoscendo la relativa directory di appartenenza, si potrà usare questo metodo in questo modo:<br>
     * <pre>
     * Bitmap avatar = ImagesUtils.loadImageFromFileSystem( storageDirectory, "mrossi.bmp" );
     * </pre>
     * In questo modo, il controllo sarà solo sul file {@code mrossi.bmp} all'interno di {@code storageDirectory}
     * <p><b>ATTENZIONE</b>: parametri come path assoluti all'interno {@code dataName} non sono supportati e produrranno comportamenti inaspettati e non desiderati.
     *
     * @param storage   la directory del file system sulla quale operare
     * @param dataName  il nome della risorsa da caricare
     *
     * @return il {@link Bitmap} caricato a partire dall'input
     *
     * @throws IllegalArgumentException se il parametro {@code storage} non è considerabile come una directory
     */
    public static Bitmap loadImageFromFileSystem(File storage, String dataName) throws IllegalArgumentException {
        // A null storage is accepted: dataName is then taken as a path on its own.
        if (storage != null && !storage.isDirectory())
            throw new IllegalArgumentException("directory file cannot be null or is not a directory");

        // A dataName containing separators resolves into subdirectories of storage.
        return loadImageFromFileSystem(new File(storage, dataName));
    }

    /**
     * Carica un file dal file system del device.
     * <p>
     * Il metodo tenterà di caricare il file indicato da {@code file} e restituirà la relativa immagine, nel caso in cui sia possibile accedervi e sia realmente un file immagine.
     * <p>
     * <div style="display: inline-block; padding: 15px; background-color: #def; border: thin solid blue;">
     * <i>steps</i> di questo metodo:
     * <ol start="1">
     * <li>controlla l'esistenza del file: in caso di fallimento, restituisce <i>null</i></li>
     * <li>in caso di successo, restituisce l'immagine</li></ol>
     * </div>
     *
     * @param file il percorso del file (dato come riferimento)
     *
     * @return l'immagine salvata a livello di file di sistema
     *
     * @see #getUriImageFromStorageDirectory(String)
     * @see #loadImageFromFileSystemByFilePath(String)
     */
    private static Bitmap loadImageFromFileSystem(File file) {
        // A missing file returns null before any decoding. decodeFile also returns null for files
        // that are not images.
        if (!file.exists())
            return null;

        LOGGER.debug("Loading file ", file);

        BitmapFactory.Options options = getBitmapFactoryOptions();
        String filePath = file.getAbsolutePath();

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Carica un file dal file system del device, selezionando il path del file.
     * <p>
     * Il metodo tenterà di caricare il file indicato da {@code filePath} e restituirà la relativa immagine, nel caso in cui sia possibile accedervi e sia realmente un file immagine.
     * <p>
     * <div style="display: inline-block; padding: 15px; background-color: #def; border: thin solid blue;">
     * <i>steps</i> di questo metodo:
     * <ol start="1">
     * <li>controlla l'esistenza del file: in caso di fallimento, interrompe la ricerca e restituisce <i>null</i></li>
     * <li>in caso di successo, restituisce l'immagine</li></ol>
     * </div>
     *
     * @param filePath il percorso del file (dato come riferimento)
     *
     * @return l'immagine salvata a livello di file di sistema
     */
    private static Bitmap loadImageFromFileSystemByFilePath(String filePath) {
        File file = new File(filePath);

        if (!file.exists())
            return null;

        LOGGER.debug("Loading file ", file);

        BitmapFactory.Options options = getBitmapFactoryOptions();

        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }


    /**
     * metodo che restituisce uri configurato con il nome fornito.
     *
     * @param fileName nome file.
     *
     * @return uri
     */
    public static String getUriImageFromStorageDirectory(String fileName) {

        // For example, "a.jpg" becomes the external storage root followed by "/a.jpg". fileName is
        // not checked.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
    }

    /**
     * Decodifica un array di bytes di una certa immagine per andare ad ottenere il {@link Bitmap} vero e proprio.
     *
     * @param imgBytes la sequenza di bytes di un'immagine
     *
     * @return il relativo <code>Bitmap</code>
     */
    public static Bitmap decodeByteArray(byte[] imgBytes) {
        BitmapFactory.Options options = getBitmapFactoryOptions();

        // A null array throws NullPointerException when its length is read.
        return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);
    }

    /**
     * Decodifica un array di bytes di una certa immagine per andare ad ottenere il {@link Bitmap} vero e proprio.
     * <b>disclaimer</b>: è necessario passare il valore corretto di <code>length</code>: valori minori <b>taglieranno</b> l'immagine creata.
     *
     * @param imgBytes la sequenza di bytes di un'immagine
     * @param length   il massimo numero di bytes da utilizzare partendo da posizione 0
     *
     * @return il relativo <code>Bitmap</code>
     */
    public static Bitmap decodeByteArray(byte[] imgBytes, int length) {

        // A length past the end of imgBytes makes decodeByteArray throw
        // ArrayIndexOutOfBoundsException.
        return BitmapFactory.decodeByteArray(imgBytes, 0, length, getBitmapFactoryOptions());
    }

    /**
     * Restituisce i <code>Bitmap</code> option necessari per la decodifica di una certa immagine.
     *
     * @return i <code>Bitmap</code> option
     */
    private static BitmapFactory.Options getBitmapFactoryOptions() {
        // Each call gets fresh options, because decoding writes outWidth and outHeight into them.
        // The factor 5 is rounded down by the decoder to 4, so a 4000x3000 image decodes to about
        // 1000x750.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodifica l'immagine ridotta rispetto all'originale (fattore di campionamento 5)
        options.inSampleSize = 5;

        return options;
    }

    /**
     * Dato un bitmap e file name salva sul file system .
     *
     * @param bm       la bitmap da salvare
     * @param fileName nome del file da salvare su file system
     */
    @Deprecated
    public static void saveImageOnFileSystem(Bitmap bm, String fileName) {
        // A null bitmap returns silently without writing any file.
        if (bm == null) {
            return;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The data is always JPEG at quality 90, whatever extension fileName has, and it is
        // compressed fully into memory before the file is opened.
        bm.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        String path = getUriImageFromStorageDirectory(fileName);

        File f = new File(path);
        try {

            // createNewFile returns false if the file exists. FileOutputStream truncates it
            // anyway, so an existing file is overwritten.
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(stream.toByteArray());
            }
            finally {
                fo.close();
            }
        }
        catch (FileNotFoundException e) {
            // Errors are only printed, and the method returns normally either way.
            e.printStackTrace();
        }
        catch (IOException e) {

            e.printStackTrace();
        }

    }

    public static void saveImageOnFileSystem(Bitmap bitMap, String fileName, File storage) throws IllegalArgumentException {
        if (bitMap == null) return;

        // A null storage is accepted, and fileName then resolves against the working directory of
        // the process.
        if (storage != null && !storage.isDirectory())
            throw new IllegalArgumentException("directory file is not a directory");

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Quality here is 100, unlike the 90 of the single-directory variant.
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        File file = new File(storage, fileName);

        try {
            // FileOutputStream creates a missing file and truncates an existing one.
            FileOutputStream fileOutput = new FileOutputStream(file);
            try {
                fileOutput.write(outStream.toByteArray());
            }
            finally {
                fileOutput.close();
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {

            e.printStackTrace();
        }

    }

    /**
     * Verifica e richiede al'utente il permesso di leggere la memoria esterna.
     *
     * @param context il <code>Context</code>
     *
     * @return true se è gia stato concesso il permesso, false altrimenti
     */
    public static boolean checkPermission(final Context context) {

        // Uses request code 123 and READ_EXTERNAL_STORAGE. The answer arrives in the Activity's
        // onRequestPermissionsResult.
        return checkPermission(context, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Verifica e richiede al'utente il permesso di leggere la memoria esterna.
     *
     * @param context     il <code>Context</code>
     * @param requestCode il requestCode da usare
     *
     * @return true se è gia stato concesso il permesso, false altrimenti
     */
    public static boolean checkPermission(final Context context, final int requestCode) {

        return checkPermission(context, requestCode, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Verifica e richiede al'utente il permesso di leggere la memoria esterna.
     *
     * @param context     il <code>Context</code>
     * @param requestCode il requestCode da usare
     * @param permissions l'elenco dei permessi
     *
     * @return true se è gia stato concesso il permesso, false altrimenti
     */
    public static boolean checkPermission(final Context context, final int requestCode, final String... permissions) {

        // Below API 23, permissions are granted at install time, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermissions(context, permissions)) {
                // context must be an Activity, or the casts throw ClassCastException. The
                // rationale check and dialog text concern READ_EXTERNAL_STORAGE whatever
                // permissions holds.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        (Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permessi necessari");
                    alertBuilder.setMessage("Bisogna dare il permesso di accesso all'External Storage.");
                    // The request is sent only when the positive button is tapped. Cancelling the
                    // dialog requests nothing.
                    alertBuilder.setPositiveButton(android.R.string.yes, (dialog, which) -> ActivityCompat.requestPermissions((Activity) context,
                                                                                                                               permissions,
                                                                                                                               requestCode
                    ));
                    alertBuilder.create().show();
                }
                else {
                    ActivityCompat.requestPermissions((Activity) context,
                                                      permissions,
                                                      requestCode
                    );
                }

                // false means a request may now be pending. The caller must wait for
                // onRequestPermissionsResult with requestCode.
                return false;
            }

            return true;
        }

        return true;
    }

    /**
     * Every permission must be granted. An empty list returns true.
     */
    private static boolean checkPermissions(Context context, String... permissions) {
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;

        return true;
    }

    /**
     * Intent per l'utilizzo del fotocamera.
     *
     * @param activity l'<code>Activity</code>
     */
    public static void cameraIntent(Activity activity) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Without EXTRA_OUTPUT the camera app returns only a small thumbnail in the result extras.
        activity.startActivityForResult(takePictureIntent, ACTION_REQUEST_CAMERA);
    }

    /**
     * Intent per l'utilizzo del fotocamera.
     *
     * @param activity l'<code>Activity</code>
     * @param uri      il percorso del file salvato sull'SDCard
     */
    public static void cameraIntent(Activity activity, Uri uri) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // With EXTRA_OUTPUT the full image is written to uri, and the result intent may carry no
        // data.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(takePictureIntent, ACTION_REQUEST_CAMERA);
    }

    /**
     * Intent per l'utilizzo dell'SDCard.
     *
     * @param activity l'<code>Activity</code>
     */
    public static void galleryIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chosen item comes back under ACTION_SELECT_FILE as a content uri in the result's
        // getData.
        activity.startActivityForResult(Intent.createChooser(intent, "Seleziona un'immagine"), ACTION_SELECT_FILE);
    }

    /**
     * Rende invisibili i componenti figli di un {@link ViewGroup}.
     *
     * @param viewGroup il contenitore padre
     */
    public static void recursiveLoopChildren(ViewGroup viewGroup) {

        // Only leaf views are hidden. Nested ViewGroups stay visible themselves while their
        // descendants are hidden, and null children are skipped.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {

            final View child = viewGroup.getChildAt(i);

            if (child instanceof ViewGroup) {

                recursiveLoopChildren((ViewGroup) child);
            }
            else if (child != null) {

                child.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Rendi invisibili gli elementi figli di questa linear.
     *
     * @param aView la <code>View</code>
     */
    public static void setInvisibleToAllChild(View aView) {
        // aView must be a ViewGroup, or the cast throws. Only direct children are hidden, nested
        // groups included, and nothing below them.
        ViewGroup linearInput = (ViewGroup) aView;
        int count = linearInput.getChildCount();

        for (int i = 0; i < count; i++) {
            View elem = linearInput.getChildAt(i);
            elem.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Controlla la dimensione di un'immagine per ridimensionarla.
     *
     * @param options   le opzioni
     * @param reqWidth  la larghezza richiesta
     * @param reqHeight l'altezza richiesta
     *
     * @return la misura dell'immagine
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Original dimensions
        final int height = options.outHeight;
        // outWidth and outHeight must already be filled, usually by a decode with
        // inJustDecodeBounds.
        final int width  = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth  = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                // Example: 4000x3000 with a 1000x750 request gives halves of 2000x1500. 1500 > 750
                // doubles to 2; 750 > 750 fails, so the result is 2 and the decode is 2000x1500,
                // no smaller than requested.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Ridimensiona dell'immagine.
     *
     * @param context il <code>Context</code>
     * @param uri     l'uri
     * @param avatar  0: se si sta facendo l'upload della foto / 1: se si sta facendo l'aggiornamento foto profilo
     *
     * @return l'immagine ridimensionata
     */
    public static byte[] compressImage(final Context context, final Uri uri, int avatar) {

        Bitmap bmp = null, scaledBitmap = null;
        final int maxHeight = 816;
        final int maxWidth = 612;
        float imgRatio;
        final float maxRatio;
        // UPLOAD_PHOTO resolves the path through the document id; any other value queries the uri
        // directly.
        final String realPath = avatar == UPLOAD_PHOTO ? getRealPathFromURIUploadPhoto(context, uri) : getRealPathFromURINewPhoto(context, uri);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode returns null and fills outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        bmp = BitmapFactory.decodeFile(realPath, options);

        int widthImage = options.outWidth;
        int heightImage = options.outHeight;

        imgRatio = (float) widthImage / (float) heightImage;

        maxRatio = (float) maxWidth / (float) maxHeight;

        // The target box is 612x816, a ratio of 0.75. For example, 4000x3000 (ratio 1.33) becomes
        // 612x459, 1000x3000 becomes 272x816, and 3000x4000 becomes 612x816. Images already inside
        // the box keep their size.
        if (heightImage > maxHeight || widthImage > maxWidth) {

            if (imgRatio < maxRatio) {

                imgRatio = (float) maxHeight / (float) heightImage;
                widthImage = (int) (imgRatio * (float) widthImage);
                heightImage = (int) maxHeight;
            }
            else if (imgRatio > maxRatio) {

                imgRatio = (float) maxWidth / (float) widthImage;
                heightImage = (int) (imgRatio * (float) heightImage);
                widthImage = (int) maxWidth;
            }
            else {

                heightImage = (int) maxHeight;
                widthImage = (int) maxWidth;
            }
        }

        // calcola il fattore di campionamento per le dimensioni richieste
        options.inSampleSize = calculateInSampleSize(options, widthImage, heightImage);

        // Now un-set il flag inJustDecodeBounds
        options.inJustDecodeBounds = false;

        // consente al sistema di liberare la memoria del bitmap quando necessario
        options.inPurgeable = true;
        // inPurgeable and inInputShareable are ignored from API 21 on.
        options.inInputShareable = true;
        // This is a 16 KiB scratch buffer that the decoder uses instead of allocating its own.
        options.inTempStorage = new byte[16 * 1024];
        try {

            bmp = BitmapFactory.decodeFile(realPath, options);
        }
        catch (OutOfMemoryError exception) {
            exception.printStackTrace();
            return null;
        }
        try {

            scaledBitmap = Bitmap.createBitmap(widthImage, heightImage, Bitmap.Config.ARGB_8888);
        }
        catch (OutOfMemoryError exception) {
            exception.printStackTrace();
            return null;
        }

        // After the full decode, outWidth and outHeight hold the sampled size. For example, ratioX
        // = 612 / 1000 = 0.612.
        final float ratioX = widthImage / (float) options.outWidth;
        final float ratioY = heightImage / (float) options.outHeight;
        final float middleX = widthImage / 2.0f;
        final float middleY = heightImage / 2.0f;

        final Matrix scaleMatrix = new Matrix();
        // The bitmap is drawn centred and scaled about the centre, so it exactly fills the target.
        // For example, x = 306 - 500 = -194 maps to 306 + (-194 - 306) * 0.612 = 0.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        final Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // bmp.getWidth() / 2 is integer division, so odd sizes shift by half a pixel.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2,
                new Paint(Paint.FILTER_BITMAP_FLAG)
        );

        // controllare l'orientamento dell'immagine
        try {
            // Orientation is read from the source file, since the decoded bitmap carries no EXIF
            // data. An unreadable file throws IOException, and the rotation is then skipped.
            final ExifInterface exif = new ExifInterface(realPath);

            // A missing tag gives 0. Values 6, 3 and 8 select the rotations below; any other value
            // keeps the identity matrix.
            final int orientation = exif.getAttributeInt("Orientation", 0);
            LOGGER.debug("EXIF", "Exif: " + orientation);

            final Matrix matrix = new Matrix();

            if (orientation == 6) {
                matrix.postRotate(90);
                LOGGER.debug("EXIF", "Exif: " + orientation);

            }
            else if (orientation == 3) {
                matrix.postRotate(180);
                LOGGER.debug("EXIF", "Exif: " + orientation);

            }
            else if (orientation == 8) {
                matrix.postRotate(270);
                LOGGER.debug("EXIF", "Exif: " + orientation);

            }
            // With a 90 or 270 degree rotation, width and height swap. With the identity matrix
            // the content is unchanged.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true
            );
        }
        catch (final IOException exception) {
            exception.printStackTrace();
        }

        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        return stream.toByteArray();
    }

    /**
     * Effettua la query per ottenere il percorso del file.
     *
     * @param context il <code>Context</code>
     * @param contentURI       l'uri del content
     *
     * @return il percorso del file
     */
    public static String getRealPathFromURIUploadPhoto(final Context context, final Uri contentURI) {

        // The document id has the form "type:id", e.g. "image:42", and the part after the colon is
        // matched against _ID. getDocumentId throws IllegalArgumentException for non-document
        // uris.
        final String id = DocumentsContract.getDocumentId(contentURI).split(":")[1];

        final String[] column        = {MediaStore.Images.Media.DATA};
        final String   sel           = MediaStore.Images.Media._ID + "=?";
        final Cursor   cursor        = context.getContentResolver()
                                              .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                     column, sel, new String[]{id}, null
                                              );
        final int      columnIndex   = cursor.getColumnIndex(column[0]);
        // When no row matches, the result is "" rather than null.
        final String   filePathCurso = cursor.moveToFirst() ? cursor.getString(columnIndex) : "";

        cursor.close();

        return filePathCurso;
    }

    /**
     * Effettua la query per ottenere il percorso del file.
     *
     * @param context    il <code>Context</code>
     * @param contentURI l'uri del content
     *
     * @return il percorso del file
     */
    public static String getRealPathFromURINewPhoto(Context context, Uri contentURI) {
        String          result;
        String[]        proj    = {MediaStore.Images.Media.DATA};
        final Cursor       cursor  = context.getContentResolver().query(contentURI, proj, null, null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no DATA
        // column. The first row is read without checking that one exists.
        int          column_index =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        result = cursor.getString(column_index);
        cursor.close();

        return result;
    }

    /**
     * Restituisce il percorso dell'immagine del profilo automobilistico dell'assicurato.
     *
     * @param userid l'userid dell'assicurato
     *
     * @return il percorso corretto dell'immagine
     */
    public static String getProfileImagePathAuto(String userid) {

        return getProfileImagePath(userid, profileAutoImagePrefix);
    }

    /**
     * Restituisce il percorso dell'immagine del profilo automobilistico del beneficiario.
     *
     * @param userid    l'userid dell'assicurato
     * @param userName  il nome del beneficiario
     *
     * @return il percorso corretto dell'immagine
     */
    public static String getBeneImagePathAuto(String userid, String userName) {

        return getBeneImagePath(userid, userName, autoImagePrefix);
    }

    /**
     * Restituisce il percorso dell'immagine secondo un certo prefisso.
     *
     * @param userid l'userid
     * @param prefix il prefisso dell'immagine
     *
     * @return il percorso corretto dell'immagine
     */
    private static String getProfileImagePath(String userid, String prefix) {
        String formattedUserid = getFormattedUserid(userid);
        // The result is a bare file name; callers resolve it against a directory.
        String fileName = new StringBuilder(prefix).append(formattedUserid).append(profileImageSuffix).toString();

        LOGGER.debug("Nome file:[" + fileName + "]");

        return fileName;
    }

    /**
     * Restituisce il percorso dell'immagine del beneficiario secondo un certo prefisso.
     *
     * @param userid   l'userid dell'assicurato
     * @param userName il nome del beneficiario
     * @param prefix   il prefisso dell'immagine
     *
     * @return il percorso corretto dell'immagine
     */
    private static String getBeneImagePath(String userid, String userName, String prefix) {
        String formattedUserid = getFormattedUserid(userid);
        String fileName = new StringBuilder(prefix).append(formattedUserid).append("_").append(userName).append(profileImageSuffix).toString();

        LOGGER.debug("Nome file:[" + fileName + "]");

        return fileName;
    }

    /**
     * Restituisce un <code>String</code> dell'userid privo di spazi e del carattere '@'.
     *
     * @param userid l'userid
     *
     * @return il <code>String</code> dell'userid giusto
     */
    private static String getFormattedUserid(String userid) {

        // A null userid throws NullPointerException. Only spaces and '@' are removed; other
        // characters are kept.
        return userid.replace(" ", "").replace("@", "");
    }
}
