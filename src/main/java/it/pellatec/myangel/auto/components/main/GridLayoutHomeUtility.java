/*
 * Lays out and styles the HomeTableComponent tiles of a home screen GridLayout, sizing them from
 * the display dimensions. initGrid clears the grid, adds the tiles and gives each new
 * GridLayout.LayoutParams with size, margins and cell position. initItem then reads those params
 * back and fills each tile with an icon, a ButtonType label and a color, taken by position from
 * parallel arrays. changeItemColor is the shared step that paints a tile and its card.
 */
package it.pellatec.myangel.auto.components.main;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.gridlayout.widget.GridLayout;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.component.HomeTableComponent;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.util.DisplayUtils;

import java.util.List;

public class GridLayoutHomeUtility {

    public static void initGrid(Context context, GridLayout gridLayout,int rows,int numberOfColumns,List<HomeTableComponent> listHomeTableComponent,GridLayout.LayoutParams layoutParams){
        // Clearing first detaches tiles already in this grid, so the parent check below adds them
        // again; a tile still held by another parent is not added but still gets new params.
        gridLayout.removeAllViews();
        gridLayout.setColumnCount(numberOfColumns);
        gridLayout.setRowCount(rows);
        for(HomeTableComponent homeTableComponent:listHomeTableComponent) {
            if(homeTableComponent.getParent() == null ) {
                gridLayout.addView(homeTableComponent);
            }
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(homeTableComponent.getLayoutParams());
            int w=0;
            if(homeTableComponent.getLarghezzaColonna()!=1){
                // Multiplication runs before the integer division. For a 1080-pixel display and a
                // width of 2: 2*3075=6150, then 1080*6150/10000=664.
                w=(DisplayUtils.getDisplayWidth(context.getResources()) * (homeTableComponent.getLarghezzaColonna()*3075)/10000) ;
            }
            else {
                // With width 1 this is 30% of the display, for example 1080*30/100=324.
                w = (DisplayUtils.getDisplayWidth(context.getResources()) * (homeTableComponent.getLarghezzaColonna()*30)/100);
            }
            params.height = (DisplayUtils.getDisplayHeight(context.getResources()) / 6);
            params.width = w ;
            // With a 1080-pixel display: 1080/66=16 pixels for the right, bottom and start
            // margins; top margin stays at its copied value.
            int marginLeft = DisplayUtils.getDisplayWidth(context.getResources()) / 66;
            params.rightMargin = marginLeft;
            params.bottomMargin =marginLeft;
            params.setMarginStart(marginLeft);
            // When given, the margins of layoutParams are read as percent units of the display
            // width: at 1080 pixels each unit is 10, so a left margin of 2 becomes 20, replacing
            // all four margins set above.
            if(layoutParams!=null){
                int percentageDisplay=DisplayUtils.getDisplayWidth(context.getResources())/100;
                params.leftMargin=layoutParams.leftMargin * percentageDisplay;
                params.setMarginStart(params.leftMargin);
                params.rightMargin=layoutParams.rightMargin * percentageDisplay;
                params.topMargin=layoutParams.topMargin * percentageDisplay;
                params.bottomMargin=layoutParams.bottomMargin * percentageDisplay;
            }
            params.setGravity(Gravity.CENTER);
            // Span is 1 here; initItem widens the column span for tiles wider than one column.
            params.columnSpec=GridLayout.spec(homeTableComponent.getColonna());
            params.rowSpec=GridLayout.spec(homeTableComponent.getRiga());
            homeTableComponent.setLayoutParams(params);
        }

    }

     public static void initItem(Context context,List<HomeTableComponent> listHomeTableComponent,Integer[] icon,ButtonType[] title,int[] colori){
        // Any array shorter than the tile list makes the method do nothing, since all three are
        // indexed in parallel by tile position.
        if(listHomeTableComponent.size()>icon.length || listHomeTableComponent.size()>title.length || listHomeTableComponent.size()>colori.length){
            return;
        }
        else {
            int i=0;
            for (HomeTableComponent homeTableComponent : listHomeTableComponent) {
                // The cast needs GridLayout.LayoutParams on the tile, which initGrid sets, so
                // initItem is meant to run after initGrid.
                GridLayout.LayoutParams params =(GridLayout.LayoutParams) homeTableComponent.getLayoutParams();
                if(homeTableComponent.getLarghezzaColonna()!=1) {params.columnSpec = GridLayout.spec(homeTableComponent.getColonna(), homeTableComponent.getLarghezzaColonna());}
                homeTableComponent.setLayoutParams(params);
                changeItemColor(context,homeTableComponent,colori[i]);
                homeTableComponent.getHomeTableCard().setMinimumHeight(DisplayUtils.getDisplayHeight(context.getResources()) / 6);
                // Minimum width uses 31% per column, e.g. 1080*(2*31)/100=669 for a two-column
                // tile.
                homeTableComponent.getHomeTableCard().setMinimumWidth((DisplayUtils.getDisplayWidth(context.getResources()) * (homeTableComponent.getLarghezzaColonna()*31)/100));
                homeTableComponent.getIcona().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                homeTableComponent.setIcona(icon[i]);
                homeTableComponent.setDescrizione(title[i].getDescription());
                // Stores the ButtonType on the view so the tile's type can be read back from it
                // later.
                homeTableComponent.setTag(title[i]);
                SpannableStringBuilder span = new SpannableStringBuilder(homeTableComponent.getDescrizione().getText());
                span.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(context)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                homeTableComponent.getDescrizione().setText(span);
                homeTableComponent.getDescrizione().setTextSize(12);
                homeTableComponent.getDescrizione().setGravity(Gravity.CENTER);
                homeTableComponent.getDescrizione().setTextColor(context.getResources().getColor(R.color.colorCarattereGrigio));
                homeTableComponent.setCardElevation(13);
            ++i;
            }
        }

    }

    /**
     * color is a color resource id, resolved through the context and applied to both the tile and
     * its card.
     */
    public static void changeItemColor(Context context,HomeTableComponent homeTableComponent,int color){
        homeTableComponent.setBackgroundColor(context.getResources().getColor(color));
        homeTableComponent.getHomeTableCard().setBackgroundColor(context.getResources().getColor(color));
    }
}
