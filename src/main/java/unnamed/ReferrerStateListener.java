/*
 * Listener for the install-referrer client that only logs and takes no further action.
 */
package unnamed;

import android.util.Log;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.elsano.sonicolor.Constants;

/**
 * Kind 23 logs the install-referrer setup result and a disconnection.
 */
public final class ReferrerStateListener implements InstallReferrerStateListener {
    public final int kind;

    public ReferrerStateListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        // The raw code is logged as received; codes are not told apart.
        Log.i(Constants.LOG, "Install referrer setup finished: " + responseCode);
    }

    @Override
    public final void onInstallReferrerServiceDisconnected() {
        // Only logged; nothing here reconnects the client.
        Log.i(Constants.LOG, "Install referrer service disconnected");
    }
}
