/*
 * A ConstraintLayout shows either a vehicle photo or a circular placeholder for the vehicle type,
 * plus a badge that starts hidden. All constructors end in the three-argument one, which calls the
 * overridable inflate() before looking up the child views, so a subclass can swap in its own
 * layout as long as it keeps the same view ids. setPhoto(plate, vehicleType) tries to load an
 * image for the plate through VehicleUtils and falls back to setPlaceholder when that throws
 * EmptyDataAction. Each photo setter shows the photo and hides the placeholder; setPlaceholder
 * does the opposite.
 */
package it.pellatec.myangel.auto.core.component.auto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.model.auto.VehicleType;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.component.CircularTextViewVeicolo;
import it.pellatec.myangel.auto.core.utils.VehicleUtils;
import it.pellatec.myangel.utilities.action.EmptyDataAction;

public class VehicleImageComponent extends ConstraintLayout {

    protected static final String VEHICLE_TYPE_NULL_MESSAGE = "The vehicleType is null. set default value";

    protected final ConstraintLayout root;

    protected final ImageView autoImagePhoto;

    protected final CircularTextViewVeicolo autoImagePlaceholder;

    protected final ImageView autoImageCodiviso;

    public VehicleImageComponent(@NonNull Context context) {
        this(context, null);
    }

    public VehicleImageComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VehicleImageComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before every findViewById below, because the children only exist once the
        // layout is inflated. It runs inside the constructor, so a subclass override executes
        // before that subclass's own fields are assigned and must not read them.
        inflate();
        root = findViewById(R.id.autoImageLayout);

        autoImagePhoto = findViewById(R.id.autoImagePhoto);
        autoImagePlaceholder = findViewById(R.id.autoImagePlaceholder);
        // Sets the placeholder's default text size of 14sp; callers can change it later through
        // setTextSize.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        autoImageCodiviso = findViewById(R.id.autoImageCodiviso);
        // The badge stays hidden until setShared(true) is called.
        autoImageCodiviso.setVisibility(GONE);
    }

    protected void inflate() {
        inflate(getContext(), R.layout.auto_image_layout, this);
    }

    /**
     * Needs a non-null model, because the plate and the vehicle type are read from it straight
     * away.
     */
    public void init(AutoModel autoModel) {
        setPhoto(autoModel.getTarga(), autoModel.getVehicleType());
    }

    /**
     * If VehicleUtils finds an image for the plate, the Drawable overload shows it. If it throws
     * EmptyDataAction, the placeholder for vehicleType is shown instead. A null vehicleType is
     * allowed and is handled inside setPlaceholder.
     */
    public void setPhoto(String plate, @Nullable VehicleType vehicleType) {
        try {
            setPhoto(VehicleUtils.getImgAutoThrow(plate, getContext()));
        } catch (EmptyDataAction e) {
            setPlaceholder(vehicleType);
        }
    }

    public void setPhoto(Drawable drawable) {
        autoImagePhoto.setImageDrawable(drawable);
        initPhoto();
    }

    public void setPhoto(Bitmap bitmap) {
        autoImagePhoto.setImageBitmap(bitmap);
        initPhoto();
    }

    public void setPhoto(@DrawableRes int drawableId) {
        autoImagePhoto.setImageResource(drawableId);
        initPhoto();
    }

    /**
     * This is the step shared by the three photo setters. It makes the photo visible and removes
     * the placeholder from layout, the reverse of setPlaceholder.
     */
    private void initPhoto() {
        autoImagePhoto.setVisibility(VISIBLE);
        autoImagePlaceholder.setVisibility(GONE);
    }

    public void setTextSize(int unit, float size) {
        autoImagePlaceholder.setTextSize(unit, size);
    }

    /**
     * A null type does not fail. The error is logged with a stack trace, using
     * getVehicleTypeNullMessage so a subclass can add detail, and the placeholder falls back to
     * Autovettura.
     */
    public void setPlaceholder(@Nullable VehicleType vehicleType) {
        autoImagePlaceholder.setVisibility(VISIBLE);
        if (vehicleType == null) {
            IllegalArgumentException exception = new IllegalArgumentException(getVehicleTypeNullMessage());
            Log.e(getClass().getSimpleName(), exception.getMessage(), exception);
            vehicleType = VehicleType.Autovettura;
        }
        autoImagePlaceholder.setTextCircle(vehicleType);

        // Copies the root's current constraints, attaches the top of the plate view to the bottom
        // of the placeholder, and applies the result back, so the plate sits under the placeholder
        // while the photo is gone.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(root);
        constraintSet.connect(R.id.autoImagePlate, ConstraintSet.TOP, R.id.autoImagePlaceholder, ConstraintSet.BOTTOM);
        constraintSet.applyTo(root);


        autoImagePhoto.setVisibility(GONE);
    }

    public void setShared(boolean shared) {
        if (shared) autoImageCodiviso.setVisibility(VISIBLE);
        else autoImageCodiviso.setVisibility(GONE);
    }

    /**
     * A plate that already contains a space is returned unchanged. If the last character is a
     * digit, the plate is split after two characters, so "AB12345" becomes "AB 12345". Otherwise
     * it is split 2-3-2, so "AB123CD" becomes "AB 123 CD". The plate must be non-empty, because
     * the last character is read before any length check.
     */
    private String getFormattedPlate(String plate) {
        if (((plate).contains(" "))) return plate;
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isDigitsOnly(plate.substring(plate.length() - 1))) {
            stringBuilder.append(getPart(plate, 0, 2))
                    .append(" ")
                    .append(getPart(plate, 2, plate.length()));
        } else {
            stringBuilder.append(getPart(plate, 0, 2))
                    .append(" ")
                    .append(getPart(plate, 2, 5))
                    .append(" ")
                    .append(getPart(plate, 5, 7));
        }
        return stringBuilder.toString();
    }

    /**
     * Takes a substring but clamps it to the plate's length instead of throwing. For "AB12", the
     * range (2, 5) gives "12" and the range (5, 7) gives "". A start index greater than the end
     * index also gives "".
     */
    private String getPart(String plate, int startIndex, int endIndex) {
        if (startIndex > endIndex)
            return "";
        if (plate.length() >= endIndex)
            return plate.substring(startIndex, endIndex);
        if (plate.length() >= startIndex)
            return plate.substring(startIndex);
        return "";
    }

    /**
     * Gives the photo and the placeholder the same square size in pixels. It changes their
     * existing layout params in place and does not request a new layout.
     */
    public void setPhotoSize(int size) {
        ViewGroup.LayoutParams photoLayoutParams = autoImagePhoto.getLayoutParams();
        photoLayoutParams.width = size;
        photoLayoutParams.height = size;

        ViewGroup.LayoutParams placeholderLayoutParams = autoImagePlaceholder.getLayoutParams();
        placeholderLayoutParams.width = size;
        placeholderLayoutParams.height = size;
    }

    /**
     * The text logged when setPlaceholder gets a null type. Subclasses override it to add context.
     */
    protected String getVehicleTypeNullMessage() {
        return VEHICLE_TYPE_NULL_MESSAGE;
    }
}
