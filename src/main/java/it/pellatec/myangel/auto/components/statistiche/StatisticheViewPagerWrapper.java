/*
 * Shows a vehicle's driving statistics for a chosen period (week, month or year) as text values
 * and three ring charts. The three period buttons share one click listener, and each button
 * carries its StatisticsType in a view tag. A click asks StatisticsService for that period's data,
 * which may come from its cache. The result, or null on failure, fills the text views and charts,
 * and the buttons then show which period is selected. The week button is clicked in code when the
 * view is created, so data loads at once, and the service cache is cleared when the fragment is
 * destroyed.
 */
package it.pellatec.myangel.auto.components.statistiche;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.StatisticheResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.number.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class StatisticheViewPagerWrapper extends ContentFragment
{
    /**
     * Key for storing the period on each button. View.setTag(int, Object) rejects keys whose top
     * byte is below 2; this value's top byte is 77, so the framework accepts it.
     */
    private static final int TAG_STATISTICS_TYPE_KEY = 1298765432;

    private Button settimanaButton;
    private Button meseButton;
    private Button annoButton;
    private TextView kmPercosi;
    private TextView oreInAuto;
    private TextView oreDiurne;
    private TextView oreNotturne;
    private TextView stradeUrbane;
    private TextView extraurbane;
    private TextView autostrade;
    private PieChart urbaneChart;
    private PieChart extraurbaneChart;
    private PieChart autostradeChart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.statistiche_di_viaggio_wrapper, container, false);

        StatisticheResponse  statisticheResponse = (StatisticheResponse ) getArguments().getSerializable(StatisticheResponse.class.getSimpleName());

        kmPercosi = rootView.findViewById(R.id.kmPercosiValue);
        oreInAuto = rootView.findViewById(R.id.oreInAutoValue);
        oreDiurne = rootView.findViewById(R.id.oreDiurneValue);
        oreNotturne = rootView.findViewById(R.id.oreNottuneValue);
        stradeUrbane = rootView.findViewById(R.id.stradeUrbaneSmallScore);
        extraurbane = rootView.findViewById(R.id.extraurbaneSmallScore);
        autostrade = rootView.findViewById(R.id.autostradeSmallScore);

        settimanaButton = rootView.findViewById(R.id.settimanaButton);
        meseButton = rootView.findViewById(R.id.meseButton);
        annoButton = rootView.findViewById(R.id.annoButton);

        urbaneChart = rootView.findViewById(R.id.stradeUrbaneChart);
        extraurbaneChart = rootView.findViewById(R.id.extraurbaneChart);
        autostradeChart = rootView.findViewById(R.id.autostradeChart);

        // A single listener serves all three buttons; it tells them apart only by the tag read
        // from the clicked view.
        View.OnClickListener onClickListener = createTypeListener();

        // The tag must be set before the performClick below, since the listener casts the tag
        // without a null check.
        settimanaButton.setTag(TAG_STATISTICS_TYPE_KEY, StatisticsType.WEEKS);
        settimanaButton.setOnClickListener(onClickListener);

        meseButton.setTag(TAG_STATISTICS_TYPE_KEY, StatisticsType.MONTHS);
        meseButton.setOnClickListener(onClickListener);

        annoButton.setTag(TAG_STATISTICS_TYPE_KEY, StatisticsType.YEARS);
        annoButton.setOnClickListener(onClickListener);

        // Runs the listener at once to load the week statistics as the first view. It has to come
        // after all three buttons are bound, because handleButtons touches every button.
        settimanaButton.performClick();


        return rootView;
    }

    private View.OnClickListener createTypeListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                final StatisticsType statisticsType = (StatisticsType) v.getTag(TAG_STATISTICS_TYPE_KEY);
                // Read again on each click, so the fragment's arguments must hold an AutoModel
                // under its simple class name for as long as the buttons can be clicked.
                AutoModel autoModel = (AutoModel) getArguments().getSerializable(AutoModel.class.getSimpleName());

                try {
                    // On a cache hit the callback runs synchronously, before get returns;
                    // otherwise it runs when the request completes.
                    StatisticsService.get(getContext(), autoModel, statisticsType, new StatisticsService.StatisticCallBack() {

                        @Override
                        public void onSuccess(StatisticheResponse response, int statusCode) {
                            super.onSuccess(response, statusCode);
                            setTextViewsValues(response);
                            setChartsValues(response);
                            // Disables the button for the period just shown, so clicking it again
                            // cannot start a second request.
                            handleButtons(statisticsType);
                        }

                        @Override
                        public void onError(StatisticheResponse response, Exception e, int statusCode) {
                            super.onError(response, e, statusCode);

                            // Only a MessageException, which the service builds from messages sent
                            // by the server, produces a dialog. Any other exception fails the cast
                            // and no dialog is shown.
                            try {
                                StatisticsService.MessageException mexception = (StatisticsService.MessageException) e;
                                ErrorAlertDialog.createSimpleAlert(getContext(), mexception.getMessage()).show();
                            } catch (ClassCastException e1) {
                            }

                            // Views are still refreshed on error; a null response turns every
                            // value into a dash and every ring fully grey.
                            setTextViewsValues(response);
                            setChartsValues(response);
                            handleButtons(statisticsType);
                        }
                    });
                } catch (NoHandShakeException e) {
                    // On this failure no callback runs, so the views and the button states stay as
                    // they were.
                    logger.error(e);
                }
            }
        };
    }

    /**
     * Enables every button except the one for the selected period and makes the selected one stand
     * out by background alpha. For MONTHS, the week and year buttons stay clickable and the month
     * button does not.
     */
    void handleButtons(StatisticsType statisticsType) {

        settimanaButton.setEnabled(!statisticsType.isWeeks());
        meseButton.setEnabled(!statisticsType.isMonths());
        annoButton.setEnabled(!statisticsType.isYears());

        switch(statisticsType) {
            case WEEKS:
                settimanaButton.getBackground().setAlpha(225); // opaque
                meseButton.getBackground().setAlpha(100); // semi-transparent
                annoButton.getBackground().setAlpha(100); // semi-transparent
                break;
            case MONTHS:
                settimanaButton.getBackground().setAlpha(100); // semi-transparent
                meseButton.getBackground().setAlpha(225); // opaque
                annoButton.getBackground().setAlpha(100); // semi-transparent
                break;
            case YEARS:
                settimanaButton.getBackground().setAlpha(100); // semi-transparent
                meseButton.getBackground().setAlpha(100); // semi-transparent
                annoButton.getBackground().setAlpha(225); // opaque
                break;
            default:
                settimanaButton.getBackground().setAlpha(100); // semi-transparent
                meseButton.getBackground().setAlpha(100); // semi-transparent
                annoButton.getBackground().setAlpha(100); // semi-transparent
                settimanaButton.setEnabled(false);
                meseButton.setEnabled(false);
                annoButton.setEnabled(false);
                break;
        }


    }

    /**
     * Each ring shows one road type's share against the rest of 100. The offset passed to
     * configureChart is the sum of the shares before it, so the coloured arcs follow one another
     * around the circle. With city 30, extra-urban 50 and highway 20, the offsets are 0, 30 and
     * 80.
     */
    void setChartsValues(StatisticheResponse statisticheResponse) {
        // Zero defaults apply when the response is null. Each ring then has a 0 slice and a 100
        // slice, so it shows only the grey remainder.
        float cityDrivingTimePercentage = 0.0f;
        float extraUrbanDrivingTimePercentage = 0.0f;
        float highwayDrivingTimePercentage = 0.0f;

        if (statisticheResponse != null) {
            cityDrivingTimePercentage = NumberUtils.getFloatNumber(statisticheResponse.getCityDrivingTimePercentage());
            extraUrbanDrivingTimePercentage = NumberUtils.getFloatNumber(statisticheResponse.getExtraUrbanDrivingTimePercentage());
            highwayDrivingTimePercentage = NumberUtils.getFloatNumber(statisticheResponse.getHighwayDrivingTimePercentage());
        }

        // Chart: strade urbane
        configureChart(urbaneChart, getListEntries(cityDrivingTimePercentage), 0);

        // Chart: extraurbane
        configureChart(extraurbaneChart, getListEntries(extraUrbanDrivingTimePercentage),
                cityDrivingTimePercentage);

        // Chart: autostrade
        configureChart(autostradeChart, getListEntries(highwayDrivingTimePercentage),
                cityDrivingTimePercentage + extraUrbanDrivingTimePercentage);
    }

    /**
     * With a null response, every field shows a dash, and the three percentage fields also show a
     * " %" suffix.
     */
    void setTextViewsValues(StatisticheResponse statisticheResponse) {
        if (statisticheResponse == null) {
            kmPercosi.setText("-");
            oreInAuto.setText("-");
            oreDiurne.setText("-");
            oreNotturne.setText("-");
            stradeUrbane.setText("- %");
            extraurbane.setText("- %");
            autostrade.setText("- %");
            return;
        }

        // Fields are checked one by one: a null field shows "-" with no unit, while the other
        // fields are still filled.
        kmPercosi.setText(getValue(statisticheResponse.getTotalMileage(), ""));
        oreInAuto.setText(getValue(statisticheResponse.getDriveInCar(), ""));
        oreDiurne.setText(getValue(statisticheResponse.getDailyDrivingTime(), ""));
        oreNotturne.setText(getValue(statisticheResponse.getNightlyDrivingTime(), ""));
        stradeUrbane.setText(getValue(statisticheResponse.getCityDrivingTimePercentage(), "%"));
        extraurbane.setText(getValue(statisticheResponse.getExtraUrbanDrivingTimePercentage(), "%"));
        autostrade.setText(getValue(statisticheResponse.getHighwayDrivingTimePercentage(), "%"));
    }

    /**
     * Joins the value's string form with the suffix; for example, 42 with "%" gives "42%". A null
     * value gives "-" and drops the suffix.
     */
    private CharSequence getValue(Object s, Object append) {
        CharSequence value = "-";

        if (s != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(s);
            sb.append(append);
            value = sb;
        }

        return value;
    }

    /**
     * Expects a value on a 0–100 scale. For 30 it builds the slices 30 and 70; the first gets the
     * primary colour and the second gets the grey.
     */
    List<PieEntry> getListEntries(float valuePercentage) {
        return new ArrayList<PieEntry>() {{
            add(new PieEntry(valuePercentage));
            add(new PieEntry(100 - valuePercentage));
        }};
    }

    /**
     * Sets the chart up as a static ring with no labels, values, legend, description or touch
     * handling, then gives it the two slices, colours and starting angle.
     */
    private void configureChart(final PieChart chart, List<PieEntry> pieEntries,
                                final float otherCharRotationAngle)
    {
        chart.setDrawEntryLabels(false);

        chart.setDrawMarkers(false);
        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(false);
        chart.getLegend().setEnabled(false);

        // A hole radius of 70 percent leaves a thin ring instead of a full pie.
        chart.setHoleRadius(70);

        final PieDataSet pieDataSet = new PieDataSet(pieEntries, "") {{
            setDrawValues(false);
            setDrawIcons(false);
        }};

        // Colours are given as resource ids and resolved through the context; they are applied to
        // the entries in order.
        pieDataSet.setColors(new int[] { R.color.colorPrimary, R.color.MYA_lightGrayBackground }, getContext());

        // 270 starts the ring at the top. For example, with preceding shares of 30, the angle is
        // 270 + 108 = 378 degrees.
        chart.setRotationAngle(270 + otherCharRotationAngle * 360 / 100);

        PieData data = new PieData(pieDataSet);
        chart.setData(data);

        // invalidate and notifyDataSetChanged are called after setData so that the new data set is
        // redrawn.
        chart.invalidate();
        chart.notifyDataSetChanged();
    }

    @Override
    public void onDestroy()
    {
        // The cache is static and would otherwise outlive this fragment, so a new instance would
        // show stale data instead of fetching it again.
        super.onDestroy();
        StatisticsService.clearCache();
    }
}
