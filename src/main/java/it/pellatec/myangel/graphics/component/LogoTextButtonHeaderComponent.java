/*
 * Header row that inflates a layout with a logo image on the left and a button on the right, then
 * hands both out to callers. Callers set the image, the button text and any listeners themselves.
 */
package it.pellatec.myangel.graphics.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.pellatec.myangel.graphics.R;

public class LogoTextButtonHeaderComponent extends ConstraintLayout {

    private ImageView imageHeader;
    private Button rightText;

    public LogoTextButtonHeaderComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.transparent_header_fragment, this, true);
        imageHeader = (ImageView) this.findViewById(R.id.id_left_logo_header);
        rightText = (Button) this.findViewById(R.id.id_right_button_header);
    }

    public ImageView getImageHeader() {
        return imageHeader;
    }

    /**
     * Replaces only the field. The inflated image view stays on screen, and later getImageHeader
     * calls return the new reference instead.
     */
    public void setImageHeader(ImageView imageHeader) {
        this.imageHeader = imageHeader;
    }

    /**
     * Returns the Button, typed as TextView because Button extends it.
     */
    public TextView getRightText() {
        return rightText;
    }

}
