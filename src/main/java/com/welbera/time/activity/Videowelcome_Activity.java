package com.welbera.time.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welbera.time.R;

/**
 * The intro shown on a first Videos tap; its button leads on to the video lectures.
 */
public class Videowelcome_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videowelcome);
        findViewById(R.id.continuebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Videowelcome_Activity.this, VideoLectures_Activity.class));
                finish();
            }
        });
    }
}
