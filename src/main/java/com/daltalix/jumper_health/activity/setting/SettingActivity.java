package com.daltalix.jumper_health.activity.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.l;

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
            new SettsFragment();
            settsFragment = SettsFragment.newInstance();
            addFragment(settsFragment);
        }
    }

    private void addFragment(Fragment fragment) {
        if (null == fragment) {
            return;
        }
        l transaction = D().a();
        if (!fragment.L()) {
            int id = R.id.mFrameLayout;
            transaction.b(id, fragment);
        }
        transaction.f();
    }
}
