/*
 * Drives MainActivity's link routing through tap and checks where each link ends up: loaded in the
 * WebView, handed to an outside app as an intent, turned into script, saved as a file or queued
 * with DownloadManager. One activity is reused for all the assertions of a test, so each started
 * intent is popped as it is checked. The last test replaces PluginsLoader's plugin list with stubs
 * to pin how their answers are combined.
 */
package com.elsano.sonicolor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.elsano.sonicolor.plugins.PluginInterface;
import com.elsano.sonicolor.plugins.PluginsLoader;
import com.elsano.sonicolor.plugins.WebViewUrlOverridePlugin;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class LinksTest extends AppTestBase {

    /**
     * Asserts that the app consumed the tap instead of leaving it to the WebView, then pops the
     * intent the tap started.
     */
    private Intent tapAndCatch(String url) {
        assertTrue(tap(url));
        return nextStartedActivity();
    }

    @Test
    public void linksOpenTheirAppsAndTheRestStayInTheWebView() throws Exception {
        start(null);
        // A plain-http link on the app's own host is still consumed, and the WebView is made to
        // load the https form of the same URL.
        assertTrue(tap("http://app.appmaker.example/page"));
        assertEquals("https://app.appmaker.example/page", loadedUrl());

        assertEquals(Intent.ACTION_DIAL, tapAndCatch("tel:+34600000000").getAction());
        assertEquals(Intent.ACTION_SENDTO, tapAndCatch("mailto:a@b.example").getAction());
        assertEquals(Intent.ACTION_SENDTO, tapAndCatch("sms:+34600000000").getAction());
        // The text query parameter reaches EXTRA_TEXT decoded, with %20 becoming a space, and the
        // intent is pinned to a single package.
        Intent whatsapp = tapAndCatch("whatsapp://send?text=hello%20there");
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("hello there", whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        Intent player = tapAndCatch("https://cdn.example/video.mp4#native-player");
        assertEquals("https://cdn.example/video.mp4", player.getDataString());
        assertEquals("video/*", player.getType());
        assertEquals("https://other.example/", tapAndCatch("https://other.example/#native-browser").getDataString());
        Intent settings = tapAndCatch("https://app.appmaker.example/#enable-push");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.elsano.sonicolor", settings.getDataString());

        // Custom-tabs intents carry the session extra, and its presence is what tells them apart
        // from the plain browser VIEW intent further down.
        Intent tabs = tapAndCatch("https://docs.example/#native-tabs");
        assertEquals("https://docs.example/", tabs.getDataString());
        assertTrue(tabs.hasExtra("android.support.customtabs.extra.SESSION"));

        activity.configFromRsk.urlsToOpenInCustomTabs = "tabs.example";
        activity.configFromRsk.urlsToOpenInNativeBrowser = "browser.example";
        assertTrue(tapAndCatch("https://tabs.example/a").hasExtra("android.support.customtabs.extra.SESSION"));
        Intent browser = tapAndCatch("https://browser.example/b");
        assertFalse(browser.hasExtra("android.support.customtabs.extra.SESSION"));
        assertEquals("https://browser.example/b", browser.getDataString());

        // An https page on the app's host is left to the WebView, so tap returns false, and the
        // next started activity is a permission request rather than a viewer for that page.
        assertFalse(tap("https://app.appmaker.example/plain"));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStartedActivity().getAction());
    }

    @Test
    public void clientChangeClearsThePageThenLoadsTheNewEntryPoint() throws Exception {
        start(null);
        // Switching clients takes two steps: script empties the page first, and the new entry
        // point is loaded only from that script's callback.
        assertTrue(tap("https://app.appmaker.example/client2#client-change"));
        assertEquals("while(document.firstChild) document.firstChild.remove();", shadowOf(activity.webView).getLastEvaluatedJavascript());
        // The callback is fired by hand because the shadow only records it. The URL loaded
        // afterwards has the fragment dropped and customapp, token and uuid appended.
        shadowOf(activity.webView).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertEquals("https://app.appmaker.example/client2?customapp=1&token=&uuid=" + activity.uuid, loadedUrl());
    }

    @Test
    public void theBridgeAnswersThePageAndSetsTheStatusBar() throws Exception {
        start(null);
        Constants.TOKEN = "push-token";
        // This is the bridge object the setup registered under the name ReskytHandler, called here
        // the way page script would call it.
        JavaScriptInterfaceBridge bridge = (JavaScriptInterfaceBridge) shadowOf(activity.webView).getJavascriptInterface("ReskytHandler");
        // Each getter answers by evaluating, on the main thread, a call to the named page function
        // with the value quoted, so idle must run before the result is read.
        bridge.getDeviceUUID("onUuid");
        idle();
        assertEquals("onUuid('" + activity.uuid + "')", shadowOf(activity.webView).getLastEvaluatedJavascript());
        bridge.getDevicePushToken("onToken");
        idle();
        assertEquals("onToken('push-token')", shadowOf(activity.webView).getLastEvaluatedJavascript());

        bridge.setStatusBarColor("#112233");
        idle();
        assertEquals(Color.parseColor("#112233"), activity.getWindow().getStatusBarColor());
        bridge.setStatusBarGrey();
        idle();
        assertEquals(Color.GRAY, activity.getWindow().getStatusBarColor());

        // A data URL from the page is saved and then opened, and the .pdf suffix of the opened URI
        // follows from the application/pdf type.
        bridge.getBase64FromBlobData("data:application/pdf;base64,JVBERg==");
        idle();
        assertTrue(nextStartedActivity().getDataString().endsWith(".pdf"));
    }

    @Test
    public void aDataUrlIsSavedAndOpenedAndABadOneIsReported() throws Exception {
        start(null);
        DownloadListener listener = shadowOf(activity.webView).getDownloadListener();
        // A base64 data URL is decoded and written into the app's external Downloads folder, which
        // must then hold exactly one file containing the decoded text.
        listener.onDownloadStart("data:text/plain;base64,aGVsbG8=", "ua", null, "text/plain", 5);
        idle();
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, saved.length);
        assertEquals("hello", new String(Files.readAllBytes(saved[0].toPath())));
        assertEquals(activity.getString(R.string.download_completed), ShadowToast.getTextOfLatestToast());
        Intent open = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is shared through the FileProvider's downloads path with read access granted,
        // because the viewer runs in another app.
        assertEquals("content://com.elsano.sonicolor.fileprovider/downloads/" + saved[0].getName(), open.getDataString());
        assertEquals("text/plain", open.getType());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The same data without ;base64 is rejected, and only an error toast is shown.
        listener.onDownloadStart("data:text/plain,hello", "ua", null, "text/plain", 5);
        idle();
        assertEquals(activity.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anHttpDownloadIsEnqueuedAndItsCompletionOpensTheFile() throws Exception {
        start(null);
        // An http URL goes to DownloadManager instead. The title comes from the filename in
        // Content-Disposition, and activity.lastDownloadId keeps the id so the completion can be
        // matched to it.
        shadowOf(activity.webView).getDownloadListener()
                .onDownloadStart("https://app.appmaker.example/report.pdf", "ua", "attachment; filename=report.pdf", "application/pdf", 10);
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        ShadowDownloadManager shadowManager = shadowOf(manager);
        assertEquals(1, shadowManager.getRequestCount());
        DownloadManager.Request request = shadowManager.getRequest(activity.lastDownloadId);
        assertEquals("report.pdf", shadowOf(request).getTitle());

        // Marks the request as done and sends the completion broadcast the system would send. The
        // app opens the download by its id, so the opened URI ends with that id.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, activity.lastDownloadId));
        idle();
        Intent open = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("/" + activity.lastDownloadId));
    }

    /**
     * A stub plugin with a fixed answer: null abstains, FALSE declines and TRUE overrides.
     */
    private static class Answering implements PluginInterface, WebViewUrlOverridePlugin {
        final Boolean answer;
        Answering(Boolean answer) { this.answer = answer; }
        public void init(Context context) { }
        public void destroy(Context context) { }
        public Boolean shouldOverrideUrl(WebView view, WebResourceRequest request) { return answer; }
    }

    @Test
    public void pluginsOverrideWhenAnyAnswersTrueAndDecideNothingWhenAllAbstain() throws Exception {
        PluginsLoader loader = PluginsLoader.getInstance(start(null));
        loader.plugins.clear();
        loader.plugins.add(new Answering(null));
        // With only abstainers the loader decides nothing, one FALSE makes the answer FALSE, and
        // one TRUE wins over it. The stubs ignore the request, so null is passed.
        assertNull(loader.shouldOverrideUrl(activity.webView, null));
        loader.plugins.add(new Answering(false));
        assertEquals(Boolean.FALSE, loader.shouldOverrideUrl(activity.webView, null));
        loader.plugins.add(new Answering(true));
        assertEquals(Boolean.TRUE, loader.shouldOverrideUrl(activity.webView, null));
    }
}
