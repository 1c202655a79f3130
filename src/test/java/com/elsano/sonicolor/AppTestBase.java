/*
 * Base class for the Robolectric tests. start resets FileProvider's static root cache, launches
 * MainActivity through StartApp and keeps the controller, and the @After hook takes the activity
 * down through pause, stop and destroy. The helpers read state through shadows. idle drains the
 * main looper so posted work finishes before any assertion, and tap feeds a made-up link request
 * to the installed WebViewClient. loadedUrl and nextStartedActivity report what the activity did
 * in response.
 */
package com.elsano.sonicolor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/** Starts the app as StartApp does and ends it after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<?> controller;
    protected MainActivity activity;

    protected MainActivity start(Intent extras) throws Exception {
        // FileProvider keeps its roots for the process; each test has other folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a static field, so it is read with a null receiver and cleared in place before
        // the launch.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        controller = StartApp.launch(extras);
        activity = (MainActivity) controller.get();
        return activity;
    }

    @After
    public void stop() {
        // The controller is null when no test started the app, or when a test already stopped the
        // app and cleared the field itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String loadedUrl() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /** A tap on a link, handed to the WebView client that the setup installed. */
    protected boolean tap(String url) {
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // The request looks like a user's main-frame GET with a gesture and no redirect, so the
        // client handles it as an ordinary tap.
        boolean handled = client.shouldOverrideUrlLoading(activity.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
        // Runs the work the client posted to the main thread, so the caller's assertions see its
        // effects.
        idle();
        return handled;
    }

    protected Intent nextStartedActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
