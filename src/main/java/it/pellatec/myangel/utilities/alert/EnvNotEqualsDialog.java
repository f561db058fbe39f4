package it.pellatec.myangel.utilities.alert;

import android.content.Context;
import android.view.View;

import it.pellatec.myangel.utilities.R;

/**
 * Tells the user that the stored environment differs from the app's one; its only button runs the
 * logout action and dismisses. It cannot be cancelled.
 */
public class EnvNotEqualsDialog extends MyAngelSimpleDialog {

    public EnvNotEqualsDialog(Context context, final LogoutAction logoutAction) {
        super(context, false, null);
        setIcon(R.drawable.ic_error_x_icon);
        setTitle(R.string.envNotEqualsTitle);
        setMessage(R.string.envNotEqualsMessage);
        setButton(R.string.envNotEqualsLogout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutAction.action(getContext());
            }
        });
    }

    public interface LogoutAction {
        void action(Context context);
    }
}
