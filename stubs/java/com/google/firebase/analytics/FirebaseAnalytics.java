// Stand-in for Firebase Analytics (the real one needs FirebaseApp and Google's servers): events go to the log.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i("FirebaseAnalytics", "screen " + screenName + " " + screenClassOverride);
    }
}
