/*
 * Builds a screen that asks for the call permission on newer Android versions, styles its texts
 * with bold and colour spans, and wires two buttons that each start a confirmed phone call to a
 * fixed number. onCreateView does everything in one pass, so the helpers run only after every view
 * has been found. Each span helper reads the text the layout already holds, wraps it in a
 * SpannableStringBuilder, adds a bold typeface span over a chosen range and writes it back. Every
 * tap and every choice in the call dialog is logged through TagManager.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.util.SystemUtils;

/**
 * View references are filled by findViewById in onCreateView and then read only there and by the
 * span helpers, so none of them may be used before the view is created.
 */
public class ChiamaCarroattrezziFragment extends ContentFragment {
    private ImageView imageView;
    private TextView tvChiamaCarroattrezzi;
    private TextView tvTitleGaranziaAssistenza;
    private TextView tvBodyGaranziaAssistenza;
    private TextView tvTitleEuropeAssistance;
    private TextView tvBodyEuropeAssistance;
    private ImageView background1, background2;
    private Button buttonEuropeAssistance, buttonGaranziaAssistenza;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Boolean isTablet = false;
        Resources resources = getResources();

        View view = inflater.inflate(R.layout.assistenza_chiama_carroattrezzi, container, false);

        // SDK_INT above LOLLIPOP_MR1 means API 23 or later, where CALL_PHONE must be granted at
        // runtime. The request goes through the host activity with request code 101, so its result
        // reaches the activity's callback and not this fragment. The view is built at once without
        // waiting for the user's answer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CALL_PHONE}, 101);
        }

        imageView = (ImageView) view.findViewById(R.id.id_image_chiama_carroattrezzi);
        tvChiamaCarroattrezzi = (TextView) view.findViewById(R.id.id_tv_chiama_carroattrezzi);
        tvTitleGaranziaAssistenza =
                (TextView) view.findViewById(R.id.id_tv_chiama_carroattrezzi_title1);
        tvBodyGaranziaAssistenza =
                (TextView) view.findViewById(R.id.id_tv_chiama_carroattrezzi_body1);
        tvTitleEuropeAssistance =
                (TextView) view.findViewById(R.id.id_tv_chiama_carroattrezzi_title2);
        tvBodyEuropeAssistance = (TextView) view.findViewById(R.id.id_tv_chiama_carroattrezzi_body2);
        buttonGaranziaAssistenza = (Button) view.findViewById(R.id.id_button1_chiama_carroattrezzi);
        buttonEuropeAssistance = (Button) view.findViewById(R.id.id_button2_chiama_carroattrezzi);
        background1 = (ImageView) view.findViewById(R.id.id_background1_chiama_carroattrezzi);
        background2 = (ImageView) view.findViewById(R.id.id_background2_chiama_carroattrezzi);

        // These helpers restyle text that came from the inflated layout, so they must follow the
        // findViewById calls. The first body gets bold on characters 0 to 21 and the second on 44
        // to 55. Both ranges must fit inside the current string, or setSpan throws
        // IndexOutOfBoundsException; if the string resources change, these offsets must change
        // with them.
        setTvChiamaCarroattrezzi();
        setTvDescrizione(tvBodyGaranziaAssistenza, 0, 22);
        setTvDescrizione(tvBodyEuropeAssistance, 44, 56);
        setButtonText(buttonGaranziaAssistenza);
        setButtonText(buttonEuropeAssistance);

        // A tap first logs its own tag, then asks SystemUtils for a confirmed call to the fixed
        // number. The two DialogInterface listeners each log a separate tag. If
        // PermissionsDeniedException is thrown, the stack trace is printed and the exception shows
        // its own alert instead.
        buttonGaranziaAssistenza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(), TagConstants.ASSISTENZA_CARROATREZZI_CHIAMA);
                try {
                    SystemUtils.startCallWhitConfirm(getContext(), "800000001",
                            true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TagManager.log(getContext(), TagConstants.ASSISTENZA_CARROATREZZI_CHIAMA_CHIAMA);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TagManager.log(getContext(), TagConstants.ASSISTENZA_CARROATREZZI_CHIAMA_ANNULLA);
                                }

                            });

                } catch (PermissionsDeniedException e) {
                    e.printStackTrace();
                    e.showAlert();
                }
            }
        });

        // Same flow as the first button, with a different number and its own three tags.
        buttonEuropeAssistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagManager.log(getContext(), TagConstants.ASSISTENZA_CARROATREZZI_NUMEROVERDE);
                try {
                    SystemUtils.startCallWhitConfirm(getContext(), "800000002",
                            true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TagManager.log(getContext(), TagConstants.ASSISTENZA_CARROATREZZI_NUMEROVERDE_CHIAMA);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TagManager.log(getContext(), TagConstants.ASSISTENZA_CARROATREZZI_NUMEROVERDE_ANNULLA);
                                }
                            });
                } catch (PermissionsDeniedException e) {
                    e.printStackTrace();
                    e.showAlert();
                }
            }
        });

        // The thresholds 320 and 480 match DisplayMetrics.DENSITY_XHIGH and DENSITY_XXHIGH. At 240
        // dpi the first branch runs: isTablet is false, so setTvTitle adds only an empty span and
        // no title character turns bold, while both bodies drop to 12 sp. At 560 dpi both titles
        // become fully bold and the bodies keep their size. From 320 to 480 inclusive nothing
        // changes.
        int densityDpi = resources.getDisplayMetrics().densityDpi;

        // Adapt title and body styling to the screen density
        if (densityDpi < 320) {
            setTvTitle(tvTitleGaranziaAssistenza, isTablet);
            setTvTitle(tvTitleEuropeAssistance, isTablet);
            tvBodyGaranziaAssistenza.setTextSize(12);
            tvBodyEuropeAssistance.setTextSize(12);
        } else if (densityDpi > 480) {
            setTvTitle(tvTitleGaranziaAssistenza, true);
            setTvTitle(tvTitleEuropeAssistance, true);
        }

        return view;
    }

    /**
     * Both spans cover the whole resource string. With SPAN_EXCLUSIVE_INCLUSIVE, text appended at
     * the end would also take the bold typeface and the primary colour.
     */
    private void setTvChiamaCarroattrezzi() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources()
                .getString(R.string.MYA_Assistenza_ChiamaCarroattrezzi));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext()));

        spannableStringBuilder.setSpan(customTypefaceSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(colorSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvChiamaCarroattrezzi.setText(spannableStringBuilder);

    }

    /**
     * With bold true the span covers the full text length. With false it is a zero-length span at
     * 0, so no character changes, but the text is still replaced with a spannable copy.
     */
    public void setTvTitle(TextView tv, Boolean bold) {
        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext()));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tv.getText());
        if (bold) {
            spannableStringBuilder.setSpan(customTypefaceSpan, 0, tv.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(spannableStringBuilder);
        } else {
            spannableStringBuilder.setSpan(customTypefaceSpan, 0, 0, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(spannableStringBuilder);
        }
    }

    /**
     * The range is start inclusive and end exclusive. For example, (0, 22) turns exactly the first
     * 22 characters bold.
     */
    public void setTvDescrizione(TextView tv, int start, int end) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tv.getText());
        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext()));

        spannableStringBuilder.setSpan(customTypefaceSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(spannableStringBuilder);

    }

    /**
     * Applies the same full-length bold span to the button's current label.
     */
    public void setButtonText(Button button) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(button.getText());
        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext()));
        spannableStringBuilder.setSpan(customTypefaceSpan, 0, button.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        button.setText(spannableStringBuilder);
    }

    /**
     * Shows a close button rather than a back button, and passes null to setTitle.
     */
    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.showCloseButton();
        toolbar.setTitle(null);
    }
}
