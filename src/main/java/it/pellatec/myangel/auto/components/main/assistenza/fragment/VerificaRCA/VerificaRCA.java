/*
 * An Android fragment screen where the user picks a vehicle kind (car, motorbike or moped) from a
 * three-cell grid, types a plate and asks the server whether the vehicle has RCA coverage.
 * onCreateView inflates the layout, builds the grid cells and wires every listener. Tapping a cell
 * stores the kind in the shared field type, clears the plate field and sets its length limit and
 * automatic space positions. The verify button validates the plate, stores the spaced text and
 * sends the kind plus the space-free plate through VerificaRcaExecutor. On success the root is
 * blurred and a bottom sheet shows the insured or not-insured result, and closing it removes the
 * blur.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.VerificaRCA;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.gridlayout.widget.GridLayout;

import it.pellatec.myangel.api.executor.VerificaRcaExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.response.CoperturaRcaResponse;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.ButtonType;
import it.pellatec.myangel.auto.components.main.GridLayoutHomeUtility;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.VerificaRCA.model.TypePlateModel;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.VerificaRCA.model.VerificaRcaModel;
import it.pellatec.myangel.auto.core.component.dialog.BottomSheetDialogFragmentVerificaRCA;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.auto.core.tagmanager.TagFactory;
import it.pellatec.myangel.graphics.bottomsheet.MyBottomSheetComponent;
import it.pellatec.myangel.graphics.component.HomeTableComponent;
import it.pellatec.myangel.graphics.editText.CustomizableMaterialEditTextTarga;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;
import it.pellatec.myangel.utilities.validator.generic.RegexValidator;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class VerificaRCA extends ContentFragment {

    private final Logger logger = Logger.getIntance(getClass());

    /**
     * Accepts two letters, a space, 3–4 digits, a space and two letters (for example "AB 123 CD"),
     * or two letters, a space and 5–6 digits (for example "AB 12345"). validaTarga only runs it
     * when type is AUTO.
     */
    private final static RegexValidator regexValidator = new RegexValidator("(^[a-zA-Z]{2}[ ][0-9]{3,4}[ ][a-zA-Z]{2}$|^[a-zA-Z]{2}[ ][0-9]{5,6}$)", "Targa non valida");

    private GridLayout gridLayout;
    /**
     * Holds the three grid cells in the order car, motorbike, moped, which must match the index
     * order of icone, descrizione and colorItem. As a field it outlives the view, so onCreateView
     * empties it first.
     */
    List<HomeTableComponent> homeTableComponentList = new ArrayList<>();
    private CoordinatorLayout root;
    private TextView tvVerificaRCA;
    private TextView tvVerificaRCASelezionaVeicolo;
    private HomeTableComponent buttonAuto;
    private HomeTableComponent buttonMoto;
    private HomeTableComponent buttonMotociclo;
    private CustomizableMaterialEditTextTarga inserisciTarga;
    private Button buttonVerificaRCA;
    private TextWatcher textWatcherAuto;
    private TextWatcher textWatcherMoto;
    private TextWatcher textWatcherMotociclo;
    private String targaConSpazi;
    /**
     * Text form of the server's processing result, read right after it is set to choose the
     * insured or not-insured bottom sheet.
     */
    private String esitoRisposta;

    private int countTargaAuto = 0;
    private int countTargaMoto = 0;
    private int countTargaMotociclo = 0;
    /**
     * Set by each cell's click handler and read by the analytics tags, validaTarga and the request
     * body, so a cell must be selected before verifying.
     */
    private TypePlateModel.Type type;


    /**
     * The first entry is white and the rest transparent, so the car cell starts out looking
     * selected, matching the performClick on buttonAuto at the end of setup.
     */
    private int[] colorItem = {R.color.white, R.color.transparent, R.color.transparent};

    private Integer[] icone = {
            R.drawable.ic_verifica_rca_auto,
            R.drawable.ic_verifica_rca_moto,
            R.drawable.ic_verifica_rca_motociclo
    };

    private ButtonType[] descrizione = ButtonType.valuesVerificaRca();

    private View.OnClickListener callService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

            View view = inflater.inflate(R.layout.assistenza_verifica_rca, container, false);
            root = view.findViewById(R.id.root);

            tvVerificaRCA = view.findViewById(R.id.id_tv_verifica_rca);
            tvVerificaRCASelezionaVeicolo = view.findViewById(R.id.id_tv_verifica_rca_seleziona_veicolo);
            gridLayout = view.findViewById(R.id.id_grid_layout_verifica_rca);
            inserisciTarga = view.findViewById(R.id.id_reg_inserisci_targa_edit_text);
            buttonVerificaRCA = view.findViewById(R.id.id_button_verifica_rca);

            gridLayout.setContentDescription("gridLayoutVerificaRCA");
            inserisciTarga.getEditText().setContentDescription("InserisciTargaEditText");

            inserisciTarga.setContentDescription(getResources().getString(R.string.InserisciTarga));

            inserisciTarga.getEditText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagManager.log(getContext(), TagFactory.getVerificaRcaTag(type, TagFactory.VerificaRcaEvent.TARGA));
                }
            });

            setTvVerificaRCA();
            setButtonVerificaRCA();

        // Drops cells left over from an earlier view, so the grid gets exactly three fresh cells
        // each time the view is rebuilt.
        while (homeTableComponentList.size() > 0) {
            homeTableComponentList.remove(0);
        }

        // The three cells share row 0 and take columns 0, 1 and 2, each one column wide.
        buttonAuto = new HomeTableComponent(getContext(), null);
        buttonAuto.setColonna(0);
        buttonAuto.setRiga(0);
        buttonAuto.setLarghezzaColonna(1);
        buttonAuto.getHomeTableCard().setContentDescription(getResources().getString(R.string.Auto));

        buttonMoto = new HomeTableComponent(getContext(), null);
        buttonMoto.setColonna(1);
        buttonMoto.setRiga(0);
        buttonMoto.setLarghezzaColonna(1);
        buttonMoto.getHomeTableCard().setContentDescription(getResources().getString(R.string.Moto));

        buttonMotociclo = new HomeTableComponent(getContext(), null);
        buttonMotociclo.setColonna(2);
        buttonMotociclo.setRiga(0);
        buttonMotociclo.setLarghezzaColonna(1);
        buttonMotociclo.getHomeTableCard().setContentDescription(getResources().getString(R.string.Motociclo));

        homeTableComponentList.add(buttonAuto);
        homeTableComponentList.add(buttonMoto);
        homeTableComponentList.add(buttonMotociclo);

        // The same params object goes to initGrid for all cells, giving each a 1-pixel margin on
        // every side.
        GridLayout.LayoutParams gridParam = new GridLayout.LayoutParams();
        gridParam.leftMargin = 1;
        gridParam.rightMargin = 1;
        gridParam.topMargin = 1;
        gridParam.bottomMargin = 1;

        // The grid is set to 1 row by 3 columns, matching the row and column values set on the
        // cells above.
        GridLayoutHomeUtility.initGrid(getContext(), gridLayout, 1,3, homeTableComponentList, gridParam);
        GridLayoutHomeUtility.initItem(getContext(), homeTableComponentList, icone, descrizione, colorItem);

        // Car plates: the 9-character limit plus spaces at indexes 2 and 6 fit "AB 123 CD" exactly
        // (2 letters, space, 3 digits, space, 2 letters). The field is cleared before the new
        // filter applies, so text typed for another kind never carries over.
        buttonAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.ASSISTENZA_VERIFICARCA_AUTO);
                buttonSelected(getContext(), buttonAuto);
                buttonUnselected(getContext(), buttonMoto);
                buttonUnselected(getContext(), buttonMotociclo);
                svuotaCampoTarga();
                type = TypePlateModel.Type.AUTO;
                if (inserisciTarga != null) {
                    inserisciTarga.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                    inserisciTarga.addSpaceOnPosition(2, 6);
                }
            }
        });

        // Motorbike plates: one space at index 2 and a 9-character limit fit "AB 123456" (2
        // letters, space, 6 digits).
        buttonMoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.ASSISTENZA_VERIFICARCA_MOTO);
                buttonSelected(getContext(), buttonMoto);
                buttonUnselected(getContext(), buttonAuto);
                buttonUnselected(getContext(), buttonMotociclo);
                type = TypePlateModel.Type.MOTO;
                svuotaCampoTarga();
                if (inserisciTarga != null) {
                    inserisciTarga.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                    inserisciTarga.addSpaceOnPosition(2);
                }
            }
        });

        // Moped plates: one space at index 3 and a 7-character limit allow three characters, a
        // space and three more.
        buttonMotociclo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.ASSISTENZA_VERIFICARCA_MOTOCICLO);
                buttonSelected(getContext(), buttonMotociclo);
                buttonUnselected(getContext(), buttonMoto);
                buttonUnselected(getContext(), buttonAuto);
                type = TypePlateModel.Type.CICLOMOTORE;
                svuotaCampoTarga();
                if (inserisciTarga.getEditText() != null) {
                    inserisciTarga.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                    inserisciTarga.addSpaceOnPosition(3);
                }
            }
        });

        // Runs after all three listeners are attached, so the car handler sets type to AUTO and
        // sets up the car filter and spacing before the user can interact.
        buttonAuto.performClick();

        // The not-empty rule and the regex only take effect through inserisciTarga.validate(),
        // which validaTarga calls for cars only.
        inserisciTarga.setNotEmpty(true);
        inserisciTarga.getEditText().setSingleLine(true);
        inserisciTarga.addValidator("Targa validator", regexValidator);
        buttonVerificaRCA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagFactory.getVerificaRcaTag(type, TagFactory.VerificaRcaEvent.VERIFICA));
                // On a valid plate this builds a request, registers the success handler, sends it,
                // and then clears the field whatever the outcome.
                if (validaTarga()) {
                    // The spaced plate is copied here because the field is cleared at the end of
                    // this handler, and the success callback reads this stored copy instead of the
                    // field.
                    setTargaConSpazi(inserisciTarga.getString());
                    VerificaRcaExecutor executor = new VerificaRcaExecutor(getContext());
                    executor.success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<CoperturaRcaResponse>() {
                        @Override
                        public void onSuccess(MyAngelOkHttpExecutor executor, MyAngelResponse myAngelResponse, CoperturaRcaResponse modelResponse, int httpCode) {

                            // String.valueOf turns the result into text so it can be compared with
                            // "0" below.
                            esitoRisposta = String.valueOf(modelResponse.getEsitoElaborazione());
                            logger.debug("Response on success {}", myAngelResponse);
                            BottomSheetDialogFragmentVerificaRCA.OnDismissListener onDismissListener = null;

                            // With no root there is no blur and the dismiss listener stays null.
                            // Otherwise the blur is posted to root's message queue so it runs
                            // after the current pass, and the listener removes it when the sheet
                            // closes.
                            if (root != null) {
                                root.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Blurry.with(getContext())
                                                .animate(400)
                                                .radius(4)
                                                .sampling(2)
                                                .onto(root);
                                    }
                                });
                                onDismissListener = new BottomSheetDialogFragmentVerificaRCA.OnDismissListener() {
                                    @Override
                                    public void OnDismiss() {
                                        Blurry.delete(root);
                                    }
                                };
                            }

                            // Only a result of exactly "0" counts as insured and gives the insured
                            // icon and true. Any other value, including "null", shows the
                            // not-insured sheet and logs the not-insured tag.
                            boolean flag = esitoRisposta != null && esitoRisposta.equals("0");
                            BottomSheetDialogFragmentVerificaRCA bottomSheetDialogFragmentVerificaRCA;
                            if (flag) {
                                TagManager.log(getContext(), TagFactory.getVerificaRcaTag(type, TagFactory.VerificaRcaEvent.VEICOLO_ASSICURATO));
                                bottomSheetDialogFragmentVerificaRCA = new BottomSheetDialogFragmentVerificaRCA(getActivity(), R.drawable.ic_verifica_rca_tab_assistenza, true, getTargaConSpazi(), onDismissListener, type);
                            } else {
                                TagManager.log(getContext(), TagFactory.getVerificaRcaTag(type, TagFactory.VerificaRcaEvent.VEICOLO_NON_ASSICURATO));
                                bottomSheetDialogFragmentVerificaRCA = new BottomSheetDialogFragmentVerificaRCA(getActivity(), R.drawable.ic_verifica_rca_non_assicurato, false, getTargaConSpazi(), onDismissListener, type);
                            }
                            // Not cancelable, so back presses and outside taps don't close the
                            // sheet. It closes only through the sheet itself, which is where the
                            // dismiss listener removes the blur.
                            bottomSheetDialogFragmentVerificaRCA.setCancelable(false);
                            bottomSheetDialogFragmentVerificaRCA.show(getFragmentManager(), bottomSheetDialogFragmentVerificaRCA.getTag());

                        }
                    });
                    // The body sends the type code and the plate with whitespace removed, so "AB
                    // 123 CD" goes out as "AB123CD".
                    executor.serviceBody(VerificaRcaModel.makeBodyRequest(type.getType(), getTarga()));
                    // If no handshake has been done the request fails with NoHandShakeException. A
                    // "service unavailable" alert appears and the field is still cleared
                    // afterwards.
                    try {
                        executor.executeRequest();
                    } catch (NoHandShakeException e) {
                        e.printStackTrace();
                        ErrorAlertDialog.createSimpleAlert(getContext(), "Servizio non disponibile").show();
                    }
                    svuotaCampoTarga();
                }
            }
        });

        MyBottomSheetComponent myBottomSheetComponent = view.findViewById(R.id.text_layout_bottomsheet_verifica_rca);
        // The bottom sheet in the layout starts partly open at 250 dp.
        myBottomSheetComponent.setPeekHeightToDp(250);

        return view;

    }

    private void setText(String text) {
        inserisciTarga.setValue(text);
    }

    public String getTarga() {
        // Removes every whitespace run, including the spaces the field inserts automatically, to
        // give the compact plate sent to the server.
        return inserisciTarga.getString().replaceAll("\\s+", "");
    }

    /**
     * Returns the plate as typed with spaces, saved by setTargaConSpazi just before the request,
     * for display in the result sheet.
     */
    public String getTargaConSpazi() {
        return targaConSpazi;
    }

    public void setTargaConSpazi(String targaConSpazi) {
        this.targaConSpazi = targaConSpazi;
    }

    /**
     * Applies bold type and the primary color to the whole heading text.
     */
    private void setTvVerificaRCA() {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.MYA_Assistenza_VerificaRCA_DescrizioneAlta));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
        // The spans cover the whole text (0 to length). EXCLUSIVE_INCLUSIVE means text added at
        // the end would also take the style.
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvVerificaRCA.setText(spannableStringBuilder);
    }

    /**
     * Styles the verify button's label bold across the whole string.
     */
    private void setButtonVerificaRCA() {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(R.string.MYA_Assistenza_VerificaRCA_ButtonVerifica));
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        buttonVerificaRCA.setText(spannableStringBuilder);
    }


    /**
     * A selected cell is white with elevation 13 so it stands out; buttonUnselected below makes it
     * transparent with elevation 0. Each handler calls one select and two unselects so exactly one
     * cell looks active.
     */
    private void buttonSelected(Context context, HomeTableComponent view) {
        view.setBackgroundColor(context.getResources().getColor(R.color.white));
        view.getHomeTableCard().setBackgroundColor(getContext().getResources().getColor(R.color.white));
        view.setCardElevation(13f);
    }

    private void buttonUnselected(Context context, HomeTableComponent view) {
        view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        view.getHomeTableCard().setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        view.setCardElevation(0f);
    }

    /**
     * Returns true when the plate may be sent. For MOTO and CICLOMOTORE nothing is checked, so
     * even an empty field passes. For AUTO a ValidationException from the not-empty rule or the
     * regex shows the plate-format alert and returns false.
     */
    private boolean validaTarga() {
        try {
            if (type != TypePlateModel.Type.CICLOMOTORE && type != TypePlateModel.Type.MOTO) {
                inserisciTarga.validate();
            }
            return true;
        } catch (ValidationException e) {
            ErrorAlertDialog.createSimpleAlert(getContext(), R.string.plateFormatValidation).show();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Called on every vehicle switch and after every send attempt. It clears only the text and
     * leaves the filters and space positions in place.
     */
    public void svuotaCampoTarga() {
        inserisciTarga.getEditText().setText("");
    }

    /**
     * Sets the toolbar to a close button, no title, a light gray background and no shadow.
     */
    @Override
    public void initToolbar(MyAngelToolbar myAngelToolbar) {
        super.initToolbar(myAngelToolbar);
        myAngelToolbar.showCloseButton();
        myAngelToolbar.setTitle(null);
        myAngelToolbar.setBackgroundColor(getResources().getColor(R.color.MYA_lightGrayBackground));
        // View.setElevation exists only from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myAngelToolbar.setElevation(0);
        }
    }

}
