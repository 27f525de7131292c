// Stand-in for Firebase's FirebaseMessagingService, used because the real library can't be had here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Delivers a message when started: each extra of the start intent becomes a String entry
 * of the message's data, and onMessageReceived gets it.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    @SuppressWarnings("deprecation") // Bundle.get(String): the extras may be of any type
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && !extras.isEmpty()) {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                data.put(key, value == null ? null : String.valueOf(value));
            }
            onMessageReceived(new RemoteMessage(data));
        }
        return START_NOT_STICKY;
    }
}
