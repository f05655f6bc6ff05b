/*
 * Shows a single PregnancyWeekFragment in the mFrameLayout container. showWeekFragment first
 * reuses a fragment already in the container, such as one the FragmentManager restored, and
 * creates a new one only when none is found.
 */
package com.daltalix.jumper_health.activity.monitor.fetal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.base.StateBarActivity;
import com.daltalix.jumper_health.fragment.PregnancyWeekFragment;
import com.daltalix.jumper_health.fragment.PregnancyWeekFragment_;

public class PregnancyWeekActivity extends StateBarActivity {

    private PregnancyWeekFragment weekFragment;

    @Override
    public ViewGroup getRootLayout() {
        return null;
    }

    void showWeekFragment() {
        // Reuse avoids stacking a second copy in the container after the activity is recreated.
        if(weekFragment == null && getSupportFragmentManager().findFragmentById(R.id.mFrameLayout) instanceof PregnancyWeekFragment) {
            weekFragment = (PregnancyWeekFragment) getSupportFragmentManager().findFragmentById(R.id.mFrameLayout);
        }
        if(weekFragment == null) {
            weekFragment = new PregnancyWeekFragment_();
            addFragment(weekFragment);
        }
    }

    private void addFragment(Fragment fragment) {
        if(fragment == null) return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // If the fragment is already added, nothing is queued, and committing just runs an empty
        // transaction.
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.mFrameLayout, fragment);
        }
        fragmentTransaction.commit();
    }

}
