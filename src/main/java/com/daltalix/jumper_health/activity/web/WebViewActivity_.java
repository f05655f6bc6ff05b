/*
 * Concrete subclass of WebViewActivity that fills its fields from the launching Intent and from
 * the layout, then starts the page load. onCreate reads the extras while its own
 * OnViewChangedNotifier is installed. Setting activity_webview as the content triggers
 * onViewChanged, which looks up the WebView and progress bar and calls loadWebPage. The nested
 * IntentBuilder puts the URL under the "mUrl" extra and starts this class from a fragment, an
 * activity or a plain context.
 */
package com.daltalix.jumper_health.activity.web;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class WebViewActivity_ extends WebViewActivity implements HasViews, OnViewChangedListener {
    /**
     * Holds the listeners registered during onCreate; each setContentView override notifies it so
     * the view lookups run again after the content changes.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public WebViewActivity_() {
        new HashMap();
    }

    private void initInjection(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate arranges to be
        // injectionHelper by swapping it in before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.readExtras();
    }

    private void readExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // Only keys that are present overwrite the fields; "shareUrl" is read as a boolean
            // into showShare.
            if (extras.containsKey("mUrl")) {
                this.url = extras.getString("mUrl");
            }

            if (extras.containsKey("shareUrl")) {
                this.showShare = extras.getBoolean("shareUrl");
            }
        }
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews views) {
        // Runs on each setContentView call. A second run does not append the language parameter
        // again, because url then already contains "language".
        this.webView = (WebView)views.internalFindViewById(R.id.mWebView);
        this.progressBar = (ProgressBar)views.internalFindViewById(R.id.mProgressBar);
        this.loadWebPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so registrations made during
        // creation go only to injectionHelper.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        this.initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // The layout is set last, after url and showShare are read, because the onViewChanged call
        // it causes loads the page at once.
        this.setContentView(R.layout.activity_webview);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement Intent rereads the extras, but the page is not reloaded here.
        this.readExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, WebViewActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from a support fragment first, then a platform fragment, then an activity for
            // a result. A context that is not an activity just starts the screen without a result.
            if(this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            }
            else if(this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            }
            else if((this.context instanceof Activity)) {
                ActivityCompat.startActivityForResult(((Activity)this.context), this.intent, requestCode, this.lastOptions);
            }
            else {
                this.context.startActivity(this.intent, this.lastOptions);
            }

            return new PostActivityStarter(this.context);
        }

        /**
         * Stores the URL under "mUrl", the key readExtras copies into the url field.
         */
        public IntentBuilder url(String url) {
            super.extra("mUrl", url);
            return this;
        }
    }

}
