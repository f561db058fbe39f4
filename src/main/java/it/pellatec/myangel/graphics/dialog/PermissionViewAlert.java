/*
 * Shows the permission explanation as an overlay view added straight to the WindowManager rather
 * than as a dialog. Each show call inflates a fresh view, first removing an earlier one that is
 * still attached, then fills in the message and buttons and adds the view as an overlay 60% of the
 * screen wide. Both buttons remove the view, and the settings button also opens the app's details
 * page in the system settings. With no permission types the view shows a fallback message and a
 * single Ok button.
 */
package it.pellatec.myangel.graphics.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.R;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.permission.PermissionType;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.util.DisplayUtils;

public class PermissionViewAlert {
    /**
     * Default name shown in bold when show is called without an application name.
     */
    private static final String APP_NAME = "My Angel";
    /**
     * Same value as PermissionAlert.REQUEST_CODE_SETTINGS, so the two alerts' returns from
     * settings look alike in onActivityResult.
     */
    public static final int REQUEST_CODE_SETTINGS = 12345;
    private WindowManager windowManager;
    private Context context;
    private View view;

    public PermissionViewAlert(Context context) {
        this.context = context;
    }

    public void show(final PermissionType... permissionTypes){
        show(APP_NAME, permissionTypes);
    }

    public void show(String applicationName, final PermissionType... permissionTypes){
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The old view is removed before the field is replaced; otherwise it would stay on screen
        // with no reference left to remove it.
        if (view != null && view.getParent() != null) windowManager.removeView(view);
        initView(context, permissionTypes, applicationName);
        show();
    }

    private void initView(Context context, PermissionType[] permissionTypes, String applicationName) {
        // Inflated with no parent, because the view becomes the root of its own window.
        view = LayoutInflater.from(context).inflate(R.layout.permission_alert_layout,  null);
        View bNega = view.findViewById(R.id.permission_alert_nega_button);
        Button bSetting = (Button) view.findViewById(R.id.permission_alert_settings_button);
        CharSequence message;
        try {
            message = getMessage(permissionTypes, applicationName);
            bNega.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            bSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Intent intent = new Intent();
                    // CLEAR_TOP is set on both paths; NEW_TASK is added only in the fallback.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    // Starting an activity from a non-Activity context requires NEW_TASK, so the
                    // fallback adds it before startActivity.
                    try {
                        ((Activity)context).startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                    } catch (ClassCastException c){
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        } catch (NoPermissionMessageException e){
            // Fallback path: the exception's text replaces the list, and the settings button
            // becomes a plain Ok that only closes.
            message = e.message;
            bSetting.setText("Ok");
            bSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // GONE removes the deny button from the layout, leaving Ok as the only action.
            bNega.setVisibility(View.GONE);

        }
        TextView tvMessage = (TextView) view.findViewById(R.id.permission_alert_message);
        tvMessage.setText(message);
    }

    /**
     * Unlike PermissionAlert, this always builds the full list, even for a single type, and uses
     * the name passed in. With the default "My Angel" the bold span covers indexes 15 to 23.
     */
    private CharSequence getMessage(final PermissionType[] permissionTypes, String applicationLabel) throws NoPermissionMessageException {
        if (CollectionUtils.isEmpty(permissionTypes)) throw new NoPermissionMessageException("Nessun permesso richiesto");
        StringBuilder sb = new StringBuilder("L'applicazione ");
        sb.append(applicationLabel);
        sb.append(" richiede i seguenti permessi:\n");
        for (PermissionType type : permissionTypes) {
            sb.append(" - ").append(type.getPermissionLabel()).append("\n");
        }
        SpannableString spanTxt = new SpannableString(sb);

        // Nome dell'applicazione in grassetto
        int start = sb.indexOf(applicationLabel);
        spanTxt.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(context)), start, start + applicationLabel.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanTxt;
    }

    /**
     * Needs windowManager and view from a prior show call.
     */
    private void dismiss(){
        windowManager.removeView(view);
    }

    private void show(){
        // Width is 60% of the screen width; height wraps the content.
        int widthSizeByPercentage = DisplayUtils.getWidthSizeByPercentage(context.getResources(), 60);
        // TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before it are overlay window
        // types, which need the overlay permission to be added. FLAG_NOT_FOCUSABLE keeps key input
        // going to the windows behind, while taps on the buttons still reach this view.
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                widthSizeByPercentage,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.OPAQUE);

        // If the window cannot be added, the WindowManager call throws and show fails.
        windowManager.addView(view, mParams);
    }

    /**
     * Carries the fallback message from getMessage to initView.
     */
    private class NoPermissionMessageException extends Exception {
        private final CharSequence message;

        public NoPermissionMessageException(CharSequence message) {
            this.message = message;
        }
    }
}
