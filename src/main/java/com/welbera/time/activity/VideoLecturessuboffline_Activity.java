/*
 * Builds the list once per creation from the offline video database, with no network. It takes the
 * rows getLevelthree returns for the area in "name". Each row's shown name comes from the
 * contact's level-three value, together with its online video id and its stored status.
 */
package com.welbera.time.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.VideoLecturessubinnerofflineAdapter;
import com.welbera.time.pojo.VideoLecturessubinneroffline;
import com.welbera.time.utils.Utils;
import com.welbera.time.vdocipher.OfflineVideoContact;
import com.welbera.time.vdocipher.OfflineVideoDatabaseHandler;

import java.util.ArrayList;

/**
 * The downloaded videos of the area in extra "name", from the offline video database; no network
 * is needed.
 */
public class VideoLecturessuboffline_Activity extends ListScreenActivity {

    ListView listview;
    VideoLecturessubinnerofflineAdapter adapter;
    ArrayList<VideoLecturessubinneroffline> actorsList;
    OfflineVideoDatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolectures);
        String name = getIntent().getStringExtra("name");
        db = new OfflineVideoDatabaseHandler(this);

        actorsList = new ArrayList<VideoLecturessubinneroffline>();
        // Each contact's level-three value is the name shown for that video.
        for (OfflineVideoContact cn : db.getLevelthree(name)) {
            VideoLecturessubinneroffline video = new VideoLecturessubinneroffline();
            video.setVideoname(cn.get_levelthree());
            video.setVideoid(cn.get_onlinevideoid());
            video.setVideostatus(cn.get_videostatus());
            actorsList.add(video);
        }
        // The adapter is built after the loop, so it starts with every row.
        adapter = new VideoLecturessubinnerofflineAdapter(this, R.layout.videolecturessuboffline, actorsList);
        listview = list(adapter, null);
        // The height is set after the adapter is attached, so every row is counted.
        Utils.setListViewHeightBasedOnChildren(listview);
        collapsingToolbar(name);
    }
}
