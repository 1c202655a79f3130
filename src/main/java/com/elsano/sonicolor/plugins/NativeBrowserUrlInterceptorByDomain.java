/*
 * Hands a WebView navigation to the system's default viewer when its URL contains any configured
 * entry. init must cast the context to MainActivity before shouldOverrideUrl runs. null means no
 * opinion.
 */
package com.elsano.sonicolor.plugins;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.elsano.sonicolor.MainActivity;

import java.util.Arrays;

public class NativeBrowserUrlInterceptorByDomain implements PluginInterface, WebViewUrlOverridePlugin {
    public MainActivity mainActivity;

    @Override
    public void init(Context mainActivity) {
        this.mainActivity = (MainActivity) mainActivity;
    }

    @Override
    public void destroy(Context mainActivity) {

    }

    @Override
    public Boolean shouldOverrideUrl(WebView webview, WebResourceRequest request) {
        if (mainActivity.configFromRsk.urlsToOpenInNativeBrowser != null) {
            String uri = request.getUrl().toString();
            // Entries are split on commas and matched by substring without trimming. For example,
            // " pay.example" with its leading space matches only URLs that contain that space.
            String[] domains = mainActivity.configFromRsk.urlsToOpenInNativeBrowser.split(",");
            if (Arrays.stream(domains).anyMatch(uri::contains)) {
                // An ACTION_VIEW intent is started from the activity, and true tells the caller to
                // cancel the WebView load.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                mainActivity.startActivity(intent);
                return true;
            }
        }
        return null;
    }
}
