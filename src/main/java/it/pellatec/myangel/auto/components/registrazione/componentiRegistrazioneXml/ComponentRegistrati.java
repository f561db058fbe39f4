/*
 * Compound view that inflates the registration info layout into itself. It finds a description
 * text and four images, and gives the description an extra bold typeface and a fixed message.
 * initDimImg is a separate step, called after construction, that sizes the images from the screen
 * width. setTitle and the getters let callers change the text or reach the child views afterwards.
 */
package it.pellatec.myangel.auto.components.registrazione.componentiRegistrazioneXml;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;

public class ComponentRegistrati extends RelativeLayout {


    private TextView descrizione;
    private ImageView imagine1;
    private ImageView imagine2;
    private ImageView imagine3;
    private ImageView imagine4;


    public ComponentRegistrati(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Using this as the root attaches the inflated children to this RelativeLayout, so lookups
        // on either this or componentView find the same views.
        View componentView = inflate(context, R.layout.registrazione_info_componente, this);
        // The chained assignment stores the view both in the field, used later by setTitle, and in
        // a local used for styling below.
        TextView descrizioneComponent = descrizione = (TextView) findViewById(R.id.id_reg_tv_descrizione_alta_componente);

        // Field numbers do not follow the id numbers: imagine1 is component_2, imagine2 is
        // component_4, imagine3 is component_1 and imagine4 is component_3.
        imagine1 = componentView.findViewById(R.id.id_iv_component_2);
        imagine2 = componentView.findViewById(R.id.id_iv_component_4);
        imagine3 = componentView.findViewById(R.id.id_iv_component_1);
        imagine4 = componentView.findViewById(R.id.id_iv_component_3);
        TextViewMaterialUtil.setTypefaceRalewayExtraBold(getContext(),descrizioneComponent);
        descrizioneComponent.setText("Solo effettuando la registrazione potrai usufruire di alcuni servizi:");
    }

    /**
     * Writes the widths straight into the existing layout params, which does not request a new
     * layout by itself, so it takes effect on the next layout pass. Example: on a 1080 px wide
     * display the base is 1000 px, so three images get 250 px and imagine3 gets 333 px.
     */
    public void initDimImg() {

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Display.getSize reports the size in pixels, not dp, so the 80 px margin is also raw
        // pixels.
        Display display = wm.getDefaultDisplay();
        Point dimensionImage = new Point();
        display.getSize(dimensionImage);
        // larghezza dello schermo meno 80 px
        int luninosita = dimensionImage.x -80 ;

        imagine1.getLayoutParams().width = luninosita /4;
        imagine2.getLayoutParams().width = luninosita /4;
        imagine3.getLayoutParams().width = luninosita /3;
        imagine4.getLayoutParams().width = luninosita /4;


    }


    /**
     * Replaces the fixed message set in the constructor.
     */
    public void setTitle(String title) {
        descrizione.setText(title);
    }

    public TextView getDescrizione() {
        return descrizione;
    }

    /**
     * The setters only swap the stored references, and initDimImg and setTitle then act on
     * whatever view the field holds.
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

    public ImageView getImagine2() {
        return imagine2;
    }

    public void setImagine2(ImageView imagine2) {
        this.imagine2 = imagine2;
    }

    public ImageView getImagine3() {
        return imagine3;
    }

    public void setImagine3(ImageView imagine3) {
        this.imagine3 = imagine3;
    }

    public ImageView getImagine4() {
        return imagine4;
    }

    public void setImagine4(ImageView imagine4) {
        this.imagine4 = imagine4;
    }
}
