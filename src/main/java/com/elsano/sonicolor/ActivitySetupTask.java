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
import android.webkit.WebView;
import android.widget.LinearLayout;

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

        final MainActivity _this = activity;
        final ArrayList<String> perms = _this.permissionsToRequest;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(_this, Manifest.permission.POST_NOTIFICATIONS))
                perms.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        NotificationChannel channel = new NotificationChannel(_this.getString(R.string.default_channel_id), _this.getString(R.string.default_channel_name),
                NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(true);
        NotificationManager notificationManager = _this.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
        Constants.TOKEN = "";
        if (PrefsUtils.checkExistVariableFromPrefs(_this, "token_new")) {
            Constants.TOKEN = PrefsUtils.getVariableFromPrefs(_this, "token_new", "");
        } else {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TaskCompleteListener(6));
        }

        _this.noNetworkLayout = (LinearLayout) _this.findViewById(R.id.noNetworkLayout);
        _this.uuid = Constants.UUID;

        _this.webView = (WebView) _this.findViewById(R.id.webview);
        _this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        _this.webView.getSettings().setBuiltInZoomControls(false);
        _this.webView.getSettings().setGeolocationEnabled(true);
        _this.webView.getSettings().setDomStorageEnabled(true);
        _this.webView.getSettings().setJavaScriptEnabled(true);
        _this.webView.getSettings().setAllowFileAccess(false);
        _this.webView.getSettings().setLoadWithOverviewMode(true);
        _this.webView.getSettings().setUseWideViewPort(true);
        _this.webView.getSettings().setTextZoom(100);
        _this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        String newUa = _this.webView.getSettings().getUserAgentString().replace("wv", "") + " rktwebview=android-1.75.6 ";
        _this.webView.getSettings().setUserAgentString(newUa);

        if (_this.configFromRsk.customUserAgentAndroid != null) {
            String updatedUserAgent = _this.configFromRsk.customUserAgentAndroid.replace("%useragent%", _this.webView.getSettings().getUserAgentString());

            _this.webView.getSettings().setUserAgentString(updatedUserAgent);
        }

        _this.contentPlayer = new ContentPlayer(_this.uuid, _this.webView);

        _this.webView.setDownloadListener(new DownloadStartListener(_this));
        _this.webView.setWebChromeClient(new AppWebChromeClient(_this));
        String jsCode = _this.getJsCode();
        String pluginJsCode = _this.configFromRsk.withJSPlugin ? MainActivity.buildPluginScript(_this.pluginScripts, jsCode) : null;
        _this.webViewClient = new ReskytWebViewClient(pluginJsCode, _this, _this.configFromRsk.username, PluginsLoader.getInstance(_this));
        _this.webView.setWebViewClient(_this.webViewClient);


        _this.webView.addJavascriptInterface(new JavaScriptInterfaceBridge(_this, _this.webView), "ReskytHandler");

        _this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings settings = _this.webView.getSettings();
        // Check if BACK_FORWARD_CACHE is supported
        if (WebViewFeature.isFeatureSupported("BACK_FORWARD_CACHE")) {
            WebSettingsCompat.setBackForwardCacheEnabled(settings, true);

            boolean isBackForwardCacheOn = WebSettingsCompat.getBackForwardCacheEnabled(settings);

            Log.d("WebViewFeature", "BACK_FORWARD_CACHE enabled? " + isBackForwardCacheOn);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        cookieManager.setAcceptThirdPartyCookies(_this.webView, true);
        cookieManager.acceptThirdPartyCookies(_this.webView);
        cookieManager.flush();

        try {
            if (_this.configFromRsk != null && _this.configFromRsk.eventNameToHideSplash != null && _this.configFromRsk.eventNameToHideSplash.equals("page-start")) {
                int delay = 0;

                if (_this.configFromRsk != null) {
                    delay = _this.configFromRsk.splashHideMillisDelayAfterEvent != null ? _this.configFromRsk.splashHideMillisDelayAfterEvent : 0;
                }

                _this.hideSplashScreen(delay);
            }
        } catch (Exception e) {
        }

        _this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        boolean areNotificationsEnabled = NotificationManagerCompat.from(_this).areNotificationsEnabled();
        Log.i(Constants.LOG, "user has enabled push notifications = " + areNotificationsEnabled);
        if (!areNotificationsEnabled) {
            PrefsUtils.saveVariableIntoPrefs(_this, "token_new", "");
            Constants.TOKEN = "";
        } else if (Constants.TOKEN.length() <= 1) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TaskCompleteListener(6));
        }

        if (_this.configFromRsk.geolocationEnabled) {
            if (ContextCompat.checkSelfPermission(_this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(_this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // If the app doesn't have permission to access location, maybe request it from the system
                if (!ActivityCompat.shouldShowRequestPermissionRationale(_this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(_this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            } else {
                // If already has permission over location, call initLocation directly
                _this.initLocation();
            }
        }

        if (!perms.isEmpty()) {
            ActivityCompat.requestPermissions(_this, perms.toArray(new String[perms.size()]), 1111);
        }

        InstallReferrerClient.newBuilder(_this).build().startConnection(new ReferrerStateListener(23));

        _this.onSetupFinished();
    }
}
