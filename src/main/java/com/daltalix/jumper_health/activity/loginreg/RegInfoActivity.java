/*
 * Drives the second registration step: the user first picks a gender, then fills in nickname,
 * birthday and height, and the collected data is sent to the server. Choosing a gender stores the
 * sex, changes the title and cross-fades from the gender hint to the info form. Birthday and
 * height share one NumberPickerDialog whose mode comes back as the type in onWheelConfirm. The
 * Next button combines the form with the email and passwords held in fields and, on a non-null
 * reply, starts the device flow.
 */
package com.daltalix.jumper_health.activity.loginreg;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.bean.NumberRange;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.constant.MonthNames;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.popup.NumberPickerDialog;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.jumper_health.view.reginfo.InputInfoView;
import com.daltalix.jumper_health.view.reginfo.InputInfoView_;
import com.daltalix.jumper_health.view.reginfo.UserGenderView;

import java.util.Arrays;

public class RegInfoActivity extends TopBaseActivity implements View.OnClickListener, NumberPickerDialog.PickerListener {
    private NumberPickerDialog picker;
    private UserInfo userInfo = new UserInfo();
    private InputInfoView infoView;

    RelativeLayout rlInfo;
    RelativeLayout rlGender;
    TextView tvGenderHint;

    String email;
    String password;
    String passwordAg;

    /**
     * Both 600 ms animations run together: the gender hint fades out while the info form, which
     * starts at alpha 0, fades in.
     */
    private void crossFadeLayouts() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tvGenderHint, "alpha", 1f, 0f);
        alpha.setDuration(600);
        alpha.start();

        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(rlInfo, "alpha", 0f, 1f);
        alpha2.setDuration(600);
        alpha2.start();
    }

    @Override
    public void initPage() {
        setLeftButtonBack();
        setTopTitle(R.string.register);
    }

    void setupRegistrationViews(){

        Arrays.asList(MonthNames.MONTHS);

        UserGenderView genderView = new UserGenderView(this);
        genderView.setDuration(600);
        genderView.setOnSelectGenderListener(new UserGenderView.GenderSelectListener() {
            @Override
            public void onGenderSelected(int sex) {
                userInfo.sex = sex;
                setTopTitle(R.string.register_file);
                crossFadeLayouts();
            }
        });
        rlGender.addView(genderView);

        infoView = InputInfoView_.build(this);
        RelativeLayout.LayoutParams infoViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rlInfo.addView(infoView, infoViewParams);
        // Hidden until a gender is chosen; crossFadeLayouts then brings it to full opacity.
        rlInfo.setAlpha(0);

        infoView.setBirthListener(this);
        infoView.setHeightListener(this);
        infoView.setOvertListener(this);

    }

    @Override
    public boolean shouldHideKeyboardOnTouch() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBirth:
                // The picker is created lazily and shared by both wheels; setMode decides which
                // type onWheelConfirm receives.
                if (picker == null) {
                    picker = new NumberPickerDialog(this, this);
                }
                picker.setMode(10);

                // An empty birthday opens the wheel at 1990-01-01; selectable dates run from
                // 1900-01-01 up to now.
                picker.showDateWheel(TextUtils.isEmpty(userInfo.birthday) ? "1990-01-01" : userInfo.birthday, 105, DateUtils.parseDate("1900-01-01"), System.currentTimeMillis());
                break;
            case R.id.tvHeight:
                if (picker == null) {
                    picker = new NumberPickerDialog(this, this);
                }
                picker.setMode(11);
                // Whole centimetres span 100 to 300, defaulting to 170 when sex is 1 and 165
                // otherwise; the second wheel supplies a single digit 0 to 9 labelled cm.
                NumberRange range1 = new NumberRange(100, 300, userInfo.sex == 1 ? 170 : 165, ".");
                NumberRange range2 = new NumberRange(0, 9, 0, "cm");
                picker.showDigitalWheel(userInfo.height + "", range1, range2, null);
                picker.setMode(11);
                break;
            case R.id.tvNext:

                userInfo.nickName = infoView.nickEdit.getText().toString();

                userInfo.mailbox = email;
                userInfo.passWord = password;
                userInfo.passWordAg = passwordAg;

                HealthRequests.registerUser(userInfo, new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        if (object != null) {
                            ActivityNavigator.startDeviceFlow(activity);
                        }
                    }
                });
                // Returning here means the tvNext case, like unknown ids, never reaches
                // picker.show below; only the two wheel cases do.
                return;
            default:
                return;
        }
        picker.show(rlInfo);
    }

    @Override
    public void onWheelConfirm(String value, int type) {
        if (type == 10) {
            if (DateUtils.parseDate(value) > System.currentTimeMillis()) {
                ToastUtils.show(R.string.input_hint_date_exceed);
                // A future date shows a warning and keeps the picker open, because the dismiss at
                // the end is skipped.
                return;
            } else {
                userInfo.birthday = value;
                infoView.setBirth(value);
            }
        } else if (type == 11) {
            // The confirmed text is parsed as a float, e.g. "170.5" stores 170.5 and displays
            // "170.5cm".
            userInfo.height = Float.parseFloat(value);
            infoView.setHeight(value + "cm");
        }

        picker.dismiss();
    }
}
