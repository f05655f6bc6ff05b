/*
 * Shows a web page in a WebView under a top bar, with a progress bar and an optional share button.
 * loadWebPage checks the network, configures the WebView through initWebView, appends a language
 * query parameter and loads the URL. Every load goes through loadUrl, which counts it, and that
 * includes links the page follows. Back presses from the system or the left title button lower
 * that count, then either step the WebView back or close the screen at zero. The url, webView,
 * progressBar and showShare fields are not set here and must be filled in before loadWebPage runs.
 */
package com.daltalix.jumper_health.activity.web;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.base.TopBaseActivity;
import com.daltalix.jumper_health.presenter.ShareHelper;
import com.daltalix.jumper_health.util.NetworkUtils;
import com.daltalix.jumper_health.util.ToastUtils;

public class WebViewActivity  extends TopBaseActivity {

    WebView webView;

    String url;

    ProgressBar progressBar;

    boolean showShare;

    /**
     * Number of loads issued through loadUrl; handleBack treats it as the depth of the in-page
     * history.
     */
    private int loadCount;


    void loadWebPage() {
        // With no network the screen shows a toast and removes itself, without configuring the
        // WebView or loading anything.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(R.string.network_error);
            AppTools.getInstance().removeActivity(activity);
            return;
        }
        initWebView();

        // Example: if getLanguage returns "en", "/page" becomes "/page?language=en". Any URL that
        // already contains the text "language" anywhere is left as it is.
        if (!url.contains("language")) {
            url += "?language=" + AppTools.getInstance().getLanguage();
        }

        loadUrl(url);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void initWebView() {

        // Registers this activity with the page's JavaScript as an object named "java".
        webView.addJavascriptInterface(WebViewActivity.this, "java");

        WebSettings settings = webView.getSettings();

        settings.setSaveFormData(false);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Pages are always fetched fresh rather than from the cache; JavaScript and DOM storage
        // are enabled for the page scripts.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page's document title becomes the activity title; an empty or null
                // title keeps the previous one.
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                    com.daltalix.playback.Logger.log("web_title " + " " + title);
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                com.daltalix.playback.Logger.debug("网页加载失败 description=" + description +
                        "  failingUrl=" + failingUrl + "  errorCode" + errorCode);
            }


            // Every link navigation is routed through loadUrl and reported as handled, so
            // loadCount grows by one for each followed link, which handleBack relies on.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new ProgressChromeClient());
    }


    /**
     * Shows the progress bar while a page loads and hides it when progress reaches 100.
     */
    protected final class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                // A new load after a finished one makes the hidden bar visible again before
                // updating it.
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    /**
     * Posts the load to the UI thread so it may be called from any thread; the counter goes up
     * only when the load actually runs.
     */
    public void loadUrl(final String url) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.daltalix.playback.Logger.debug("loadUrl->" + url);
                webView.loadUrl(url);
                loadCount++;
            }
        });
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void initPage() {

        // The share button is added only when showShare is set. It shares the starting url,
        // including any appended language parameter, not the page currently shown.
        if (showShare) {
            setRightButton(R.mipmap.notes_btn_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareHelper.share(activity, url);
                }
            });
        }

        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               handleBack();
            }
        });

    }

    // 每次加载计数加一, 返回到第一页时关闭页面
    private void handleBack() {
        // Example: the start page plus two followed links gives loadCount 3. Two back presses step
        // back (count 2, then 1), and the third reaches 0 and closes the screen.
        loadCount--;
        if (loadCount == 0) {
            AppTools.getInstance().removeActivity(activity);
        } else {
            webView.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
