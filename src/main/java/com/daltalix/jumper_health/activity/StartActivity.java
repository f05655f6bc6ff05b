/*
 * Launch screen that decides where a starting user goes. After the generated subclass sets the
 * layout, handleLaunchIntent either closes a copy that was only brought to the front or runs
 * check. A stored user who has not logged out goes straight to the main flow when offline; when
 * online, a login request runs and its callback picks main or login, while the app language is set
 * from the device language meanwhile. Without such a user the app goes to login. Both exits wait
 * two seconds before starting the next screen.
 */
package com.daltalix.jumper_health.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.daltalix.jumper_health.activity.loginreg.LoginActivity_;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.api.HealthRequests;
import com.daltalix.jumper_health.base.BaseActivity;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.net.DeviceInfo2;
import com.daltalix.jumper_health.util.ActivityNavigator;
import com.daltalix.jumper_health.util.AppSettings;
import com.daltalix.jumper_health.util.NetworkUtils;

import java.util.Locale;

public class StartActivity extends BaseActivity {
    @Override
    public ViewGroup getRootLayout() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DeviceInfo2.cacheDeviceInfo(this);
    }

    void handleLaunchIntent() {
        Intent intent = getIntent();
        // When the launch only brought an existing task to the front, this extra launch screen
        // closes instead of checking the user again.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            check();
        }
    }

    private void check() {
        UserInfo user = AppTools.getInstance().getCurrentUser();
        if (user != null && !user.loginOut) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                // When offline, the stored user is saved as the login without asking the server.
                AppTools.getInstance().saveLogin(user);
                goToMain();
            } else {
                // The login result arrives later in onUserChecked; the language code below is
                // chosen without waiting for it.
                HealthRequests.login(false, user.id, "", "", this::onUserChecked);
                String country;
                // From API 24 the default Locale is read; older levels read the locale from the
                // resources' configuration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    country = Locale.getDefault().getLanguage();
                } else {
                    country = getResources().getConfiguration().locale.getLanguage();
                }
                Log.e("country", country);
                // Branches are tried in order and the first match writes its setting, unless the
                // setting already holds that value. For example "es" stores "es_Es", while "fr"
                // matches none and falls through to "en_US".
                if (!TextUtils.isEmpty(country)) {

                    if (country.contains("en")) {
                        if (TextUtils.equals("en_US", AppSettings.getAppLanguage()))
                            return;
                        AppSettings.setAppLanguage("en_US");
                        return;
                    }
                    if (country.startsWith("ES") || country.startsWith("es")) {
                        if (TextUtils.equals("es_Es", AppSettings.getAppLanguage()))
                            return;
                        AppSettings.setAppLanguage("es_Es");
                        return;
                    }


                    if (country.startsWith("zh")) {
                        if (TextUtils.equals("zh_CN", AppSettings.getAppLanguage()))
                            return;
                        AppSettings.setAppLanguage("zh_CN");
                        return;
                    }
                    if (country.startsWith("US")) {
                        if (TextUtils.equals("en_US", AppSettings.getAppLanguage()))
                            return;
                        AppSettings.setAppLanguage("en_US");
                        return;
                    }

                    if (country.startsWith("CN")) {
                        if (TextUtils.equals("zh_CN", AppSettings.getAppLanguage()))
                            return;
                        AppSettings.setAppLanguage("zh_CN");
                        return;
                    }
                    if (country.startsWith("PT") || country.startsWith("pt")) {
                        if (TextUtils.equals("pt_PT", AppSettings.getAppLanguage()))
                            return;
                        AppSettings.setAppLanguage("pt_PT");
                        return;
                    }
                    if (country.startsWith("UA") || country.startsWith("uk")) {
                        if (TextUtils.equals("uk_UA", AppSettings.getAppLanguage()))
                            return;
                        AppSettings.setAppLanguage("uk_UA");
                        return;
                    }
                    if (country.startsWith("VI") || country.startsWith("vi")) {
                        if (TextUtils.equals("vi_VN", AppSettings.getAppLanguage()))
                            return;
                        AppSettings.setAppLanguage("vi_VN");
                        return;
                    }


                    if (TextUtils.equals("en_US", AppSettings.getAppLanguage()))
                        return;
                    AppSettings.setAppLanguage("en_US");
                } else {
                    if (TextUtils.equals("zh_CN", AppSettings.getAppLanguage()))
                        return;
                    AppSettings.setAppLanguage("zh_CN");
                }
            }
        } else {
            goToLogin();
        }
    }

    private void onUserChecked(Object object) {
        // A null login result sends the user to login; any other result opens the main flow.
        if (object == null) {
            goToLogin();
        } else {
            goToMain();
        }
    }

    private void goToLogin() {
        // The Handler is created on the calling thread, so the start runs on that thread after
        // 2000 ms, and AppTools then removes this activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(StartActivity.this, LoginActivity_.class));
                AppTools.getInstance().removeActivity(activity);
            }
        }, 2 * 1000);
    }

    private void goToMain() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // ActivityNavigator picks the next screen; this activity is not removed here.
                ActivityNavigator.startDeviceFlow(StartActivity.this);
            }
        }, 2 * 1000);
    }
}
