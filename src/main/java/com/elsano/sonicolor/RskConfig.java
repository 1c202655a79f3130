/*
 * Settings holder with public, mutable fields. The constructor sets the three Boolean flags to
 * false and every other field, including the Integer values, to null. Readers must therefore
 * null-check all fields except those flags, and the flags too if anything reassigns them.
 */
package com.elsano.sonicolor;

public class RskConfig {
    public String eventNameToHideSplash;
    public Boolean geolocationEnabled;
    public Boolean deeplinkLoadingStyle;
    public Boolean withJSPlugin;
    public String rskPluginJsUrl;
    public String customUserAgentAndroid;
    public String urlsToOpenInCustomTabs;
    public String urlsToOpenInNativeBrowser;
    public Integer splashHideMillisDelayAfterEvent;
    public String attestationBaseUrl;
    public Integer clientId;
    public String username;

    public RskConfig() {
        this.clientId = null;
        this.username = null;
        this.withJSPlugin = false;
        this.rskPluginJsUrl = null;
        this.customUserAgentAndroid = null;
        this.urlsToOpenInCustomTabs = null;
        this.urlsToOpenInNativeBrowser = null;
        this.eventNameToHideSplash = null;
        this.splashHideMillisDelayAfterEvent = null;
        this.geolocationEnabled = false;
        this.deeplinkLoadingStyle = false;
        this.attestationBaseUrl = null;
    }
}
