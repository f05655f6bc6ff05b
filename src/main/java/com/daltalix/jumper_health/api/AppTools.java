/*
 * Process-wide holder built by init from a Context: it records the screen size, opens the local
 * database with one shared DaoSession, tracks open activities so they can be finished together,
 * and keeps login state. The main login user id and the operated-on user id live in PrefsHelper
 * under main_user_id and switch_user_id, while user records are read and written through
 * HealthRepository. saveLogin, switchUser and logout move those ids and the cached userInfo, so
 * getCurrentUser and getUserInfo can return different users.
 */
package com.daltalix.jumper_health.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.loginreg.LoginActivity_;
import com.daltalix.jumper_health.greendao.DaoMaster;
import com.daltalix.jumper_health.greendao.DaoSession;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class AppTools {
    /**
     * Set only by init; getInstance returns null until then, and each further init replaces it and
     * opens the database again.
     */
    private static AppTools instance;

    private List<Activity> activities;
    public Context context;

    private int screenWidth;
    private int screenHeight;

    /**
     * Held in memory only; setLanguage does not persist it, so it is en_US again after a process
     * restart.
     */
    private String language = "en_US";

    private UserInfo userInfo;
    private boolean loggedIn = true;

    private SQLiteDatabase database;
    private HealthRepository.DatabaseHelper dbHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;


    /**
     * Screen size is read once here, so later display changes are not reflected; the database is
     * opened on the calling thread before init returns.
     */
    private AppTools(Context context) {
        this.context = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        initDatabase();
        Log.e("AppTools", "AppTools");
    }

    public static AppTools getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new AppTools(context);
    }

    /**
     * The helper must hand back an open writable database before DaoMaster wraps it; the one
     * session made here is what every getDaoSession call returns.
     */
    private void initDatabase() {
        dbHelper = new HealthRepository.DatabaseHelper(context, "jumperHealth-db");
        database = dbHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        Log.e("setDatabase", "setDatabase" + database.getVersion());
    }


    public void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activities == null) {
            activities = new ArrayList<>();
        }
        activities.add(activity);
    }

    /**
     * Finishes every tracked activity and empties the list, so a second call finishes nothing.
     */
    public void finishAllActivities() {
        if (activities == null) {
            return;
        }
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Drops the activity from the tracked list if present, and finishes it whether or not it was
     * tracked.
     */
    public void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
        activity.finish();
    }

    /** 回到首页（首页已在栈中时回到它） */
    public void returnToMain(Activity activity) {
        // With CLEAR_TOP, a home activity already in the task is brought forward and the
        // activities above it are closed; the caller is then finished.
        Intent intent = ActivityNavigator.getHomeIntent(activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        removeActivity(activity);
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getLoadingText() {
        if (context == null) {
            return "";
        }
        return context.getString(R.string.loading);
    }

    public String getNetworkErrorText() {
        if (context == null) {
            return "";
        }
        return context.getResources().getString(R.string.network_error);
    }


    public UserInfo getCurrentUser() {
        long mainUserId = PrefsHelper.getLong(context, "main_user_id");
        return HealthRepository.getInstance().loadUser(mainUserId);
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }



    public String getTempUnit() {
        return PrefsHelper.getString(context, "temp_unit", "℉");
    }


    /**
     * Never returns null: an empty UserInfo is made when no user has been saved or switched to.
     */
    public UserInfo getUserInfo() {
        if (this.userInfo == null) {
            this.userInfo = new UserInfo();
        }
        return this.userInfo;
    }

    public String getWeightUnit() {
        return PrefsHelper.getString(context, "weight_unit", "00");
    }

    public void clearState() {
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Saves the login user as the main user, then picks the operated user: for login id 7 with
     * switch_user_id unset or 0, both ids become 7; if it already holds 12, it stays 12 and that
     * user is loaded.
     */
    public void saveLogin(UserInfo userInfo) {
        userInfo.loginOut = false;
        userInfo.parentId = userInfo.id;

        HealthRepository.getInstance().saveUser(userInfo);
        PrefsHelper.putLong(context, "main_user_id", userInfo.id);

        PrefsHelper.putString(context, "login_emial", userInfo.mailbox);

        long switchUserId = PrefsHelper.getLong(context, "switch_user_id");
        if (switchUserId <= 0) {
            switchUserId = userInfo.id;
        }
        //当前操作的用户
        PrefsHelper.putLong(context, "switch_user_id", switchUserId);
        //数据库中没有则使用登录用户
        this.userInfo = HealthRepository.getInstance().loadUser(switchUserId);
        // Falls back to the login user when the repository has no record for the switch id.
        if (this.userInfo == null) {
            this.userInfo = userInfo;
        }
    }

    public void setTempUnit(String tempUnit) {
        PrefsHelper.putString(context, "temp_unit", tempUnit);
    }

    /**
     * Caching the user here makes getUserInfo return it at once, without a repository read.
     */
    public void switchUser(UserInfo user) {
        PrefsHelper.putLong(context, "switch_user_id", user.id);
        HealthRepository.getInstance().saveUser(user);
        this.userInfo = user;
    }

    public void setWeightUnit(String weightUnit) {
        PrefsHelper.putString(context, "weight_unit", weightUnit);
    }

    /**
     * Marks the main user logged out with parentId 0 and resets switch_user_id to 0, so the next
     * saveLogin selects the login user again; the loggedIn flag is left unchanged.
     */
    public void logout(Activity activity) {
        UserInfo userInfo = getCurrentUser();
        userInfo.loginOut = true;
        userInfo.parentId = 0;
        HealthRepository.getInstance().saveUser(userInfo);
        PrefsHelper.putLong(context, "switch_user_id", 0);
        // 还是登录界面
        Intent intent = new Intent(context, LoginActivity_.class);
        activity.startActivity(intent);
        AppTools.getInstance().removeActivity(activity);
    }
}
