/*
 * Builds and shows a non-cancelable feedback dialog with a rating bar, optional title, message,
 * icon and underlined top-right link, and then sends the chosen rating to the feedback service.
 * Pressing OK logs a tag, dismisses the dialog and hands a SuccessFinishAction to the caller's
 * OnSendFeedbackClickListener; the request is built and run only if the caller calls success().
 * The request carries the idFeedback from the Notifica data and the rating read at that moment.
 * The reply's esitoFeedback is shown in a follow-up dialog, and errors other than the EXCEPTION
 * type show a generic failure dialog.
 */
package it.pellatec.myangel.auto.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.pellatec.myangel.api.executor.FeedbackEspertoSulPostoServiceExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.api.request.FeedbackEspertoSulPostoRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.alert.DialogUtilities;
import it.pellatec.myangel.utilities.java.MapStringObject;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.util.DisplayUtils;

public class FeedbackDialog {

    /**
     * Shared labels: the close-button text of both result dialogs and the title shown when the
     * service answers ok.
     */
    private static String textButton = "Chiudi";
    private static String titleDialogFeedbackInviato = "Grazie!";
    /**
     * backgroundDialog, windowsAnimationDialog and imgIncon use -1 for "keep the default" or, for
     * the icon, "hide it". textUpperRight must not be null because its length is read directly,
     * while titleDialog and messageDialog may be null or empty to hide their views. Returns the
     * dialog already shown.
     */
    public static Dialog createAndShowFeedbackDialog(final Context mContext,
                                                     final boolean isSosPage,
                                                     final int backgroundDialog,
                                                     final int windowsAnimationDialog,
                                                     final int imgIncon,
                                                     final CharSequence titleDialog,
                                                     final CharSequence messageDialog,
                                                     final CharSequence textUpperRight,
                                                     final View.OnClickListener listnerTextUpperRight,
                                                     final String textButtonOk,
                                                     final OnSendFeedbackClickListener onSendFeedbackClickListener,
                                                     final Notifica notifica){
        final Dialog d = new Dialog(mContext);
        // The title feature has to be requested before setContentView; Android rejects it
        // afterwards.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //inflate the layout dialog_feedback.xml and set it as contentView
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_feedback, null, false);
        d.setContentView(view);

        /**
         * Sezione di impostazione delle dimensioni del dialog custom per una singola action
         */
        if(isSosPage){
            // On the SOS page the top margin is the display height plus 2, set through
            // DialogUtilities.setMargins; the window background is left unchanged.
            DialogUtilities.setMargins(d, 0, DisplayUtils.getDisplayDimensions(mContext).y +2, 0, 0);
        }else{
            // Other pages center the dialog with a 20dp side margin and a transparent window
            // background.
            int widthSizeMargin = DisplayUtils.getPxSizeByDp(mContext.getResources(), 20);

            DialogUtilities.setCenterDialog(d, widthSizeMargin);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        //disabilito il back del telefono
        d.setCancelable(false);

        TextView titolo = (TextView) d.findViewById(R.id.id_titolo_dialog_feedback);
        TextView message = (TextView) d.findViewById(R.id.id_message_dialog_feedback);
        final ImageView icon = (ImageView) d.findViewById(R.id.img_icon_dialog_feedback);
        final Button btn_ok = (Button) d.findViewById(R.id.id_btn_ok_dialog_feedback);
        RatingBar ratingBar = (RatingBar) d.findViewById(R.id.id_ratingBar_feedback_dialog);
        final TextView textUpperRightTextView = (TextView)d.findViewById(R.id.id_tv_textUpperRight);
        // An empty link text hides the view with GONE; otherwise the whole text is underlined and
        // bold, and a click runs the optional listener and then dismisses the dialog in every
        // case.
        if(textUpperRight.length() >0){
            SpannableString contenitore = new SpannableString(textUpperRight);
            contenitore.setSpan(new UnderlineSpan(), 0, textUpperRight.length(), 0);
            contenitore.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(mContext)), 0, textUpperRight.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textUpperRightTextView.setText(contenitore);
            textUpperRightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listnerTextUpperRight!=null) {
                        listnerTextUpperRight.onClick(v);
                    }
                    d.dismiss();
                }
            });


        }else{
            textUpperRightTextView.setVisibility(View.GONE);
        }




        /**
         * Gestione del titolo generico custom
         */
        if(titleDialog!=null && titleDialog.length()>0){
            TextViewMaterialUtil.setTypefaceRalewayExtra(mContext, titolo);
            SpannableString s = new SpannableString(titleDialog);
            //bold
            s.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(mContext)), 0, titleDialog.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The title is shown at 26sp and the message below at 28sp, both fully bold.
            titolo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            titolo.setText(s);
        }else{
            // INVISIBLE rather than GONE keeps the title's space, so views constrained to it stay
            // in place.
            titolo.setVisibility(View.INVISIBLE);
        }

        /**
         * Gestione del messaggio generico custom
         */
        if(messageDialog!=null && messageDialog.length()>0){
            TextViewMaterialUtil.setTypefaceRalewayExtra(mContext, message);
            SpannableString s = new SpannableString(messageDialog);
            //bold
            s.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(mContext)), 0, messageDialog.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            message.setText(s);
        }else{
            message.setVisibility(View.INVISIBLE);
        }



        /**
         * gestione dell'immagine nel dialog layout
         */
        if (imgIncon != -1) {
            icon.setImageResource(imgIncon);
        } else {
            icon.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titolo.getLayoutParams();
            int marginTop = DisplayUtils.getPxSizeByDp(mContext.getResources(), 24);
            params.setMargins(0, marginTop, 0, 0);
            titolo.setLayoutParams(params);
        }

        /**
         * testo del pulsante di conferma
         */
        btn_ok.setText(textButtonOk);

        FeedbackEspertoSulPostoRequest request = new FeedbackEspertoSulPostoRequest(5L, ratingBar.getRating(), "commento");
        // The rating is read inside the listener when OK is pressed, so the value the user picks
        // after this point is the one sent.
        btn_ok.setOnClickListener(getSendFeedbackClickListener(mContext, d, onSendFeedbackClickListener, ratingBar, notifica));


        // Rating changes are only logged; nothing is stored.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.d("Feedback", String.valueOf(rating));
            }
        });




        if (windowsAnimationDialog != -1) {
            d.getWindow().getAttributes().windowAnimations = windowsAnimationDialog;
        }
        // When given, this resource replaces the transparent background set above for non-SOS
        // pages.
        if (backgroundDialog != -1) {
            d.getWindow().setBackgroundDrawableResource(backgroundDialog);
        }
        // Logged each time the dialog is built, before it is shown.
        TagManager.log(mContext, TagConstants.ASSISTENZA_ESPERTOSULPOSTO_FEEDBACK);

        d.show();
        return d;
    }


    /**
     * Returns the OK listener. The dialog is dismissed before the caller is notified, and
     * onSendFeedbackClickListener is called without a null check, so a listener must be passed.
     */
    private static View.OnClickListener getSendFeedbackClickListener(final Context context, final Dialog d, final OnSendFeedbackClickListener onSendFeedbackClickListener, final RatingBar ratingBar, final Notifica notifica){

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(context, TagConstants.ASSISTENZA_ESPERTOSULPOSTO_FEEDBACK_OK);
                d.dismiss();
                onSendFeedbackClickListener.onSendFeedback(context, new SuccessFinishAction() {
                    @Override
                    public void success() {
                        // A NoHandShakeException thrown in this block is only printed, so in that
                        // case no result or error dialog appears.
                        try {
                            TagManager.log(context, TagConstants.ASSISTENZA_ESPERTOSULPOSTO_FEEDBACK_INVIATO);
                            MyAngelOkHttpExecutor<MapStringObject> service = new FeedbackEspertoSulPostoServiceExecutor(context);
                            service.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<MapStringObject>() {
                                @Override
                                public void onSuccess(MyAngelOkHttpExecutor<MapStringObject> webService, MyAngelResponse responseExpert, MapStringObject body, int codeResponse) {

                                    // esitoFeedback is both the test and the message: "ok" in any
                                    // letter case, such as "OK", gives the title Grazie!, while
                                    // any other value leaves the title null.
                                    String msgResponse = (String)body.getValue("esitoFeedback");
                                    /**
                                     * se l'esito è ok allora viene visualizzato "grazie" altrimenti allora non ci sarà nulla
                                     */
                                    String txtTitle = "ok".equalsIgnoreCase(msgResponse)?titleDialogFeedbackInviato:null;

                                    // The button callback only logs a tag; no further action
                                    // follows.
                                    ShowPersonalDialog.showFinishDialogSuccess(context, txtTitle, msgResponse, textButton,
                                            R.drawable.ic_ok, false, "", new ShowPersonalDialog.OnButtonClickListener() {

                                                @Override
                                                public void OnButtonClick() {

                                                    TagManager.log(context, TagConstants.ASSISTENZA_ESPERTOSULPOSTO_FEEDBACK_INVIATO_OK);

                                                }
                                            }, false, R.style.FadeLongAnim, R.drawable.bordo_rotondo);
                                }
                            });
                            service.error(new MyAngelOkHttpExecutor.ErrorListener() {
                                @Override
                                public void onError(MyAngelOkHttpExecutor errorOkHttpHandler, MyAngelResponse errorResponse, Exception e, int codResponse) {

                                    // Errors of type EXCEPTION show nothing here; every other type
                                    // dismisses the feedback dialog again and shows a generic
                                    // failure dialog.
                                    MyAngelOkHttpExecutor.MessageErrorType messageErroType = errorOkHttpHandler.getMessageErrorType();
                                    if (messageErroType != MyAngelOkHttpExecutor.MessageErrorType.EXCEPTION) {
                                        d.dismiss();
                                        ShowPersonalDialog.showFinishDialogSuccess(context, "Ops...", "Non è stato possibile effettuare l'operazione.", textButton, R.drawable.ic_error_x_icon, false, "", null, false, R.style.FadeLongAnim, R.drawable.bordo_rotondo);
                                    }
                                }
                            });
                            // Listeners, error type and body are all set before executeRequest is
                            // called.
                            service.setErrorMessageType(MyAngelOkHttpExecutor.MessageErrorType.NONE);
                            // The id comes from the notification's idFeedback data through
                            // Long.valueOf; the comment field is sent empty.
                            service.serviceBody(new FeedbackEspertoSulPostoRequest(Long.valueOf(notifica.getData("idFeedback")), ratingBar.getRating(), ""));
                            service.executeRequest();
                        } catch (NoHandShakeException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    /**
     * Handed to the caller; calling success() is what builds and runs the request, so a caller
     * that never calls it sends nothing.
     */
    public interface SuccessFinishAction {
        void success();
    }

    /**
     * Called on OK, after the feedback dialog has been dismissed.
     */
    public interface OnSendFeedbackClickListener{
        void onSendFeedback(Context context, SuccessFinishAction action);
    }

}
