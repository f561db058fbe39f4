/*
 * Builds the password-reset result dialogs from one shared layout. init creates an untitled,
 * non-cancelable Dialog, caches its views in a holder and styles the heading; each show method
 * then fills in icon, texts and buttons, shows the dialog, and only then sets its position and
 * window animation. The success variant hides the close button and sits at the bottom. The error
 * variant shows an underlined close link and a retry button that forwards to the caller's
 * listener, and it is centred with a 20 dp margin.
 */
package it.pellatec.myangel.graphics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.utilities.alert.DialogUtilities;
import it.pellatec.myangel.utilities.util.DisplayUtils;

public class LoginDialog {
    /**
     * Holds the views looked up once in init, so the show methods can fill them in without
     * repeated findViewById calls.
     */
    private static class LoginDialogViewHolder {
        private TextView tvMessaggio;
        private TextView tvTitolo;
        private Button chiudi;
        private ImageView imageView;
        private Button btnOk;
        private Dialog dialog;

        public LoginDialogViewHolder(Dialog dialog) {
            tvMessaggio = (TextView) dialog.findViewById(R.id.id_dialog_ripristina_password_tv_mes);
            tvTitolo = (TextView) dialog.findViewById(R.id.id_dialog_ripristina_password_tv_titolo);
            chiudi = (Button) dialog.findViewById(R.id.id_dialog_ripristina_password_btn_chiudi);
            imageView = (ImageView) dialog.findViewById(R.id.id_dialog_ripristina_password_logo);
            btnOk = (Button) dialog.findViewById(R.id.id_dialog_ripristina_password_btn_end);
            this.dialog = dialog;
        }
    }

    public static void showDialogInfoPassworDimenticataOK(Context context) {
        final LoginDialogViewHolder viewHolder = init(context);

        viewHolder.imageView.setImageResource(R.drawable.ic_email_inviata);
        viewHolder.tvMessaggio.setText(context.getResources().getString(R.string
                .MYA_Dialog_Password_Dimenticata_ok_msg));
        viewHolder.tvTitolo.setText(context.getResources().getString(R.string
                .MYA_Dialog_Password_Dimenticata_ok_titolo));
        // INVISIBLE, not GONE, so the button still takes its space and the layout keeps the same
        // shape as the error variant.
        viewHolder.chiudi.setVisibility(View.INVISIBLE);
        viewHolder.btnOk.setText(R.string.ok);
        viewHolder.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the dialog; no callback is offered for the success case.
                viewHolder.dialog.dismiss();

            }
        });
        viewHolder.dialog.show();
        // Positioning and the animation style are applied after show().
        DialogUtilities.setBottomDialog(viewHolder.dialog);
        viewHolder.dialog.getWindow().setWindowAnimations(R.style.DialogTheme);
    }

    public static void showDialogInfoPassworDimenticataError(Context context, final View.OnClickListener onClickListener) {
        // Passes a null title, so the default error message resource is used.
        showDialogInfoPassworDimenticataError(context, onClickListener, null);
    }

    public static void showDialogInfoPassworDimenticataError(Context context, final View.OnClickListener onClickListener, String title) {
        final LoginDialogViewHolder viewHolder = init(context);

        viewHolder.imageView.setImageResource(R.drawable.ic_error_x_icon);
        viewHolder.chiudi.setVisibility(View.VISIBLE);
        viewHolder.chiudi.setPaintFlags(viewHolder.chiudi.getPaintFlags() | Paint
                .UNDERLINE_TEXT_FLAG);
        viewHolder.chiudi.setText("Chiudi");
        viewHolder.chiudi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.dialog.dismiss();
            }
        });
        // A non-null title replaces the message body, not the heading; the heading always shows
        // the fixed error title resource.
        if (title != null) {
            viewHolder.tvMessaggio.setText(title);
        } else {
            viewHolder.tvMessaggio.setText(R.string.MYA_Dialog_Password_Dimenticata_error_msg);
        }
        viewHolder.tvTitolo.setText(context.getResources().getString(R.string
                .MYA_Dialog_Password_Dimenticata_error_titolo));
        viewHolder.btnOk.setText("Riprova");
        viewHolder.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the caller's listener runs, so a retry that opens a
                // new dialog does not stack on this one; with a null listener the button only
                // closes.
                viewHolder.dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });

        viewHolder.dialog.show();
        // The 20 dp margin is converted to pixels before centring.
        DialogUtilities.setCenterDialog(viewHolder.dialog, DisplayUtils.getPxSizeByDp
                (context.getResources(), 20));
        viewHolder.dialog.getWindow().setWindowAnimations(R.style.DialogTheme);
    }

    /**
     * Every show method starts here, so each call creates a new Dialog and holder.
     */
    public static LoginDialogViewHolder init(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_generic_ripristina_psw);
        // Back press and outside touches do not close it; only the buttons call dismiss.
        dialog.setCancelable(false);
        LoginDialogViewHolder viewHolder = new LoginDialogViewHolder(dialog);
        viewHolder.tvTitolo.setTypeface(viewHolder.tvTitolo.getTypeface(), Typeface.BOLD_ITALIC);
        // TextView.setTextSize(float) reads the value as scaled pixels, so this is 20 sp.
        viewHolder.tvTitolo.setTextSize(20);
        return viewHolder;
    }

}
