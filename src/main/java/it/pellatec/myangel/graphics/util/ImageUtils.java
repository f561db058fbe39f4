package it.pellatec.myangel.graphics.util;

import android.app.Activity;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImage;

import it.pellatec.myangel.utilities.logger.Logger;

import java.io.File;

/**
 * Starts the image cropper on a picture; the result comes back to the activity with request code
 * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE (203).
 */
public final class ImageUtils {

    private static final Logger logger = Logger.getIntance(ImageUtils.class);

    private ImageUtils() {
    }

    public static void startCropActivityThrow(Activity activity, Uri uri) throws Exception {
        if (activity == null || uri == null) {
            throw new IllegalArgumentException("No activity or image to crop");
        }
        CropImage.activity(uri).start(activity);
    }

    /**
     * Crops the image file at the given path; failures are only logged.
     */
    public static void startCropActivityByFile(Activity activity, String path) {
        try {
            startCropActivityThrow(activity, Uri.fromFile(new File(path)));
        } catch (Exception e) {
            logger.error(e);
        }
    }
}
