/*
 * Hosts a navigation bar and a content frame in one LinearLayout, showing the adapter item whose
 * index matches the selected menu position. Tapping or swiping selects a menu item, and the
 * selection listener swaps each item between its normal and active icon. It then hands the
 * position to a content manager, which setAdapter chooses by the adapter's runtime type: fragment
 * instances, fragment classes, or plain views. On attach, the menu and adapter sizes and the item
 * ids are checked, then init wires swipe gestures and selects the home tab, so header, adapter,
 * padding and tabHome must be set before the view is attached.
 */
package it.pellatec.myangel.graphics.tabLayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.utilities.OnSwipeTouchListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TabLayout extends LinearLayout {

    //Navigation
    private BottomNavigationViewEx navigation;
    /**
     * Applied to all four sides of the content frame only inside init, so a change after attach
     * shows up on the next attach.
     */
    private int padding;

    //Content
    private ViewGroup contentLayout;
    /**
     * Starts as a no-op manager, so selections before setAdapter show nothing and getItemSelected
     * returns null.
     */
    private AddContentManager addContentManager = new AddContentManagerEmpty();
    private ListAdapter adapter;

    /**
     * Keys are "N" plus the item id for the normal icon and "A" plus the id for the active icon;
     * only header items built with an icon add entries.
     */
    private Map<String, Integer> iconMap = new HashMap<>();

    //attribute
    private int tabHome = 0;
    /**
     * While false, selections are not reported to onTabSelectedListener; init sets it back to true
     * after selecting the home tab.
     */
    private boolean activeTabListener = true;

    private OnTabSelectedListener onTabSelectedListener;
    private OnFragmentCommit onFragmentCommit;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The checked label gets the first colour and the unchecked label gets the grey one; shifting
     * and animation are turned off so every item keeps a fixed width and label.
     */
    public void initNavigation() {
        ColorStateList colorStateList = null;
        final int[][] colors = new int[][]{new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}};
        final int[] colorView = new int[]{
                Color.rgb(95, 33, 94),
                Color.rgb(157, 157, 159),};
        colorStateList = new ColorStateList(colors, colorView);


        // A null tint lets each drawable keep its own colours, which the normal and active icon
        // swap depends on.
        navigation.setItemIconTintList(null);

        navigation.setItemTextColor(colorStateList);
        navigation.enableShiftingMode(false);
        navigation.enableItemShiftingMode(false);
        navigation.enableAnimation(false);
        navigation.setBackgroundColor(Color.rgb(255, 255, 255));

    }

    /**
     * Gravity defaults to 0, which is TOP; a value other than 0 or 1 makes valueOf return null,
     * and the switch in setTabBarGravity then throws NullPointerException.
     */
    private void init(AttributeSet attrs) {
        int gravity = 0;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TabLayout);
            gravity = a.getInt(R.styleable.TabLayout_tabLayoutGravity, 0);
            a.recycle();
        }
        setTabBarGravity(TabBarGravity.valueOf(gravity));
    }

    /**
     * Runs after every inflate, because setTabBarGravity replaces the navigation view and the
     * listener must be attached to the new one.
     */
    private void initLayout() {
        navigation = this.findViewById(R.id.tab_layout_navigation);

        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Every item is visited: the selected one gets its active icon, is checked
                        // and has its content shown, and each other item gets its normal icon and
                        // is unchecked.
                        Menu menu = navigation.getMenu();
                        for (int i = 0; i < menu.size(); i++) {

                            if (menu.getItem(i).getItemId() == item.getItemId()) {
                                // Items from a menu resource have no icon entries, so their icons
                                // are left unchanged.
                                Integer iconResource = iconMap.get("A" + item.getItemId());
                                if (iconResource != null) item.setIcon(iconResource);
                                item.setChecked(true);
                                // The menu position is used as the adapter index, so menu order
                                // must match adapter order.
                                addContentManager.addContent(i);

                                if (onTabSelectedListener != null && activeTabListener) {
                                    onTabSelectedListener.onTabSelected(i);
                                }
                            } else {
                                Integer iconResource = iconMap.get("N" + menu.getItem(i).getItemId());
                                if (iconResource != null) menu.getItem(i).setIcon(iconResource);
                                menu.getItem(i).setChecked(false);
                            }
                        }
                        // Returning true makes the bar display the item as selected.
                        return true;
                    }
                });
    }

    /**
     * Maps the selected item id back to its menu position, or -1 when no item has that id.
     */
    private int getSelectedPositionByNavigation() {
        int itemId = navigation.getSelectedItemId();

        Menu menu = navigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {

            if (menu.getItem(i).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns -1 when the position is past the end; for example, tabHome 3 with a 3-item menu
     * gives -1, and setSelectedItemId then finds no item.
     */
    private int getItemIdByNavigation(int position) {
        Menu menu = navigation.getMenu();
        if (menu.size() > position) {
            return menu.getItem(position).getItemId();
        }
        return -1;
    }

    /**
     * setSelectedItemId triggers the same selection listener, so icons and content follow. With 3
     * items and position 2, 2 + 1 < 3 fails and nothing moves.
     */
    private void switchRightContent() {
        int position = getSelectedPositionByNavigation();
        if (position != -1 && position + 1 < navigation.getMenu().size()) {
            navigation.setSelectedItemId(navigation.getMenu().getItem(position + 1).getItemId());
        }
    }

    /**
     * The position > 0 test covers both the first tab and the -1 no-selection case.
     */
    private void switchLeftContent() {
        int position = getSelectedPositionByNavigation();
        if (position > 0) {
            navigation.setSelectedItemId(navigation.getMenu().getItem(position - 1).getItemId());
        }
    }

    /**
     * Ids come from the menu resource and no icons are recorded in iconMap, so these items never
     * switch to an active icon.
     */
    public void setHeader(@MenuRes int headerResource) {
        navigation.inflateMenu(headerResource);
    }

    /**
     * Clears the menu and numbers the items 1 to n in list order, so ids match positions plus one.
     */
    public void setHeader(List<HeaderItem> headerItems) {
        navigation.getMenu().clear();
        for (int i = 0; i < headerItems.size(); i++) {
            HeaderItem headerItem = headerItems.get(i);
            addMenuItem(headerItem, (i + 1), i);
        }
    }

    /**
     * The new item gets position equal to the current size and id one above it; for example, with
     * 3 items it gets position 3 and id 4.
     */
    public void addHeader(HeaderItem headerItem) {
        int position = navigation.getMenu().size();
        addMenuItem(headerItem, (position + 1), position);
    }

    /**
     * A title or icon of -1 means unset; the active icon is stored only when a normal icon exists.
     */
    private void addMenuItem(HeaderItem headerItem, int id, int position) {
        MenuItem menuItem = navigation.getMenu().add(0, id, position, "");
        if (headerItem.title > -1) {
            menuItem.setTitle(headerItem.title);
        }
        if (headerItem.icon > -1) {
            iconMap.put("N" + id, headerItem.icon);
            iconMap.put("A" + id, headerItem.activeIcon);
            menuItem.setIcon(headerItem.icon);
        }
    }

    /**
     * The casts pick the manager: FragmentAdapter gives the fragment manager, FragmentClassAdapter
     * the class manager, anything else the view manager. A null adapter passes the first cast and
     * selects the fragment manager.
     */
    public void setAdapter(ListAdapter adapter) {

        this.adapter = adapter;
        try {
            FragmentAdapter fragmentAdapter = (FragmentAdapter) adapter;
            addContentManager = new AddContentManagerFragment();
        } catch (ClassCastException e) {
            try {
                FragmentClassAdapter fragmentClassAdapter = (FragmentClassAdapter) adapter;
                addContentManager = new AddContentManagerFragmentClass();
            } catch (ClassCastException ee) {
                addContentManager = new AddContentManagerView();
            }


        }
    }

    public void setContentPadding(int padding) {
        this.padding = padding;
    }


    //Init after navigation inflate
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The size check is skipped when there is no adapter or the menu is empty; for example, 3
        // menu items with an adapter count of 2 throws.
        if (adapter != null && navigation.getMenu().size() > 0 && adapter.getCount() != navigation.getMenu().size()) {
            throw new IllegalStateException("Different size between header and content");
        }  else {
            checkItemIds();
        }
        // init always runs when no exception is thrown, even without an adapter.
        addContentManager.init();
    }

    /**
     * Pairwise comparison of every item id; a clash can arise when items from a menu resource are
     * mixed with ones added by addHeader.
     */
    private void checkItemIds() {
        Menu menu = navigation.getMenu();
        for(int i = 0; i < menu.size(); i++) {
            final MenuItem item1 = menu.getItem(i);
            for (int j = i+1; j < menu.size(); j++) {
                final MenuItem item2 = menu.getItem(j);
                if(item1.getItemId() == item2.getItemId()) throw new IllegalStateException("One or more ids are equals");
            }
        }
    }

    public int getTabHome() {
        return tabHome;
    }

    /**
     * Read only in init, so it takes effect on the next attach.
     */
    public void setTabHome(int tabHome) {
        this.tabHome = tabHome;
    }

    /**
     * Removes all children and inflates a fresh layout, discarding the previous navigation menu,
     * so headers must be set after this call.
     */
    public void setTabBarGravity(TabBarGravity tabBarGravity) {
        removeAllViews();
        int layoutResource;
        switch (tabBarGravity) {
            case TOP:
                layoutResource = R.layout.tab_layout_top;
                break;
            case BOTTOM:
                layoutResource = R.layout.tab_layout_bottom;
                break;
            default:
                layoutResource = R.layout.tab_layout_top;
        }
        inflate(getContext(), layoutResource, this);
        initLayout();
    }

    /**
     * Unchecked cast: T must match the adapter's element type or the caller gets a
     * ClassCastException at the assignment.
     */
    public <T> T getItemSelected() {
        return (T) addContentManager.getSelectedItem();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    /**
     * Also suppresses every selection made before init, including the home-tab selection, because
     * init re-enables reporting only after it.
     */
    public void setOnTabSelectedListenerExcludeFirst(OnTabSelectedListener onTabSelectedListener) {
        activeTabListener = false;
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public void setOnFragmentCommit(OnFragmentCommit onFragmentCommit) {
        this.onFragmentCommit = onFragmentCommit;
    }

    /**
     * A title or icon left at -1 is skipped when the menu item is built.
     */
    public static class HeaderItem {
        private int title = -1;
        private int icon = -1;
        int activeIcon = -1;

        public HeaderItem(@StringRes int title) {
            this.title = title;
        }

        public HeaderItem(@StringRes int title, @DrawableRes int icon, @DrawableRes int activeIcon) {
            this.title = title;
            this.icon = icon;
            this.activeIcon = activeIcon;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public interface OnFragmentCommit {
        void onCommit(Fragment fragment);
    }

    public enum TabBarGravity {
        TOP, BOTTOM;

        /**
         * Maps by ordinal: 0 gives TOP, 1 gives BOTTOM, and any other value gives null.
         */
        public static TabBarGravity valueOf(int gravity) {
            for (TabBarGravity g : values()) {
                if (g.ordinal() == gravity) return g;
            }
            return null;
        }
    }

    //Adapter for TabLayout
    public static class FragmentAdapter extends TabLayoutAdapter<Fragment> {

        public FragmentAdapter(Context context) {
            super(context);
        }

        public FragmentAdapter(Context context, Fragment[] objects) {
            super(context, objects);
        }

        public FragmentAdapter(Context context, List<Fragment> objects) {
            super(context, objects);
        }

        /**
         * Marked final so subclasses cannot change it; the fragment managers read items through
         * getItem and never call getView.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }
    }

    //Adapter for TabLayout
    public static class FragmentClassAdapter extends TabLayoutAdapter<Class<? extends Fragment>> {

        public FragmentClassAdapter(Context context) {
            super(context);
        }

        public FragmentClassAdapter(Context context, Class<? extends Fragment>[] objects) {
            super(context, objects);
        }

        public FragmentClassAdapter(Context context, List<Class<? extends Fragment>> objects) {
            super(context, objects);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }
    }

    /**
     * -1 is passed as the row layout; items are read through getItem rather than rendered as list
     * rows by the fragment managers.
     */
    public static abstract class TabLayoutAdapter<T> extends ArrayAdapter<T> {

        public TabLayoutAdapter(Context context) {
            super(context, -1);
        }

        public TabLayoutAdapter(Context context, T[] objects) {
            super(context, -1, objects);
        }

        public TabLayoutAdapter(Context context, List<T> objects) {
            super(context, -1, objects);
        }
    }

    //Manager to insert fragment/view in TabLayout
    private interface AddContentManager<T extends ListAdapter> {
        /**
         * Called from onAttachedToWindow after the size and id checks.
         */
        void init();

        void addContent(int position);

        T getAdapter();

        Object getSelectedItem();

    }

    //Manager of fragment in TabLayout
    private class AddContentManagerFragment extends AbstractAddContentManager<FragmentAdapter> {

        /**
         * Caches one fragment per position, so returning to a tab reuses the same instance instead
         * of asking the adapter again.
         */
        private Map<Integer, Fragment> fragmentList = new LinkedHashMap<>();

        @Override
        public void addContent(int position) {
            try {
                // The context must be a FragmentActivity; otherwise the ClassCastException is
                // printed and no content is shown.
                FragmentTransaction fragmentTransaction = (((FragmentActivity) getContext()).getSupportFragmentManager()).beginTransaction();
                final Fragment fragment = getFragment(position);
                // Replaces whatever is in the content frame. commit is asynchronous, and the
                // runOnCommit callback passes the fragment to onFragmentCommit once the
                // transaction has run.
                fragmentTransaction.replace(R.id.tab_layout_content_fl, fragment).runOnCommit(new Runnable() {
                    @Override
                    public void run() {
                        if (onFragmentCommit != null) {
                            onFragmentCommit.onCommit(fragment);
                        }
                    }
                }).commit();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private Fragment getFragment(int position) throws IllegalAccessException, InstantiationException {
            Fragment out = fragmentList.get(position);
            if (out == null) {
                out = getAdapter().getItem(position);
                fragmentList.put(position, out);
            }
            return out;
        }

        @Override
        public FragmentAdapter getAdapter() {
            return (FragmentAdapter) adapter;
        }
    }

    //Manager of fragment classes in TabLayout
    private class AddContentManagerFragmentClass extends AbstractAddContentManager<FragmentClassAdapter> {

        private Map<Integer, Fragment> fragmentList = new LinkedHashMap<>();

        @Override
        public void addContent(int position) {
            try {
                FragmentTransaction fragmentTransaction = (((FragmentActivity) getContext()).getSupportFragmentManager()).beginTransaction();
                final Fragment fragment = getFragment(position);
                fragmentTransaction.replace(R.id.tab_layout_content_fl, fragment).runOnCommit(new Runnable() {
                    @Override
                    public void run() {
                        if (onFragmentCommit != null) {
                            onFragmentCommit.onCommit(fragment);
                        }
                    }
                }).commit();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private Fragment getFragment(int position) throws IllegalAccessException, InstantiationException {
            Fragment out = fragmentList.get(position);
            if (out == null) {
                // newInstance needs an accessible no-argument constructor; its exceptions reach
                // addContent, where they are printed and the tab shows nothing.
                out = getAdapter().getItem(position).newInstance();
                fragmentList.put(position, out);
            }
            return out;
        }

        @Override
        public FragmentClassAdapter getAdapter() {
            return (FragmentClassAdapter) adapter;
        }
    }

    //Manager of view in TabLayout
    private class AddContentManagerView extends AbstractAddContentManager<ListAdapter> {

        @Override
        public void addContent(int position) {
            // convertView is null, so the adapter builds a new view on every selection; this
            // relies on init having set contentLayout first.
            View view = getAdapter().getView(position, null, TabLayout.this);
            contentLayout.removeAllViews();
            contentLayout.addView(view);
        }

        @Override
        public ListAdapter getAdapter() {
            return adapter;
        }
    }

    //Manager when empty
    private class AddContentManagerEmpty extends AbstractAddContentManager<ArrayAdapter<String>> {

        @Override
        public void addContent(int position) {
        }

        @Override
        public ArrayAdapter<String> getAdapter() {
            return null;
        }

        @Override
        public Object getSelectedItem() {
            return null;
        }

    }

    /**
     * Holds the shared setup and selected-item lookup that the fragment, fragment-class and view
     * managers reuse.
     */
    private abstract class AbstractAddContentManager<T extends ListAdapter> implements AddContentManager<T> {

        @Override
        public void init() {
            // The frame lookup and swipe wiring happen only once; later calls only reapply padding
            // and reselect the home tab.
            if (contentLayout == null) {
                contentLayout = (ViewGroup) findViewById(R.id.tab_layout_content_fl);
                contentLayout.setContentDescription("contentLayout");
                // Swiping left advances to the next tab and swiping right goes back one, matching
                // the direction the content moves.
                contentLayout.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
                    @Override
                    public void onSwipeLeft() {
                        switchRightContent();
                    }

                    @Override
                    public void onSwipeRight() {
                        switchLeftContent();
                    }
                });
            }
            contentLayout.setPaddingRelative(padding, padding, padding, padding);

            // Selecting the home tab fires the selection listener, which is what adds the first
            // content.
            navigation.setSelectedItemId(getItemIdByNavigation(tabHome));
            // Reset after the home selection so later selections reach the listener, which also
            // ends the exclusion set by setOnTabSelectedListenerExcludeFirst.
            activeTabListener = true;
        }

        @Override
        public Object getSelectedItem() {
            // The menu position doubles as the adapter index; it is -1 when no item is selected.
            int id = getSelectedPositionByNavigation();
            return getAdapter().getItem(id);
        }
    }
}
