package com.welbera.time.utils;

import android.app.NotificationManager;
import android.content.Context;

public class FirebaseNotificationUtils {
    // Clears every notification the app has shown.
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
