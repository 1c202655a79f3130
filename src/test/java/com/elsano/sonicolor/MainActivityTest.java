/*
 * Checks MainActivity from launch onward: the entry URL and user agent, the splash screen and the
 * events that hide it, and the script injected on page start. It also checks the uuid kept in
 * prefs, the network callback, ContentPlayer's URL checks and query building, and a PrefsUtils
 * round trip. Most tests drive the WebViewClient's callbacks by hand after start, because the
 * shadow WebView loads nothing itself.
 */
package com.elsano.sonicolor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;


public class MainActivityTest extends AppTestBase {

    private boolean splashShown() {
        // The splash is the tempscreen view, and while it is visible it still covers the page.
        return activity.findViewById(R.id.tempscreen).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startLoadsTheEntryPageWithTheAppsUserAgentBehindTheSplash() throws Exception {
        // A token stored before launch is read into the entry URL, and a uuid is created and kept
        // in prefs.
        PrefsUtils.saveVariableIntoPrefs(org.robolectric.RuntimeEnvironment.getApplication(), "token_new", "tok1");
        start(null);
        String uuid = PrefsUtils.getVariableFromPrefs(activity, "uuid", "");
        assertFalse(uuid.isEmpty());
        assertEquals(Constants.BASE_URL + "?customapp=1&token=tok1&uuid=" + uuid, loadedUrl());
        assertTrue(activity.webView.getSettings().getUserAgentString().endsWith(" rktwebview=android-1.75.6 "));
        assertTrue(splashShown());

        // Finishing the load hides the splash and shows the content view.
        activity.webViewClient.onPageFinished(activity.webView, loadedUrl());
        idle();
        assertFalse(splashShown());
        assertEquals(View.VISIBLE, activity.contentView.getVisibility());
    }

    @Test
    public void withTheJsPluginEachPageGetsThePluginScriptsThenTheConfiguredScript() throws Exception {
        start(null);
        activity.configFromRsk.withJSPlugin = true;
        activity.configFromRsk.rskPluginJsUrl = "https://cdn.example/plugin.js";
        activity.pluginScripts.add("first();");
        // The setup runs again after the config change, so the page-start script reflects the
        // plugin settings.
        new ActivitySetupTask(activity).run();
        activity.webViewClient.onPageStarted(activity.webView, loadedUrl(), null);
        String script = shadowOf(activity.webView).getLastEvaluatedJavascript();
        assertTrue(script.startsWith("first();"));
        assertTrue(script.contains("s.src='https://cdn.example/plugin.js'"));
        // The injected loader returns early when an element with id rsk-plugin-js already exists,
        // so running it on every page start adds the script only once.
        assertTrue(script.contains("if(document.getElementById('rsk-plugin-js'))return;"));
    }

    @Test
    public void theUuidIsKeptAcrossStarts() throws Exception {
        String first = start(null).uuid;
        stop();
        // The second start reads the uuid stored by the first start instead of making a new one.
        assertEquals(first, start(null).uuid);
    }

    @Test
    public void pageStartHidesTheSplashAfterTheConfiguredDelay() throws Exception {
        start(null);
        activity.configFromRsk.eventNameToHideSplash = "page-start";
        activity.configFromRsk.splashHideMillisDelayAfterEvent = 500;
        activity.webViewClient.onPageStarted(activity.webView, loadedUrl(), null);
        // After idle the delayed hide is still pending, and advancing the looper by the configured
        // 500 ms runs it.
        idle();
        assertTrue(splashShown());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(splashShown());
    }

    @Test
    public void pageStartLeavesTheSplashWhenTheConfigWaitsForTheLoad() throws Exception {
        start(null);
        // With the config left as start set it, page start is not the event that hides the splash.
        activity.webViewClient.onPageStarted(activity.webView, loadedUrl(), null);
        idle();
        assertTrue(splashShown());
    }

    @Test
    public void losingTheNetworkShowsTheNoNetworkLayoutAndItsReturnReloads() throws Exception {
        start(null);
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();

        // An onAvailable with no loss before it does not reload the page.
        callback.onAvailable(connectivity.getActiveNetwork());
        idle();
        assertEquals(0, shadowOf(activity.webView).getReloadInvocations());

        callback.onLost(connectivity.getActiveNetwork());
        idle();
        assertEquals(View.VISIBLE, activity.noNetworkLayout.getVisibility());

        // Only a return after a loss hides the no-network layout and reloads once.
        callback.onAvailable(connectivity.getActiveNetwork());
        idle();
        assertEquals(View.GONE, activity.noNetworkLayout.getVisibility());
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

        // Stops here to check that destroy unregisters the callback. Setting controller to null
        // keeps the @After hook from stopping the activity a second time.
        stop();
        controller = null;
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void contentPlayerAcceptsOnlyHttpsUrlsOfTheAppsHost() throws Exception {
        ContentPlayer player = start(null).contentPlayer;
        assertTrue(player.validateHost("https://app.appmaker.example/page"));
        assertThrows(Exception.class, () -> player.validateHost("https://other.example/page"));
        // The host must match exactly, so a host that merely starts with the app's host is
        // rejected.
        assertThrows(Exception.class, () -> player.validateHost("https://app.appmaker.example.other.example/page"));
        assertTrue(player.validateUrl("https://other.example/page"));
        assertThrows(Exception.class, () -> player.validateUrl("http://app.appmaker.example/"));
        // Besides non-https URLs and null, a URL containing javascript is refused even when the
        // word is only in its path.
        assertThrows(Exception.class, () -> player.validateUrl("https://app.appmaker.example/javascript"));
        assertThrows(Exception.class, () -> player.validateUrl(null));
        assertThrows(Exception.class, () -> player.contentPlayerRun1("https://other.example/"));
    }

    @Test
    public void contentPlayerAddsOnlyTheMissingQueryParameters() throws Exception {
        ContentPlayer player = start(null).contentPlayer;
        Constants.TOKEN = "t";
        // Parameters are added only when they are absent. customapp=1 is added only when there is
        // no query, and token and uuid only when missing, so a URL that already has both gains
        // nothing.
        assertEquals("https://a.example/?customapp=1&token=t&uuid=" + player.uuid, player.getUrl("https://a.example/"));
        assertEquals("https://a.example/?x=1&token=t&uuid=" + player.uuid, player.getUrl("https://a.example/?x=1"));
        assertEquals("https://a.example/?token=mine&uuid=u", player.getUrl("https://a.example/?token=mine&uuid=u"));
    }

    @Test
    public void prefsKeepReplaceAndForgetAValue() throws Exception {
        start(null);
        assertFalse(PrefsUtils.checkExistVariableFromPrefs(activity, "k"));
        assertEquals("none", PrefsUtils.getVariableFromPrefs(activity, "k", "none"));
        PrefsUtils.saveVariableIntoPrefs(activity, "k", "v1");
        PrefsUtils.saveVariableIntoPrefs(activity, "k", "v2");
        assertEquals("v2", PrefsUtils.getVariableFromPrefs(activity, "k", "none"));
        PrefsUtils.deleteVariableFromPrefs(activity, "k");
        assertFalse(PrefsUtils.checkExistVariableFromPrefs(activity, "k"));
    }
}
