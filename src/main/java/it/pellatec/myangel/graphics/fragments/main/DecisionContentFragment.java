/*
 * Abstract host fragment that inflates a fixed layout and puts the fragment from getFragment into
 * its frame. It then asks for the permissions declared on that child's class. Toolbar setup and
 * back presses are passed to the child when it is a ContentFragment. The child is only set in
 * onCreateView, so initToolbar and onBackPressed need a created view first.
 */
package it.pellatec.myangel.graphics.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.dialog.AlertPermissionUtils;
import it.pellatec.myangel.graphics.fragments.main.annotation.ContentItem;
import it.pellatec.myangel.graphics.toolbar.MyAngelToolbar;
import it.pellatec.myangel.utilities.exception.PermissionsDeniedException;

public abstract class DecisionContentFragment extends ContentFragment {

    private Fragment contentDecisionFragment;
    private MyAngelToolbar myAngelToolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.decision_layout, container, false);

        // Called on each view creation, so a recreated view gets a new child, which replaces the
        // old one.
        contentDecisionFragment = getFragment();

        // commitNow runs the transaction at once, so the child is attached before onViewCreated
        // uses it.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.decision_layout_framelayout, contentDecisionFragment)
                .commitNow();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // Permissions are read from the child's class, not this host, with request code 0. A
            // denial is only printed.
            AlertPermissionUtils.checkAndShowPermission(getActivity(), contentDecisionFragment.getClass(), 0);
        } catch (PermissionsDeniedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initToolbar(MyAngelToolbar myAngelToolbar) {
        this.myAngelToolbar = myAngelToolbar;

        super.initToolbar(this.myAngelToolbar);

        ContentItem contentItem = getContentItem(contentDecisionFragment.getClass());
        // The title comes from the nearest annotated class; -1 means none. The child's initToolbar
        // runs afterwards and may override it.
        if (contentItem != null && contentItem.title() != -1) {
            this.myAngelToolbar.setTitleText(contentItem.title());
        }

        // A child that is not a ContentFragment fails the cast. This is logged, and the annotation
        // title still stands.
        try {
            ((ContentFragment) contentDecisionFragment).initToolbar(this.myAngelToolbar);
        } catch (ClassCastException e) {
            logger.error(e.getMessage());
        }
    }

    @Override
    public boolean onBackPressed() {
        try {
            // Only a child that is not a ContentFragment falls through to the base result, false.
            return ((ContentFragment) contentDecisionFragment).onBackPressed();
        } catch (ClassCastException e) {
            logger.error(e.getMessage());
        }
        return super.onBackPressed();
    }

    protected abstract Fragment getFragment();

    /**
     * Climbs superclasses until it finds the annotation. If child B extends annotated A, A's
     * annotation is returned. The search stops at a class whose superclass is Object.
     */
    private ContentItem getContentItem(Class<?> clazz) {
        ContentItem annotation = clazz.getAnnotation(ContentItem.class);

        if (annotation == null && clazz.getSuperclass() != Object.class) {
            return getContentItem(clazz.getSuperclass());
        }
        return annotation;
    }
}
