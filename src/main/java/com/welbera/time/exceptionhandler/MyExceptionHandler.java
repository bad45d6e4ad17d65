/*
 * Reports a crash and relaunches the app at a chosen screen: the public constructor picks the home
 * screen, and subclasses pass another. Installed as the default handler, it runs for an uncaught
 * throwable from any thread.
 */
package com.welbera.time.exceptionhandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.crashlytics.android.Crashlytics;
import com.welbera.time.activity.MainActivity;

/**
 * An uncaught exception on a screen is reported, and the app starts again from the home screen.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;
    private final Class<?> restartAt;

    public MyExceptionHandler(Activity activity) {
        this(activity, MainActivity.class);
    }

    protected MyExceptionHandler(Activity activity, Class<?> restartAt) {
        this.activity = activity;
        this.restartAt = restartAt;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Crashlytics.logException(throwable);
        Intent intent = new Intent(activity.getApplicationContext(), restartAt);
        // CLEAR_TASK drops the crashed back stack, so the restart screen is the only one left, and
        // CLEAR_TASK works only together with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
