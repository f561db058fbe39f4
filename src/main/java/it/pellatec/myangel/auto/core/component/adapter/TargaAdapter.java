/*
 * Specializes ItemAdapter's binding of bottom sheet items so that each row shows a vehicle image,
 * a title and a subtitle.
 */
package it.pellatec.myangel.auto.core.component.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import it.pellatec.myangel.auto.core.utils.VehicleUtils;
import it.pellatec.myangel.graphics.adapter.ItemAdapter;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItemWithSubtitleAndIconName;

import java.util.List;

public class TargaAdapter extends ItemAdapter {

    public TargaAdapter(List<? extends BottomSheetItemWithSubtitleAndIconName> list, ItemListener listener, Context context) {
        super(list, listener, context);
    }

    @Override
    public void setData(BottomSheetItemWithSubtitleAndIconName item, ViewHolder holder) {
        // An item with an icon name gets the drawable that VehicleUtils resolves for that name,
        // and the image is made visible. Without an icon name the image is hidden, so a recycled
        // holder shows no previous image.
        if (item.getIconName() != null) {
            Drawable drawable = VehicleUtils.getImgAutoDrawable(item.getIconName(), getContext());
            holder.auto_photo.setImageDrawable(drawable);
            holder.auto_photo.setVisibility(View.VISIBLE);
        } else {
            holder.auto_photo.setVisibility(View.GONE);
        }
        holder.testoAlto.setText(item.getTitle());
        holder.testoBasso.setText(item.getSubTitle());
    }
}
