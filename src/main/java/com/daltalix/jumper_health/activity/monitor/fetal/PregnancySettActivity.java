/*
 * Lets the user pick either a last menstrual period date or an expected due date on a wheel
 * picker, derives the other date from it, and saves both to the user profile. The
 * unknownExpectedDate flag drives all of it: toggleDateMode flips it and the labels,
 * updateDateRange re-bounds the picker to match, and saveSettings reads it to decide which field
 * the picked date fills. initDateSelect must run before toggling or saving, because both use
 * dateSelectView and saving also writes into userInfo.
 */
package com.daltalix.jumper_health.activity.monitor.fetal;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.playback.Logger;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.view.setting.DateSelectView;
import com.daltalix.jumper_health.view.setting.DateSelectView_;

public class PregnancySettActivity extends TopBaseActivity {
    LinearLayout wheelLayout;

    TextView titleView2;

    TextView expectedDateView;

    TextView okView;


    private DateSelectView dateSelectView;

    private UserInfo userInfo;

    /**
     * When false the picker chooses the last menstruation date; when true it chooses the expected
     * date, despite what the name suggests.
     */
    private boolean unknownExpectedDate = false;  // 是否知道预产期状态

    @Override
    public void initPage() {
        initTopBar();
        // Skipping goes straight to device scanning without saving any pregnancy data, and takes
        // this activity off the AppTools list.
        setCloseButton(R.string.skip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, FetalDeviceScanActivity_.class));
                AppTools.getInstance().removeActivity(activity);
            }
        });
    }

    private void initTopBar() {
        setLeftButtonBack();
        setTopTitle(R.string.fetal_heart);
    }

    void initDateSelect() {
        dateSelectView = DateSelectView_.createDateSelectView(activity);
        wheelLayout.addView(dateSelectView);

        // This same UserInfo object is changed in place by saveSettings and then uploaded.
        userInfo = AppTools.getInstance().getUserInfo();
        // Called here so the first picker range matches the starting mode, which is last
        // menstruation.
        updateDateRange();
    }

    private void updateDateRange() {
        long current = System.currentTimeMillis();
        // 24192000000L 毫秒即 280 天
        if (unknownExpectedDate) { // 选预产期
            // An expected date can only lie between today and 280 days ahead.
            dateSelectView.initPicker(DateUtils.getCurrentDate(), 105, System.currentTimeMillis(), current + 24192000000L);
        } else { // 选末次月经
            // A last menstruation date can only lie between 280 days ago and today.
            dateSelectView.initPicker(DateUtils.getCurrentDate(), 105, current - 24192000000L, System.currentTimeMillis());
        }
    }

    void toggleDateMode() {
        if (unknownExpectedDate) {
            unknownExpectedDate = false;
            titleView2.setText(R.string.pregnancy_set_lastmenstruation);
            expectedDateView.setText(R.string.pregnancy_set_know_expecteddate);
        } else {
            unknownExpectedDate = true;
            titleView2.setText(R.string.pregnancy_set_expecteddate);
            expectedDateView.setText(R.string.pregnancy_set_donot_know_expecteddate);
        }
        // The range is rebuilt after every flip, so a date from the old mode cannot stay
        // selectable when it falls outside the new range.
        updateDateRange();
    }

    void saveSettings() {
        String date = dateSelectView.getDate();
        Logger.log(date);
        // The unpicked date is always derived with a 280-day offset. For example, picking an
        // expected date sets the last menstruation date 280 days earlier, and picking a last
        // menstruation date sets the expected date 280 days later.
        if (unknownExpectedDate) {
            userInfo.expectedDate = date;
            userInfo.lastMenstruation = DateUtils.addDays(date, -280);
        } else {
            userInfo.lastMenstruation = date;
            userInfo.expectedDate = DateUtils.addDays(date, 280);
        }
        userInfo.pregnancyStatus = 1;
        // The local user switch and all navigation happen only inside onResult, so the stored user
        // changes only after the update request reports back.
        HealthRequests.updateUserInfo(userInfo, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                AppTools.getInstance().switchUser(userInfo);
                sendBroadcast(new Intent("mainactivity.reset_tabhost"));
                ActivityNavigator.openFetal(activity);
                AppTools.getInstance().removeActivity(activity);
            }
        });
    }

}
