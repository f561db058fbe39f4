/*
 * Shows an in-memory FuelSettings object as a RecyclerView list of settings rows, and lets the
 * switch rows edit it. Each row's view type comes from the items map, and the adapter creates a
 * button, switch or slider holder for that type. Each holder's init reads its label and current
 * value through getValue, which finds the FuelSettings field whose SettingsItem annotation names
 * the row's type. Switch holders write changes straight into the shared fuelSettings; when both
 * switch types would end up off, they turn the other back on and redraw its row through reInit.
 * Nothing here loads or stores the settings.
 */
package it.pellatec.myangel.auto.components.fuel;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.fuel.model.FuelSettings;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentListButton;
import it.pellatec.myangel.graphics.component.SettingsItemView;
import it.pellatec.myangel.graphics.component.SliderView;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.fragments.main.annotation.ContentItem;
import it.pellatec.myangel.graphics.recyclerview.CustomRecyclerView;
import it.pellatec.myangel.graphics.recyclerview.decoration.DividerItemDecoration;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.bottomsheet.BottomSheetItem;
import it.pellatec.myangel.utilities.bottomsheet.SimpleBottomSheetItem;
import it.pellatec.myangel.utilities.java.CustomLinkedHashMap;

import java.lang.reflect.Field;
import java.util.ArrayList;

@Deprecated
@ContentItem(title = R.string.settings)
public class FuelSettingsFragment extends ContentFragment {

    /**
     * Starts as a new FuelSettings and is the one object every holder reads through getValue and
     * the switch holders write to; it lasts only as long as this fragment.
     */
    private final FuelSettings fuelSettings = new FuelSettings();

    /**
     * Kept so reInit can find an on-screen holder once onCreateView has run.
     */
    private CustomRecyclerView recyclerView;

    /**
     * Defines row order and view types: the adapter reads position n with getKey(n) for the type
     * and getValue(n) for the view type, and reInit maps a type back to its row with getPosition.
     * Every value must be one of the adapter's three constants or onCreateViewHolder throws. It is
     * static, so all instances share it.
     */
    private static final CustomLinkedHashMap<FuelSettings.Type, Integer> items = new CustomLinkedHashMap<FuelSettings.Type, Integer>() {{
        put(FuelSettings.Type.TIPO_CARBURANTE, FuelSettingsAdapter.FUEL_SETTINGS_TYPE_COMBO);
        put(FuelSettings.Type.AUTOSTRADE, FuelSettingsAdapter.FUEL_SETTINGS_TYPE_SWITCH);
        put(FuelSettings.Type.ALRO, FuelSettingsAdapter.FUEL_SETTINGS_TYPE_SWITCH);
        put(FuelSettings.Type.DISTANCE, FuelSettingsAdapter.FUEL_SETTINGS_TYPE_SLIDER);
    }};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment host adds the returned view to container
        // itself.
        final View layout = inflater.inflate(R.layout.fuel_settings_recyclerview_layout, container, false);

        recyclerView = layout.findViewById(R.id.fuel_settings_recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new FuelSettingsAdapter());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setBackgroundColor(Color.WHITE);

        return layout;
    }

    /**
     * Finds a row's value by reflection. It scans the declared fields of FuelSettings for the one
     * whose SettingsItem annotation has value equal to type, opens it with setAccessible and reads
     * it from fuelSettings. It returns the value with the annotation, so callers also get the
     * label. For DISTANCE, for example, it returns the field tagged DISTANCE, which the slider
     * holder then reads as an Integer. A failed read is logged and the scan goes on; if no field
     * matches, EmptyDataAction is thrown.
     */
    private ValueBean getValue(FuelSettings.Type type) throws EmptyDataAction {
        for (Field declaredField : FuelSettings.class.getDeclaredFields()) {
            FuelSettings.SettingsItem annotation = declaredField.getAnnotation(FuelSettings.SettingsItem.class);
            if (annotation != null && annotation.value() == type) {
                declaredField.setAccessible(true);
                try {
                    return new ValueBean(annotation, declaredField.get(fuelSettings));
                } catch (IllegalAccessException e) {
                    logger.error(e);
                }
            }
        }
        throw new EmptyDataAction();
    }

    /**
     * Builds a cancelable bottom sheet with two text items. An item click does nothing, and the
     * dismiss listener comes from listenerBlur applied to this fragment's root view.
     */
    private void showChooseFuel() {
        ArrayList<BottomSheetItem> fuels = new ArrayList<>();
        fuels.add(new SimpleBottomSheetItem(null, "Conferma", ""));
        fuels.add(new SimpleBottomSheetItem(null, "Annulla", ""));

        BottomSheetDialogFragmentListButton bottomSheetDialogFragmentListButton = BottomSheetDialogFragmentListButton.instance(null, 0, false, 2, fuels);
        bottomSheetDialogFragmentListButton.setOnButtonItemClickListener(new BottomSheetDialogFragmentListButton.OnButtonItemClickListener() {
            @Override
            public void onItemClick(BottomSheetItem item) {
            }
        });
        bottomSheetDialogFragmentListButton.setOnDismissListener(BottomSheetDialogFragmentListButton.listenerBlur((ViewGroup) getView(), getActivity()));
        bottomSheetDialogFragmentListButton.setCancelable(true);
        bottomSheetDialogFragmentListButton.show(getFragmentManager(), bottomSheetDialogFragmentListButton.getTag());
    }

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.showCloseButton();
    }

    private class FuelSettingsAdapter extends RecyclerView.Adapter<FuelSettingsViewHolder> {

        /**
         * View type ids returned by getItemViewType through the items map and switched on in
         * onCreateViewHolder.
         */
        private static final int FUEL_SETTINGS_TYPE_COMBO = 2;
        private static final int FUEL_SETTINGS_TYPE_SWITCH = 1;
        private static final int FUEL_SETTINGS_TYPE_SLIDER = 0;

        public FuelSettingsAdapter() {

        }

        /**
         * Picks the holder class from the view type. An id not listed here throws
         * IllegalStateException, so a new kind of entry in items needs a case here too.
         */
        @Override
        public FuelSettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case FUEL_SETTINGS_TYPE_COMBO:
                    return new ButtonFuelSettingsViewHolder();
                case FUEL_SETTINGS_TYPE_SWITCH:
                    return new SwitchFuelSettingsViewHolder();
                case FUEL_SETTINGS_TYPE_SLIDER:
                    return new SliderFuelSettingsViewHolder();
                default:
                    throw new IllegalStateException("This type not managed");
            }
        }

        @Override
        public void onBindViewHolder(FuelSettingsViewHolder holder, int position) {
            // Only EmptyDataAction is caught and logged, which leaves the row as it was. Other
            // exceptions from init, such as a failed cast of the value, propagate.
            try {
                holder.init(items.getKey(position));
            } catch (EmptyDataAction emptyDataAction) {
                logger.error(emptyDataAction);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.getValue(position);
        }
    }

    /**
     * Common base for rows: subclasses build their view in code and fill it in init, which can run
     * again on the same holder when it is rebound or refreshed by reInit.
     */
    private abstract class FuelSettingsViewHolder extends RecyclerView.ViewHolder {

        private FuelSettingsViewHolder(View itemView) {
            super(itemView);
            // Rows are created in code rather than inflated into a parent, so they get explicit
            // params: full width and a height that fits their content.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        protected abstract void init(FuelSettings.Type type) throws EmptyDataAction;

    }

    private class ButtonFuelSettingsViewHolder extends FuelSettingsViewHolder {

        private ButtonFuelSettingsViewHolder() {
            super(new SettingsItemView(getContext()));
            ((SettingsItemView) itemView).setType(SettingsItemView.Type.BUTTON);
        }

        @Override
        protected void init(final FuelSettings.Type fuelType) throws EmptyDataAction {
            // The value is shown as text, so the field for this type must hold a CharSequence or
            // the cast fails. Each bind sets a new click listener that captures this row's
            // fuelType and valueBean.
            final ValueBean valueBean = getValue(fuelType);
            SettingsItemView settingsItemView = (SettingsItemView) itemView;
            settingsItemView.setText(valueBean.annotation.label());
            settingsItemView.setValue((CharSequence) valueBean.getValue());
            settingsItemView.setOnActionActiveListener(new SettingsItemView.OnActionActiveListener() {
                @Override
                public void onClick(SettingsItemView settingsItemView, View view) {
                    // Only TIPO_CARBURANTE reacts, with a short Snackbar of its label on this
                    // fragment's root view; other types are logged at debug level.
                    switch (fuelType) {
                        case TIPO_CARBURANTE:
                            Snackbar.make(getView(), valueBean.annotation.label(), Snackbar.LENGTH_SHORT).show();
                            break;
                        default:
                            logger.debug("{} not managed of this method", fuelType);
                    }
                }
            });
        }
    }

    private class SwitchFuelSettingsViewHolder extends FuelSettingsViewHolder {

        private SwitchFuelSettingsViewHolder() {
            super(new SettingsItemView(getContext()));
            ((SettingsItemView) itemView).setType(SettingsItemView.Type.SWITCH);
        }

        @Override
        protected void init(final FuelSettings.Type fuelType) throws EmptyDataAction {
            final ValueBean valueBean = getValue(fuelType);
            final SettingsItemView settingsItemView = (SettingsItemView) itemView;
            settingsItemView.setText(valueBean.annotation.label());
            // The field for this type must be a Boolean; it sets the switch state.
            settingsItemView.setValue((Boolean) valueBean.getValue());
            settingsItemView.setOnActionActiveListener(new SettingsItemView.OnActionActiveListener() {
                @Override
                public void onChecked(SettingsItemView settingsItemView, View view, boolean checked) {
                    super.onChecked(settingsItemView, view, checked);
                    // At least one road type stays enabled: turning off the last one re-enables the other
                    switch (fuelType) {
                        case AUTOSTRADE:
                            fuelSettings.setAutostrade(checked);
                            // Example: AUTOSTRADE on and ALRO off. Unchecking AUTOSTRADE stores
                            // false and finds isAltro false, so ALRO is set true and its row is
                            // redrawn checked. If ALRO had been on, only AUTOSTRADE would change.
                            if(!checked && fuelSettings.isAltro() == false) {
                                fuelSettings.setAltro(true);
                                reInit(FuelSettings.Type.ALRO);
                            };
                            break;
                        case ALRO:
                            fuelSettings.setAltro(checked);
                            if(!checked && fuelSettings.isAutostrade() == false) {
                                fuelSettings.setAutostrade(true);
                                reInit(FuelSettings.Type.AUTOSTRADE);
                            };
                            break;
                    }
                }

                // Refreshes the row for type after fuelSettings was changed outside that row's own
                // listener. If the row has no holder on screen, findViewHolderForAdapterPosition
                // gives null, and notifyItemChanged has onBindViewHolder redraw it from
                // fuelSettings later. Otherwise init is called directly, so the shown switch picks
                // up the new value at once.
                private void reInit(FuelSettings.Type type) {
                    Integer position = items.getPosition(type);
                    FuelSettingsViewHolder holder = (FuelSettingsViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    if (holder == null) {
                        recyclerView.getAdapter().notifyItemChanged(position);
                        return;
                    }
                    try {
                        holder.init(type);
                    } catch (EmptyDataAction emptyDataAction) {
                       emptyDataAction.printStackTrace();
                    }
                }
            });
        }
    }

    private class SliderFuelSettingsViewHolder extends FuelSettingsViewHolder {

        private SliderFuelSettingsViewHolder() {
            super(new SliderView(getContext()));
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((SliderView) itemView).setTextBold();
            ((SliderView) itemView).setUnit("km");
            ((SliderView) itemView).setMax(100);
            ((SliderView) itemView).setMin(1);
            ((SliderView) itemView).setStep(10);
        }

        @Override
        protected void init(final FuelSettings.Type type) throws EmptyDataAction {
            final ValueBean valueBean = getValue(type);
            // The field must hold an Integer; it is unboxed for setProgress.
            Integer value = (Integer) valueBean.getValue();

            // The two-argument setProgress overload is used only from Android N (API 24) on;
            // earlier versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((SliderView) itemView).setProgress(value, true);
            } else {
                ((SliderView) itemView).setProgress(value);
            }
            ((SliderView) itemView).setText(valueBean.annotation.label());
        }
    }

    /**
     * Pairs a field's SettingsItem annotation, which supplies the row label, with the value read
     * from fuelSettings at lookup time. A later setter call on fuelSettings does not update it, so
     * rows read again through getValue.
     */
    private class ValueBean {

        private final FuelSettings.SettingsItem annotation;

        private final Object value;

        public ValueBean(FuelSettings.SettingsItem annotation, Object value) {
            this.annotation = annotation;
            this.value = value;
        }

        /**
         * Unchecked cast to whatever type the caller expects; a mismatch shows up as a
         * ClassCastException at the caller's cast, not here.
         */
        public <T> T getValue() {
            return (T) value;
        }
    }

}
