package com.daltalix.jumper_health.view.other;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentTabHostTest {

    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }
    }

    @Test
    public void eachTabShowsItsOwnFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_main);
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        FragmentManager manager = activity.getSupportFragmentManager();
        tabHost.setup(activity, manager, R.id.mytabcontent);
        tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator(new TabButtonBottom(activity, R.drawable.selector_main_home, R.string.main_home_page)), PageFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(new TabButtonBottom(activity, R.drawable.selector_main_monitor, R.string.main_monitor)), PageFragment.class, null);

        tabHost.setCurrentTab(0); // as MainActivity does after adding its tabs
        assertTrue(manager.findFragmentByTag("tab0").isAdded());
        assertNull(manager.findFragmentByTag("tab1"));

        tabHost.setCurrentTab(1);
        assertTrue(manager.findFragmentByTag("tab0").isDetached());
        assertTrue(manager.findFragmentByTag("tab1").isAdded());
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.mytabcontent);
        assertTrue(container.getChildCount() == 1);
    }
}
