/*
 * A plugin hook for a WebView navigation: true takes it over, false lets it load, and null leaves
 * the choice to others.
 */
package com.elsano.sonicolor.plugins;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface WebViewUrlOverridePlugin {
    Boolean shouldOverrideUrl(WebView webview, WebResourceRequest request);
}
