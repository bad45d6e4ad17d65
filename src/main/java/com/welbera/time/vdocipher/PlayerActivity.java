package com.welbera.time.vdocipher;

import android.app.Activity;
import android.os.Bundle;

import com.vdocipher.aegis.player.VdoPlayerView;
import com.welbera.time.R;

/**
 * Plays a downloaded video (extra media_id) from app storage, with no network.
 */
public class PlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vdoplayer);
        ((VdoPlayerView) findViewById(R.id.player)).loadOffline(getIntent().getStringExtra("media_id"));
    }
}
