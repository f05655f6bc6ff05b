/*
 * Creates a family member or edits an existing one, depending on editUserId (0 means add).
 * initViews2 fills a UserInfo, either from HealthRepository or new, and builds five MyInfoView
 * rows for portrait, name, birthday, gender and height. The three wheel pickers share one
 * NumberPickerDialog, made on first use; each picker sets a mode number before showing it, and
 * onWheelConfirm switches on that number to write the picked text into userInfo and into the
 * matching row. A chosen photo arrives in onActivityResult and is uploaded, and the returned URL
 * replaces headPortrait. save copies in the typed name and the parent id, sends an add or update
 * request, stores the user locally and closes with RESULT_OK.
 */
package com.daltalix.jumper_health.activity.family;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.daltalix.playback.Logger;

import com.google.gson.Gson;
import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.bean.NumberRange;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.callback.ResultCallback;
import com.daltalix.jumper_health.modle.UpImgInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.popup.NumberPickerDialog;
import com.daltalix.jumper_health.popup.PhotoPopup;
import com.daltalix.jumper_health.presenter.GenericUploadTask;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.view.setting.MyInfoView;
import com.daltalix.jumper_health.view.setting.MyInfoView_;
import com.daltalix.jumper_health.callback.ToggleCallback;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Add a family member; Can modify family member information.
 */
public class FamilyAddActivity extends TopBaseActivity implements ToggleCallback, NumberPickerDialog.PickerListener {
    /**
     * Id of the member being edited; 0 when a new member is added.
     */
    long editUserId;
    RelativeLayout headLayout;
    RelativeLayout nameLayout;
    RelativeLayout birthdayLayout;
    RelativeLayout genderLayout;
    RelativeLayout heightLayout;

    /**
     * The rows are created in initViews2 and read again by the pickers and by save, so those can
     * only run after initViews2.
     */
    private MyInfoView headView, nameView, birthdayView, genderView, heightView;
    private NumberPickerDialog pickerPopup;
    private PhotoPopup menuPopup;

    private UserInfo userInfo;

    /**
     * Labels from R.array.gender_state; userInfo.sex is a 1-based index into this list, and 0
     * means nothing is chosen.
     */
    private List<String> genderOptions;

    @Override
    public boolean shouldHideKeyboardOnTouch() {
        return true;
    }

    @Override
    public void initPage() {
        setKeyboardListener(this);
        setTopTitle(R.string.family_member_add);
        // A non-zero editUserId means an existing member is edited, so the add title is replaced.
        if (editUserId != 0) {
            setTopTitleText("Family member");
        }
        setLeftButtonBack();
    }

    /**
     * Initialize the view
     */
    void initViews2() {
        // Modify family information
        if (editUserId != 0) {
            userInfo = HealthRepository.getInstance().loadUser(editUserId);
        }
        // An unset id and a user missing from the repository both fall back to an empty UserInfo;
        // in the second case editUserId stays non-zero, so save still takes the update path.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }

        genderOptions = Arrays.asList(getResources().getStringArray(R.array.gender_state));

        // Head portrait
        headView = MyInfoView_.createMyInfoView(this);
        headView.setImg(R.string.family_member_head, TextUtils.isEmpty(userInfo.headPortrait) ? "" : userInfo.headPortrait);

        // nickname
        nameView = MyInfoView_.createMyInfoView(this);
        nameView.setInputViewsHint(R.string.name, getString(R.string.input_name), userInfo.nickName);

        // date of birth
        birthdayView = MyInfoView_.createMyInfoView(this);
        if (TextUtils.isEmpty(userInfo.birthday)) {
            birthdayView.setViews(R.string.birthdate, getString(R.string.family_member_select), false);
        } else {
            birthdayView.setViews(R.string.birthdate, userInfo.birthday, true);
        }

        // Gender
        genderView = MyInfoView_.createMyInfoView(this);
        // Example: sex 2 shows genderOptions.get(1), the second label.
        if (userInfo.sex == 0) {
            genderView.setViews(R.string.gender, getString(R.string.family_member_select), false);
        } else {
            genderView.setViews(R.string.gender, genderOptions.get(userInfo.sex - 1), true);
        }

        // height
        heightView = MyInfoView_.createMyInfoView(this);
        if (userInfo.height == 0) {
            heightView.setViews(R.string.height_2, getString(R.string.family_member_select), false);
        } else {
            // A float converts to text such as "170.0", the same form that showHeightPicker uses
            // as its default.
            heightView.setViews(R.string.height_2, userInfo.height + "", true);
        }

        // The containers must already be bound to layout views when this runs.
        headLayout.addView(headView);
        nameLayout.addView(nameView);
        birthdayLayout.addView(birthdayView);
        genderLayout.addView(genderView);
        heightLayout.addView(heightView);
    }

    /**
     * Uploads the chosen head portrait.
     */
    private void uploadHead(String imgPath) {
        GenericUploadTask task = new GenericUploadTask(activity, new ResultCallback() {
            @Override
            public void onResult(Object resultData) {
                Logger.log("================uploadHead " + resultData);
                // A null response leaves headPortrait unchanged.
                if (resultData == null) return;

                String upImgResultJsonStr = (String) resultData;
                Gson gson = new Gson();
                UpImgInfo upImgInfo = gson.fromJson(upImgResultJsonStr, UpImgInfo.class);
                if (upImgInfo == null) return;
                // An empty data list leaves the portrait unchanged.
                if (upImgInfo.data.size() > 0) {
                    //The first one is displayed as the avatar
                    userInfo.headPortrait = upImgInfo.data.get(0).url;
                    // The image view is updated inside runOnUiThread, so it is only touched on the
                    // UI thread, whatever thread delivers this callback.
                    FamilyAddActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            com.bumptech.glide.DrawableTypeRequest load = com.bumptech.glide.Glide.with(FamilyAddActivity.this.activity).load(userInfo.headPortrait);
                            load.placeholder(R.mipmap.number_pic_head1);
                            load.into(headView.iconView);
                        }
                    });
                }
            }
        });
        // The chosen file is sent under the form field "file".
        task.getParams().put("file", new File(imgPath));
        task.upload("http://api.service.example/user/allHeadPortrait");
    }

    void showHeadPicker() {
        if (menuPopup == null) {
            menuPopup = new PhotoPopup(this);
        }
        // menuPopup is made once and reused; toggle anchors it to topLayout.
        menuPopup.toggle(topLayout);
    }

    void showBirthdayPicker() {
        if (pickerPopup == null) {
            pickerPopup = new NumberPickerDialog(this, this);
        }
        String birthday = birthdayView.getData();
        // Nothing chosen yet: start from the default value
        if (TextUtils.equals(getString(R.string.family_member_select), birthday)) {
            birthday = "1990-01-01";
        }
        // Selectable range ends now
        long endTime = System.currentTimeMillis();
        // Dates can be picked from 1900-01-01 up to the current moment.
        pickerPopup.showDateWheel(birthday, 105, DateUtils.parseDate("1900-01-01"), endTime);
        // onWheelConfirm handles mode 10 as a birthday.
        pickerPopup.setMode(10);
        pickerPopup.show(topLayout);
    }

    void showGenderPicker() {
        // With no gender labels there is nothing to pick, so the wheel is not shown.
        if (genderOptions == null || genderOptions.size() == 0) {
            return;
        }

        if (pickerPopup == null) {
            pickerPopup = new NumberPickerDialog(this, this);
        }

        // Mode 16 sends the confirmed label to the gender branch of onWheelConfirm.
        pickerPopup.setMode(16);
        String gender = genderView.getData();
        // Nothing chosen yet: start from the default value
        if (TextUtils.equals(getString(R.string.family_member_select), gender)) {
            gender = genderOptions.get(0);
        }

        pickerPopup.showCharWheel(genderOptions, gender);
        pickerPopup.show(topLayout);
    }

    void showHeightPicker() {
        if (pickerPopup == null) {
            pickerPopup = new NumberPickerDialog(this, this);
        }
        // Mode 11 sends the confirmed value to the height branch of onWheelConfirm, which parses
        // it as a float.
        pickerPopup.setMode(11);
        // The integer wheel spans 100 to 300 and starts at 170; the decimal wheel spans 0 to 9 and
        // starts at 0.
        NumberRange integerRange = new NumberRange(100, 300, 170, ".");
        NumberRange decimalRange = new NumberRange(0, 9, 0, "cm");
        String height = heightView.getData();
        // Nothing chosen yet: start from the default value
        if (TextUtils.equals(getString(R.string.family_member_select), height)) {
            height = "170.0";
        }

        pickerPopup.showDigitalWheel(height, integerRange, decimalRange, null);
        pickerPopup.show(topLayout);
    }

    void save() {
        // Do not save while the head portrait is set but is not a remote URL
        if (!TextUtils.isEmpty(userInfo.headPortrait) && !userInfo.headPortrait.startsWith("http")) {
            // This returns with no request and no message, for example while headPortrait still
            // holds a local file path.
            return;
        }

        // Only the name is read from its view here; birthday, gender, height and portrait were
        // written into userInfo as each was picked.
        userInfo.nickName = nameView.inputField.getText().toString();
        // The member gets the signed-in user's parentId, which is the value FamilyListActivity
        // uses to list members.
        userInfo.parentId = AppTools.getInstance().getUserInfo().parentId;
        // Editing: update on the server, then locally
        if (editUserId != 0) {
            HealthRequests.updateUserInfo(userInfo, new ResultCallback() {
                @Override
                public void onResult(Object resultData) {
                    // This branch stores the user locally and closes for any result, including
                    // null.
                    HealthRepository.getInstance().saveUser(userInfo);
                    setResult(RESULT_OK);
                    AppTools.getInstance().removeActivity(activity);
                }
            });
        }
        // Add
        else {
            HealthRequests.addUser(userInfo, new ResultCallback() {
                @Override
                public void onResult(Object resultData) {
                    // A null result means no id came back, so nothing is stored and the screen
                    // stays open.
                    if (resultData == null) return;
                    userInfo.parentId = AppTools.getInstance().getUserInfo().parentId;
                    // The result is cast to Long and becomes the new member's id; the caller
                    // receives it in the "id" extra.
                    userInfo.id = (Long) resultData;
                    HealthRepository.getInstance().saveUser(userInfo);
                    setResult(RESULT_OK, new Intent().putExtra("id", userInfo.id));
                    AppTools.getInstance().removeActivity(activity);
                }
            });
        }
    }

    @Override
    public void onToggle(boolean on) {
        // initPage registers this activity as the keyboard listener, so the name cursor shows only
        // while on is true.
        nameView.inputField.setCursorVisible(on ? true : false);
    }

    @Override
    public void onWheelConfirm(String tag, int requestType) {
        Logger.debug(tag);
        // The cases match the modes set in the picker methods: 16 for gender, 11 for height, 10
        // for birthday.
        switch (requestType) {
            case 16:
                // indexOf is 0-based, so the second label stores sex 2; a label not in the list
                // gives -1 + 1 = 0, the not-chosen value.
                userInfo.sex = genderOptions.indexOf(tag) + 1;
                genderView.setDataDark(tag);
                break;
            case 11:
                userInfo.height = Float.parseFloat(tag);
                heightView.setDataDark(tag);
                break;
            case 10:
                userInfo.birthday = tag;
                birthdayView.setDataDark(tag);
                break;
        }

        // The dialog is dismissed for every request type, including types not listed above.
        pickerPopup.dismiss();
    }

    /**
     * Receives the path of the chosen head portrait and uploads it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 666:
                // If the intent, its extras or the "resultName" path is missing, the method stops
                // before uploading.
                if (data == null) return;

                Bundle bundle = data.getExtras();
                if (bundle == null) return;

                String tag = bundle.getString("resultName");
                if (tag == null) return;

                Logger.debug(tag);
                uploadHead(tag);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Close an open popup first
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else if (pickerPopup != null && pickerPopup.isShowing()) {
            pickerPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
