package com.welbera.time.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.VideoLecturessubinnerAdapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.VideoLecturessubinner;
import com.welbera.time.utils.Utils;
import com.welbera.time.vdocipher.OfflineVideoDatabaseHandler;

import java.util.ArrayList;

/**
 * The videos of one sub-area (extra "vid"), loaded from the server. Each video is marked "yes" when
 * it is downloaded; the adapter then offers offline play. levelone and leveltwo name the area and
 * sub-area for the adapter's downloads.
 */
public class VideoLecturessubinner_Activity extends ListScreenActivity {

    public static String levelone, leveltwo;
    ListView listview;
    VideoLecturessubinnerAdapter adapter;
    ArrayList<VideoLecturessubinner> actorsList;
    OfflineVideoDatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolectures);
        levelone = getIntent().getStringExtra("levelone");
        leveltwo = getIntent().getStringExtra("leveltwo");
        db = new OfflineVideoDatabaseHandler(this);

        actorsList = new ArrayList<VideoLecturessubinner>();
        adapter = new VideoLecturessubinnerAdapter(this, R.layout.videolecturessubinner, actorsList);
        listview = list(adapter, null);
        collapsingToolbar(leveltwo);
        loadWithProgress(api().doGetListVideossubinner(getIntent().getStringExtra("vid"), MainActivity.idcard, "new"), false, body -> {
            for (MultipleResource.Datum datum : body.data) {
                actorsList.add(new VideoLecturessubinner("" + datum.id, datum.videoid, datum.videoname,
                        datum.playback_info, datum.OTP, "no"));
            }
            markDownloaded();
        });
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
}
