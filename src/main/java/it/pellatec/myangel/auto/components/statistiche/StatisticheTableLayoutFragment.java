/*
 * Statistics screen that holds a ViewPager with a TabLayout. onCreateView starts a weekly
 * statistics request for the device in the AutoModel argument. On success it sets a
 * StatisticheViewPagerAdapter carrying the response and saves the response per device and week
 * type. On error it sets the same adapter with a null response and records the status code, which
 * the dismiss listener reads to log a tag event. Page selections and the toolbar info button also
 * log tag events. The info button opens a dialog whose text has its titles set in bold.
 */
package it.pellatec.myangel.auto.components.statistiche;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.pellatec.myangel.api.executor.StatisticheExecutor;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.executor.generic.MyAngelOkHttpExecutor;
import it.pellatec.myangel.api.model.Service;
import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.StatisticheResponse;
import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.core.constant.TagConstants;
import it.pellatec.myangel.auto.core.service.MyAngelAutoSharedPrefService;
import it.pellatec.myangel.graphics.dialog.ShowPersonalDialog;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;

/**
 * Classe sulla quale è impostato il view-pager
 */

public class StatisticheTableLayoutFragment extends ContentFragment {


    /**
     * Shared between the error and dismiss callbacks. onError stores the code, and onDismiss reads
     * it and then resets it to 200. A dismiss with no error before it therefore logs nothing, and
     * a 404 is reported only once.
     */
    private Integer statusCode = 200;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.statistiche_table_layout_fragment,container,false);
        // Declared final so the anonymous callbacks can set its adapter. Until one of them runs,
        // the pager has no adapter.
        final ViewPager viewpager = view.findViewById(R.id.statistiche_viewpager);
        TabLayout tabLayout = view.findViewById(R.id.statistiche_tablayout);

        try {

            // A missing AutoModel causes a NullPointerException at getIdDevice, which the catch
            // below does not handle.
            final AutoModel autoModel = (AutoModel) getArguments().getSerializable(AutoModel.class.getSimpleName());
            MyAngelAutoSharedPrefService.getStatisticheResponse(getContext(),
                    autoModel.getIdDevice(), StatisticsType.WEEKS);


            // The request asks for the WEEKS type using the device id and the provider id for the
            // statistics service. Its callbacks run after onCreateView has returned.
            new StatisticheExecutor(getContext())
                    .setData(autoModel.getIdDevice(), StatisticsType.WEEKS.getTypeName(),
                            autoModel.getIdProvider(Service.ServiceType.STATISTICHE))
                    .success(new MyAngelOkHttpExecutor.MyAngeSuccessListener<StatisticheResponse>() {
                        @Override
                        public void onSuccess(MyAngelOkHttpExecutor myAngelOkHttpExecutorAbstract, MyAngelResponse requestData,
                                              StatisticheResponse serviceResponse, int responseCode) {

                            logger.debug(serviceResponse);

                            // The fragment manager and the received response go into the adapter,
                            // and the same response is then saved keyed by device id and WEEKS.
                            viewpager.setAdapter(new StatisticheViewPagerAdapter(getFragmentManager(),serviceResponse,autoModel));
                            MyAngelAutoSharedPrefService.saveStatisticheResponse(getContext(),serviceResponse,autoModel.getIdDevice(),StatisticsType.WEEKS);
                        }
                    })
                    .error(new MyAngelOkHttpExecutor.ErrorListener() {
                        @Override
                        public void onError(MyAngelOkHttpExecutor myAngelOkHttpExecutorAbstract,
                                            MyAngelResponse requestData, Exception serviceException, int responseCode) {
                            // Stored before the error dialog is dismissed so that onDismiss can
                            // tell whether the failure was a 404.
                            statusCode = responseCode;

                            if (responseCode == 404) {
                                TagManager.log(getContext(), TagConstants.MYCAR_STATISTICHE_NOSTATISTICHEDISPONIBILI);
                            }
                            // Even after an error both tabs are built, with a null response.
                            // StatisticheComeGuidoFragment then skips the score text and
                            // highlighting.
                            viewpager.setAdapter(new StatisticheViewPagerAdapter(getFragmentManager(),null,autoModel));
                        }
                    })
                    .onDismissErrorListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialog) {
                            if (404 == statusCode) {
                                TagManager.log(getContext(), TagConstants.MYCAR_STATISTICHE_NOSTATISTICHEDISPONIBILI_OK);
                            }
                            statusCode = 200;
                        }
                    })
                    .executeRequest();


        } catch (NoHandShakeException e) {
            // If the request cannot be built or sent, the pager stays without an adapter, but the
            // tab setup below still runs.
            e.printStackTrace();
        }
        // Runs after the request has been started, whatever its outcome, so the tabs are linked to
        // the pager before the callbacks arrive.
        tabLayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // These positions match the page order in StatisticheViewPagerAdapter: 0 is
                // driving style and 1 is travel statistics. Reordering the pages there requires
                // changing these checks too.
                if (position == 0)
                    TagManager.log(getContext(), TagConstants.MYCAR_STATISTICHE_PUNTEGGIOSTILEGUIDA);
                if (position == 1)
                    TagManager.log(getContext(), TagConstants.MYCAR_STATISTICHE_STATISTICHEDIVIAGGIO);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }
    @Override
    public void initToolbar(MyAngelToolbar toolbar) {
        super.initToolbar(toolbar);
        toolbar.showBackButton();
        toolbar.setTitleText("Statistiche");
        // The right-hand info icon logs its own tag event and then shows the dialog built by
        // getTestoDialog.
        toolbar.setImmagineDestra(R.drawable.icn_info_viola, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.log(getContext(), TagConstants.MYCAR_STATISTICHE_STATISTICHEDIVIAGGIO_INFO);
                ShowPersonalDialog.createFinishDialogSuccess(getContext(), getTestoDialog()).show();
            }
        });
    }

    /**
     * Joins two titles and two paragraphs with blank lines and sets both titles in bold using
     * offsets computed from the string lengths. The +3 and +5 account for the newline pairs. With
     * the 23-character first title (newline included) and the 98-character paragraph, the first
     * span covers 0 to 23 and the second covers 124 to 140, which includes the 14-character second
     * title. Any change to the text must keep these offsets in step.
     */
    private SpannableStringBuilder getTestoDialog() {
        String stringaTitoloUno = "\n" + "Statistiche di viaggio";
        String stringaUnoStatisticheDiViaggio = "Il servizio di monitoraggio si aggiorna con cadenza settimanale e per almeno 100 km di percorrenza";
        String stringaTitoloDue = "Stile di Guida";
        String stringaDueStileGuida = "il calcolo del Punteggio Stile di Guida non è disponibile per i motoveicoli.";
        String stringaFinale = stringaTitoloUno + '\n' + '\n' + stringaUnoStatisticheDiViaggio  + '\n' + '\n' + stringaTitoloDue + '\n' + '\n' + stringaDueStileGuida;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringaFinale);
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), 0, stringaTitoloUno.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBold(getContext())), (stringaTitoloUno.length() + stringaUnoStatisticheDiViaggio.length() + 3), (stringaTitoloUno.length() + stringaUnoStatisticheDiViaggio.length() + 5 + stringaTitoloDue.length()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableStringBuilder;
    }

}
