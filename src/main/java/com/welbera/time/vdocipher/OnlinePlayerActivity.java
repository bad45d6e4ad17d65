package com.welbera.time.vdocipher;

import android.app.Activity;

// Placeholder until its issue writes this screen.
public class OnlinePlayerActivity extends Activity {
}
