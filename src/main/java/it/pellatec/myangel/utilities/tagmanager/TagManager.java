/*
 * Sends Tag objects to Firebase Analytics as select_content events. The static log method checks
 * the context, then gets or creates the one shared TagManager that holds the FirebaseAnalytics
 * instance. sendWithTagManager then puts the tag's section under content_type and its complete
 * name under both item_id and item_name.
 */
package it.pellatec.myangel.utilities.tagmanager;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.pellatec.myangel.utilities.logger.Logger;

/**
 * Sends tags as Firebase Analytics events.
 *
 */
public class TagManager {

    private static final Logger LOGGER = Logger.getIntance(TagManager.class.getSimpleName());
    private static final String CONTENT_TYPE = "content_type";
    private static final String ITEM_ID = "item_id";
    private static final String ITEM_NAME = "item_name";
    private static final String SELECT_CONTENT = "select_content";

    private static TagManager instance = null;
    private FirebaseAnalytics mFirebaseAnalytics;

    protected TagManager(Context context) {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The instance is created on first use with that caller's context; contexts passed on later
     * calls are ignored.
     */
    protected static TagManager instance(final Context context) {
        if (instance == null)
            instance = new TagManager(context);
        return instance;
    }

    public void sendWithTagManager(final Tag tag) {
        // A null tag is logged and dropped, and no event is sent.
        if (tag == null) {
            LOGGER.debug("Tag is null");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(CONTENT_TYPE, tag.getSection());
        final String completeName = tag.getCompleteName();
        bundle.putString(ITEM_ID, completeName);
        bundle.putString(ITEM_NAME, completeName);
        mFirebaseAnalytics.logEvent(SELECT_CONTENT, bundle);
        LOGGER.debug(completeName);
    }

    public static void log(Context context, Tag tag) {
        // A null context cannot create the FirebaseAnalytics instance, so the tag is dropped with
        // an error log.
        if (context == null) {
            LOGGER.error("Impossible throw the tag because context is null");
            return;
        }

        instance(context).sendWithTagManager(tag);
    }


}
