/*
 * Robolectric tests for the web page screen: it is started with a URL extra and is expected to
 * load that URL with the app language appended, with JavaScript on. Without a network it is
 * expected to close with a toast instead.
 */
package com.daltalix.jumper_health.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loadsTheUrlWithTheLanguageAndJavaBridge() {
        // The intent comes from the generated builder, so the URL travels as the extra the screen
        // reads; setup() runs it through create, start and resume.
        Activity page = Robolectric.buildActivity(WebViewActivity_.class,
                WebViewActivity_.intentBuilder(app).url("http://help.example/faq").get()).setup().get();

        WebView web = (WebView) page.findViewById(R.id.mWebView);
        // The loaded URL is the given one plus a language query taken from AppTools, so the
        // expected value follows whatever language is current.
        assertEquals("http://help.example/faq?language=" + AppTools.getInstance().getLanguage(), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The bridge is registered under the name "java", and the object exposed to page scripts
        // is the activity itself.
        assertSame(page, shadowOf(web).getJavascriptInterface("java"));
    }

    @Test
    public void withoutNetworkItClosesWithAToast() {
        // A null active network makes the connectivity check report no connection before the
        // screen is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Activity page = Robolectric.buildActivity(WebViewActivity_.class,
                WebViewActivity_.intentBuilder(app).url("http://help.example/faq").get()).setup().get();

        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The screen is expected to finish itself rather than load anything.
        assertTrue(page.isFinishing());
    }
}
