/*
 * Keeps one process-wide connection to the Chrome Custom Tabs service and opens URLs in custom
 * tabs. The constructor binds the service at once through a TabsServiceConnection that is handed
 * this instance. createCustomTabSession warms up a connected client and makes a session.
 * openCustomTabs builds its intent from the session field; while that field is still null, the tab
 * opens without a session.
 */
package com.elsano.sonicolor;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

import com.elsano.sonicolor.plugins.PluginsLoader;

import unnamed.TabsServiceConnection;
import unnamed.TabsSessionCallback;

public class RskCustomTabsClient {

    public static volatile RskCustomTabsClient INSTANCE;
    public CustomTabsSession session;
    public TabsServiceConnection serviceConnection;
    public final Context context;

    public RskCustomTabsClient (Context context) {
        this.context = context;
        connectCustomTabsService();
    }

    /**
     * Double-checked creation: the volatile read skips locking once the instance exists, and the
     * re-check under the lock builds only one instance. Contexts passed by later callers are
     * ignored.
     */
    public static RskCustomTabsClient getInstance(Context context) {
        if(RskCustomTabsClient.INSTANCE != null) {
            return RskCustomTabsClient.INSTANCE;
        }

        synchronized (PluginsLoader.class) {
            if(RskCustomTabsClient.INSTANCE == null) {
                RskCustomTabsClient.INSTANCE = new RskCustomTabsClient(context);
            }
            return RskCustomTabsClient.INSTANCE;
        }
    }

    public void connectCustomTabsService() {
        serviceConnection = new TabsServiceConnection(1, this);
        CustomTabsClient.bindCustomTabsService(this.context, "com.android.chrome", serviceConnection);
    }

    public CustomTabsSession createCustomTabSession(CustomTabsClient customTabsClient) {
        // warmup(0L) passes no flags and prepares the browser before the session is requested.
        customTabsClient.warmup(0L);
        return customTabsClient.newSession(new TabsSessionCallback());
    }

    public void launchUrl (Uri uri) {
        openCustomTabs(uri);
    }

    public void onDestroy() {
        // unbindService throws when the connection is not bound, for example on a second call, and
        // that exception is swallowed here.
        try {
            if (this.serviceConnection != null) {
                context.unbindService(this.serviceConnection);
            }
        } catch (Exception ignored) { }
    }

    public void openCustomTabs (Uri uri) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(this.session);
        builder.setShowTitle(true);
        builder.setInstantAppsEnabled(true);
        builder.setUrlBarHidingEnabled(true);
        builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF);
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this.context, uri);
    }
}
