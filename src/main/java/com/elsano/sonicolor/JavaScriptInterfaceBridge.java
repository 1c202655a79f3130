/*
 * Exposes methods to page JavaScript. For UUID and push token requests, it answers by calling a
 * named JavaScript function with the value. These calls arrive on the WebView's JavaScript bridge
 * thread, so they are posted to the WebView as BridgeCallbackTask objects. The static call methods
 * give outside code a way to reach the private evaluate methods, which run the script. File saving
 * and status bar changes are forwarded straight to MainActivity.
 */
package com.elsano.sonicolor;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import unnamed.BridgeCallbackTask;

public class JavaScriptInterfaceBridge {
    protected MainActivity parentActivity;
    protected WebView mWebView;

    public JavaScriptInterfaceBridge(MainActivity activity, WebView webView) {
        parentActivity = activity;
        mWebView = webView;
    }

    /**
     * Get device uuid.
     *
     * @param callbackName the callback to trigger.
     */
    @JavascriptInterface
    public void getDeviceUUID(String callbackName) {
        // A null callback name is ignored, because there would be no function to call.
        if (callbackName != null) {
            mWebView.post(new BridgeCallbackTask(this, callbackName, 0));
        }
    }

    /**
     * Get push notification token.
     *
     * @param callbackName the callback to trigger.
     */
    @JavascriptInterface
    public void getDevicePushToken(String callbackName) {
        if (callbackName != null) {
            mWebView.post(new BridgeCallbackTask(this, callbackName, 1));
        }
    }

    @JavascriptInterface
    public void getBase64FromBlobData(String base64Data) {
        parentActivity.createAndSaveFileFromBase64Url(base64Data);
    }

    @JavascriptInterface
    public void setStatusBarColor(String colorHex){
        parentActivity.setStatusBarColor(colorHex);
    }

    @JavascriptInterface
    public void setStatusBarGrey(){
        parentActivity.setStatusBarGrey();
    }


    static public void callDeviceUUID(JavaScriptInterfaceBridge bridge, String callbackName) {
        bridge.evaluateDeviceUUID(callbackName);
    }

    static public void callDevicePushToken(JavaScriptInterfaceBridge bridge, String callbackName) {
        bridge.evaluatePushToken(callbackName);
    }

    private void evaluatePushToken(String callbackName){
        // With callback "onToken" and token "abc", the script run is onToken('abc').
        String js = callbackName + "('" + Constants.TOKEN + "')";
        mWebView.evaluateJavascript(js, null);
    }

    private void evaluateDeviceUUID(String callbackName){
        String js = callbackName + "('" + Constants.UUID + "')";
        mWebView.evaluateJavascript(js, null);
    }
}
