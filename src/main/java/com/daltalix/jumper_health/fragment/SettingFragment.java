/*
 * Settings host screen: once its views are bound, initViews tints the status bar, pads the top
 * container by the status bar height so content sits below it, sets the title and puts one
 * SettsFragment into R.id.mFragment.
 */
package com.daltalix.jumper_health.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.MainActivity;
import com.daltalix.jumper_health.base.StateBarActivity;

public class SettingFragment extends Fragment {

    private SettsFragment settsFragment;

    // 视图由 SettingFragment_ 注入
    TextView titleText;

    ViewGroup topContainer;

    RelativeLayout topLayout;

    void initViews() {
        // Casts to MainActivity, so hosting this fragment anywhere else throws ClassCastException.
        StateBarActivity activity = (MainActivity) getActivity();
        activity.setStatusBarColor(R.color.app_color);
        int statusHeight = activity.getStatusBarHeight();
        topContainer.setPadding(0, statusHeight, 0, 0);
        topLayout.setBackgroundColor(getResources().getColor(R.color.app_color));

        titleText.setText(R.string.main_settings);


        // Reuses a SettsFragment the child manager already holds, such as after recreation, so a
        // second copy is not added.
        if (settsFragment == null && getChildFragmentManager().findFragmentById(R.id.mFragment) instanceof SettsFragment) {
            settsFragment = (SettsFragment) getChildFragmentManager().findFragmentById(R.id.mFragment);
        }
        if (settsFragment == null) {
            settsFragment = SettsFragment.newInstance();
            showFragment(settsFragment);
        }

    }

    private void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A fragment that is already attached is not added again, and the transaction commits
        // empty.
        if (!fragment.isAdded()) {
            transaction.add(R.id.mFragment, fragment);
        }
        transaction.commit();
    }

}
