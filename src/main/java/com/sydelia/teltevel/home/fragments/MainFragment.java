package com.sydelia.teltevel.home.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydelia.teltevel.R;
import com.sydelia.teltevel.me.fragments.TabMeFragment;
import com.sydelia.teltevel.message.fragments.TabMessageFragment;
import com.sydelia.teltevel.part.fragments.TabParkFragment;
import com.sydelia.teltevel.ui.BasePresenter;
import com.sydelia.teltevel.ui.CoreFragment;
import com.sydelia.teltevel.ui.IView;

/**
 * Page 1 of MainActivity: the tab host with the bottom navigation (首页, 停车场, 消息, 我的).
 * Tabs are child fragments, created when first shown and then switched by show/hide, so each tab
 * keeps its state and gets onHiddenChanged. Tab 4 is the home grid mode (CarModleFragment,
 * "宫格模式"): tapping 首页 again while the home feed is shown opens it, and its back arrow or
 * 首页 returns to tab 0.
 * <p>
 * The home feed's first page is a full-screen video list: there TabHomeFragment asks for the
 * full-screen navigation (content under a transparent bar); every other page and tab uses the
 * regular bar below the content.
 */
public class MainFragment extends CoreFragment<BasePresenter<IView>> implements View.OnClickListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_PARK = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_ME = 3;
    public static final int TAB_GRID = 4;

    private static final String KEY_CURRENT_TAB = "main_current_tab";
    private static final int TAB_COUNT = 5;

    /** Tab fragments by index; null until the tab is first shown. */
    private final Fragment[] tabs = new Fragment[TAB_COUNT];
    private int currentTab = -1;
    private boolean fullScreenNavigation;

    private View container;
    private View navigation;
    private TextView[] tabViews;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.fl_main_container);
        navigation = view.findViewById(R.id.ll_main_navigation);
        tabViews = new TextView[]{
                view.findViewById(R.id.tv_main_tab_home),
                view.findViewById(R.id.tv_main_tab_park),
                view.findViewById(R.id.tv_main_tab_message),
                view.findViewById(R.id.tv_main_tab_me)
        };
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        // After a re-creation the child manager has restored the tabs: pick them up by tag.
        FragmentManager fm = getChildFragmentManager();
        for (int i = 0; i < TAB_COUNT; i++) {
            tabs[i] = fm.findFragmentByTag(tagOf(i));
        }
        // A view re-created on the same instance keeps its tab; a restored instance reads it back.
        int tab = currentTab >= 0 ? currentTab : TAB_HOME;
        if (savedInstanceState != null) {
            tab = savedInstanceState.getInt(KEY_CURRENT_TAB, tab);
        }
        currentTab = -1;
        setCurrentTab(tab);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_TAB, currentTab < 0 ? TAB_HOME : currentTab);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_main_tab_home) {
            // 首页 on the home feed switches to the grid mode; anywhere else it goes to the feed.
            setCurrentTab(currentTab == TAB_HOME ? TAB_GRID : TAB_HOME);
        } else if (id == R.id.tv_main_tab_park) {
            setCurrentTab(TAB_PARK);
        } else if (id == R.id.tv_main_tab_message) {
            setCurrentTab(TAB_MESSAGE);
        } else if (id == R.id.tv_main_tab_me) {
            setCurrentTab(TAB_ME);
        }
    }

    /**
     * Shows tab {@code index} (0 home, 1 park, 2 message, 3 me, 4 home grid) and hides the others.
     */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= TAB_COUNT || index == currentTab || !isAdded()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_COUNT; i++) {
            if (i != index && tabs[i] != null) {
                ft.hide(tabs[i]);
            }
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            ft.add(R.id.fl_main_container, tabs[index], tagOf(index));
        } else {
            ft.show(tabs[index]);
        }
        ft.commitAllowingStateLoss();
        currentTab = index;

        if (index == TAB_HOME && ((TabHomeFragment) tabs[TAB_HOME]).getPostion() == 0) {
            // The home feed is on its full-screen first page (also the state of a new TabHomeFragment).
            setFullScreenNavigation();
        } else {
            setNotFullScreenNavigation();
        }
    }

    /**
     * Content reaches the bottom of the screen and the bar is drawn over it, transparent.
     * Only the home feed asks for it, so the call is ignored while another tab is shown.
     */
    public void setFullScreenNavigation() {
        if (currentTab != TAB_HOME || container == null) {
            return;
        }
        fullScreenNavigation = true;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        lp.removeRule(RelativeLayout.ABOVE);
        container.setLayoutParams(lp);
        navigation.setBackgroundColor(ContextCompat.getColor(navigation.getContext(), R.color.main_navigation_full_bg));
        updateTabViews();
    }

    /**
     * Content ends above the bar, which has its regular background.
     */
    public void setNotFullScreenNavigation() {
        if (container == null) {
            return;
        }
        fullScreenNavigation = false;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        lp.addRule(RelativeLayout.ABOVE, R.id.ll_main_navigation);
        container.setLayoutParams(lp);
        navigation.setBackgroundColor(ContextCompat.getColor(navigation.getContext(), R.color.main_navigation_bg));
        updateTabViews();
    }

    private void updateTabViews() {
        // The grid mode belongs to 首页.
        int selected = currentTab == TAB_GRID ? TAB_HOME : currentTab;
        int selectedColor = ContextCompat.getColor(navigation.getContext(),
                fullScreenNavigation ? R.color.main_tab_full_selected : R.color.main_tab_selected);
        int normalColor = ContextCompat.getColor(navigation.getContext(),
                fullScreenNavigation ? R.color.main_tab_full_normal : R.color.main_tab_normal);
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == selected);
            tabViews[i].setTextColor(i == selected ? selectedColor : normalColor);
        }
    }

    private static Fragment createTab(int index) {
        switch (index) {
            case TAB_PARK:
                return new TabParkFragment();
            case TAB_MESSAGE:
                return new TabMessageFragment();
            case TAB_ME:
                return new TabMeFragment();
            case TAB_GRID:
                return new CarModleFragment();
            case TAB_HOME:
            default:
                return new TabHomeFragment();
        }
    }

    /** Tags are the tab classes' simple names, e.g. "TabHomeFragment". */
    private static String tagOf(int index) {
        switch (index) {
            case TAB_PARK:
                return TabParkFragment.class.getSimpleName();
            case TAB_MESSAGE:
                return TabMessageFragment.class.getSimpleName();
            case TAB_ME:
                return TabMeFragment.class.getSimpleName();
            case TAB_GRID:
                return CarModleFragment.class.getSimpleName();
            case TAB_HOME:
            default:
                return TabHomeFragment.class.getSimpleName();
        }
    }
}
