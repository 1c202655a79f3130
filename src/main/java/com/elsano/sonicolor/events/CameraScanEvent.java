/*
 * A scan request sent over the bus; its type chooses how MainActivity uses the scanned value.
 */
package com.elsano.sonicolor.events;

public class CameraScanEvent {
    public String type;
    public String url;

    public CameraScanEvent(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
