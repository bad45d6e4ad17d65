package com.welbera.time.vdocipher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.vdocipher.aegis.offline.VdoDownloadManager;
import com.welbera.time.R;

/**
 * Downloads one video (extras videoid, mOtp, mPlaybackInfo) for offline viewing and, once it is
 * stored, records it under its area, sub-area and name (levelone, leveltwo, levelthree) with the
 * given videostatus, so the offline screens list it.
 */
public class DownloadsActivity extends Activity {

    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        status = (TextView) findViewById(R.id.downloadstatus);
        final String levelone = getIntent().getStringExtra("levelone");
        final String leveltwo = getIntent().getStringExtra("leveltwo");
        final String levelthree = getIntent().getStringExtra("levelthree");
        final String videostatus = getIntent().getStringExtra("videostatus");
        final String videoid = getIntent().getStringExtra("videoid");
        status.setText("Downloading " + levelthree + "...");

        VdoDownloadManager.getInstance(this).enqueue(videoid, getIntent().getStringExtra("mOtp"),
                getIntent().getStringExtra("mPlaybackInfo"), new VdoDownloadManager.EventListener() {
            @Override
            public void onCompleted(String mediaId) {
                new OfflineVideoDatabaseHandler(getApplicationContext()).addContact(new OfflineVideoContact(levelone,
                        leveltwo, levelthree, videostatus, mediaId, mediaId));
                Toast.makeText(getApplicationContext(), levelthree + " downloaded. Watch it in Offline videos.", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailed(String mediaId, String reason) {
                status.setText("Download failed (" + reason + "). Please try again.");
            }
        });
    }
}
