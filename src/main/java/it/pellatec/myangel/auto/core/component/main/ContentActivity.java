/*
 * Hosts a single fragment whose class name travels in the launching intent. The static factories
 * build those intents, optionally adding one object or the full-screen flag. onCreate instantiates
 * the fragment only on a fresh start, with a copy of the extras as its arguments, and then asks
 * for the fragment's native permissions. onStart hands the toolbar to the fragment once, after the
 * fragment's view exists; the title comes from a ContentItem annotation if one is found.
 * Permission results for the start-up request are checked again and the granted list is passed to
 * the fragment.
 */
package it.pellatec.myangel.auto.core.component.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.List;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.dialog.AlertPermissionUtils;
import it.pellatec.myangel.graphics.fragments.WebViewFragment;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.fragments.main.annotation.ContentItem;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;

/**
 * Shows one fragment, named by the launching intent, under a MyAngelToolbar (or without it, full
 * screen). The fragment's arguments are the intent's extras, so an object given to a factory is
 * read back with getArguments() under its simple class name, and the extras the callers add stay
 * readable from getActivity().getIntent() as well.
 */
public class ContentActivity extends MyAngelActivity {

    /**
     * The fragment's full class name, later resolved with Class.forName.
     */
    private static final String EXTRA_FRAGMENT = "contentActivityFragment";
    private static final String EXTRA_FULL_SCREEN = "contentActivityFullScreen";
    /** Native permission request made on start for the fragment's @Permissions. */
    private static final int REQUEST_PERMISSIONS = 4301;
    /** Answer replayed by the permission alert: handed on without asking again. */
    private static final int REQUEST_PERMISSIONS_ALERT = 4302;

    private MyAngelToolbar toolbar;
    /**
     * Makes initToolbar run once per activity instance, although onStart runs again after each
     * stop.
     */
    private boolean toolbarReady;

    public static Intent getIntent(Context context, Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        return intent;
    }

    /**
     * The object's key is its runtime simple class name, so a fragment must read it back under
     * that same name.
     */
    public static Intent getIntent(Context context, Class<? extends Fragment> fragmentClass, Serializable obj) {
        Intent intent = getIntent(context, fragmentClass);
        intent.putExtra(obj.getClass().getSimpleName(), obj);
        return intent;
    }

    public static Intent getFullScreenIntent(Context context, Class<? extends Fragment> fragmentClass) {
        return getIntent(context, fragmentClass).putExtra(EXTRA_FULL_SCREEN, true);
    }

    public static Intent getFullScreenIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        return getFullScreenIntent(context, fragmentClass).putExtras(args);
    }

    public static Intent getFullScreenIntent(Context context, Class<? extends Fragment> fragmentClass, Serializable obj) {
        return getIntent(context, fragmentClass, obj).putExtra(EXTRA_FULL_SCREEN, true);
    }

    /**
     * A web page in WebViewFragment, shown with the toolbar because no full-screen flag is set.
     */
    public static Intent getWebViewIntent(Context context, String title, String url) {
        return getIntent(context, WebViewFragment.class)
                .putExtra(WebViewFragment.PARAM_TITLE, title)
                .putExtra(WebViewFragment.PARAM_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        toolbar = findViewById(R.id.content_toolbar);
        // Only the view is hidden; onStart still hands the toolbar object to the fragment.
        if (getIntent().getBooleanExtra(EXTRA_FULL_SCREEN, false)) {
            toolbar.setVisibility(View.GONE);
        }
        Class<?> fragmentClass;
        try {
            // A missing extra makes getStringExtra return null and Class.forName throw
            // NullPointerException; both that and an unknown class end as the same
            // IllegalArgumentException.
            fragmentClass = Class.forName(getIntent().getStringExtra(EXTRA_FRAGMENT));
        } catch (ClassNotFoundException | NullPointerException e) {
            throw new IllegalArgumentException("ContentActivity started without a fragment class", e);
        }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), fragmentClass.getName());
            // The Bundle copy keeps the fragment's arguments apart from the intent's extras,
            // although both hold the same keys.
            fragment.setArguments(new Bundle(getIntent().getExtras()));
            // commitNow attaches the fragment at once, so getCurrentFragment finds it in onStart
            // and when permission results arrive.
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).commitNow();
            AlertPermissionUtils.checkAndShowNativePermissions(this, fragmentClass, REQUEST_PERMISSIONS);
        }
    }

    /**
     * The toolbar is handed to the fragment once its view exists (fragments bind views there).
     */
    @Override
    protected void onStart() {
        super.onStart();
        Fragment fragment = getCurrentFragment();
        // The check on the fragment type skips fragments that do not take a toolbar; toolbarReady
        // is set before initToolbar, so a later onStart does not call it again.
        if (!toolbarReady && fragment instanceof ContentFragment) {
            toolbarReady = true;
            ContentItem contentItem = getContentItem(fragment.getClass());
            // A title of -1 means no title is set here; the fragment's initToolbar can still
            // change or hide the toolbar afterwards.
            if (contentItem != null && contentItem.title() != -1) {
                toolbar.setTitleText(contentItem.title());
            }
            ((ContentFragment) fragment).initToolbar(toolbar);
        }
    }

    @Override
    protected Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Fragment fragment = getCurrentFragment();
        // Only the start-up request is re-checked. A REQUEST_PERMISSIONS_ALERT answer, like any
        // other code, goes only to super.
        if (requestCode == REQUEST_PERMISSIONS && fragment instanceof ContentFragment) {
            try {
                List<String> granted = AlertPermissionUtils.checkAndShowPermission(this, fragment.getClass(), REQUEST_PERMISSIONS_ALERT);
                ((ContentFragment) fragment).addPermissionsGranted(granted);
            } catch (PermissionsDeniedException e) {
                // The alert shows what is missing; its answer comes back as REQUEST_PERMISSIONS_ALERT.
            }
        }
        // Reached for every request code, after the check above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private static ContentItem getContentItem(Class<?> clazz) {
        // Walks from the given class up the superclass chain to Object, so the annotation on the
        // most specific class wins; for example, an annotated base class gives its title to
        // unannotated subclasses.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            ContentItem annotation = c.getAnnotation(ContentItem.class);
            if (annotation != null) {
                return annotation;
            }
        }
        return null;
    }
}
