/*
 * Mutable holder for the Intent of a received notification, passed along as an event object.
 */
package com.elsano.sonicolor;

import android.content.Intent;

public class NotificationRecievedEvent {
    public Intent intent;

    public NotificationRecievedEvent(Intent intent){
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
