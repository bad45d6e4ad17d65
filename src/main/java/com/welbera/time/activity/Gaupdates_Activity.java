package com.welbera.time.activity;

import android.app.Activity;

// Placeholder until its issue writes this screen.
public class Gaupdates_Activity extends Activity {
}
