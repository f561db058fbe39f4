/*
 * Header fragment configured by arguments: right-button text, logo visibility and a show-header
 * flag. Registering with MyAEventManager in onCreate lets the annotated showHeader and hideHeader
 * methods react to events of those names by resizing the container captured in onCreateView. The
 * right-button listener is read inside onCreateView, so setOnClickListenerRightText must be called
 * before the view is created.
 */
package it.pellatec.myangel.auto.core.component;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.utilities.event.MyAEvent;
import it.pellatec.myangel.utilities.event.MyAEventManager;
import it.pellatec.security.crypt.commons.StringUtils;

/**
 * Header trasparente con logo e pulsante destro configurabili tramite argomenti.
 */
public class TransparentHeaderFragment extends Fragment{

    public static String SET_BUTTON_TEXT_LISTNER = "setButtonTextListner";
    /**
     * Argument keys read in onCreateView; missing keys fall back to defaults there.
     */
    public static String SET_BUTTON_TEXT = "rightButtonText";
    public static String SET_LOGO_VISIBILITY = "setLogoVisibility";
    public static String SET_SHOW_HEADER = "showHeader";
    private View.OnClickListener onClickListenerRightText;
    /**
     * Copied from the SET_SHOW_HEADER argument, defaulting to true when the key is absent.
     */
    private Boolean showHeader = true;
    /**
     * Parent passed to onCreateView; null until then, and the event handlers do nothing while it
     * is null.
     */
    ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before any showHeader or hideHeader event is expected to reach
        // this fragment.
        MyAEventManager.add(this);
    }

    @MyAEvent("showHeader")
    public void showHeader() {
        if (this.container != null){
            // showHeader sets the container's height to 0 and makes it visible; hideHeader sets
            // the height to 1 and makes it invisible.
            this.container.getLayoutParams().height = 0;
            this.container.setVisibility(View.VISIBLE);
        }
    }

    @MyAEvent("hideHeader")
    public void hideHeader() {
        if (this.container != null){
            this.container.getLayoutParams().height = 1;
            this.container.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.transparent_header_fragment, container, false);
        this.container = container;
        ImageView imageLogo = (ImageView) layout.findViewById(R.id.id_left_logo_header);
        Button rightButton = (Button) layout.findViewById(R.id.id_right_button_header);

        // With no arguments, the button and logo keep their layout defaults and no click listener
        // is attached.
        if (getArguments() != null){
            String sRightButtonText = getArguments().getString(SET_BUTTON_TEXT,null);
            if (StringUtils.isEmpty(sRightButtonText)) {
                // INVISIBLE rather than GONE, so the button still takes up space when null or
                // empty text hides it.
                rightButton.setVisibility(View.INVISIBLE);
            }else {
                rightButton.setVisibility(View.VISIBLE);
                SpannableString content = new SpannableString(sRightButtonText);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                rightButton.setText(content);
            }

            if (getArguments().getBoolean(SET_LOGO_VISIBILITY, true)) {
                imageLogo.setVisibility(View.VISIBLE);
                // The listener is attached only when the logo is visible, the default; with the
                // logo hidden the button gets no click listener.
                rightButton.setOnClickListener(onClickListenerRightText);
            }else {
                imageLogo.setVisibility(View.INVISIBLE);
            }
            showHeader = getArguments().getBoolean(SET_SHOW_HEADER, true);
        }
        return layout;
    }

    /**
     * Stores the listener for use in onCreateView; setting it after the view exists does not reach
     * the button.
     */
    public void setOnClickListenerRightText(View.OnClickListener onClickListenerRightText) {
        this.onClickListenerRightText = onClickListenerRightText;
    }
}
