/*
 * Adds view binding, intent-extra reading and a launch builder to the registration-info screen
 * using AndroidAnnotations' notifier and builder types. Before the parent's onCreate, onCreate
 * installs this activity's OnViewChangedNotifier, registers the activity and copies the "email",
 * "password" and "passwordAg" extras into the parent's fields, then sets the layout. Each
 * setContentView override fires the notifier, and onViewChanged binds the two containers and the
 * hint before building the registration views. RegInfoIntentBuilder writes the same three keys.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class RegInfoActivity_ extends RegInfoActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public RegInfoActivity_() {
        new HashMap<>();
    }

    private void initInjection(Bundle bundle) {
        // Registration goes to the notifier installed at call time, which is injectionHelper only
        // while onCreate has it swapped in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Each key is copied only if present, so an absent key keeps the field's previous value; a
        // missing bundle changes nothing.
        if (bundle != null) {
            if (bundle.containsKey("email")) {
                this.email = bundle.getString("email");
            }
            if (bundle.containsKey("password")) {
                this.password = bundle.getString("password");
            }
            if (bundle.containsKey("passwordAg")) {
                this.passwordAg = bundle.getString("passwordAg");
            }
        }
    }

    public static RegInfoIntentBuilder createIntentBuilder(Context context) {
        return new RegInfoIntentBuilder(context);
    }

    // Binds the views of the inflated layout, then builds the registration views.
    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.rlGender = (RelativeLayout) viewFinder.internalFindViewById(R.id.rlGender);
        this.rlInfo = (RelativeLayout) viewFinder.internalFindViewById(R.id.rlInfo);
        this.tvGenderHint = (TextView) viewFinder.internalFindViewById(R.id.tvGenderHint);
        // Must follow the lookups, because setupRegistrationViews adds views into rlGender and
        // rlInfo, and adding into a null container throws.
        setupRegistrationViews();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The previous notifier is saved here and restored right after super.onCreate.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        initInjection(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout triggers onViewChanged through the overrides below.
        setContentView(R.layout.activity_reg_info);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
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
        super.setIntent(intent);
        // A later setIntent refreshes email and passwords from the new intent's extras.
        readIntentExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    public static class RegInfoIntentBuilder extends ActivityIntentBuilder<RegInfoIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public RegInfoIntentBuilder(Context context) {
            super(context, RegInfoActivity_.class);
        }

        /**
         * Each setter stores its value under the key that readIntentExtras looks for and returns
         * the builder for chaining.
         */
        public RegInfoIntentBuilder email(String str) {
            super.extra("email", str);
            return this;
        }

        public RegInfoIntentBuilder password(String str) {
            super.extra("password", str);
            return this;
        }

        public RegInfoIntentBuilder passwordAg(String str) {
            super.extra("passwordAg", str);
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
            return new PostActivityStarter(this.context);
        }
    }
}
