package com.elsano.sonicolor;

import android.content.Intent;

public class NotificationRecievedEvent {
    public Intent intent;

    public NotificationRecievedEvent(Intent i){
        this.intent = i;
    }

    public Intent getI() {
        return intent;
    }

    public void setI(Intent i) {
        this.intent = i;
    }
}
