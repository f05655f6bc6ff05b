/*
 * Hosts a ViewPager of nested fragments: the monitor-record page always, plus the pregnancy-week
 * page when the current user's info reports pregnancy. HomeFragment_ assigns pager and then calls
 * setupPager; setCurrentPage does nothing until both pager and adapter exist.
 */
package com.daltalix.jumper_health.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.daltalix.jumper_health.api.AppTools;

import com.daltalix.playback.Logger;

public class HomeFragment extends Fragment {
    private HomePagerAdapter pagerAdapter;
    ViewPager pager;

    private MonitorRecordFragment monitorFragment;
    private PregnancyWeekFragment pregnancyFragment;

    /**
     * Both pages are created once here, and getItem hands back these same instances.
     */
    public HomeFragment() {
        monitorFragment = new MonitorRecordFragment_();
        pregnancyFragment = new PregnancyWeekFragment_();
    }

    void setupPager() {
        Logger.log("-----------------------------------Home_afterView");
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
    }

    public void setCurrentPage(int page) {
        // Out-of-range pages are ignored, for example page 1 while getCount is 1.
        if (pager != null && pagerAdapter != null && pagerAdapter.getCount() > page) {// 0 或者 1
            pager.setCurrentItem(page);
        }
    }

    /*====================================Adapter区域写的===================================================*/
    public class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Read on every call, so the page count follows the current pregnancy flag.
            return AppTools.getInstance().getUserInfo().isPregnancy() ? 2 : 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int pos) {
            if (pos == 0) {
                return monitorFragment;
            } else if (pos == 1) {
                return pregnancyFragment;
            } else {
                // Any other position falls back to the monitor page.
                return monitorFragment;
            }
        }
    }
}
