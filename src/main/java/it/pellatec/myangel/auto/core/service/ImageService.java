package it.pellatec.myangel.auto.core.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Pair;

import androidx.core.content.FileProvider;

import it.pellatec.myangel.api.model.Utente;
import it.pellatec.myangel.api.util.MyAngelApiService;
import it.pellatec.myangel.auto.core.service.asynktask.DeleteImageFromOldPathAsyncTask;
import it.pellatec.myangel.auto.core.utils.VehicleUtils;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.util.ImagesUtils;
import it.pellatec.myangel.utilities.util.SystemUtils;

import java.io.File;
import java.io.IOException;

/**
 * Profile and vehicle images. A read first tries the path exactly as given. When the image is
 * found there, DeleteImageFromOldPathAsyncTask is started for that path. Otherwise the same name
 * is looked up in getDirectoryToSave.
 */
public class ImageService {

	private static final Logger LOGGER = Logger.getIntance(ImageService.class);

	/**
	 * Returns the associated profile image
	 *
	 * @param context the context to access parameters
	 * @return Bitmap of the image or null if there isn't
	 */
	public static Bitmap loadProfileImage(Context context) {
		Bitmap profileImage = null;
		Utente user = MyAngelApiService.getUser(context);
		// Without a user or a user id there is no file name, so null is returned.
		if ((user != null) && (user.getUserId() != null)) {
			String imagePath = ImagesUtils.getProfileImagePathAuto(user.getUserId());
			profileImage = ImagesUtils.loadImageFromFileSystem(imagePath);
			if (profileImage != null) {
				// The bitmap is returned even though the delete task runs on the path it was just
				// read from.
				new DeleteImageFromOldPathAsyncTask().execute(context, imagePath);
			} else {
				// This is the directory saveProfileImage writes to, under the same name.
				profileImage = ImageService.getProfileImageByNewPath(context, imagePath);
			}
		}
		return profileImage;
	}

	/**
	 * Loads the profile image from the directory returned by getDirectoryToSave.
	 *
	 * @param context the context to access parameters
	 * @param image   the image name
	 * @return Bitmap of the image or null if there isn't
	 */
	private static Bitmap getProfileImageByNewPath(Context context, String image) {

		return ImagesUtils.loadImageFromFileSystem(ImageService.getDirectoryToSave(context), image);
	}


	/**
	 * Save the profile image on File system
	 *
	 * @param context      the context to access parameters
	 * @param profileImage the image to save
	 */
	public static void saveProfileImage(Context context, Bitmap profileImage) {
		Utente user = MyAngelApiService.getUser(context);
		if ((user != null) && (user.getUserId() != null)) {
			File directoryToSave = ImageService.getDirectoryToSave(context);
			// The file name must match the one loadProfileImage builds from the same user id, or
			// the saved image is never found.
			ImagesUtils.saveImageOnFileSystem(profileImage, ImagesUtils.getProfileImagePathAuto(user.getUserId()), directoryToSave);
		}
	}

	/**
	 * Creates a temporary file for the profile image and its content Uri.
	 *
	 * @param context the context to access parameters
	 * @return the file and its Uri, or null if there isn't a valid user
	 */
	public static Pair<File, Uri> getProfileTempUriFile(Context context) throws IOException {
		Utente user = MyAngelApiService.getUser(context);
		if ((user != null) && (user.getUserId() != null)) {
			// File.createTempFile needs a prefix of at least three characters and inserts random
			// digits before the ".xyz" suffix. It throws IOException if the DCIM directory cannot
			// be written.
			File tempFile = File.createTempFile(ImagesUtils.getProfileImagePathAuto(user.getUserId()),
					".xyz",
					SystemUtils.getSystemDirectory(context, Environment.DIRECTORY_DCIM));
			// The authority must equal the FileProvider declared as package name plus ".provider".
			// The DCIM file must also lie under its configured paths, or getUriForFile throws
			// IllegalArgumentException.
			Uri uriFile = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", tempFile);
			return new Pair<>(tempFile, uriFile);
		}
		return null;
	}

	/**
	 * Returns the image associated vehicle
	 *
	 * @param context   the context to access parameters
	 * @param imagePath the image path to load
	 * @return Bitmap of the image or null if there isn't
	 */
	public static Bitmap loadVehicleImage(Context context, String imagePath) {
		// imagePath is used twice: first as a full path, then as a file name inside the pictures
		// directory.
		Bitmap vehicleImage = ImagesUtils.loadImageFromFileSystem(imagePath);
		if (vehicleImage != null) {
			new DeleteImageFromOldPathAsyncTask().execute(context, imagePath);
		} else {
			vehicleImage = ImagesUtils.loadImageFromFileSystem(getDirectoryToSave(context), imagePath);
		}
		return vehicleImage;
	}

	/**
	 * Save the plate image on File system
	 *
	 * @param context      the context to access parameters
	 * @param vehicleImage the image to save
	 * @param plate        the plate to associate to the image
	 */
	public static void savePlateImage(Context context, Bitmap vehicleImage, String plate) {
		Utente user = MyAngelApiService.getUser(context);
		if ((user != null) && (user.getUserId() != null)) {
			File directoryToSave = getDirectoryToSave(context);
			// The name comes from the plate through VehicleUtils.getNomeImmagine. loadVehicleImage
			// must be given that same name.
			ImagesUtils.saveImageOnFileSystem(vehicleImage, VehicleUtils.getNomeImmagine(plate, context), directoryToSave);
		}
	}

	/**
	 * Returns the system pictures directory used to save the images.
	 *
	 * @param context the context to access parameters
	 * @return the directory where images are saved
	 */
	public static File getDirectoryToSave(Context context) {
		return SystemUtils.getSystemDirectory(context, Environment.DIRECTORY_PICTURES);
	}


}
