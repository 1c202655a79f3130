/*
 * Checks a URL, adds the app's query parameters and posts a ContentPlayerTask to the WebView,
 * which runs it on the UI thread. Each task carries the URL and a mode number that depends on
 * which contentPlayerRun variant was called. Run1 and Run3 also require the host to be the app
 * host or one of its subdomains. Run1, Run3 and Run7 throw when a check fails. Run2, Run5 and Run6
 * catch and print the exception, so in that case nothing is posted.
 */
package com.elsano.sonicolor;

import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebView;

import unnamed.ContentPlayerTask;

public class ContentPlayer {

    public final String uuid;
    public final WebView webView;

    public ContentPlayer(String uuid, WebView webView) {
        super();
        this.uuid = uuid;
        this.webView = webView;
    }

    public void contentPlayerRun1(String url) throws Exception {
        this.validateHost(url);
        this.validateUrl(url);
        // Checks run on the raw URL before any parameters are appended, so the token or uuid added
        // here plays no part in validation.
        url = this.getUrl(url);
        ContentPlayerTask task = new ContentPlayerTask(this, url, 2);
        this.webView.post(task);
    }

    public void contentPlayerRun2(String url) {
        try {
            this.validateUrl(url);
            this.webView.post(new ContentPlayerTask(this, this.getUrl(url), 4));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void contentPlayerRun3(String url) throws Exception {
        this.validateHost(url);
        this.validateUrl(url);
        url = this.getUrl(url);
        Log.i("CONTENT_PLAYER-3", url);
        ContentPlayerTask task = new ContentPlayerTask(this, url, 3);
        this.webView.post(task);
    }

    public void contentPlayerRun5(String url) {
        try {
            this.validateUrl(url);
            this.webView.post(new ContentPlayerTask(this, this.getUrl(url), 0));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void contentPlayerRun6(String url) {
        try {
            this.validateUrl(url);
            this.webView.post(new ContentPlayerTask(this, this.getUrl(url), 5));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void contentPlayerRun7(String url) throws Exception {
        this.validateUrl(url);
        url = this.getUrl(url);
        ContentPlayerTask task = new ContentPlayerTask(this, url, 1);
        this.webView.post(task);
    }

    /**
     * Adds only the parameters that are missing. "/p" becomes "/p?customapp=1&token=T&uuid=U",
     * while "/p?x=1&token=a" gains only "&uuid=U". The uuid comes from this instance and the token
     * from Constants.
     */
    public String getUrl(String url) {
        if(!url.contains("?")) {
            url += "?customapp=1";
        }

        if(!url.contains("token=")) {
            url += "&token=" + Constants.TOKEN;
        }

        if(!url.contains("uuid=")) {
            url += "&uuid=" + this.uuid;
        }

        Log.i(Constants.LOG, "Loading URL: " + url);
        return url;
    }

    public boolean validateHost(String url) throws Exception {
        String host = Uri.parse(url).getHost();
        if(!host.equals("app.appmaker.example") && !host.endsWith(".app.appmaker.example")) {
            throw new Exception("Invalid host in url:" + url);
        }

        return true;
    }

    /**
     * Rejects null, any URL that is not https, and any URL containing "javascript" anywhere,
     * including its query string, as in "?q=javascript".
     */
    public boolean validateUrl(String url) throws Exception {
        if(url != null && !url.contains("javascript") && URLUtil.isHttpsUrl(url)) {
            return true;
        }

        throw new Exception("Invalid URL: " + url);
    }
}
