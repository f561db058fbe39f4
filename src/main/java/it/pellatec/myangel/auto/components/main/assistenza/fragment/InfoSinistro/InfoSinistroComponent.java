/*
 * A claim-information card view. It inflates info_sinistro_component into itself and exposes its
 * description text and its button.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.InfoSinistro;

import android.content.Context;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.pellatec.myangel.auto.R;

public class InfoSinistroComponent extends RelativeLayout {
    private TextView descrizione;
    private Button button;

    public InfoSinistroComponent(Context context) {
        super(context);

        inflate(getContext(), R.layout.info_sinistro_component, this);

        this.descrizione = ((TextView) findViewById(R.id.id_info_sinistro_txt_descrizione));
        this.button = ((Button) findViewById(R.id.id_info_sinistro_button));

    }


    public TextView getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione.setText(descrizione);
    }

    public Button getButton() {
        return button;
    }

    /**
     * Sets only the button's label. No click listener is attached here, so callers must set one
     * through getButton.
     */
    public void setButton(String TextButton) {
        this.button.setText(TextButton);
    }

}
