/*
 * Settings menu: onCreateView inflates fragment_setts, finds seven row containers, fills each with
 * a SettingTabView of icon, label and optional value text, and then binds click listeners that
 * open a screen or run an action. The rows must be found before addSettingTabs and
 * bindClickListeners run, since both use the fields directly. The system-settings row is hidden
 * when DeviceSettings.hasAnyCoreDevice() is false, though its listener is still bound. Logout goes
 * through a confirmation dialog before AppTools.logout finishes the host activity and opens the
 * login screen.
 */
package com.daltalix.jumper_health.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.activity.setting.DeviceActivity_;
import com.daltalix.jumper_health.activity.setting.LanguageActivity_;
import com.daltalix.jumper_health.activity.setting.MyInfoActivity_;
import com.daltalix.jumper_health.activity.setting.SystemSettActivity_;
import com.daltalix.jumper_health.activity.web.WebViewActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.popup.JumperDialog;
import com.daltalix.jumper_health.util.AnalyticsHelper;
import com.daltalix.jumper_health.util.DeviceSettings;
import com.daltalix.jumper_health.view.setting.SettingTabView;
import com.daltalix.jumper_health.view.setting.SettingTabView_;

public class SettsFragment extends Fragment {

    RelativeLayout myInfoLayout;

    RelativeLayout helpLayout;

    RelativeLayout deviceLayout;

    RelativeLayout systemSettLayout;

    RelativeLayout updateLayout;

    RelativeLayout languageLayout;

    RelativeLayout logoutLayout;

    /**
     * Factory with no arguments; SettingFragment calls it only when no SettsFragment is attached
     * yet.
     */
    public static SettsFragment newInstance() {
        return new SettsFragment();
    }

    private void openDevice() {
        DeviceActivity_.createIntentBuilder(getActivity()).start();
    }

    /**
     * Opens the in-app web view on a fixed help page address.
     */
    private void openHelp() {
        WebViewActivity_.intentBuilder(getContext())
                .url("http://oversea.vendor.example/page/usehelp")
                .start();
    }

    private void openLanguage() {
        LanguageActivity_.createIntentBuilder(getContext()).start();

    }

    /**
     * Passes a null title and attaches the logout action to the right button only.
     */
    private void logout() {
        JumperDialog dialog = new JumperDialog(getActivity());
        dialog.setTitleText(null);
        dialog.setContent(R.string.hint_logout);
        dialog.setRightListener(new JumperDialog.ButtonListener() {
            @Override
            public void onClick() {
                // Passes the host activity, which logout finishes after starting the login screen.
                AppTools.getInstance().logout(getActivity());
            }
        });
        dialog.show();
    }

    private void openMyInfo() {
        MyInfoActivity_.intentBuilder(getContext()).start();
    }

    private void openSystemSett() {
        SystemSettActivity_.getIntentBuilder(getContext()).start();
    }

    private void checkUpdate() {
        // Delegates to HealthRequests with the fixed flags true and false.
        HealthRequests.checkVersion(true, false);
    }

    private void bindClickListeners() {
        // Each row maps to exactly one private action method through its own anonymous listener.
        myInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMyInfo();
            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp();
            }
        });

        deviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDevice();
            }
        });

        systemSettLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSystemSett();
            }
        });

        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });

        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLanguage();
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });


    }

    private void addSettingTabs() {
        SettingTabView myInfoTab = SettingTabView_.createSettingTabView(getContext());
        // The last argument is true for every row except logout.
        myInfoTab.setViews(R.mipmap.setup_pic01, R.string.setting_myinfo, null, true);
        myInfoLayout.addView(myInfoTab);

        SettingTabView helpTab = SettingTabView_.createSettingTabView(getContext());
        helpTab.setViews(R.mipmap.setup_pic02, R.string.setting_userhelp, null, true);
        helpLayout.addView(helpTab);

        SettingTabView deviceTab = SettingTabView_.createSettingTabView(getContext());
        deviceTab.setViews(R.mipmap.setting_equit, R.string.setting_device_set, null, true);
        deviceLayout.addView(deviceTab);

        SettingTabView sysSettTab = SettingTabView_.createSettingTabView(getContext());
        sysSettTab.setViews(R.mipmap.setup_pic03, R.string.setting_sys_set, null, true);
        // Only the system-settings row depends on device state; with no core device the whole row
        // is set GONE and its tab view is never added.
        if (DeviceSettings.hasAnyCoreDevice()) {
            systemSettLayout.addView(sysSettTab);
        } else {
            systemSettLayout.setVisibility(View.GONE);
        }

        SettingTabView updateTab = SettingTabView_.createSettingTabView(getContext());
        // The update row is the only one with a third value, the app's version name.
        updateTab.setViews(R.mipmap.setup_pic04, R.string.setting_update,
                AnalyticsHelper.getVersionName(getContext()), true);
        updateLayout.addView(updateTab);

        SettingTabView languageTab = SettingTabView_.createSettingTabView(getContext());
        languageTab.setViews(R.mipmap.setting_pic06, R.string.setting_language, null, true);
        languageLayout.addView(languageTab);

        SettingTabView logoutTab = SettingTabView_.createSettingTabView(getContext());
        logoutTab.setViews(R.mipmap.setup_pic05, R.string.setting_loginout, null, false);
        logoutLayout.addView(logoutTab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout parameters from the XML are not applied
        // against a container.
        View view = inflater.inflate(R.layout.fragment_setts, null);
        myInfoLayout = (RelativeLayout) view.findViewById(R.id.rlMyInfo);
        helpLayout = (RelativeLayout) view.findViewById(R.id.rlHelp);
        deviceLayout = (RelativeLayout) view.findViewById(R.id.rlDevice);
        systemSettLayout = (RelativeLayout) view.findViewById(R.id.rlSett);
        updateLayout = (RelativeLayout) view.findViewById(R.id.rlUpdate);
        languageLayout = (RelativeLayout) view.findViewById(R.id.rlLanguage);
        logoutLayout = (RelativeLayout) view.findViewById(R.id.rlLogOut);

        addSettingTabs();
        bindClickListeners();
        return view;
    }
}
