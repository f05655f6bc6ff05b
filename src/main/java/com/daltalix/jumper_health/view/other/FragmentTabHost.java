/*
 * A TabHost whose tabs each show a Fragment in a separate container instead of TabHost content.
 * setup must run before addTab, because addTab uses the stored context and FragmentManager; each
 * tab's tag, Fragment class and arguments are kept in a TabInfo. On each tab change the host
 * detaches the previous tab's fragment and attaches the new one in one transaction, creating it
 * and adding it under its tag the first time it is shown. The caller's listener is stored
 * separately and called after the swap, because the host itself takes TabHost's listener slot.
 */
package com.daltalix.jumper_health.view.other;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * 每个 tab 显示一个 Fragment 的 TabHost：切换时 detach 旧的，add/attach 新的
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Tabs in the order they were added, looked up by tag on each change.
     */
    private final ArrayList<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * Tab whose fragment is currently attached; null before the first change and after setup.
     */
    private TabInfo lastTab;
    private OnTabChangeListener onTabChangeListener;

    static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        /**
         * Null until the fragment is first shown or is found by tag in addTab.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    // tab 的内容由 Fragment 显示，这里只给一个空 View
    static class DummyTabFactory implements TabContentFactory {
        private final Context context;

        DummyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            // Zero minimum size, so the placeholder takes no room in TabHost's content area.
            return v;
        }
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // Calling setup again forgets the registered tabs and the current tab.
        tabs.clear();
        lastTab = null;
        // Calls super directly to register this host, bypassing the override below.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        // Only records the caller's listener, so callers cannot displace the host's own.
        onTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new DummyTabFactory(context));
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // 重建 tab 时复用已有的 Fragment，先把它 detach
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.detach(info.fragment);
            ft.commit();
        }
        // Must happen before addTab(tabSpec): adding the first tab makes TabHost select it and
        // call onTabChanged, which looks the tag up in tabs.
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        // There is no break, so with duplicate tags the last one wins; an unknown tag leaves
        // newTab null, which detaches the old fragment and shows nothing.
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // Reselecting the current tab skips the transaction but still notifies the caller below.
        if (lastTab != newTab) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (lastTab != null && lastTab.fragment != null) {
                ft.detach(lastTab.fragment);
            }
            if (newTab != null) {
                if (newTab.fragment == null) {
                    // Created by class name with the tab's arguments, so the class needs a public
                    // no-argument constructor.
                    newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
                    // Added under the tab's tag so that addTab can find it again when the tabs are
                    // rebuilt.
                    ft.add(containerId, newTab.fragment, newTab.tag);
                } else {
                    ft.attach(newTab.fragment);
                }
            }
            lastTab = newTab;
            ft.commit();
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }
}
