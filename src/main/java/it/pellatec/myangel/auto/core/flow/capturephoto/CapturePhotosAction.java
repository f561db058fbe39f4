package it.pellatec.myangel.auto.core.flow.capturephoto;

/**
 * SAVE events carry the cropped Bitmap as data; others carry none.
 */
public enum CapturePhotosAction {
    /** Taking a picture */
    TAKE_PICTURE,

    /** Loading a picture */
    LOAD_PICTURE,

    /** Cancel action */
    CANCEL,

    /** Save the cropped/selected picture */
    SAVE
}
