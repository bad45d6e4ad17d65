// Stand-in for Crashlytics (not served by any registry): exceptions it is given go to the log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
