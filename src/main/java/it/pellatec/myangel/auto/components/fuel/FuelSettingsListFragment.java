/*
 * Lets the user edit the stored fuel settings in a ListView and saves them on back if anything
 * changed. onCreate loads the stored JSON twice, into a baseline fuelSettingsSaved and an editable
 * fuelSettings, and fills the shared list of row types. For each row the adapter builds a new
 * button, switch or slider holder and tags the row view with it. Each holder reads its label and
 * value through getValue, a reflective lookup of the FuelSettings field annotated for that type,
 * and writes the user's changes back into fuelSettings. reInit uses the tag to refresh a visible
 * row after another row changed its value, and onBackPressed compares the two copies to decide
 * whether to save and report RESUT_CODE_MODIFY.
 */
package it.pellatec.myangel.auto.components.fuel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.fuel.component.ChooseFuelTypeBottomSheet;
import it.pellatec.myangel.auto.components.fuel.model.FuelSettings;
import it.pellatec.myangel.auto.components.fuel.model.FuelTypeDTO;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetDialogFragmentAdapterRecyclerView;
import it.pellatec.myangel.graphics.component.SettingsItemView;
import it.pellatec.myangel.graphics.component.SliderView;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.java.CustomLinkedHashMap;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.JsonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FuelSettingsListFragment extends ContentFragment {

    /**
     * Result code set on the hosting activity only when onBackPressed saved changed settings.
     */
    public static final int RESUT_CODE_MODIFY = 123456;

    private ListView listView;

    /**
     * Baseline as loaded; it is compared with fuelSettings on back and is never edited.
     */
    private FuelSettings fuelSettingsSaved = new FuelSettings();

    /**
     * Working copy that every holder reads and writes. It is parsed separately from the baseline,
     * so edits don't reach the baseline.
     */
    private FuelSettings fuelSettings = new FuelSettings();

    /**
     * Row kinds stored as values in items and switched on in getView.
     */
    private static final int FUEL_SETTINGS_TYPE_BUTTON = 2;
    private static final int FUEL_SETTINGS_TYPE_SWITCH = 1;
    private static final int FUEL_SETTINGS_TYPE_SLIDER = 0;

    /**
     * Row order and kind for each type: getView reads the kind with getValue(position), and reInit
     * maps a type back to its row with getPosition.
     */
    private static final CustomLinkedHashMap<FuelSettings.Type, Integer> items = new CustomLinkedHashMap<FuelSettings.Type, Integer>() {{
        put(FuelSettings.Type.TIPO_CARBURANTE, FUEL_SETTINGS_TYPE_BUTTON);
        put(FuelSettings.Type.AUTOSTRADE, FUEL_SETTINGS_TYPE_SWITCH);
        put(FuelSettings.Type.ALRO, FUEL_SETTINGS_TYPE_SWITCH);
        put(FuelSettings.Type.DISTANCE, FUEL_SETTINGS_TYPE_SLIDER);
    }};

    /**
     * Static list of row types handed to the ArrayAdapter; it is filled from items on the first
     * onCreate and kept for later instances. It is filled by iterating items.entrySet(), and
     * getView pairs getItem(position) with items.getValue(position), so both must list the types
     * in the same order.
     */
    private static final List<FuelSettings.Type> listItems = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Settings are loaded before the list exists, because getValue reads fuelSettings when
        // each row is built.
        initFuelSettings();

        // The isEmpty check keeps a later instance from appending the same types a second time.
        if(listItems.isEmpty()) {
            for (Map.Entry<FuelSettings.Type, Integer> typeIntegerEntry : items.entrySet()) {
                listItems.add(typeIntegerEntry.getKey());
            }
        }
    }

    /**
     * If the stored string is not a JSON object, both fields keep their fresh new FuelSettings.
     * The two separate fromJson calls give two independent objects.
     */
    private void initFuelSettings() {
        String fuelSettingsJson = FuelStationService.getFuelSettingsJson(getContext());
        if(JsonUtils.isJsonObject(fuelSettingsJson)) {
            fuelSettingsSaved = new GsonBuilder().create().fromJson(fuelSettingsJson, FuelSettings.class);
            fuelSettings = new GsonBuilder().create().fromJson(fuelSettingsJson, FuelSettings.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fuel_settings_listview_layout, container, false);

        listView = layout.findViewById(R.id.fuel_settings_listView);
        listView.setAdapter(new FuelSettingsAdapterBis(getContext(), listItems));

        return layout;
    }

    /**
     * Refreshes the row for type after fuelSettings was changed by another row or by the fuel
     * chooser.
     */
    private void reInit(FuelSettings.Type type) {
        Integer position = items.getPosition(type);
        // getChildAt counts visible rows, so the index is taken from the first visible position. A
        // row that is not shown is skipped, as getView rebuilds it from fuelSettings. The holder
        // comes from the tag set in getView.
        View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (child == null) {
            return;
        }
        // The tag holds the holder that getView built for this view; init reads the value from
        // fuelSettings again and sets a fresh listener.
        FuelSettingsViewHolder holder = (FuelSettingsViewHolder) child.getTag();
        try {
            holder.init(type);
        } catch (EmptyDataAction emptyDataAction) {
            logger.error(emptyDataAction);
        }
    }

    /**
     * Reflective lookup: returns the FuelSettings field whose SettingsItem annotation has value
     * equal to type, read from the working fuelSettings and paired with that annotation for its
     * label. A field that can't be read is logged and skipped; if none matches, EmptyDataAction is
     * thrown.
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

    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.showCloseButton(true);
    }

    @Override
    public boolean onBackPressed() {
        // Saves and sets the result only when the working copy differs from the baseline by
        // FuelSettings.equals. The back press itself is still handled by the superclass, whose
        // result is returned.
        if(!fuelSettings.equals(fuelSettingsSaved)) {
            FuelStationService.saveFuelSettings(getContext(), fuelSettings);
            getActivity().setResult(RESUT_CODE_MODIFY);
        }
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs the working copy at debug level; settings are saved only in onBackPressed.
        logger.debug("Result value {}", fuelSettings);
    }

    /**
     * ArrayAdapter over the row types whose getView builds every row itself, so the -1 resource id
     * passed to the superclass is never inflated on this path.
     */
    private class FuelSettingsAdapterBis extends ArrayAdapter<FuelSettings.Type> {

        private FuelSettingsAdapterBis(@NonNull Context context, @NonNull List<FuelSettings.Type> objects) {
            super(context, -1, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // convertView is ignored: each call creates a new holder and view, so rows are not
            // recycled and each reflects fuelSettings as it is when built.
            FuelSettingsViewHolder viewHolder;
            switch (items.getValue(position)) {
                case FUEL_SETTINGS_TYPE_BUTTON:
                    viewHolder = new ButtonFuelSettingsViewHolder();
                    break;
                case FUEL_SETTINGS_TYPE_SWITCH:
                    viewHolder = new SwitchFuelSettingsViewHolder();
                    break;
                case FUEL_SETTINGS_TYPE_SLIDER:
                    viewHolder = new SliderFuelSettingsViewHolder();
                    break;
                default:
                    throw new IllegalStateException("No type managed");
            }

            // Stored as the tag so reInit can get back to this holder from the visible child.
            viewHolder.itemView.setTag(viewHolder);
            // Any failure while filling the row is printed, and the row is still returned,
            // possibly without its label or value.
            try {
                viewHolder.init(getItem(position));
            } catch (EmptyDataAction emptyDataAction) {
                emptyDataAction.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return viewHolder.itemView;
        }
    }

    /**
     * Plain holder for ListView rows, typed by the view it wraps so subclasses can use itemView
     * without casts.
     */
    private abstract class FuelSettingsViewHolder<T extends View> {

        protected final T itemView;

        private FuelSettingsViewHolder(T itemView) {
            this.itemView = itemView;
            // ListView children take AbsListView.LayoutParams; width and height both match the
            // parent.
            itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        protected abstract void init(FuelSettings.Type type) throws EmptyDataAction;

    }

    private class ButtonFuelSettingsViewHolder extends FuelSettingsViewHolder<SettingsItemView> {

        private ButtonFuelSettingsViewHolder() {
            super(new SettingsItemView(getContext()));
            itemView.setType(SettingsItemView.Type.BUTTON);
        }

        @Override
        protected void init(final FuelSettings.Type fuelType) throws EmptyDataAction {
            final ValueBean valueBean = getValue(fuelType);
            SettingsItemView settingsItemView = itemView;
            settingsItemView.setText(valueBean.annotation.label());
            // The value for TIPO_CARBURANTE must be a FuelTypeDTO; its display name is shown as
            // the row value.
            settingsItemView.setValue(((FuelTypeDTO) valueBean.getValue()).getDisplayName());
            settingsItemView.setOnActionActiveListener(new SettingsItemView.OnActionActiveListener() {
                @Override
                public void onClick(SettingsItemView settingsItemView, View view) {
                    // Only TIPO_CARBURANTE opens the chooser; any other type is just logged at
                    // debug level.
                    switch (fuelType) {
                        case TIPO_CARBURANTE:
                            showChooseFuel();
                            break;
                        default:
                            logger.debug("{} not managed of this method", fuelType);
                    }
                }
            });
        }

        private void showChooseFuel() {
            // A picked type replaces the one in fuelSettings, and reInit redraws this row with the
            // new display name.
            ChooseFuelTypeBottomSheet.show(getActivity(), new BottomSheetDialogFragmentAdapterRecyclerView.OnRecyclerViewItemClickListener<FuelTypeDTO>() {
                @Override
                public void onItemClick(FuelTypeDTO fuelTypeDTO) {
                    fuelSettings.setFuelType(fuelTypeDTO);
                    reInit(FuelSettings.Type.TIPO_CARBURANTE);
                }
            });
        }
    }

    private class SwitchFuelSettingsViewHolder extends FuelSettingsViewHolder<SettingsItemView> {

        private SwitchFuelSettingsViewHolder() {
            super(new SettingsItemView(getContext()));
            itemView.setType(SettingsItemView.Type.SWITCH);
        }

        @Override
        protected void init(final FuelSettings.Type fuelType) throws EmptyDataAction {
            final ValueBean valueBean = getValue(fuelType);
            final SettingsItemView settingsItemView = itemView;
            settingsItemView.setText(valueBean.annotation.label());
            // The switch state comes from the Boolean field for this type.
            settingsItemView.setValue((Boolean) valueBean.getValue());
            settingsItemView.setOnActionActiveListener(new SettingsItemView.OnActionActiveListener() {
                @Override
                public void onChecked(SettingsItemView settingsItemView, View view, boolean checked) {
                    super.onChecked(settingsItemView, view, checked);
                    // At least one road type stays enabled: turning off the last one re-enables the other
                    switch (fuelType) {
                        case AUTOSTRADE:
                            fuelSettings.setAutostrade(checked);
                            // Each toggle logs one tag event, chosen by type and new state.
                            if (checked) {
                                TagManager.log(getContext(), TagConstants.ASSISTENZA_CARBURANTI_AUTOSTRADE_SI);
                            } else {
                                TagManager.log(getContext(), TagConstants.ASSISTENZA_CARBURANTI_AUTOSTRADE_NO);
                            }
                            // Example: with ALRO already off, unchecking AUTOSTRADE stores false
                            // and logs the NO event, then sets ALRO back to true and redraws its
                            // row checked. With ALRO on, only AUTOSTRADE changes.
                            if(!checked && fuelSettings.isAltro() == false) {
                                fuelSettings.setAltro(true);
                                reInit(FuelSettings.Type.ALRO);
                            };
                            break;
                        case ALRO:
                            fuelSettings.setAltro(checked);
                            if (checked) {
                                TagManager.log(getContext(), TagConstants.ASSISTENZA_CARBURANTI_ALTRESTRADE_SI);
                            } else {
                                TagManager.log(getContext(), TagConstants.ASSISTENZA_CARBURANTI_ALTRESTRADE_NO);
                            }
                            if(!checked && fuelSettings.isAutostrade() == false) {
                                fuelSettings.setAutostrade(true);
                                reInit(FuelSettings.Type.AUTOSTRADE);
                            };
                            break;
                    }
                }
            });
        }
    }

    private class SliderFuelSettingsViewHolder extends FuelSettingsViewHolder<SliderView> {

        private SliderFuelSettingsViewHolder() {
            super(new SliderView(getContext()));
            itemView.setTextBold();
            itemView.setUnit("km");
            itemView.setMax(30);
            itemView.setMin(1);
            itemView.setStep(2);
        }

        @Override
        protected void init(final FuelSettings.Type type) throws EmptyDataAction {
            final ValueBean valueBean = getValue(type);
            // The field must hold an Integer; it positions the slider after the label is set.
            Integer value = (Integer) valueBean.getValue();
            itemView.setText(valueBean.annotation.label());
            itemView.setValue(value);

            // Every value the listener reports is written straight to fuelSettings as the
            // distance, whatever its boolean flag, so the last value reported is the one compared
            // and saved on back.
            itemView.setOnChanceValueListener(new SliderView.OnChanceValueListener() {
                @Override
                public void onChanceValue(SeekBar seekBar, int i, boolean b) {
                    fuelSettings.setDistance(i);
                }
            });
        }
    }

    /**
     * Annotation and value from one getValue lookup; it is static because it uses nothing from the
     * fragment.
     */
    private static class ValueBean {

        private final FuelSettings.SettingsItem annotation;

        private final Object value;

        public ValueBean(FuelSettings.SettingsItem annotation, Object value) {
            this.annotation = annotation;
            this.value = value;
        }

        /**
         * Unchecked cast; a wrong expected type fails at the caller's cast.
         */
        public <T> T getValue() {
            return (T) value;
        }
    }

}
