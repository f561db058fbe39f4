/*
 * A horizontal row, centred vertically, that inflates its own layout into itself and keeps a
 * handle to the calendar icon so callers can switch its visibility later.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.pellatec.myangel.auto.R;

/**
 * The "Scadenze" section header, with a calendar icon that can be hidden.
 */
public class ScadenzeHeader extends LinearLayout {

    private final ImageView calendar;

    public ScadenzeHeader(Context context) {
        this(context, null);
    }

    public ScadenzeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.scadenze_header, this);
        calendar = findViewById(R.id.id_iv_calendar_scadenze_header);
    }

    public void setCalendarVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon also frees its space in the row.
        calendar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
