/*
 * Sends a WebView navigation to Custom Tabs when its URL text contains any entry from the
 * activity's configured list. init must run first: it casts the context to MainActivity and gets
 * the client from RskCustomTabsClient.getInstance. A null return means no opinion, so the loader
 * and other plugins decide.
 */
package com.elsano.sonicolor.plugins;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.elsano.sonicolor.MainActivity;
import com.elsano.sonicolor.RskCustomTabsClient;

import java.util.Arrays;

public class CustomTabsUrlInterceptorByDomain implements PluginInterface, WebViewUrlOverridePlugin {
    public MainActivity mainActivity;
    public RskCustomTabsClient customTabsClient;

    @Override
    public void init(Context mainActivity) {
        this.mainActivity = (MainActivity) mainActivity;
        this.customTabsClient = RskCustomTabsClient.getInstance(mainActivity);
    }

    @Override
    public void destroy(Context mainActivity) {

    }

    @Override
    public Boolean shouldOverrideUrl(WebView webview, WebResourceRequest request) {
        if (mainActivity.configFromRsk.urlsToOpenInCustomTabs != null) {
            Uri uri = request.getUrl();
            String[] domains = mainActivity.configFromRsk.urlsToOpenInCustomTabs.split(",");
            if (Arrays.stream(domains).anyMatch(uri.toString()::contains)) {
                customTabsClient.openCustomTabs(uri);
                return true;
            }
        }
        return null;
    }
}
