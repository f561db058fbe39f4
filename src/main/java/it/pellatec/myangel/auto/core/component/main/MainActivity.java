/*
 * Builds the home screen with four tabs (My car, Assistenza, Notifiche, Profilo), whose fragments
 * use the same index order as the tab header. onCreate picks the starting tab from the launching
 * intent. A recognised widget action overrides the fromLoginFragment extra and is handed only to
 * the fragment of that tab. Each fragment the tab layout commits then sets up the shared toolbar,
 * and getCurrentFragment lets the base class route results and back presses to the tab on screen.
 */
package it.pellatec.myangel.auto.core.component.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.auto.components.main.assistenza.fragment.AssistenceFragment;
import it.pellatec.myangel.auto.components.main.mycar.fragment.MyCarFragment;
import it.pellatec.myangel.auto.components.main.notifiche.fragment.NotificheDecisionFragment;
import it.pellatec.myangel.auto.components.main.profilo.fragment.ProfiloFragment;
import it.pellatec.myangel.auto.components.widgets.UpdateWidgetService;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;
import it.pellatec.myangel.graphics.tabLayout.TabLayout;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;

/**
 * The home: a MyAngelToolbar and, at the bottom, the tabs My car, Assistenza, Notifiche and
 * Profilo. A widget action (the launching intent's action) is handed to its tab as the argument
 * "widgetAction" and that tab is selected.
 */
public class MainActivity extends MyAngelActivity {

    /**
     * These are indices into both the header list and the fragment list. Notifiche, at index 2,
     * has no constant because no launch path selects it.
     */
    private static final int TAB_MYCAR = 0;
    private static final int TAB_ASSISTENZA = 1;
    private static final int TAB_PROFILO = 3;

    public MyAngelToolbar toolbar;
    private TabLayout tabLayout;

    /**
     * With NEW_TASK the intent can be started from a non-activity context. CLEAR_TASK then empties
     * the existing task, so MainActivity starts as its only activity.
     */
    public static Intent getRestartMainActivityIntent(Context context) {
        return new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.main_toolbar);
        tabLayout = findViewById(R.id.main_tab_layout);

        tabLayout.setHeader(Arrays.asList(
                new TabLayout.HeaderItem(R.string.title_mycar, R.drawable.ic_tabbar_mycar_icon, R.drawable.ic_tabbar_mycar_icon_active),
                new TabLayout.HeaderItem(R.string.title_assistance, R.drawable.ic_tabbar_assistenza_icon, R.drawable.ic_tabbar_assistenza_icon_active),
                new TabLayout.HeaderItem(R.string.title_notifiche, R.drawable.ic_tabbar_notifiche_icon, R.drawable.ic_tabbar_notifiche_icon_active),
                new TabLayout.HeaderItem(R.string.title_profilo, R.drawable.ic_tabbar_profilo_icon, R.drawable.ic_tabbar_profilo_icon_active)));
        tabLayout.initNavigation();

        List<Fragment> tabs = Arrays.<Fragment>asList(new MyCarFragment(), new AssistenceFragment(),
                new NotificheDecisionFragment(), new ProfiloFragment());
        for (Fragment tab : tabs) {
            // Every tab gets an empty Bundle, so getArguments() below is never null when the
            // widget action is stored.
            tab.setArguments(new Bundle());
        }
        String action = getIntent().getAction();
        // Example: fromLoginFragment true and no widget action gives TAB_PROFILO (3). A widget
        // action, checked next, replaces this choice.
        int home = getIntent().getBooleanExtra("fromLoginFragment", false) ? TAB_PROFILO : TAB_MYCAR;
        if (UpdateWidgetService.WIDGET_ACTION_FINDMYCAR.equals(action)
                || UpdateWidgetService.WIDGET_ACTION_STILE_DI_GUIDA.equals(action)
                || UpdateWidgetService.WIDGET_ACTION_CONTATTA_AGENTE.equals(action)) {
            home = TAB_MYCAR;
        } else if (UpdateWidgetService.WIDGET_ACTION_ESPERTO_SUL_POSTO.equals(action)) {
            home = TAB_ASSISTENZA;
        } else {
            // Any other action, including none, is dropped so that no fragment receives it.
            action = null;
        }
        if (action != null) {
            // Example: ESPERTO_SUL_POSTO is stored in AssistenceFragment's arguments under
            // WIDGET_ACTION_NAME, and tab 1 is selected.
            tabs.get(home).getArguments().putString(UpdateWidgetService.WIDGET_ACTION_NAME, action);
        }
        tabLayout.setTabHome(home);
        tabLayout.setAdapter(new TabLayout.FragmentAdapter(this, tabs));
        // Each committed fragment is cast to ContentFragment, so all four tab fragments must
        // extend it.
        tabLayout.setOnFragmentCommit(new TabLayout.OnFragmentCommit() {
            @Override
            public void onCommit(Fragment fragment) {
                ((ContentFragment) fragment).initToolbar(toolbar);
            }
        });
    }

    @Override
    protected Fragment getCurrentFragment() {
        // Returns null while the container holds no fragment; the base class then handles back
        // presses and results on its own.
        return getSupportFragmentManager().findFragmentById(R.id.tab_layout_content_fl);
    }
}
