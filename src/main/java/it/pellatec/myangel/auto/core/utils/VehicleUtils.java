/*
 * Loads a vehicle's picture from a path built from the logged-in user's id and the plate, and
 * formats plates by inserting spaces. getImgAutoThrow does the loading: getNomeImmagine builds the
 * path, ImageService loads the bitmap, and a null bitmap becomes an EmptyDataAction. getImgAuto
 * catches that exception and decodes a bundled placeholder instead, and getImgAutoDrawable wraps
 * getImgAuto's bitmap with the context's resources, so both of them always yield an image.
 */
package it.pellatec.myangel.auto.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.service.ImageService;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.util.ImagesUtils;

public class VehicleUtils {

    private static final Logger LOGGER = Logger.getIntance(VehicleUtils.class);

    /**
     * The result is null when there is no stored user or the user has no id, and that null path is
     * passed on to ImageService unchanged.
     */
    public static String getNomeImmagine(String targa, Context c) {
        String nomeAutoImg = null;
        Utente user = MyAngelApiService.getUser(c);
        if (user != null && user.getUserId() != null) {
            nomeAutoImg = ImagesUtils.getBeneImagePathAuto(user.getUserId(), targa);
        }
        return nomeAutoImg;
    }

    public static Bitmap getImgAuto(String targa, Context c) {
        try {
            return getImgAutoThrow(targa, c);
        } catch (EmptyDataAction emptyDataAction) {
            // Reached only when the loader returned a null bitmap.
            return BitmapFactory.decodeResource(c.getResources(), R.drawable.icn_nome_car_empty);
        }
    }

    public static Bitmap getImgAutoThrow(String targa, Context c) throws EmptyDataAction {

        Bitmap bitmap = ImageService.loadVehicleImage(c, VehicleUtils.getNomeImmagine(targa, c));

        if (bitmap == null) {
            throw new EmptyDataAction("No image found");
        } else {
            return bitmap;
        }
    }


    public static Drawable getImgAutoDrawable(String targa, Context c) {
        Bitmap imgAuto = VehicleUtils.getImgAuto(targa, c);
        BitmapDrawable drawable = new BitmapDrawable(c.getResources(), imgAuto);
        return drawable;
    }

    /**
     * The plate must be non-null and non-empty, because the last character is read. A plate that
     * already contains a space is returned unchanged. Example: "AB123CD" ends in a letter, so it
     * becomes "AB 123 CD", and any characters past the seventh are dropped. "AB12345" ends in a
     * digit, so it becomes "AB 12345".
     */
    public static String getFormattedPlate(String targa) {
        if (targa.contains(" ")) {
            return targa;
        }
        StringBuilder sbTarga = new StringBuilder();
        boolean isTargaPuntata = TextUtils.isDigitsOnly(targa.substring(targa.length() - 1));
        if (isTargaPuntata) {
            sbTarga.append(getPart(targa, 0, 2));
            sbTarga.append(" ");
            sbTarga.append(getPart(targa, 2, targa.length()));
        } else {
            sbTarga.append(getPart(targa, 0, 2));
            sbTarga.append(" ");
            sbTarga.append(getPart(targa, 2, 5));
            sbTarga.append(" ");
            sbTarga.append(getPart(targa, 5, 7));
        }
        return sbTarga.toString();
    }

    /**
     * The result is clamped to the string's length instead of throwing. For example,
     * getPart("AB12", 2, 5) gives "12", and getPart("AB", 5, 7) gives "". A short plate such as
     * "ABC" is therefore formatted as "AB C " with a trailing space.
     */
    private static String getPart(String str, int start, int end) {
        if (start > end) {
            return "";
        }
        if (str.length() >= end) {
            return str.substring(start, end);
        } else if (str.length() >= start) {
            return str.substring(start);
        } else {
            return "";
        }
    }
}
