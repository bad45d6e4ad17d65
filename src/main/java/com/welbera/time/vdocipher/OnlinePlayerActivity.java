package com.welbera.time.vdocipher;

import android.app.Activity;
import android.os.Bundle;

import com.vdocipher.aegis.player.VdoPlayerView;
import com.welbera.time.R;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays a video online: the player gets the video's OTP and playback info (extras mOtp,
 * mPlaybackInfo), and the play is reported with the video id (extra videoid).
 */
public class OnlinePlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vdoplayer);
        ((VdoPlayerView) findViewById(R.id.player)).loadOnline(getIntent().getStringExtra("mOtp"),
                getIntent().getStringExtra("mPlaybackInfo"));

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.doVideosanalytics(MainActivity.idcard, getIntent().getStringExtra("videoid"),
                MainActivity.usertype, MainActivity.city).enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                call.cancel();
            }
        });
    }
}
