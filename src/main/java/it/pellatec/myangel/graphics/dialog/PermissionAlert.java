/*
 * A simple dialog that lists missing permissions and offers to open the app's page in the system
 * settings. initDialog sets icon, title and the two buttons, wiring the right button to an
 * internal handler. That handler dismisses, launches the settings screen, and then calls the
 * listener stored by setButtonRightClickListener, which this class keeps aside instead of putting
 * it on the button. show(PermissionType...) builds the message text before showing.
 */
package it.pellatec.myangel.graphics.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.R;
import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.permission.PermissionType;
import it.pellatec.myangel.utilities.util.ApplicationUtils;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

public class PermissionAlert extends MyAngelSimpleDialog {
    /**
     * Request code for the settings launch, so the activity can recognize the return in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SETTINGS = 12345;
    private View.OnClickListener buttonRightClickListener;

    protected PermissionAlert(Context context, boolean cancelable, DialogInterface.OnDismissListener dismissListener) {
        super(context, cancelable, dismissListener);
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        setIcon(R.drawable.ic_error_x_icon);
        setTitle("Richiesta permessi");
        setButtonLeftMessage(it.pellatec.myangel.graphics.R.string.nega);
        setButtonRight(it.pellatec.myangel.graphics.R.string.settings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionAlert.this.dismiss();
                Intent intent = new Intent();
                // NEW_TASK lets the settings screen start even when the context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", PermissionAlert.this.getContext().getPackageName(), null));
                // If the context is not an Activity, the cast throws and the screen is started
                // without a result callback.
                try {
                    ((Activity) PermissionAlert.this.getContext()).startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                } catch (ClassCastException c){
                    PermissionAlert.this.getContext().startActivity(intent);
                }

                // The caller's listener runs after the settings screen has been launched.
                if (buttonRightClickListener != null)
                    buttonRightClickListener.onClick(v);

            }
        });
    }

    @Override
    public void setButtonRight(int res, View.OnClickListener clickListener) {
        setButtonRightMessage(res);
        super.setButtonRightClickListener(clickListener);
    }

    @Override
    public void setButtonRightClickListener(View.OnClickListener onClickListener) {
        this.buttonRightClickListener = onClickListener;
    }

    public void show(final PermissionType... permissionTypes){
        try {
            // An empty or null array throws, and the exception carries the fallback text shown
            // instead.
            setMessage(getMessage(permissionTypes));
        } catch (NoPermissionMessageException e) {
            setMessage(e.message);
        }
        show();
    }

    private CharSequence getMessage(final PermissionType[] permissionTypes) throws NoPermissionMessageException {
        if (CollectionUtils.isEmpty(permissionTypes)) throw new NoPermissionMessageException("Nessun permesso richiesto");
        // With one type only its label is shown, without the header line.
        if (permissionTypes.length == 1) return new StringBuilder(permissionTypes[0].getPermissionLabel());

        // With two types A and B the text reads "L'applicazione <label> richiede i seguenti
        // permessi:\n - A\n - B\n".
        String applicationLabel = ApplicationUtils.getApplicationLabel(getContext());
        StringBuilder sb = new StringBuilder("L'applicazione ");
        sb.append(applicationLabel);
        sb.append(" richiede i seguenti permessi:\n");
        for (PermissionType type : permissionTypes) {
            sb.append(" - ").append(type.getPermissionLabel()).append("\n");
        }
        SpannableString spanTxt = new SpannableString(sb);

        // Nome dell'applicazione in grassetto
        int start = sb.indexOf(applicationLabel);
        // start is the first index of the label, so for a label not found in the prefix it is 15,
        // the length of "L'applicazione ". EXCLUSIVE_INCLUSIVE extends the bold to text later
        // inserted right after the label.
        spanTxt.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), start, start + applicationLabel.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanTxt;
    }

    /**
     * Used only to carry the fallback message from getMessage back to show.
     */
    private class NoPermissionMessageException extends Exception {
        private final CharSequence message;

        public NoPermissionMessageException(CharSequence message) {
            this.message = message;
        }
    }
}
