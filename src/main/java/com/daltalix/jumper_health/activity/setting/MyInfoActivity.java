/*
 * Shows and edits the signed-in user's profile: avatar, email, gender, nickname, birthday, height,
 * country, and pregnancy state and dates. initData builds one MyInfoView row per field from the
 * current UserInfo and adds each row to its container. Tapping a row opens either the shared
 * NumberPickerDialog, tagged with a mode code, or the photo popup. Each confirmed pick returns
 * through onWheelConfirm, which writes the value into both the row and the shared userInfo and
 * then calls saveUserInfo. saveUserInfo sends the whole object to the server and, on reply, caches
 * it, refreshes the pregnancy rows and reloads the avatar; a new avatar is uploaded as a file
 * first, and its returned URL is saved the same way.
 */
package com.daltalix.jumper_health.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.bean.NumberRange;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.callback.ToggleCallback;
import com.daltalix.jumper_health.constant.MonthNames;
import com.daltalix.jumper_health.modle.UpImgInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.presenter.GenericUploadTask;
import com.daltalix.jumper_health.util.CountryUtils;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.HealthUtils;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.jumper_health.view.setting.MyInfoView;
import com.daltalix.jumper_health.view.setting.MyInfoView_;
import com.daltalix.jumper_health.popup.JumperDialog;
import com.daltalix.jumper_health.popup.NumberPickerDialog;
import com.daltalix.jumper_health.popup.PhotoPopup;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Listens for picker confirmations and for the keyboard opening and closing. The row containers
 * below are assigned from the layout by MyInfoActivity_ before initData runs.
 */
public class MyInfoActivity extends TopBaseActivity implements NumberPickerDialog.PickerListener, ToggleCallback {

    RelativeLayout rlHead, rlGender, rlEmail,  rlNick, rlBirth, rlHeight,rlCountry,rlPregnancyState,rlPregnancyDate;
    View mpregnantLine;
    private MyInfoView headView,genderView, nickView, birthView, heightView,countryView
            ,pregnancyState, pregnancyDate;
    /**
     * Replaced by the current user in initData. Every edit changes this one object, and
     * saveUserInfo sends it whole, so unsaved edits to other fields go along with each save.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * Created on first use and shared by all pickers. The mode set just before show decides which
     * branch of onWheelConfirm handles the result.
     */
    private NumberPickerDialog optionPicker;//通用滚轮

    private List<String> pregnancyStateList;
    private List<String> countryList;
    private List<String> genderList;//性别数据源
    private PhotoPopup headPicker;//头像选择
    /**
     * Holds the mapped value so that the non-pregnant confirm dialog can apply it after
     * onWheelConfirm has returned.
     */
    private int pregnancyStateIndex = 0;//要传给后台的孕期状态

    @Override
    public boolean shouldHideKeyboardOnTouch() {
        return true;
    }

    @Override
    public void initPage() {
        setLeftButtonBack();
        setTopTitleText(getString(R.string.setting_myinfo));
        setKeyboardListener(this);
    }

    /**
     * Must run after the containers are bound, because it adds a row view to each one.
     */
    void initData() {

        genderList = Arrays.asList(getResources().getStringArray(R.array.gender_state));
        userInfo = AppTools.getInstance().getCurrentUser();

        /*
        获取国家 地区
         */
        countryList = CountryUtils.getCountryNames();

        Arrays.asList(MonthNames.MONTHS);

            /*
        获取孕期状态
         */
        pregnancyStateList = Arrays.asList(getResources().getStringArray(R.array.pregnancy_state));
        headView = MyInfoView_.createMyInfoView(this);
        headView.setImg(R.string.family_member_head, userInfo.headPortrait);
        rlHead.addView(headView);
        MyInfoView emailView = MyInfoView_.createMyInfoView(this);
        emailView.setViews(R.string.email, userInfo.mailbox, false);
        rlEmail.addView(emailView);
        genderView = MyInfoView_.createMyInfoView(this);
        // A sex value of 1 shows the man label and any other value shows the woman label; case 16
        // of onWheelConfirm stores list position + 1.
        genderView.setViews(R.string.gender, userInfo.sex == 1 ? R.string.gender_man : R.string.gender_woman, true);
        rlGender.addView(genderView);
        nickView = MyInfoView_.createMyInfoView(this);
        // The nickname row is edited inline and is saved in onToggle when the keyboard closes, not
        // through a picker.
        nickView.setInputViews(R.string.nick_1, userInfo.nickName);
        rlNick.addView(nickView);
        birthView = MyInfoView_.createMyInfoView(this);
        birthView.setViews(R.string.birth, userInfo.birthday, true);
        rlBirth.addView(birthView);
        heightView = MyInfoView_.createMyInfoView(this);
        heightView.setViews(R.string.height_1, userInfo.height+"", true);
        rlHeight.addView(heightView);
        //国家
        countryView = MyInfoView_.createMyInfoView(this);
        countryView.setViews(R.string.country, CountryUtils.getCountryNameById(userInfo.country), true);
        rlCountry.addView(countryView);
        //孕期状态
        pregnancyState = MyInfoView_.createMyInfoView(this);
        String[] states = {getString(R.string.pregnancy_non), getString(R.string.pregnancy), getString(R.string.pregnancy_have_baby)};
        // pregnancyStates() indexes a three-entry label array, so any value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException here.
        pregnancyState.setViews(R.string.status, states[userInfo.pregnancyStates()], true);
        rlPregnancyState.addView(pregnancyState);

        //孕期表格
        pregnancyDate = MyInfoView_.createMyInfoView(this);
        // The date row starts in due-date mode. The icon switches the row between due date and
        // last period, and dueDateMode decides whether showDueDatePicker opens mode 14 or mode 15.
        dueDateMode = true;
        pregnancyDate.setViews(R.string.due_dates, userInfo.expectedDate, true);
        pregnancyDate.setIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dueDateMode) {
                    dueDateMode = false;
                    pregnancyDate.setViews(R.string.last_menstrual_period, userInfo.lastMenstruation, true);
                } else {
                    dueDateMode = true;
                    pregnancyDate.setViews(R.string.due_dates, userInfo.expectedDate, true);
                }
            }
        });
        rlPregnancyDate.addView(pregnancyDate);
        refreshPregnancyViews();
    }

    /**
     * All three views are made visible first, then hidden by state: with a baby only the date row
     * goes, when not pregnant both rows and the divider go, and otherwise all stay shown. This
     * runs after every save as well as at start-up.
     */
    private void refreshPregnancyViews() {
        rlPregnancyState.setVisibility(View.VISIBLE);
        rlPregnancyDate.setVisibility(View.VISIBLE);
        mpregnantLine.setVisibility(View.VISIBLE);

        if (userInfo.isHaveBaby()) {//有宝宝，不显示孕期表格
            rlPregnancyDate.setVisibility(View.GONE);
        } else if (!userInfo.isPregnancy()) {//未怀孕，不显示孕期状态和孕期表格
            rlPregnancyState.setVisibility(View.GONE);
            rlPregnancyDate.setVisibility(View.GONE);
            mpregnantLine.setVisibility(View.GONE);
        }
    }

    private boolean dueDateMode;

    void showPregnancyStatePicker() {
        // A missing or empty list leaves the picker closed; the same guard appears in the country
        // and gender pickers.
        if (pregnancyStateList == null || pregnancyStateList.size() == 0)
            return;
        if (optionPicker == null) optionPicker = new NumberPickerDialog(this, this);
        // Mode 13 routes the confirmed value to the pregnancy-state branch of onWheelConfirm.
        optionPicker.setMode(13);
        optionPicker.showCharWheel(pregnancyStateList, pregnancyState.getData());
        optionPicker.show(topLayout);
    }

    void showCountryPicker() {
        if (countryList == null || countryList.size() == 0)
            return;
        if (optionPicker == null) optionPicker = new NumberPickerDialog(this, this);
        optionPicker.setMode(12);
        optionPicker.showCharWheel(countryList, countryView.getData());
        optionPicker.show(topLayout);
    }

    void showBirthdayPicker() {
        if (optionPicker == null)
            optionPicker = new NumberPickerDialog(this, this);
        // The current row text is the start value, and the upper bound is the current time. Case
        // 10 still rejects a future date on confirm.
        optionPicker.showDateWheel(birthView.getData(), 105, DateUtils.parseDate("1900-01-01"), System.currentTimeMillis());
        optionPicker.setMode(10);
        optionPicker.show(topLayout);
    }


    void showGenderPicker() {
        if (genderList == null || genderList.size() == 0)
            return;
        if (optionPicker == null)
            optionPicker = new NumberPickerDialog(this, this);
        optionPicker.setMode(16);
        String gender = genderView.getData();
        // When the row still shows the placeholder select text, the wheel starts at the first
        // gender instead.
        if (TextUtils.equals(getString(R.string.family_member_select), gender))
            gender = genderList.get(0);
        optionPicker.showCharWheel(genderList, gender);
        optionPicker.show(topLayout);
    }

    void showHeightPicker() {
        if (optionPicker == null)
            optionPicker = new NumberPickerDialog(this, this);
        optionPicker.setMode(11);
        // The first wheel gives whole centimetres from 100 to 300 and the second gives one digit
        // from 0 to 9. The default is 170 when sex is 1 and 165 otherwise, so an unset 0 gets 165.
        NumberRange range1 = new NumberRange(100, 300, userInfo.sex == 1 ? 170 : 165, ".");
        NumberRange range2 = new NumberRange(0, 9, 0, "cm");
        optionPicker.showDigitalWheel(heightView.getData(), range1, range2, null);
        optionPicker.show(topLayout);
    }

    void showHeadPicker() {
        if (headPicker == null)
            headPicker = new PhotoPopup(this);
        headPicker.toggle(topLayout);
    }

    /**
     * 24192000000 ms is 280 days (280 × 86,400,000). A due date can be picked from now up to 280
     * days ahead, and a last period from 280 days ago up to now.
     */
    void showDueDatePicker() {
        if (optionPicker == null) optionPicker = new NumberPickerDialog(this, this);
        //可选范围为280天
        if (dueDateMode) {
            optionPicker.setMode(14);
            optionPicker.showDateWheel(pregnancyDate.getData(), 105, System.currentTimeMillis(), System.currentTimeMillis() + 24192000000L);
        } else {
            optionPicker.setMode(15);
            optionPicker.showDateWheel(pregnancyDate.getData(), 105, System.currentTimeMillis() - 24192000000L, System.currentTimeMillis());
        }
        optionPicker.show(topLayout);
    }

    @Override
    public void onToggle(boolean isKeyOpen) {
        com.daltalix.playback.Logger.log("----------------键盘" + isKeyOpen);
        if (isKeyOpen) {
            nickView.inputField.setCursorVisible(true);
        } else {
            // Each keyboard close commits the field text as the nickname and saves the whole
            // profile, even when the text has not changed.
            nickView.inputField.setCursorVisible(false);
            String nick = nickView.inputField.getText().toString();
            userInfo.nickName = nick;
            saveUserInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 666 carries the avatar file path, in the extra "resultName". A missing
        // intent, bundle or name ends handling without an upload.
        if (requestCode == 666) {
            if (data == null) return;
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            String fileName = bundle.getString("resultName");
            if (fileName == null) return;
            com.daltalix.playback.Logger.debug(fileName);

            //上传图片
            uploadHeadPortrait(fileName);
        }
    }

    private void uploadHeadPortrait(String filePath) {
        String url = "https://oversea.example/user/uploadHeadPortrait";
        // The reply is a JSON string parsed into UpImgInfo, and the first URL in its data list
        // becomes the avatar before the profile is saved. A null entity or an empty list leaves
        // the avatar unchanged.
        GenericUploadTask uploadTask = new GenericUploadTask(activity, new ResultCallback() {
            @Override
            public void onResult(Object entity) {
                com.daltalix.playback.Logger.log("================uploadHead " + entity);
                if (entity != null) {
                    String info = (String) entity;
                    Gson gson = new Gson();
                    UpImgInfo upImgInfo = gson.fromJson(info, UpImgInfo.class);
                    if (upImgInfo != null && upImgInfo.data.size() > 0) {
                        String imgUrl = upImgInfo.data.get(0).url;
                        userInfo.headPortrait = imgUrl;
                        saveUserInfo();
                    }
                }
            }
        });
        // The file and the user id are sent as multipart parameters with the upload.
        uploadTask.getParams().put("file", new File(filePath));
        uploadTask.getParams().put("userId", userInfo.id);
        uploadTask.upload(url);
    }

    private void saveUserInfo() {
        // The callback ignores its argument, so the refresh, local caching and avatar reload below
        // run whenever onResult is called.
        HealthRequests.updateUserInfo(userInfo, new ResultCallback() {
            @Override
            public void onResult(Object info) {
                refreshPregnancyViews();
                // Stores the updated user as the logged-in user, so later getCurrentUser calls see
                // the edits.
                AppTools.getInstance().saveLogin(userInfo);
                com.bumptech.glide.DrawableTypeRequest requestBuilder = Glide.with(activity).load(userInfo.headPortrait);
                requestBuilder.placeholder(R.mipmap.home_user);
                // Reloads the avatar from headPortrait, showing the default user image until it
                // loads.
                requestBuilder.into(headView.iconView);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the photo popup first, then the picker, and only leaves the screen when
        // neither is showing.
        if (headPicker != null && headPicker.isShowing()) {
            headPicker.dismiss();
        } else if (optionPicker != null && optionPicker.isShowing()) {
            optionPicker.dismiss();
        } else super.onBackPressed();
    }

    @Override
    public void onWheelConfirm(final String value, int type) {
        com.daltalix.playback.Logger.debug(value);
        switch (type) {
            case 10:// 生日
                // A future birthday shows a toast and keeps the picker open with nothing changed.
                if (DateUtils.parseDate(value) > System.currentTimeMillis()) {
                    ToastUtils.show(R.string.input_hint_date_exceed);
                    return;
                }
                birthView.setData(value);
                userInfo.birthday = value;
                break;
            case 12:// 国家
                countryView.setData(value);
                userInfo.country = CountryUtils.getCountryIdByName(value);
                break;
            case 13:// 孕期状态
                // Without a network the state change is refused before any field is touched.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(R.string.network_error);
                    return;
                }
                // The position in the displayed list is passed through HealthUtils.flipFlag to get
                // the value stored as pregnancyStatus.
                pregnancyStateIndex = pregnancyStateList.indexOf(value);
                pregnancyStateIndex = HealthUtils.flipFlag(pregnancyStateIndex);
                if (pregnancyStateIndex == 0) {//非孕期，弹出提示框
                    JumperDialog dialog = new JumperDialog(activity);
                    dialog.setTitle(R.string.choose_non_pregnancy_status);
                    dialog.setContent(R.string.choose_non_pregnancy_status_);
                    // The change applies only when the right button is pressed. This listener does
                    // its own save and dismiss, because the method returns before the shared ones
                    // run.
                    dialog.setRightListener(new JumperDialog.ButtonListener() {
                        @Override
                        public void onClick() {
                            pregnancyState.setData(value);
                            userInfo.pregnancyStatus = pregnancyStateIndex;
                            saveUserInfo();
                            optionPicker.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                } else {
                    // Other states apply at once. refreshPregnancyViews, run in the save callback,
                    // then shows or hides the date rows.
                    pregnancyState.setData(value);
                    userInfo.pregnancyStatus = pregnancyStateIndex;
                }
                break;
            case 11:// 身高
                heightView.setData(value);
                userInfo.height=Float.parseFloat(value);
                break;
            case 14:// 预产期
                String lmDate = value;
                pregnancyDate.setData(lmDate);
                userInfo.expectedDate = lmDate;
                // The last period is set 280 days before the picked due date, and case 15 does the
                // reverse, so the two fields always stay 280 days apart whichever one was picked.
                lmDate = DateUtils.addDays(lmDate, -280);
                com.daltalix.playback.Logger.debug(lmDate);
                userInfo.lastMenstruation = lmDate;
                break;
            case 15:// 末次月经
                String edDate = value;
                pregnancyDate.setData(edDate);
                userInfo.lastMenstruation = edDate;
                edDate = DateUtils.addDays(edDate, 280);
                com.daltalix.playback.Logger.debug(edDate);
                userInfo.expectedDate = edDate;
                break;
            case 16:// 选择性别
                // List position 0 becomes sex 1, which initData shows as man. A value not in the
                // list makes indexOf return -1, which sets sex to 0.
                int index = genderList.indexOf(value);
                userInfo.sex = (index + 1);
                genderView.setDataDark(value);
                break;
        }
        // Reached only by branches that did not return: sends the whole profile to the server,
        // then closes the picker.
        saveUserInfo();
        optionPicker.dismiss();
    }
}
