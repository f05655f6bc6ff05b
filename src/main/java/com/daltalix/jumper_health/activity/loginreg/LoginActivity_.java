/*
 * Adds view binding, intent-extra reading and a launch builder to the login screen using
 * AndroidAnnotations' notifier and builder types. onCreate swaps in this activity's
 * OnViewChangedNotifier, registers the activity and reads the "resetPwd" extra before the parent's
 * onCreate, then sets the layout. The setContentView overrides fire the notifier, whose callback
 * onViewChanged binds the fields, attaches click handlers and restores the email.
 * LoginIntentBuilder writes the same "resetPwd" key that readIntentExtras reads.
 */
package com.daltalix.jumper_health.activity.loginreg;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.PostActivityStarter;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class LoginActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public LoginActivity_() {
        new HashMap<>();
    }

    private void initInjection(Bundle bundle) {
        // The static call registers with whichever notifier is installed at that moment, so it
        // must run while onCreate has injectionHelper swapped in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or key leaves savedEmail unchanged; a key present with a null value
        // sets it to null.
        if (bundle != null && bundle.containsKey("resetPwd")) {
            this.savedEmail = bundle.getString("resetPwd");
        }
    }

    public static LoginIntentBuilder createIntentBuilder(Context context) {
        return new LoginIntentBuilder(context);
    }

    // Binds the views of the inflated layout and wires up the click handlers.
    @Override
    public void onViewChanged(HasViews viewFinder) {
        View loginView = viewFinder.internalFindViewById(R.id.tvLogin);
        View regView = viewFinder.internalFindViewById(R.id.tvReg);
        View forgetView = viewFinder.internalFindViewById(R.id.tvForget);
        this.rootLayout2 = (LinearLayout) viewFinder.internalFindViewById(R.id.mParentLayout);
        this.etEmail = (EditText) viewFinder.internalFindViewById(R.id.etEmail);
        this.etPwd = (EditText) viewFinder.internalFindViewById(R.id.etPwd);
        // Listeners are attached only for views the layout actually contains, so a layout without
        // one of these ids loses that action instead of crashing.
        if (loginView != null) {
            loginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.tvLogin();
                }
            });
        }
        if (regView != null) {
            regView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.tvRegist();
                }
            });
        }
        if (forgetView != null) {
            forgetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.tvForgetPwd();
                }
            });
        }
        // Runs last, after etEmail and etPwd have been bound.
        restoreLoginEmail();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // replaceNotifier returns the previously installed notifier so it can be put back after
        // super.onCreate; any registration in between goes to injectionHelper.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        initInjection(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Inflating here goes through the override below, which notifies injectionHelper and so
        // runs onViewChanged.
        setContentView(R.layout.activity_login);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        // Each setContentView variant notifies, so views are rebound whenever the content is
        // replaced.
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reading keeps savedEmail in step with a new intent that carries "resetPwd".
        super.setIntent(intent);
        readIntentExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    public static class LoginIntentBuilder extends ActivityIntentBuilder<LoginIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public LoginIntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        public LoginIntentBuilder withResetPwd(String str) {
            super.extra("resetPwd", str);
            return this;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            android.support.v4.app.Fragment supportFragment = this.supportFragment;
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                Fragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
