package com.welbera.time.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.VideoLecturessubinnerAdapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.VideoLecturessubinner;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.Utils;
import com.welbera.time.vdocipher.OfflineVideoDatabaseHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The videos of one sub-area (extra "vid"), loaded from the server. Each video is marked "yes" when
 * it is downloaded; the adapter then offers offline play. levelone and leveltwo name the area and
 * sub-area for the adapter's downloads.
 */
public class VideoLecturessubinner_Activity extends AppCompatActivity {

    public static String levelone, leveltwo;
    ListView listview;
    VideoLecturessubinnerAdapter adapter;
    ArrayList<VideoLecturessubinner> actorsList;
    APIInterface apiInterface;
    ProgressDialog mProgressDialog;
    OfflineVideoDatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolectures);
        levelone = getIntent().getStringExtra("levelone");
        leveltwo = getIntent().getStringExtra("leveltwo");
        db = new OfflineVideoDatabaseHandler(this);

        actorsList = new ArrayList<VideoLecturessubinner>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new VideoLecturessubinnerAdapter(this, R.layout.videolecturessubinner, actorsList);
        listview.setAdapter(adapter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(leveltwo);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.BschoolAppBar);
        Retrofit(getIntent().getStringExtra("vid"));
    }

    // A download made from this list, or removed, shows when the user comes back to it.
    @Override
    protected void onResume() {
        super.onResume();
        markDownloaded();
    }

    private void markDownloaded() {
        for (VideoLecturessubinner video : actorsList) {
            video.setVideostatus(db.getContact(video.getVideoid()) == null ? "no" : "yes");
        }
        Utils.setListViewHeightBasedOnChildren(listview);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void Retrofit(String vid) {
        apiInterface = APIClient.getClient().create(APIInterface.class);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        Call<MultipleResource> call = apiInterface.doGetListVideossubinner(vid, MainActivity.idcard, "new");
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                List<MultipleResource.Datum> datumList = response.body().data;
                for (MultipleResource.Datum datum : datumList) {
                    actorsList.add(new VideoLecturessubinner("" + datum.id, datum.videoid, datum.videoname,
                            datum.playback_info, datum.OTP, "no"));
                }
                markDownloaded();
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                call.cancel();
            }
        });
    }
}
