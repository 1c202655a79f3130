/*
 * Keeps the latest push token and turns each incoming message into an intent that it posts on the
 * event bus instead of starting the activity.
 */
package com.elsano.sonicolor;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Receives the push messages and tokens of Firebase Cloud Messaging. A message is handed to the
 * running MainActivity as a NotificationRecievedEvent whose intent carries the message's data
 * (target_url) with its title and body.
 */
public class PushNotificationService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // Kept in memory for this run and saved under "token_new" for later launches.
        Constants.TOKEN = token;
        PrefsUtils.saveVariableIntoPrefs(this, "token_new", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Intent intent = new Intent(this, MainActivity.class);
        // The data entries are copied first, so the title and body below are added only when the
        // data did not already carry them.
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {
            if (!intent.hasExtra("title")) {
                intent.putExtra("title", notification.getTitle());
            }
            if (!intent.hasExtra("body")) {
                intent.putExtra("body", notification.getBody());
            }
        }
        // Only a registered subscriber receives this; MainActivity handles it on the main thread
        // although messages arrive on a service thread.
        EventBus.getDefault().post(new NotificationRecievedEvent(intent));
    }
}
