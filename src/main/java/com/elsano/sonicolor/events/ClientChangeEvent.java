/*
 * Sent over the bus when content should change; MainActivity strips the marker from url and
 * reloads view.
 */
package com.elsano.sonicolor.events;

import android.webkit.WebView;

public class ClientChangeEvent {
    public String type;
    public String url;
    public WebView view;

    public ClientChangeEvent(String type, String url, WebView view) {
        this.type = type;
        this.url = url;
        this.view = view;
    }
}
