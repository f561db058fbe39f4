/*
 * A LinearLayout that inflates the mycar_center_component layout into itself and sets up the
 * GridLayout found in it. The two static helpers fill a grid from a list of HomeTableComponent
 * items. initGrid clears the grid, sets its row and column counts, adds each item, and gives it
 * layout params. Each item's width is a fixed fraction of the screen width: 8/25 for a one-column
 * item and 16/25 for a wider one. initItem then gives each item, by position, an icon, a text and
 * a bold font.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment.componentiMyCarXML;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.gridlayout.widget.GridLayout;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.component.HomeTableComponent;

import java.util.ArrayList;
import java.util.List;

public class TabHomeCentrerComponent extends LinearLayout {

    private GridLayout gridLayoutMyCar;
    List<HomeTableComponent> HomeTableComponentList = new ArrayList<>();
    private HomeTableComponent button1;
    private HomeTableComponent button2;
    private HomeTableComponent button3;
    private HomeTableComponent button4;

    public TabHomeCentrerComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this means the grid becomes a child of this component and can be found in
        // the returned view.
        View vg = inflater.inflate(R.layout.mycar_center_component, this, true);
        this.gridLayoutMyCar = (GridLayout) vg.findViewById(R.id.GridLayoutMyCar);
        this.gridLayoutMyCar.setUseDefaultMargins(false);
        this.gridLayoutMyCar.setAlignmentMode(GridLayout.ALIGN_MARGINS);
        this.gridLayoutMyCar.setRowOrderPreserved(false);

        HomeTableComponentList.add(button2);
        HomeTableComponentList.add(button1);
    }

    /**
     * Items are added in list order, and each is placed by its own row and column values.
     */
    public static void initGrid(Context context, GridLayout grid, int numrighe, int numcolonne, List<HomeTableComponent> listcomponent) {

        grid.removeAllViews();
        grid.setAlignmentMode(GridLayout.ALIGN_MARGINS);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenwidth = size.x;
        int screenheight = size.y;

        grid.setColumnCount(numcolonne);
        grid.setRowCount(numrighe);


        for (HomeTableComponent btn : listcomponent) {
            grid.addView(btn);
            if (btn.getLarghezzaColonna() != 1) {
                GridLayout.LayoutParams param = new GridLayout.LayoutParams(btn.getLayoutParams());
                param.columnSpec = GridLayout.spec(btn.getColonna(), btn.getLarghezzaColonna());
                btn.setLayoutParams(param);
            }

            // These fresh params replace the ones set just above. Only items spanning more than
            // one column get a column spec, so one-column items have no column given here.
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Integer arithmetic cuts off the fraction. For example, with a screen width of 1080,
            // a wide item gets 1080*16/25 = 691 and a one-column item gets 1080*8/25 = 345.
            layoutParams.width = btn.getLarghezzaColonna() != 1 ? (int) screenwidth * 16 / 25 : (int) screenwidth * 8 / 25;
            layoutParams.rightMargin = 5;
            layoutParams.topMargin = 5;
            layoutParams.setGravity(Gravity.CENTER);
            layoutParams.rowSpec = GridLayout.spec(btn.getRiga());
            if (btn.getLarghezzaColonna() != 1) {
                layoutParams.columnSpec = GridLayout.spec(btn.getColonna(), btn.getLarghezzaColonna());
            }
            btn.setLayoutParams(layoutParams);
        }
    }

    /**
     * Each icon and text is matched to the item at the same position. Either array being shorter
     * than the list throws ArrayIndexOutOfBoundsException.
     */
    public static void initItem(Context ctx, List<HomeTableComponent> homeTableComponentlist, Integer[] iconarray, String[] testoarray) {
        int i = 0;
        for (HomeTableComponent btn : homeTableComponentlist) {
            btn.setBackgroundColor(Color.WHITE);
            btn.setIcona(iconarray[i]);
            btn.setDescrizione(testoarray[i]);
            // Keeps the description's current typeface and only makes it bold.
            btn.getDescrizione().setTypeface(btn.getDescrizione().getTypeface(), Typeface.BOLD);
            i += 1;
        }
    }
}
