package it.pellatec.myangel.auto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import it.pellatec.myangel.api.executor.crypt.CryptKey;
import it.pellatec.myangel.api.model.GlobalSingleton;
import it.pellatec.myangel.server.MyAngelServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What every phone the tests drive under Robolectric shares: the replacement server on the port of
 * the app's settings, a new process's empty memory, the permissions granted, and reading the
 * texts the screen shows.
 */
public abstract class Handset {

    public final Application app = RuntimeEnvironment.getApplication();
    public final MyAngelServer server;
    /** Activities opened so far, oldest first. */
    public final List<Activity> opened = new ArrayList<>();
    /** What the app started for other apps (calls, navigation, share chooser, browser...), oldest first. */
    public final List<Intent> outside = new ArrayList<>();

    /** The server reads its data below serverDir; INTERNET and the given permissions are granted. */
    protected Handset(File serverDir, String... permissions) throws Exception {
        server = new MyAngelServer(serverDir);
        server.start();
        // A user logged in by an earlier test of this JVM is not known to the new server
        GlobalSingleton.getInstance().setUtente(null);
        GlobalSingleton.getInstance().setUserLogged(null);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        shadowOf(app).grantPermissions(permissions);
        ShadowBuild.setTags("release-keys");
    }

    public void close() {
        server.stop();
        CryptKey.setPublicKeyServer(null);
    }

    /** The activity the intent names, created and shown as the system does, and kept in opened. */
    protected ActivityController<? extends Activity> build(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller.get());
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last opened activity of that type still showing, or null. */
    public <T extends Activity> T showing(Class<T> type) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity a = opened.get(i);
            if (type.isInstance(a) && !a.isFinishing()) {
                return type.cast(a);
            }
        }
        return null;
    }

    /** The dialog shown last that is still showing, or null. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The texts a user sees in the view tree, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (TextView t : textViews(view)) {
            out.add(t.getText().toString());
        }
        return out;
    }

    /** The views showing a text in the tree, in drawing order. */
    protected static List<TextView> textViews(View view) {
        List<TextView> out = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
