/*
 * Settings screen that hosts a single SettsFragment in the mFrameLayout container, below a titled
 * top bar with a back button. showSettsFragment first reuses a SettsFragment already in the
 * container, as when the FragmentManager has restored it, and otherwise creates and adds a new
 * one, so repeated calls do not add a second copy.
 */
package com.daltalix.jumper_health.activity.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.fragment.SettsFragment;

public class SettingActivity extends TopBaseActivity {

    private SettsFragment settsFragment;

    @Override
    public void initPage() {
        setLeftButtonBack();
        setTopTitle(R.string.main_settings);
    }

    void showSettsFragment() {
        if (settsFragment == null) {
            Fragment existing = getSupportFragmentManager().findFragmentById(R.id.mFrameLayout);
            if (existing instanceof SettsFragment) {
                settsFragment = (SettsFragment) existing;
                return;
            }
            settsFragment = SettsFragment.newInstance();
            addFragment(settsFragment);
        }
    }

    /**
     * A null fragment is ignored. An already added fragment is not added again, which leaves an
     * empty transaction to commit.
     */
    private void addFragment(Fragment fragment) {
        if (null == fragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            int id = R.id.mFrameLayout;
            transaction.add(id, fragment);
        }
        transaction.commit();
    }
}
