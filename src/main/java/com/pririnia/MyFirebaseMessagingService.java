package com.pririnia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pririnia.utils.PreferenceUtils;
import com.pririnia.utils.StringUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the device token and the push messages about a booking. A message's TYPE (0 confirmed,
 * 1 cancelled by the Angel, 2 en route, 3 receipt, 5 Angel arrived) goes to an open HomeActivity as
 * an "INTENT_FILTER" broadcast, and to a notification that opens HomeActivity with the same TYPE.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "booking";

    @Override
    public void onNewToken(String token) {
        // Kept in the token file, where LoginActivity and HomeActivity read it with getTOken.
        PreferenceUtils.saveToken(this, "TOKEN", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String type = data.get("TYPE");
        if (StringUtils.isNullOrEmpty(type))
            return;

        sendBroadcast(new Intent("INTENT_FILTER").putExtra("TYPE", type));

        // An open HomeActivity gets the TYPE in onNewIntent; otherwise it starts with it.
        Intent intent = new Intent(this, HomeActivity.class).putExtra("TYPE", type)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH));
        manager.notify(0, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(data.get("message"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
