/*
 * Ties RskCustomTabsClient's session field to the service binding. When the service connects, the
 * same client builds a session from the CustomTabsClient it is handed, and that session is written
 * back into the field. When the service disconnects, the field is set to null.
 */
package unnamed;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import com.elsano.sonicolor.RskCustomTabsClient;

/**
 * Kind 1 keeps the client's custom-tabs session while the service is connected.
 */
public final class TabsServiceConnection extends CustomTabsServiceConnection {
    public final int kind;
    public final RskCustomTabsClient client;

    public TabsServiceConnection(int kind, RskCustomTabsClient client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
        this.client.session = this.client.createCustomTabSession(customTabsClient);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Between a disconnect and the next connect, anything reading client.session sees null.
        this.client.session = null;
    }
}
