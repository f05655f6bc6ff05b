/*
 * Hosts the app's four bottom tabs and reacts to app-wide signals. Each tab pairs an icon, a title
 * and a fragment class by array index. Startup work in onCreate loads countries, checks the
 * version, uploads offline data and asks for storage permission; the generated subclass then sets
 * the layout and calls setupTabs. The broadcast receiver only sets needsTabReset, and onResume
 * does the rebuild, so a reset takes effect the next time this screen comes to the front. Version
 * events arriving through onAnyEvent may open an update popup anchored on the tab host.
 */
package com.daltalix.jumper_health.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.family.FamilyListActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.StateBarActivity;
import com.daltalix.jumper_health.fragment.HomeFragment;
import com.daltalix.jumper_health.fragment.HomeFragment_;
import com.daltalix.jumper_health.fragment.MonitorFragment_;
import com.daltalix.jumper_health.fragment.RecordFragment_;
import com.daltalix.jumper_health.fragment.SettingFragment_;
import com.daltalix.jumper_health.modle.UpdateInfo;
import com.daltalix.jumper_health.presenter.OfflineDataUploader;
import com.daltalix.jumper_health.popup.UpdatePopup;
import com.daltalix.jumper_health.util.AnalyticsHelper;
import com.daltalix.jumper_health.util.ToastUtils;
import com.daltalix.jumper_health.view.other.FragmentTabHost;
import com.daltalix.jumper_health.view.other.TabButtonBottom;

import com.daltalix.playback.Logger;

public class MainActivity extends StateBarActivity {
    /**
     * The three arrays are read together by index in setupTabs, so they must keep the same length
     * and order; index 0 becomes the tag "tab0", which updateHomeTab looks up.
     */
    private int[] tabIcons = {R.drawable.selector_main_home, R.drawable.selector_main_monitor,
            R.drawable.selector_main_record, R.drawable.selector_main_setting};
    private int[] tabTitles = {R.string.main_home_page, R.string.main_monitor, R.string.main_record, R.string.main_settings};
    private Class<?>[] tabFragments = {HomeFragment_.class, MonitorFragment_.class, RecordFragment_.class, SettingFragment_.class};
    public FragmentTabHost tabHost;
    //收到重置广播后,在onResume中重建tab
    private boolean needsTabReset;

    /**
     * Returns null until setupTabs has assigned tabHost.
     */
    @Override
    public ViewGroup getRootLayout() {
        return tabHost;
    }

    /**
     * A null event also returns early, since instanceof is false for null.
     */
    @Override
    public void onAnyEvent(Object event) {
        if (!(event instanceof UpdateInfo))
            return;
        showUpdateIfNeeded((UpdateInfo) event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout exists; onDestroy unregisters this same receiver instance.
        registerReceiver(resetReceiver, createReceiverFilter());
        HealthRequests.loadCountries(false);
        HealthRequests.checkVersion(false, false);
        OfflineDataUploader.uploadAllOffline(activity);
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Write and read storage are requested together, only when write is not yet granted;
            // request code 0 is what a permission result callback would receive.
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    0x00
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shared AppTools state is cleared before the receiver is dropped.
        AppTools.getInstance().clearState();
        unregisterReceiver(resetReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so one broadcast causes one rebuild, and clearAllTabs runs
        // before setupTabs so the tabs are not added a second time.
        if (needsTabReset) {
            needsTabReset = false;
            tabHost.clearAllTabs();
            setupTabs();
        }
    }

    /**
     * Looks the tab host up in the layout, so it must run after setContentView; the generated
     * subclass calls it from onViewChanged. When the stored user id is 0 it starts the launch
     * screen and removes this activity through AppTools.
     */
    void setupTabs() {
        if (AppTools.getInstance().getUserInfo().id == 0) {  //回退到启动页
            StartActivity_.intentBuilder(activity).start();
            AppTools.getInstance().removeActivity(activity);
        }

        Logger.log("-----------------------------------Main_afterView");
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(getApplication(), getSupportFragmentManager(), R.id.mytabcontent);
        //设置tab之间的分割线颜色为透明
        if (Build.VERSION.SDK_INT > 10) {
            tabHost.getTabWidget().setDividerDrawable(new ColorDrawable());
        }
        for (int i = 0; i < tabIcons.length; i++) {
            // Each tag is "tab" plus the index, e.g. "tab2" for the record tab, and this
            // activity's intent extras are passed to addTab with each fragment class.
            TabHost.TabSpec spec = tabHost.newTabSpec("tab" + i).setIndicator(new TabButtonBottom(this, tabIcons[i], tabTitles[i]));
            tabHost.addTab(spec, tabFragments[i], getIntent().getExtras());
        }
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (!TextUtils.isEmpty("tab0")) {
                    updateHomeTab(0);
                }
            }
        });
    }

    /**
     * A tab reset is not done here but deferred to onResume through the flag, while a language
     * reset removes this activity at once.
     */
    BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("mainactivity.reset_tabhost")) {
                needsTabReset = true;
            } else if (intent.getAction().equals("mainactivity.reset_language")) {
                AppTools.getInstance().removeActivity(activity);
            }
        }
    };

    /**
     * Lists the same two action strings that resetReceiver compares against, so both places must
     * change together.
     */
    private IntentFilter createReceiverFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("mainactivity.reset_tabhost");
        filter.addAction("mainactivity.reset_language");
        return filter;
    }

    //双击返回键退出整个应用
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last hint shows the hint again and restarts the
        // timer; a press within 2000 ms calls onTerminate. Because lastBackPressTime starts at 0,
        // the first press always shows the hint; a second press 1500 ms later exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(getString(R.string.hint_exit_app));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            getApplication().onTerminate();
        }
    }


    private void showUpdateIfNeeded(UpdateInfo info) {
        if (info == null)
            return;
        // The popup appears only when the server's androidNum is above the installed version code:
        // with version code 12, androidNum 12 returns here, while 13 reloads countries and opens
        // the popup on tabHost.
        if (info.androidNum <= AnalyticsHelper.getVersionCode(activity))
            return;
        HealthRequests.loadCountries(true);
        new UpdatePopup(activity, info).toggle(tabHost);
    }

    public void updateHomeTab(int position) {
        // "tab0" is the tag setupTabs gave the home tab; when that fragment has not been added yet
        // the lookup gives null and nothing happens.
        HomeFragment tab0 = (HomeFragment) getSupportFragmentManager().findFragmentByTag("tab0");
        if (tab0 != null)
            tab0.setCurrentPage(position);
    }

    public void openFamilyList() {
        startActivity(new Intent(activity, FamilyListActivity_.class));
    }

}
