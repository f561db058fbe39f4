/*
 * Moves an image into the app's save directory. It resolves the given name to a path in the
 * storage directory and decodes it as a bitmap. It writes the bitmap under the same file name into
 * the directory given by ImageService, then deletes the source; any exception is only logged.
 */
package it.pellatec.myangel.auto.core.service.asynktask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import it.pellatec.myangel.auto.core.service.ImageService;
import it.pellatec.myangel.utilities.asynctask.CustomAsyncTask;
import it.pellatec.myangel.utilities.java.FileUtils;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.util.ImagesUtils;

import java.io.File;

public class DeleteImageFromOldPathAsyncTask extends CustomAsyncTask<Object, Void, Void> {
    private static final Logger LOGGER = Logger.getIntance(DeleteImageFromOldPathAsyncTask.class);

    @Override
    protected Void doInBackground(Object... objects) {
        try {
            // Parameters are positional: objects[0] must be a Context and objects[1] the image
            // name as a String.
            String file= ImagesUtils.getUriImageFromStorageDirectory((String)objects[1]);
            LOGGER.debug("Searching file ",file);
            Bitmap myBitmap = BitmapFactory.decodeFile(file);
            if(myBitmap!= null){
                File storageDir = ImageService.getDirectoryToSave( (Context)objects[0]);
                ImagesUtils.saveImageOnFileSystem(myBitmap, FileUtils.getFileName(file),storageDir );
            }
            // Deletion runs even when decoding returned null, so an undecodable file is removed
            // with no copy written.
            File f = new File(file);
            boolean   wasDeleted=  f.delete();
            String   existedOrNot= (f.exists())?"Exist":"NOT Exist";
            LOGGER.debug("File {} -> {}",existedOrNot,(wasDeleted)?"deleted":"NOT deleted");
        } catch (Exception e) {
            LOGGER.error(e);
        }




        return null;
    }
}
