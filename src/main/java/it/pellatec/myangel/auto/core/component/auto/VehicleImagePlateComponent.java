/*
 * Adds a plate TextView to VehicleImageComponent by inflating a layout that also contains
 * autoImagePlate. init fills in the plate before the parent chooses between photo and placeholder,
 * so the null-type log message overridden below can include the plate already shown.
 */
package it.pellatec.myangel.auto.core.component.auto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.utils.VehicleUtils;

public class VehicleImagePlateComponent extends VehicleImageComponent {

    protected final TextView autoImagePlate;

    public VehicleImagePlateComponent(@NonNull Context context) {
        this(context, null);
    }

    public VehicleImagePlateComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VehicleImagePlateComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The plate layout was already inflated by the super constructor through the overridden
        // inflate, so the view can be found here.
        autoImagePlate = findViewById(R.id.autoImagePlate);
    }

    @Override
    protected void inflate() {
        inflate(getContext(), R.layout.auto_image_plate_layout, this);
    }


    @Override
    public void init(AutoModel autoModel) {
        // The plate has to be set before super.init, because a null vehicle type in the parent
        // reads the plate text for its log message.
        setPlate(autoModel.getTarga());
        super.init(autoModel);
    }

    public void setPlate(String plate) {
        autoImagePlate.setText(VehicleUtils.getFormattedPlate(plate));
    }

    @Override
    protected String getVehicleTypeNullMessage() {
        // Adds the current plate text to the parent message, for example "The vehicleType is null.
        // set default value for plate AB 123 CD".
        StringBuilder sb = new StringBuilder(super.getVehicleTypeNullMessage())
                .append(" for plate ")
                .append(autoImagePlate.getText());
        return sb.toString();
    }

    public void hidePlate() {
        autoImagePlate.setVisibility(GONE);
    }
}
