package com.welbera.time.exceptionhandler;

import android.app.Activity;

import com.welbera.time.activity.CategoryActivity;

/**
 * The home screen's handler: starting the home screen again could crash again, so the app starts
 * from the category screen.
 */
public class MyHomeExceptionHandler extends MyExceptionHandler {
    public MyHomeExceptionHandler(Activity activity) {
        super(activity, CategoryActivity.class);
    }
}
