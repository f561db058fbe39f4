/*
 * Entry of the test list: a label plus an optional fragment class, activity class or
 * ActionToClick, which TestFragment.onItemClick dispatches on. None of the constructors sets
 * activityClass. Items sort by label.
 */
package it.pellatec.myangel.auto.components.test;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

class TestItem implements Comparable<TestItem> {
    String label;
    Class<? extends Fragment> fragmentClass;
    Class<? extends Activity> activityClass;
    boolean fullScreen;
    ActionToClick actionToClick;

    TestItem(String label, Class<? extends Fragment> fragmentClass, boolean fullScreen) {
        this.label = label;
        this.fragmentClass = fragmentClass;
        this.fullScreen = fullScreen;
    }

    TestItem(String label) {
        this.label = label;
    }

    TestItem(String label, ActionToClick actionToClick) {
        this.label = label;
        this.actionToClick = actionToClick;
    }

    /**
     * Reports the first non-null target in the order fragment, action, activity, or "ND" when none
     * is set.
     */
    CharSequence getType() {
        if(fragmentClass != null){
            return "Fragemnt";
        }
        if(actionToClick != null){
            return "Action";
        }
        if(activityClass != null){
            return "Activoty";
        }
        return "ND";
    }

    @Override
    public String toString() {
        return "SpinnerItem{" +
                "label='" + label + '\'' +
                ", fragmentClass=" + fragmentClass +
                '}';
    }

    @Override
    public int compareTo(@NonNull TestItem testItem) {
        // Uses String.compareTo, so ordering is case-sensitive: "Zeta" sorts before "alpha".
        return label.compareTo(testItem.label);
    }
}
