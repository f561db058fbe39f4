/*
 * A ConstraintLayout that inflates the empty_list_item layout into itself and sets its text to a
 * fixed label. Each constructor chains to the three-argument one, so init runs once whichever
 * constructor is used.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.pellatec.myangel.auto.R;

public class EmptyListItem extends ConstraintLayout {


    private TextView text;
    private ImageView image;

    public EmptyListItem(Context context) {
        this(context, null);
    }

    public EmptyListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // With this as root, the inflated children are attached and this is returned, so the
        // lookups below search those children.
        View inflate = inflate(context, R.layout.empty_list_item, this);

        text = inflate.findViewById(R.id.id_tv_empty_list_item);
        image = inflate.findViewById(R.id.id_image_empty_list_item);

        text.setText("Aggiungi Scadenza");

    }
}
