/*
 * Builds and shows a single-button message dialog from the dialog_personal layout, with an
 * optional title, icon, underlined header link, underlined sub-message and footer link. Every
 * showFinishDialogSuccess and createFinishDialogSuccess overload ends in the sixteen-argument
 * createFinishDialogSuccess. Overloads fill what they omit with -1 or null, and pass true for
 * cancelable unless it is given. The show variants call show() on the result, while the create
 * variants return the Dialog unshown. The header and OK button always dismiss after their optional
 * callback, but the sub-message and footer become clickable only when a callback is given.
 */
package it.pellatec.myangel.graphics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.alert.DialogUtilities;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.util.DisplayUtils;

/**
 * Holds only static helpers and keeps no state, so each call builds a fresh Dialog.
 */
public class ShowPersonalDialog
{
    /**
     * Unlike most shorter overloads, this one passes cancelable, theme and background through, and
     * it leaves out the header and the sub-message click.
     */
    public static void showFinishDialogSuccess(final Context context, CharSequence title, CharSequence message, CharSequence buttonMessage, int resourceId, boolean aligned, CharSequence subMessage, final OnButtonClickListener onOkClickListener, boolean canceble, int dialogTheme, int resourceBg)
    {
        showFinishDialogSuccess(context, title, message, buttonMessage, resourceId, -1, null, aligned, subMessage, null, onOkClickListener, canceble, dialogTheme, resourceBg);
    }


    public static void showFinishDialogSuccess(final Context context, CharSequence title, CharSequence message, int resourceId, boolean aligned)
    {
        // Passes -1 for dialogTheme and resourceBg, which createFinishDialogSuccess reads as "use
        // R.style.DialogTheme animations" and "keep whatever background the alignment branch
        // chose".
        showFinishDialogSuccess(context, title, message, "Ok", resourceId, -1, null,  aligned, null, null, null, true, -1, -1);
    }

    public static void showFinishDialogSuccess(final Context context, CharSequence title, CharSequence message, String buttonMessage, int resourceId, boolean aligned )
    {
        showFinishDialogSuccess(context, title, message, buttonMessage, resourceId, -1, null, aligned, null, null, null, true, -1, -1);
    }

    public static void showFinishDialogSuccess(final Context context, CharSequence title, CharSequence message, CharSequence buttonMessage, int resourceId, boolean aligned, final OnButtonClickListener onOkClickListener)
    {
        showFinishDialogSuccess(context, title, message, buttonMessage, resourceId, -1, null, aligned, null, null, onOkClickListener, true, -1, -1);
    }

    public static void showFinishDialogSuccess(final Context context, CharSequence title, CharSequence message, CharSequence buttonMessage, int resourceId, boolean aligned, CharSequence subMessage, final OnSubtitleClickListener onSubMessageClickListener, final OnButtonClickListener onOkClickListener)
    {
        showFinishDialogSuccess(context, title, message, buttonMessage, resourceId, -1, null, aligned, subMessage, onSubMessageClickListener, onOkClickListener, true, -1, -1);
    }


    public static void showFinishDialogSuccess(final Context context, CharSequence title, CharSequence message, CharSequence buttonMessage, int resourceId, int headerTextRes, final View.OnClickListener headerTextListener, boolean aligned, final OnButtonClickListener onOkClickListener)
    {
        showFinishDialogSuccess(context, title, message, buttonMessage, resourceId, headerTextRes, headerTextListener, aligned, null, null, onOkClickListener, true, -1, -1);
    }

    public static void showFinishDialogSuccess(final Context context, CharSequence title, CharSequence message, CharSequence buttonMessage, int resourceId, boolean aligned, CharSequence subMessage, final OnButtonClickListener onOkClickListener)
    {
        showFinishDialogSuccess(context, title, message, buttonMessage, resourceId, -1, null, aligned, subMessage, null, onOkClickListener, true, -1, -1);
    }

    public static void showFinishDialogSuccess(final Context context, CharSequence title, CharSequence message, CharSequence buttonMessage, int resourceId, boolean aligned, CharSequence subMessage, final OnSubtitleClickListener onSubMessageClickListener)
    {
        showFinishDialogSuccess(context, title, message, buttonMessage, resourceId, -1, null, aligned, subMessage, onSubMessageClickListener, null, true, -1, -1);
    }

    /**
     * With no icon argument, resourceId is -1, so the icon is hidden and the title gets a 24dp top
     * margin instead.
     */
    public static void showFinishDialogSuccess(final Context context, CharSequence title, CharSequence message, String buttonMessage, boolean aligned )
    {
        showFinishDialogSuccess(context, title, message, buttonMessage, -1, -1, null, aligned, null, null, null, true, -1, -1);
    }
    public static void showFinishDialogSuccess(final Context context, CharSequence title, CharSequence message, String buttonMessage, boolean aligned, final OnButtonClickListener onOkClickListener)
    {
        showFinishDialogSuccess(context, title, message, buttonMessage, -1, -1, null, aligned, null, null, onOkClickListener, true, -1, -1);
    }

    /**
     * This is the only show variant that can attach the underlined footer link; every other show
     * overload leaves footerMessage and its listener null.
     */
    public static void showFinishDialogSuccess(final Context context, CharSequence title, CharSequence message, String buttonMessage, int resourceId, boolean aligned , final OnButtonClickListener onOkClickListener, String footerMessage, final OnButtonClickListener onFooterOkClickListener)
    {
        final Dialog dialog = createFinishDialogSuccess(context, title, message, buttonMessage, resourceId, -1 , null, aligned, null, null, onOkClickListener, footerMessage, onFooterOkClickListener, true, -1, -1);
        dialog.show();

    }

    /**
     * buttonMessage is null here, so TextView.setText leaves the OK button with empty text.
     */
    public static Dialog createFinishDialogSuccess(final Context context, CharSequence title, CharSequence message)
    {
        return createFinishDialogSuccess(context, title, message, null, -1, -1, null, false, null, null, null, null, null, true, -1, -1);
    }
    /**
     * The title is null, so the final isEmptyNull check hides the title view.
     */
    public static Dialog createFinishDialogSuccess(final Context context, CharSequence message)
    {
        return createFinishDialogSuccess(context, null, message, "Ok", -1, -1, null, false, null, null, null, null, null, true, -1, -1);
    }

    /**
     * The value -1 for resourceId, dialogTheme and resourceBg, and any value of zero or below for
     * headerTextRes, switches the matching feature off. A null or empty subMessage or
     * footerMessage leaves that view as the layout defines it.
     */
    public static Dialog createFinishDialogSuccess(final Context context, CharSequence title, CharSequence message, CharSequence buttonMessage, int resourceId, int headerTextRes, final View.OnClickListener headerTextListener,
                                                    boolean aligned, CharSequence subMessage, final OnSubtitleClickListener onSubMessageClickListener, final OnButtonClickListener onOkClickListener, CharSequence footerMessage, final OnButtonClickListener onFooterOkClickListener, boolean canceble, int dialogTheme, int resourceBg)
    {
        final Dialog dialog = new Dialog(context);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView( LayoutInflater.from(context).inflate(R.layout.dialog_personal, null));

        // aligned chooses between a window placed by margins and a centred window with a
        // transparent background.
        if(aligned)
        {
            // Push the dialog below the visible display height
            DialogUtilities.setMargins(dialog, 0, DisplayUtils.getDisplayDimensions(context).y+2,0,0);
        }
        else
        {
            // Centres the window, passing a 20dp value converted to pixels for the current display
            // density.
            DialogUtilities.setCenterDialog(dialog, DisplayUtils.getPxSizeByDp(context.getResources(), 20));
            // Only the centred branch clears the window background, and a resourceBg other than
            // -1, set further down, replaces it because it runs later.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Every convenience overload passes true; with false the back key and outside taps no
        // longer close the dialog, so only the OK button and the clickable texts do.
        dialog.setCancelable(canceble);

        final TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        final TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        final TextView txtSubmessage = dialog.findViewById(R.id.txtSubmessage);
        final ImageView imgMessageIcon = dialog.findViewById(R.id.img_icon);
        final Button btnOk = dialog.findViewById(R.id.btnOK);
        final TextView txtFooterMessage = dialog.findViewById(R.id.footer_sottolineato);
        final TextView txtHeader = dialog.findViewById(R.id.header_text_right_textView);


        // The test is > 0, so both -1 and 0 hide the header, while a real string resource id is
        // always positive.
        if(headerTextRes > 0)
        {
            String text = context.getString(headerTextRes);
            CharSequence str= null;
            SpannableString spannableString = new SpannableString(text );

            // The bold typeface and the underline both cover the whole text;
            // SPAN_EXCLUSIVE_INCLUSIVE would stretch the bold over text appended at the end.
            spannableString.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(context)),
                    0,
                    spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            str= spannableString;
            spannableString.setSpan(new UnderlineSpan(),0,spannableString.length(),0);
            txtHeader.setText(str);
            // The header always dismisses the dialog, and it calls headerTextListener first only
            // when that listener is non-null.
            txtHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(headerTextListener != null)
                        headerTextListener.onClick(v);

                    dialog.dismiss();
                }
            });
        }
        else
        {
            txtHeader.setVisibility(View.GONE);
        }

        // TextView.setTextSize(float) takes scaled sp units, so 18 here matches the title,
        // sub-message and footer.
        TextViewMaterialUtil.setTypefaceRalewayExtra(context,txtMessage);
        txtMessage.setTextSize(18);
        txtMessage.setText(message);

        // The sub-message view keeps its layout-defined visibility unless subMessage has at least
        // one character.
        if(subMessage != null && subMessage.length() > 0)
        {
            TextViewMaterialUtil.setTypefaceRalewayExtra(context,txtSubmessage);
            txtSubmessage.setTextSize(18);
            txtSubmessage.setText(subMessage);
            txtSubmessage.setVisibility(View.VISIBLE);

            // The underlined SpannableString replaces the plain text set just above, and
            // DEFAULT_BOLD then overrides the Raleway typeface applied first.
            SpannableString spanString = new SpannableString(subMessage);
            spanString.setSpan(new UnderlineSpan(), 0, subMessage.length(), 0);
            txtSubmessage.setText(spanString);
            txtSubmessage.setTypeface(Typeface.DEFAULT_BOLD);


            // Without onSubMessageClickListener the underlined text gets no click handler, so
            // tapping it neither calls back nor dismisses.
            if(onSubMessageClickListener != null)
            {
                txtSubmessage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        onSubMessageClickListener.OnSubtitleClick();
                        dialog.dismiss();
                    }
                });
            }

        }

        // The footer follows the sub-message pattern but calls an OnButtonClickListener; only the
        // footer show variant and direct create calls ever pass one.
        if(footerMessage != null && footerMessage.length() > 0)
        {
            TextViewMaterialUtil.setTypefaceRalewayExtra(context,txtFooterMessage);
            txtFooterMessage.setTextSize(18);
            txtFooterMessage.setText(footerMessage);
            txtFooterMessage.setVisibility(View.VISIBLE);

            SpannableString spanString = new SpannableString(footerMessage);
            spanString.setSpan(new UnderlineSpan(), 0, footerMessage.length(), 0);
            txtFooterMessage.setText(spanString);
            txtFooterMessage.setTypeface(Typeface.DEFAULT_BOLD);


            if(onFooterOkClickListener != null)
            {
                txtFooterMessage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        onFooterOkClickListener.OnButtonClick();
                        dialog.dismiss();
                    }
                });
            }

        }

        // The title is styled even when it is null or empty, because its visibility is decided
        // only at the end.
        TextViewMaterialUtil.setTypefaceRalewayExtraBold(context, txtTitle);
        txtTitle.setTextSize(18);
        txtTitle.setText(title);

        // -1 is the only sentinel, so any other value, including 0, is handed to setImageResource.
        if (resourceId != -1)
            imgMessageIcon.setImageResource(resourceId);
        else
        {
            imgMessageIcon.setVisibility(View.GONE);
            // The cast requires txtTitle to be a direct child of a ConstraintLayout in
            // dialog_personal; it sets a 24dp top margin and zero on the other sides once the icon
            // is gone.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();
            layoutParams.setMargins(0, DisplayUtils.getPxSizeByDp(context.getResources(),24),0,0);
            txtTitle.setLayoutParams(layoutParams);
        }


        btnOk.setText(buttonMessage);
        // The OK button always dismisses the dialog, after calling onOkClickListener when one is
        // set.
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(onOkClickListener != null)
                {
                    onOkClickListener.OnButtonClick();
                }
                dialog.dismiss();
            }
        });

        // dialogTheme is stored as the window animation style, not as a Dialog theme, and -1
        // selects R.style.DialogTheme.
        if(dialogTheme == -1)
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        else
            dialog.getWindow().getAttributes().windowAnimations = dialogTheme;


        // This runs after the centred branch's transparent drawable, so a given resourceBg wins in
        // both branches.
        if(resourceBg != -1)
            dialog.getWindow().setBackgroundDrawableResource(resourceBg);

        // The title is hidden last, after its text and any icon-less margin were already applied.
        if(TextUtils.isEmptyNull(title))
        {
            txtTitle.setVisibility(View.GONE);
        }

        return dialog;

    }

    /**
     * This full show variant builds the dialog with null footer arguments and shows it at once.
     */
    public static void showFinishDialogSuccess(final Context context, CharSequence title, CharSequence message, CharSequence buttonMessage, int resourceId, int headerTextRes, final View.OnClickListener headerTextListener, boolean aligned, CharSequence subMessage, final OnSubtitleClickListener onSubMessageClickListener, final OnButtonClickListener onOkClickListener, boolean canceble, int dialogTheme, int resourceBg)
    {
        createFinishDialogSuccess(context, title, message, buttonMessage, resourceId, headerTextRes, headerTextListener, aligned, subMessage, onSubMessageClickListener, onOkClickListener, null, null, canceble, dialogTheme, resourceBg).show();
    }

    /**
     * Gives a centred alert: the null title hides the title, the -1 icon hides the icon, and the
     * button reads "Ok" with no callback.
     */
    public static final void showPersonalSimpleAlert(Context context, String message)
    {
        showFinishDialogSuccess(context, null, message, "Ok", false);
    }


    /**
     * Callback used by both the OK button and the footer link, invoked before the dialog is
     * dismissed.
     */
    public interface OnButtonClickListener
    {
        void OnButtonClick();
    }

    /**
     * Callback for the underlined sub-message; when none is given, the sub-message is not
     * clickable.
     */
    public interface OnSubtitleClickListener
    {
        void OnSubtitleClick();
    }
}
