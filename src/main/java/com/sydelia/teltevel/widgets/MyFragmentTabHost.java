package com.sydelia.teltevel.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are fragments shown in a container of the activity (like the support
 * library's FragmentTabHost), but which keeps every tab's fragment alive and switches tabs by
 * showing and hiding them, so a tab keeps its state and its view while another one is shown.
 * <ul>
 * <li>{@link #setAllInit(boolean)}: true creates each tab's fragment as soon as the tab is added;
 * false creates it the first time the tab is selected.</li>
 * <li>A tab change is carried out at once (the transaction is executed before setCurrentTab
 * returns), so {@code findFragmentByTag(getCurrentTabTag())} finds the new tab's fragment
 * right after switching.</li>
 * <li>{@link #getCurrentView()} is the view of the current tab's fragment, so a caller can
 * animate the tab it has just opened; {@link #setOpenAnimation(boolean)} adds the standard
 * "open" fragment transition to tab changes.</li>
 * </ul>
 * The layout needs no TabWidget or tabcontent children; they are created when missing.
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final ArrayList<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private TabInfo mLastTab;
    private boolean mAllInit;
    private boolean mOpenAnimation;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /** The TabHost's own content for each tab: an empty view, the real content is the fragment. */
    private static final class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public MyFragmentTabHost(Context context) {
        super(context, null);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before addTab. containerId is the view (in the activity) that holds the
     * tabs' fragments.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        ensureHierarchy(context);
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this);
        if (getId() == View.NO_ID) {
            setId(android.R.id.tabhost);
        }
    }

    public void setAllInit(boolean allInit) {
        mAllInit = allInit;
    }

    public void setOpenAnimation(boolean openAnimation) {
        mOpenAnimation = openAnimation;
    }

    /**
     * Adds a tab whose content is a fragment of class clss (created with args); the tab's tag is
     * also the fragment's tag. The first tab added is shown, the others are hidden.
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new DummyTabFactory(mContext));
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        boolean first = mTabs.isEmpty();
        // A fragment of this tab may survive from before a configuration change.
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        mTabs.add(info);
        if (info.fragment != null || mAllInit) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (info.fragment == null) {
                info.fragment = Fragment.instantiate(mContext, info.clss.getName(), info.args);
                ft.add(mContainerId, info.fragment, info.tag);
            }
            if (first) {
                ft.show(info.fragment);
            } else {
                ft.hide(info.fragment);
            }
            ft.commit();
        }
        // Selects the tab when it is the first one. Not every TabHost reports that first selection
        // to the listener (Robolectric's does not), so it is passed on here when it was missed.
        addTab(tabSpec);
        if (first && mLastTab == null && info.tag.equals(getCurrentTabTag())) {
            onTabChanged(info.tag);
        }
    }

    /**
     * The current tab's tag: the counterpart of TabHost's setCurrentTabByTag, so that Kotlin can
     * switch tabs with {@code currentTabByTag = tag}.
     */
    public String getCurrentTabByTag() {
        return getCurrentTabTag();
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = getTabInfoForTag(tabId);
        if (newTab == null || mLastTab == newTab) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mOpenAnimation) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        if (mLastTab != null && mLastTab.fragment != null) {
            ft.hide(mLastTab.fragment);
        }
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        mLastTab = newTab;
        ft.commit();
        if (!mFragmentManager.isStateSaved()) {
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * The current tab's fragment view, or the TabHost's own (empty) tab content while that
     * fragment has no view yet.
     */
    @Override
    public View getCurrentView() {
        TabInfo current = getTabInfoForTag(getCurrentTabTag());
        if (current != null && current.fragment != null && current.fragment.getView() != null) {
            return current.fragment.getView();
        }
        return super.getCurrentView();
    }

    private TabInfo getTabInfoForTag(String tabId) {
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tabId)) {
                return tab;
            }
        }
        return null;
    }

    /**
     * TabHost.setup() needs a TabWidget (android:id/tabs) and a tab content frame
     * (android:id/tabcontent); both are added, empty, when the layout has none.
     */
    private void ensureHierarchy(Context context) {
        if (findViewById(android.R.id.tabs) != null) {
            return;
        }
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        addView(ll, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        TabWidget tw = new TabWidget(context);
        tw.setId(android.R.id.tabs);
        tw.setOrientation(TabWidget.HORIZONTAL);
        ll.addView(tw, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));

        FrameLayout fl = new FrameLayout(context);
        fl.setId(android.R.id.tabcontent);
        ll.addView(fl, new LinearLayout.LayoutParams(0, 0, 0));
    }
}
