/*
 * A RelativeLayout that inflates a fixed dialog layout into itself. It keeps references to the
 * dialog's description text, icon and OK button, so callers can set text, image and click handling
 * through the getters.
 */
package it.pellatec.myangel.auto.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.pellatec.myangel.auto.R;

public class DialogGeneric extends RelativeLayout {

    private TextView descrizione;
    private ImageView imagine1;
    private Button btnOk;

    public DialogGeneric(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the root attaches the layout's views as children, which lets the
        // findViewById calls below find them.
        inflate(context, R.layout.dialog_generic_registrazione, this);

        descrizione = (TextView) findViewById(R.id.id_reg_tv_dialog_view9);
        imagine1 = (ImageView) findViewById(R.id.img_icon);

        btnOk = (Button) findViewById(R.id.id_reg_btn_ok_view9);
    }


    public TextView getDescrizione() {
        return descrizione;
    }

    /**
     * The setters only swap the stored reference; the passed view is not added to the layout, and
     * the inflated view stays on screen.
     */
    public void setDescrizione(TextView descrizione) {
        this.descrizione = descrizione;
    }

    public ImageView getImagine1() {
        return imagine1;
    }

    public void setImagine1(ImageView imagine1) {
        this.imagine1 = imagine1;
    }

    public Button getBtnOk() {
        return btnOk;
    }

    public void setBtnOk(Button btnOk) {
        this.btnOk = btnOk;
    }

}
