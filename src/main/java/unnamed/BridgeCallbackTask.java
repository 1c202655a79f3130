/*
 * Lets a bridge answer be run as a Runnable, with the kind choosing which
 * JavaScriptInterfaceBridge call it makes.
 */
package unnamed;

import com.elsano.sonicolor.JavaScriptInterfaceBridge;

/**
 * Answers a bridge call on the WebView's thread: kind 0 the device uuid, kind 1 the push token.
 */
public final class BridgeCallbackTask implements Runnable {
    public final JavaScriptInterfaceBridge bridge;
    public final String callbackName;
    public final int kind;

    public BridgeCallbackTask(JavaScriptInterfaceBridge bridge, String callbackName, int kind) {
        this.bridge = bridge;
        this.callbackName = callbackName;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 0 or 1 does nothing.
        switch (this.kind) {
            case 0:
                JavaScriptInterfaceBridge.callDeviceUUID(this.bridge, this.callbackName);
                break;
            case 1:
                JavaScriptInterfaceBridge.callDevicePushToken(this.bridge, this.callbackName);
                break;
        }
    }
}
