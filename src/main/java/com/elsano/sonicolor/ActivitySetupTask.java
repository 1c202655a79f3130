/*
 * Runs MainActivity's one-time setup: it gathers runtime permissions, creates the notification
 * channel, loads or fetches the push token, configures the WebView and its clients, bridge and
 * cookies, may hide the splash screen, requests every collected permission at once, and finally
 * calls onSetupFinished. It writes many activity fields and Constants.TOKEN, and the order
 * matters: the WebView must be found before it is configured, uuid must be set before
 * ContentPlayer is built, and onSetupFinished runs only after everything else is in place.
 */
package com.elsano.sonicolor;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.elsano.sonicolor.plugins.PluginsLoader;

import java.util.ArrayList;

import unnamed.AppWebChromeClient;
import unnamed.ReferrerStateListener;
import unnamed.TaskCompleteListener;

public final class ActivitySetupTask implements Runnable {

    public final MainActivity activity;

    public ActivitySetupTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        // This is the activity's own list, so entries added here stay on the activity, and the
        // notification and location entries are sent together in the single request below.
        final ArrayList<String> perms = activity.permissionsToRequest;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS exists only from API 33, and it is added only when the system
            // says no rationale has to be shown first.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS))
                perms.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        // The channel id and name come from string resources, with high importance and with lights
        // and vibration turned on.
        NotificationChannel channel = new NotificationChannel(activity.getString(R.string.default_channel_id), activity.getString(R.string.default_channel_name),
                NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(true);
        NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
        // TOKEN is cleared first, so its only sources are the stored "token_new" value or the
        // asynchronous fetch; while that fetch is pending, TOKEN stays empty.
        Constants.TOKEN = "";
        if (PrefsUtils.checkExistVariableFromPrefs(activity, "token_new")) {
            Constants.TOKEN = PrefsUtils.getVariableFromPrefs(activity, "token_new", "");
        } else {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TaskCompleteListener(6));
        }

        activity.noNetworkLayout = activity.findViewById(R.id.noNetworkLayout);
        activity.uuid = Constants.UUID;

        activity.webView = activity.findViewById(R.id.webview);
        activity.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        activity.webView.getSettings().setBuiltInZoomControls(false);
        activity.webView.getSettings().setGeolocationEnabled(true);
        activity.webView.getSettings().setDomStorageEnabled(true);
        activity.webView.getSettings().setJavaScriptEnabled(true);
        activity.webView.getSettings().setAllowFileAccess(false);
        activity.webView.getSettings().setLoadWithOverviewMode(true);
        activity.webView.getSettings().setUseWideViewPort(true);
        activity.webView.getSettings().setTextZoom(100);
        activity.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // Every "wv" substring anywhere in the default user agent is removed, and a tag with the
        // version name and a trailing space is appended.
        String newUa = activity.webView.getSettings().getUserAgentString().replace("wv", "") + " rktwebview=android-" + BuildConfig.VERSION_NAME + " ";
        activity.webView.getSettings().setUserAgentString(newUa);

        if (activity.configFromRsk.customUserAgentAndroid != null) {
            // Here %useragent% is replaced with the already modified string; for example, a
            // template "X %useragent%" becomes "X " followed by the user agent built above.
            String updatedUserAgent = activity.configFromRsk.customUserAgentAndroid.replace("%useragent%", activity.webView.getSettings().getUserAgentString());

            activity.webView.getSettings().setUserAgentString(updatedUserAgent);
        }

        // ContentPlayer takes the uuid that was copied from Constants.UUID above.
        activity.contentPlayer = new ContentPlayer(activity.uuid, activity.webView);

        activity.webView.setDownloadListener(new DownloadStartListener(activity));
        activity.webView.setWebChromeClient(new AppWebChromeClient(activity));
        String jsCode = activity.getJsCode();
        // A plugin script is built only when withJSPlugin is set; otherwise the client gets null.
        String pluginJsCode = activity.configFromRsk.withJSPlugin ? MainActivity.buildPluginScript(activity.pluginScripts, jsCode) : null;
        activity.webViewClient = new ReskytWebViewClient(pluginJsCode, activity, activity.configFromRsk.username, PluginsLoader.getInstance(activity));
        activity.webView.setWebViewClient(activity.webViewClient);


        // The name "ReskytHandler" must match the one the blob-download script in
        // DownloadStartListener calls.
        activity.webView.addJavascriptInterface(new JavaScriptInterfaceBridge(activity, activity.webView), "ReskytHandler");

        activity.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings settings = activity.webView.getSettings();
        // Check if BACK_FORWARD_CACHE is supported
        if (WebViewFeature.isFeatureSupported(WebViewFeature.BACK_FORWARD_CACHE)) {
            // The setting is written and then read back, so the log shows the state that actually
            // took effect.
            WebSettingsCompat.setBackForwardCacheEnabled(settings, true);

            boolean isBackForwardCacheOn = WebSettingsCompat.getBackForwardCacheEnabled(settings);

            Log.d("WebViewFeature", "BACK_FORWARD_CACHE enabled? " + isBackForwardCacheOn);
        }

        // All cookies are accepted, including third-party cookies for this WebView, and flush
        // writes them to persistent storage.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        cookieManager.setAcceptThirdPartyCookies(activity.webView, true);
        cookieManager.acceptThirdPartyCookies(activity.webView);
        cookieManager.flush();

        try {
            // The splash is hidden here only when the configured event is "page-start", with a
            // delay of 0 ms when none is set; any exception is ignored, so setup goes on.
            if (activity.configFromRsk != null && activity.configFromRsk.eventNameToHideSplash != null && activity.configFromRsk.eventNameToHideSplash.equals("page-start")) {
                int delay = 0;

                if (activity.configFromRsk != null) {
                    delay = activity.configFromRsk.splashHideMillisDelayAfterEvent != null ? activity.configFromRsk.splashHideMillisDelayAfterEvent : 0;
                }

                activity.hideSplashScreen(delay);
            }
        } catch (Exception e) {
        }

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        boolean areNotificationsEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        Log.i(Constants.LOG, "user has enabled push notifications = " + areNotificationsEnabled);
        // When notifications are off, both the stored token and TOKEN are cleared. When they are
        // on and the token has at most one character, another fetch is started, which also happens
        // if the "token_new" key was missing above.
        if (!areNotificationsEnabled) {
            PrefsUtils.saveVariableIntoPrefs(activity, "token_new", "");
            Constants.TOKEN = "";
        } else if (Constants.TOKEN.length() <= 1) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TaskCompleteListener(6));
        }

        // Location is asked for only when neither fine nor coarse access is granted and no
        // rationale is due for either; if either is already granted, location starts at once.
        if (activity.configFromRsk.geolocationEnabled) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // If the app doesn't have permission to access location, maybe request it from the system
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            } else {
                // If already has permission over location, call initLocation directly
                activity.initLocation();
            }
        }

        if (!perms.isEmpty()) {
            // The permission results come back to the activity under request code 1111.
            ActivityCompat.requestPermissions(activity, perms.toArray(new String[perms.size()]), 1111);
        }

        // The install-referrer connection is asynchronous, and its result goes to the listener.
        InstallReferrerClient.newBuilder(activity).build().startConnection(new ReferrerStateListener(23));

        activity.onSetupFinished();
    }
}
