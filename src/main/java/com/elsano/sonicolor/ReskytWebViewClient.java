/*
 * Controls navigation and page events for the app WebView. shouldOverrideUrlLoading decides in a
 * fixed order: plain http is reloaded as https, then plugins may decide, then a few schemes go to
 * other apps, then fragment markers trigger native actions or EventBus events. Anything left loads
 * in the WebView. Each page start and finish injects the current script and posts an event.
 */
package com.elsano.sonicolor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elsano.sonicolor.events.CameraScanEvent;
import com.elsano.sonicolor.events.ClientChangeEvent;
import com.elsano.sonicolor.events.PageLoadFinishEvent;
import com.elsano.sonicolor.events.PageStartEvent;
import com.elsano.sonicolor.plugins.PluginsLoader;

import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import unnamed.ContentClearedCallback;

public class ReskytWebViewClient extends WebViewClient {
    /**
     * Replaced by changeContent. The page callbacks read this field on every call, so the newest
     * script is the one injected.
     */
    public String injectedScript;
    public final Context context;
    public final RskCustomTabsClient customTabsClient;
    public final PluginsLoader pluginsLoader;
    public final static int defaultValue = 0;
    public final AtomicBoolean pageLoaded = new AtomicBoolean(false);


    public ReskytWebViewClient(String injectedScript, Context context, String screenId, PluginsLoader pluginsLoader) {
        super();
        this.injectedScript = injectedScript;
        this.context = context;
        this.customTabsClient = RskCustomTabsClient.getInstance(context);
        this.pluginsLoader = pluginsLoader;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Log.i(Constants.LOG  , request.getUrl().toString());
        // Cleared before any branch runs, including the branches that return true without loading
        // a page.
        pageLoaded.set(false);
        String urlString = request.getUrl().toString();
        if (urlString.startsWith("http://")) {
            urlString = "https://" + urlString.substring(7);
            view.loadUrl(urlString);
            return true;
        }
        // A non-null answer from a plugin is final. Null means no plugin claimed the URL, so the
        // checks below continue.
        Boolean result = pluginsLoader.shouldOverrideUrl(view, request);
        if (result != null) {
            return result;
        }
        Uri uri = request.getUrl();
        String url = uri.toString();
        String scheme = uri.getScheme();

        //Navigate to a different app depending on URL scheme
        if (scheme != null) {
            Intent intent = null;
            // Matching is exact and case-sensitive. Any other scheme leaves intent null and falls
            // through to the marker checks.
            switch (scheme) {
                case "tel":
                    intent = new Intent(Intent.ACTION_DIAL, uri);
                    break;
                case "mailto":
                case "sms":
                    intent = new Intent(Intent.ACTION_SENDTO, uri);
                    break;
                case "whatsapp":
                    intent =  new Intent(Intent.ACTION_SEND, uri);
                    intent.setAction(Intent.ACTION_SEND);
                    String encodedText = uri.toString();
                    encodedText = encodedText.replace("whatsapp://send?text=","");
                    encodedText = encodedText.replace("#native-browser","");
                    String whatsappText =  URLDecoder.decode(encodedText);
                    intent.putExtra(Intent.EXTRA_TEXT, whatsappText);
                    intent.setType("text/plain");
                    // Limits the share to that package. If the package is not installed, the
                    // ActivityNotFoundException below is swallowed.
                    intent.setPackage("com.whatsapp");
                    break;
            }
            if (intent != null) {
                // NEW_TASK lets startActivity work when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No activity can handle the intent
                }
                // Counts as handled even when no app took the intent, so the WebView never tries
                // to load these schemes itself.
                return true;
            }
        }

        // Strips the marker and asks any video player to open the remaining URL.
        if(url.contains("#native-player")){
            Intent intent = new Intent(Intent.ACTION_VIEW);
                String videoURL = url.replace("#native-player", "");
                intent.setDataAndType(Uri.parse(videoURL),"video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No activity can play the video
            }
            return true;
        }

        // Strips the marker and hands the URL to whichever app handles ACTION_VIEW.
        if(url.contains("#native-browser")){
                url = url.replace("#native-browser", "");
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(i);
            return true;
        }

        if(url.contains("#enable-push")){
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uriapp = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uriapp);
            context.startActivity(intent);
            return true;
        }

        // Must come before the #native-scan check, because a URL containing "#native-scan-url"
        // also contains "#native-scan".
        if(url.contains("#native-scan-url")){
            EventBus.getDefault().post(new CameraScanEvent("native-scan-url", url));
            return true;
        }

        if(url.contains("#native-scan")){
            EventBus.getDefault().post(new CameraScanEvent("native-scan", url));
            return true;
        }

        if(url.contains("#native-tabs")) {
            url = url.replace("#native-tabs", "");
            Uri tabsUri = Uri.parse(url);
            customTabsClient.launchUrl(tabsUri);
            return true;
        }

        if (url.contains("#client-change")) {
            EventBus.getDefault().post(new ClientChangeEvent("client-change", url, view));
            return true;
        }
        return false; //Allow WebView to navigate to URL
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The script is injected here and again in onPageFinished. This way it is present early
        // and also after the document has fully loaded.
        EventBus.getDefault().post(new PageStartEvent());
        //Inject JavaScript into webpage
        view.evaluateJavascript(injectedScript, null);
        pageLoaded.set(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        EventBus.getDefault().post(new PageLoadFinishEvent());
        //Inject JavaScript into webpage
        view.evaluateJavascript(injectedScript, null);
        pageLoaded.set(true);
        super.onPageFinished(view, url);
    }

    /**
     * Stores the new script before clearing the page, so the next page start injects it. Once the
     * removal script has run, ContentClearedCallback receives the view and the entry point URL.
     */
    public void changeContent(String injectedScript, String screenId, WebView view, String entrypointUrl) {
        this.injectedScript = injectedScript;
        view.evaluateJavascript("while(document.firstChild) document.firstChild.remove();", new ContentClearedCallback(view, entrypointUrl));
    }

    public void onDestroy() {
        // The custom tabs client is a shared singleton, so this unbinds its service connection for
        // every holder.
        customTabsClient.onDestroy();
    }

}
