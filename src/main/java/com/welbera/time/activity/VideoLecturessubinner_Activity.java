package com.welbera.time.activity;

import android.app.Activity;

// Placeholder until its issue writes this screen.
public class VideoLecturessubinner_Activity extends Activity {
    public static String levelone, leveltwo;
}
