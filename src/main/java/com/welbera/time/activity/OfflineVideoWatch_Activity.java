package com.welbera.time.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The offline entry to the downloaded videos (offline start, drawer, offline Videos tile): opens
 * the offline video areas and closes. Needs no network and no signed-in state beyond the usertype.
 */
public class OfflineVideoWatch_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, VideoLecturesoffline_Activity.class));
        finish();
    }
}
