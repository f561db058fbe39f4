/*
 * Guides the user through picking a photo: start shows a bottom sheet offering camera or gallery,
 * and the chosen source is cropped and returned to the listener as a Bitmap in a SAVE event.
 * Before each default step, invokeListener asks the listener. A true return throws ProceedAction,
 * and the catch block then runs the default step, so a listener that returns false or is null
 * stops it. The host activity must forward its onActivityResult and onRequestPermissionsResult
 * calls here. cameraData carries the temporary file and Uri between the camera launch and the
 * later results.
 */
package it.pellatec.myangel.auto.core.flow.capturephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.theartofdev.edmodo.cropper.CropImage;

import it.pellatec.myangel.auto.core.service.ImageService;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentListButton;
import it.pellatec.myangel.graphics.util.ImageUtils;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.bottomsheet.SimpleBottomSheetItem;
import it.pellatec.myangel.utilities.java.ArrayUtils;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.util.AndroidUtils;
import it.pellatec.myangel.utilities.util.ImagesUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CapturePhotosFlow {

    // -- CONSTANTS -----------------------------------------------------------
    private static final int CAPTURE_PHOTOS_REQUEST_PERMISSIONS = 45643;
    private static final Logger logger = Logger.getIntance(CapturePhotosFlow.class);

    // -- PRIVATES ------------------------------------------------------------
    private final WeakReference<FragmentActivity> activity;
    private CapturePhotosFlowListener listener;
    /**
     * Set when the camera is launched and read when its result arrives. Its file is deleted after
     * a crop result, but the field itself is not cleared.
     */
    private Pair<File, Uri> cameraData;

    // -- CONSTRUCTORS --------------------------------------------------------
    public CapturePhotosFlow(FragmentActivity activity, CapturePhotosFlowListener listener) {
        // Held weakly, so getActivity returns null once the activity has been collected.
        this.activity = new WeakReference<>(activity);
        this.listener = listener;
    }

    // -- GETTER - SETTER -----------------------------------------------------
    public FragmentActivity getActivity() {
        return activity.get();
    }
    public CapturePhotosFlowListener getListener() {
        return listener;
    }

    // -- ACTIONS -------------------------------------------------------------
    /** Open bottomDialog action */
    public void start() {
        ArrayList<BottomSheetItem> items = new ArrayList<>();
        items.add(new SimpleBottomSheetItem(null, "Scatta foto", null));
        items.add(new SimpleBottomSheetItem(null, "Carica foto", null));

        BottomSheetDialogFragmentListButton.OnButtonItemClickListener listener = item -> {
            // If the permission check fails, the tap does nothing further. The request code is the
            // one that onRequestPermissionsResult matches.
            if (!ImagesUtils.checkPermission(getActivity(), CAPTURE_PHOTOS_REQUEST_PERMISSIONS))
                return;

            // The case labels must match the item titles above exactly, or a tap falls through and
            // does nothing.
            switch (item.getTitle()) {

                case "Scatta foto":
                    // -- TAKE A PICTURE
                    try {
                        invokeListener(new CapturePhotosFlowListener.CapturePhotosEvent(CapturePhotosAction.TAKE_PICTURE));
                    }
                    catch (ProceedAction ignored) {
                        try {
                            // The Uri is handed to the camera as its output target, and the pair
                            // is kept so the camera result can find the same file.
                            cameraData = ImageService.getProfileTempUriFile(getActivity());
                            ImagesUtils.cameraIntent(getActivity(), cameraData.second);
                        }
                        catch (Exception ex) {
                            logger.error(ex);
                            Snackbar.make(AndroidUtils.getRootView(getActivity()), "Imapossibile avviare la fotocamera", Snackbar.LENGTH_SHORT).show();
                            invokeListener(ex);
                        }
                    }
                    break;

                case "Carica foto":
                    // -- LOAD A PICTURE
                    try {
                        invokeListener(new CapturePhotosFlowListener.CapturePhotosEvent(CapturePhotosAction.LOAD_PICTURE));
                    }
                    catch (ProceedAction ignored) {
                        ImagesUtils.galleryIntent(getActivity());
                    }
                    break;
            }
        };

        // -- BUILD BOTTOM DIALOG :: SHOW IT
        BottomSheetDialogFragmentListButton bottomSheetDialog = BottomSheetDialogFragmentListButton
                .instance(null, 0, true, 1, items);
        bottomSheetDialog.setOnButtonItemClickListener(listener);
        bottomSheetDialog.setOnDismissListener(BottomSheetDialogFragmentListButton
                .listenerBlur((ViewGroup) AndroidUtils.getRootView(getActivity()), getActivity()));
        // The cancel action has no default handling, so ProceedAction is ignored, and the
        // listener's return value changes nothing.
        bottomSheetDialog.setOnCancelClickListener(v -> {
            try {
                invokeListener(new CapturePhotosFlowListener.CapturePhotosEvent(CapturePhotosAction.CANCEL));
            }
            catch (ProceedAction ignored) { }
        });
        // Since the sheet cannot be cancelled, only an item tap or the cancel button closes it.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show(getActivity().getSupportFragmentManager(), bottomSheetDialog.getTag());
    }

    /** Process permission request response */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case CAPTURE_PHOTOS_REQUEST_PERMISSIONS:
                if (grantResults.length > 0) {
                    ArrayUtils.equals(permissions, Integer.valueOf(0));
                }
                break;
        }
    }

    /** Process activity result */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK skip all processing, but the temporary file clean-up below
        // still runs.
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {

                    // -- GALLERY RESULT
                    case ImagesUtils.ACTION_SELECT_FILE:
                        executeCrop(data.getData());
                        break;

                    // -- CROP RESULT
                    case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                        // The cropped image is read into a Bitmap. An IOException here is reported
                        // through onError, and a ProceedAction thrown by the SAVE event is ignored
                        // because there is no default step after it.
                        Uri pictureUri = CropImage.getActivityResult(data).getUri();
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), pictureUri);
                        invokeListener(new CapturePhotosFlowListener.CapturePhotosEvent(CapturePhotosAction.SAVE, bitmap));
                        break;

                    // -- CAMERA RESULT
                    case ImagesUtils.ACTION_REQUEST_CAMERA:
                        // If this instance recorded no camera launch, the listener receives an
                        // IllegalStateException instead of a crop.
                        if (cameraData != null)
                            executeCrop(cameraData.second);
                        else
                            invokeListener(new IllegalStateException("Camera data not available"));
                        break;
                }
            } catch (IOException ex) {
                logger.error(ex);
                invokeListener(ex);
            } catch (ProceedAction ignored) { }
        }

        // Runs for a crop result whatever its result code, so a cancelled crop also removes the
        // camera's temporary file.
        if ((cameraData != null) && (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)) {
            cameraData.first.delete();
        }
    }

    // -- PRIVATES ------------------------------------------------------------
    /** Notify the listener; throws ProceedAction when the default handling should go on */
    private void invokeListener(CapturePhotosFlowListener.CapturePhotosEvent event) throws ProceedAction {
        CapturePhotosFlowListener listener = getListener();
        // Returning normally means that no default step runs.
        if ((listener != null) && listener.onAction(getActivity(), event))
            throw new ProceedAction();
    }
    private void invokeListener(Exception ex) {
        // onError's boolean result is ignored.
        if (getListener() != null)
            getListener().onError(getActivity(), ex);
    }

    /** Execute fragment cropper */
    private void executeCrop(Uri gallerySelectedUri) {
        // Crop start failures are only logged. The listener is not told.
        try {
            ImageUtils.startCropActivityThrow(getActivity(), gallerySelectedUri);
        } catch (Exception ex) {
            logger.error(ex);
        }
    }

    /** Signals that the default handling of an action should go on */
    private static class ProceedAction extends Exception { }
}
