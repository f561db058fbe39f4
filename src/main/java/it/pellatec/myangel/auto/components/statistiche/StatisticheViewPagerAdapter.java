/*
 * Supplies the two statistics pages for StatisticheTableLayoutFragment's ViewPager. Position 0 is
 * StatisticheComeGuidoFragment and any other position is StatisticheViewPagerWrapper. Each page
 * receives a bundle holding the same response, possibly null, and the AutoModel, keyed by class
 * simple names. Tab titles follow the same position order.
 */
package it.pellatec.myangel.auto.components.statistiche;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import it.pellatec.myangel.api.model.auto.AutoModel;
import it.pellatec.myangel.api.response.StatisticheResponse;
import it.pellatec.myangel.utilities.logger.Logger;

/**
 * Classe Adapter che definisce il comportamento del ViewPager
 */

public class StatisticheViewPagerAdapter  extends FragmentPagerAdapter {

    private static String STATISTICHE_TITLE = "Statistiche di viaggio";
    private static String STILE_DI_GUIDA_TITLE = "Punteggio stile di guida";
    private Logger log = Logger.getIntance(StatisticheViewPagerAdapter.class);
    private StatisticheResponse serviceResponse;
    private AutoModel currentAutoModel;

    public StatisticheViewPagerAdapter(FragmentManager fm,StatisticheResponse obj,AutoModel model) {
        super(fm);
        this.serviceResponse = obj;
        this.currentAutoModel = model;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment frag;
        switch (position){

            case 0:
                frag = new StatisticheComeGuidoFragment();
                break;

            default:
                frag = new StatisticheViewPagerWrapper();
                break;
        }

        // Every page gets its own fresh bundle. Its keys must match the getSerializable keys the
        // page fragments read.
        frag.setArguments(getStatisticheBundle());
        return frag;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){

            case 0:
                return STILE_DI_GUIDA_TITLE;
            case 1:
                return STATISTICHE_TITLE;

            default:
                // Not reached while getCount returns 2; it only labels positions beyond the two
                // known pages.
                return "Tab " + String.valueOf(position);
        }
    }

    private Bundle getStatisticheBundle(){

        log.debug(serviceResponse);
        Bundle obj = new Bundle();
        // A null response is stored as null, and the readers check for it.
        obj.putSerializable(StatisticheResponse.class.getSimpleName(),serviceResponse);
        obj.putSerializable(AutoModel.class.getSimpleName(),currentAutoModel);
        return obj;
    }

    @Override
    public int getCount() {
        // Fixed at two pages. getItem, getPageTitle and the page-selection logging in
        // StatisticheTableLayoutFragment all assume positions 0 and 1.
        return 2;
    }
}
