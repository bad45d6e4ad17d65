package com.welbera.time.app;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The application: holds itself for getInstance() and sends the screens' events to analytics.
 */
public class MyApplication extends Application {
    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Logs one event in category, action, label form.
     */
    public void trackEvent(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        params.putString("label", label);
        FirebaseAnalytics.getInstance(this).logEvent("track_event", params);
    }
}
