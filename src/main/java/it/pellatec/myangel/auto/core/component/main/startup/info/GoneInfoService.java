/*
 * No-op InfoService: it hides the given view at construction and ignores start and every message.
 */
package it.pellatec.myangel.auto.core.component.main.startup.info;

import android.view.View;

public class GoneInfoService implements InfoService {

    public GoneInfoService(View mainView) {
        mainView.setVisibility(View.GONE);
    }

    @Override
    public void start() {
        // nothing to do
    }

    @Override
    public void addMessage(String message) {
        // nothing to do
    }

}
