/*
 * Fragment step of the claim report that attaches one photo, either of the CAI form or of the
 * accident, depending on a boolean extra in the launching intent. The add button opens a bottom
 * sheet offering camera or gallery; the camera writes into a fresh media-store entry whose Uri is
 * kept in file and survives recreation through the saved-instance bundle. onActivityResult hands
 * the chosen image to saveImage, which compresses it, encodes it as Base64 and uploads it with the
 * session id from datiSegnalaSinistro. On a successful upload the returned id and the compressed
 * bytes are recorded in that object and changePage opens the next screen. The skip link moves from
 * CAI mode to the accident-photo mode of this same fragment, and from there to the body-shop step.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.SegnalaSinistro;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import it.pellatec.myangel.api.executor.SegnalaSinistroFotoExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.DatiSegnalaSinistro;
import it.pellatec.myangel.api.request.SegnalaSinistroFotoServiceRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.SegnalaSinistroResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.profilo.fragment.SegnalaSinistroAbstractFragment;
import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentListButton;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.bottomsheet.SimpleBottomSheetItem;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.util.ImagesUtils;

import java.util.ArrayList;

public class SegnalaSinistroAllegaFoto extends SegnalaSinistroAbstractFragment {

    private ViewGroup root;

    private ConstraintLayout outer;
    private ConstraintLayout constraintLayout;
    private ConstraintSet constraintSet;

    private TextView tvTitle;
    private TextView tvBody;
    private TextView tvSalta;
    private TextView tvTextImage;
    private ImageView buttonAggiungi;
    private ImageView imagineAggiungiFoto;

    /**
     * Flow data shared between the claim screens; it travels in intent extras under its class
     * name, and uploaded photo ids and bytes are added to it here.
     */
    private DatiSegnalaSinistro datiSegnalaSinistro;
    /**
     * True for the CAI form step, false for the accident photo step; it picks texts, image, skip
     * target and which list the uploaded photo joins.
     */
    private boolean isFotoModuloCai;
    private Bitmap fotoModuloCAI;
    /**
     * Decides the target of changePage: onActivityResult sets it to true and saveImage clears it
     * before uploading, so a completed upload normally leads to the summary screen.
     */
    private boolean annulla = true;

    private int action_pick_photo;
    /**
     * Media-store entry the camera writes into; it is deleted when the camera returns no result.
     */
    private Uri file;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState; otherwise a camera result
            // arriving after the activity was recreated would find file null.
            file = savedInstanceState.getParcelable("camera_file_uri");
        }
        // Read with the same key every screen uses when it passes the data on; a missing extra
        // yields an empty object, so later calls such as getIdSession never run on null.
        datiSegnalaSinistro = getActivity().getIntent().getExtras().getParcelable(DatiSegnalaSinistro.class.getName());
        if (datiSegnalaSinistro == null) {
            datiSegnalaSinistro = new DatiSegnalaSinistro();
        }
        // Bundle.getBoolean gives false when the extra is absent, so the accident photo mode is
        // the default.
        isFotoModuloCai = getActivity().getIntent().getExtras().getBoolean(DatiSegnalaSinistro.FOTO_MODULO_CAI);
    }

    @Override
    public View onCreateViewSegnaleSinistro(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateViewSegnaleSinistro(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.segnala_sinistro_modulo_cai, container, false);

        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        root = view.findViewById(R.id.id_layout_segnala_sinistro_modulo_cai);

        tvTitle = view.findViewById(R.id.id_tv_segnala_sinistro_modulo_cai_title);
        tvBody = view.findViewById(R.id.id_tv_segnala_sinistro_modulo_cai_body);
        tvSalta = view.findViewById(R.id.id_tv_segnala_sinistro_modulo_cai_salta);
        tvTextImage = view.findViewById(R.id.id_tv_segnala_sinistro_modulo_cai_text_image);
        buttonAggiungi = view.findViewById(R.id.id_button_aggiungi_segnala_sinistro_modulo_cai);
        imagineAggiungiFoto = view.findViewById(R.id.id_image_segnala_sinistro_modulo_cai);
        outer =view.findViewById(R.id.id_progress_bar_allega_foto);
        // The progress bar sits inside the outer container and is hidden only in accident photo
        // mode, below.
        ProgressBar progressBar = outer.findViewById(R.id.id_progress_bar_segnala_sinistro);
        constraintLayout = view.findViewById(R.id.id_layout_segnala_sinistro_modulo_cai);

        // The set must be cloned from the layout before setTvTextImageFotoIncidente runs, because
        // that method edits and reapplies it.
        constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);

        setTvSalta();

        // Texts and image differ by mode; only the accident mode also moves the image and its
        // caption by changing horizontal biases.
        if (isFotoModuloCai) {
            setTvBodyModuloCAI();
            setTvTextImageModuloCAI();
        } else {
            setTvBodyFotoIncidente();
            setTvTextImageFotoIncidente();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        buttonAggiungi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetButtonAggiungi();
            }
        });

        tvSalta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In CAI mode skipping reopens this fragment in accident photo mode with the same
                // flow data; otherwise it goes on to the body-shop fragment.
                if (isFotoModuloCai) {
                    Intent intent = ContentActivity.getIntent(getContext(), SegnalaSinistroAllegaFoto.class);
                    intent.putExtra(DatiSegnalaSinistro.FOTO_MODULO_CAI, false);
                    intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
                    startActivity(intent);
                } else {
                    Intent intent = ContentActivity.getIntent(getContext(), SegnalaSinistroCarrozzeriaConvFragment.class);
                    intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    private void setTvBodyModuloCAI() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.MYA_SegnalaSinistro_09_Body));

        tvBody.setText(spannableStringBuilder);
    }

    private void setTvSalta() {
        // The flag is ORed into the existing paint flags so the other flags stay set.
        tvSalta.setPaintFlags(tvSalta.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.MYA_SegnalaSinistro_09_Salta));
        // Bold span over the whole text; SPAN_EXCLUSIVE_INCLUSIVE also extends it to text later
        // appended at the end.
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvSalta.setText(spannableStringBuilder);
    }

    private void setTvTextImageModuloCAI() {
        imagineAggiungiFoto.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_allega_modulo_cai));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.MYA_SegnalaSinistro_09_Text_Image));
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTextImage.setText(spannableStringBuilder);
    }

    private void setTvBodyFotoIncidente() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.MYA_SegnalaSinistro_09_BodyfotoIncidente));
        tvBody.setText(spannableStringBuilder);
    }

    private void setTvTextImageFotoIncidente() {
        imagineAggiungiFoto.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_allega_foto_incidente));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.MYA_SegnalaSinistro_09_Text_Image_fotoIncidente));
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTextImage.setText(spannableStringBuilder);

        // Bias 0.65 shifts the caption right of centre and 0.35 shifts the image left; applyTo
        // writes the change back onto the layout.
        constraintSet.setHorizontalBias(R.id.id_tv_segnala_sinistro_modulo_cai_text_image, 0.65f);
        constraintSet.setHorizontalBias(R.id.id_image_segnala_sinistro_modulo_cai, 0.35f);
        constraintSet.applyTo(constraintLayout);
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.showBackButton();
        toolbar.setTitle(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera Uri across recreation while the camera app is in front; it is read back
        // in onCreate.
        outState.putParcelable("camera_file_uri", file);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reverse animations to those set in onCreateView.
        getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        // Replaces the in-memory object with the one from the intent extras, or a new one if
        // absent, so any later screen is started from that value.
        datiSegnalaSinistro = getActivity().getIntent().getExtras().getParcelable(DatiSegnalaSinistro.class.getName());
        if (datiSegnalaSinistro == null) {
            datiSegnalaSinistro = new DatiSegnalaSinistro();
        }
    }

    private void bottomSheetButtonAggiungi() {
        ArrayList<BottomSheetItem> sheetItems = new ArrayList<>();
        // These labels are matched again by text in onItemClick, ignoring case, so a change here
        // must also be made there.
        sheetItems.add(new SimpleBottomSheetItem(null, "Scatta foto", null));
        sheetItems.add(new SimpleBottomSheetItem(null, "Carica foto", null));

        BottomSheetDialogFragmentListButton.OnButtonItemClickListener onButtonItemClickListener = new BottomSheetDialogFragmentListButton.OnButtonItemClickListener() {
            @Override
            public void onItemClick(BottomSheetItem bottomSheetItem) {
                // Without the permission the tap is ignored and nothing is launched; the user has
                // to choose again.
                if (!ImagesUtils.checkPermission(getActivity())) {
                    return;
                }
                if (bottomSheetItem.getTitle().equalsIgnoreCase("Scatta foto")) {
                    // request code della fotocamera
                    action_pick_photo = ImagesUtils.ACTION_REQUEST_CAMERA;
                    // The camera writes the photo into a new media entry, read back from file.
                    file = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    ImagesUtils.cameraIntent(getActivity(), file);
                } else if (bottomSheetItem.getTitle().equalsIgnoreCase("Carica foto")) {
                    // request code della galleria
                    action_pick_photo = ImagesUtils.ACTION_SELECT_FILE;
                    ImagesUtils.galleryIntent(getActivity());
                }
            }
        };

        BottomSheetDialogFragmentListButton bottomSheetDialogFragmentListButton = BottomSheetDialogFragmentListButton.instance(null, 0, true, 1, sheetItems);
        bottomSheetDialogFragmentListButton.setOnButtonItemClickListener(onButtonItemClickListener);
        // On dismiss the listener works on root, the same layout the sheet is shown over.
        bottomSheetDialogFragmentListButton.setOnDismissListener(BottomSheetDialogFragmentListButton.listenerBlur(root, getActivity()));
        bottomSheetDialogFragmentListButton.show(getFragmentManager(), bottomSheetDialogFragmentListButton.getTag());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset on every result; saveImage sets it back to false only when an image is actually
        // processed.
        annulla = true;
        // Only a successful upload moves on; on failure the user stays on this screen to retry.
        OnFinishRestService onFinishRestService = new OnFinishRestService() {
            @Override
            public void onFinish(boolean errore) {
                if (!errore) {
                    changePage();
                }
            }
        };
        switch (requestCode) {
            // fotocamera
            case ImagesUtils.ACTION_REQUEST_CAMERA: {
                // Cancelled or failed results leave the user on this screen; the unused camera
                // entry is deleted.
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = file;
                    // The last argument tells compressImage the source: 1 for the camera here, 0
                    // for the gallery below.
                    saveImage(uri, onFinishRestService, 1);
                } else if (file != null) {
                    getContext().getContentResolver().delete(file, null, null);
                    file = null;
                }
                break;
            }
            // galleria
            case ImagesUtils.ACTION_SELECT_FILE: {
                if (resultCode == Activity.RESULT_OK) {
                    // A successful gallery result with no Uri shows an error dialog; a cancelled
                    // one does nothing.
                    if (data != null && data.getData() != null) {
                        saveImage(data.getData(), onFinishRestService, 0);
                    } else {
                        ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Ops", "Errore durante il caricamento della foto", "Ok", false);
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns the Base64 text sent, or null when compression fails; the upload outcome is reported
     * only through onFinishRestService, and onActivityResult ignores the return value.
     */
    public String saveImage(Uri uri, OnFinishRestService onFinishRestService, int from) {
        // Cleared before uploading so that changePage, called from the success callback, goes to
        // the summary screen instead of reopening this one.
        annulla = false;
        final byte[] byteArrayCompress = ImagesUtils.compressImage(getContext(), uri, from);
        // Compression failure shows the same error dialog as an empty gallery result and reports
        // an error, so the page does not change.
        if (byteArrayCompress == null) {
            ShowPersonalDialog.showFinishDialogSuccess(getContext(), "Ops", "Errore durante il caricamento della foto", "Ok", false);
            onFinishRestService.onFinish(true);
            return null;
        }
        String imgBase64 = Base64.encodeToString(byteArrayCompress, Base64.DEFAULT);
        try {

            // The whole encoded image is written to the debug log.
            logger.debug("imgBase64 {}", new Object[]{imgBase64});
            // The photo is tied to the report through the session id carried in
            // datiSegnalaSinistro.
            new SegnalaSinistroFotoExecutor(getContext()).uploadPhoto(new SegnalaSinistroFotoServiceRequest(datiSegnalaSinistro.getIdSession(), imgBase64))
                    .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<SegnalaSinistroResponse>() {
                        @Override
                        public void onSuccess(MyAngelOkHttpExecutor<SegnalaSinistroResponse> executor, MyAngelResponse response, SegnalaSinistroResponse result, int calledId) {
                            logger.debug("id photo uploaded {}", new Object[]{result.getId()});
                            // The server id and the compressed bytes go to the CAI list or the
                            // accident list, following the mode of this screen.
                            if (isFotoModuloCai) {
                                datiSegnalaSinistro.addFotoModuloCai(result.getId(), byteArrayCompress);
                            } else {
                                datiSegnalaSinistro.addFotoIncidente(result.getId(), byteArrayCompress);
                            }
                            if(onFinishRestService!=null)
                                onFinishRestService.onFinish(false);
                        }
                    }).error(new MyAngelOkHttpExecutor.MyAngeErrorListener<SegnalaSinistroResponse>() {
                @Override
                public void onError(MyAngelOkHttpExecutor<SegnalaSinistroResponse> executor, MyAngelResponse response, SegnalaSinistroResponse result, Exception e, int calledId) {
                    logger.error("id photo upload error");
                    if(onFinishRestService!=null)
                        onFinishRestService.onFinish(true);
                }
            }).executeRequest();
        } catch (NoHandShakeException e) {
            // In this case neither callback runs and onFinish is never called, so the screen stays
            // as it is while the encoded string is still returned.
            e.printStackTrace();
        }
        return imgBase64;
    }

    private void changePage() {
        // annulla true reopens this fragment; false, the state after saveImage, opens the summary
        // of the entered data.
        Class toGo = annulla ? SegnalaSinistroAllegaFoto.class : SegnalaSinistroRiepilogoDatiInseriti.class;
        Intent intent = ContentActivity.getIntent(getContext(), toGo);
        intent.putExtra(DatiSegnalaSinistro.FOTO_MODULO_CAI, isFotoModuloCai);
        // CLEAR_TOP removes the screens stacked above the target if it is already in the back
        // stack, and the extras pass on the mode and the updated flow data.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(datiSegnalaSinistro.getClass().getName(), datiSegnalaSinistro);
        startActivity(intent);
    }

    @Override
    protected int getProgress() {
        // Fixed value reported to the base fragment, the same in both modes.
        return 60;
    }

    /**
     * Callback from saveImage and its upload listeners; true means the photo was not stored and
     * the page must not change.
     */
    private interface OnFinishRestService {
        void onFinish(boolean errore);
    }
}
