/*
 * Base for the test list screens. Subclasses display a result text, and onItemClick clears it,
 * then runs whichever of the item's fragment, action and activity targets are set, in that order.
 */
package it.pellatec.myangel.auto.components.test;

import android.content.Intent;

import it.pellatec.myangel.auto.core.component.main.ContentActivity;
import it.pellatec.myangel.graphics.fragments.main.ContentFragment;

abstract class TestFragment extends ContentFragment {
    public abstract void setResult(CharSequence text);

    protected void onItemClick(TestItem item) {
        // Clears the previous result before anything new can report into it.
        setResult(null);
        if (item.fragmentClass != null) {
            startActivity(item.fullScreen ? ContentActivity.getFullScreenIntent(getContext(), item.fragmentClass) : ContentActivity.getIntent(getContext(), item.fragmentClass));
        }
        if (item.actionToClick != null) {
            item.actionToClick.onClick(this);
        }
        if (item.activityClass != null) {
            startActivity(new Intent(getContext(), item.activityClass));
        }
    }
}
