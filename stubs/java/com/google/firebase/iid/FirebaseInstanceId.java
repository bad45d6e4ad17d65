// Stand-in for Firebase Instance ID (its version with FirebaseInstanceIdService is not served):
// a token and an id made once and kept on the device.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return kept("token");
    }

    public String getId() {
        return kept("id");
    }

    private synchronized String kept(String key) {
        SharedPreferences prefs = ActivityThread.currentApplication().getSharedPreferences("FirebaseInstanceId", 0);
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).commit();
        }
        return value;
    }
}
