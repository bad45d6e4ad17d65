/*
 * Loads the sub-areas of the area passed as "name" for this ID card and lists them. Each row takes
 * its name from areaname and its id from the server id. A tap while online starts
 * VideoLecturessubinner_Activity with the area as levelone, the sub-area's name as leveltwo and
 * its id as vid.
 */
package com.welbera.time.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.VideoLecturessubAdapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.VideoLecturessub;
import com.welbera.time.utils.Utils;

import java.util.ArrayList;

/**
 * The sub-areas of the video area passed in extra "name", loaded from the server. A tap opens the
 * videos of that sub-area.
 */
public class VideoLecturessub_Activity extends ListScreenActivity {

    ListView listview;
    VideoLecturessubAdapter adapter;
    ArrayList<VideoLecturessub> actorsList;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolectures);
        name = getIntent().getStringExtra("name");

        actorsList = new ArrayList<VideoLecturessub>();
        adapter = new VideoLecturessubAdapter(this, R.layout.videolectures, actorsList);
        collapsingToolbar(name);
        // Rows are read from actorsList by position, which matches the adapter's order since the
        // adapter is built on that list.
        listview = list(adapter, (parent, view, position, id) -> {
            if (online()) {
                Intent i = new Intent(getApplicationContext(), VideoLecturessubinner_Activity.class);
                i.putExtra("levelone", name);
                i.putExtra("leveltwo", actorsList.get(position).getName());
                i.putExtra("vid", actorsList.get(position).getId());
                startActivity(i);
            }
        });
        // The load is sent without an online check; only taps check for a connection.
        loadWithProgress(api().doGetListVideossub(name, MainActivity.idcard), false, body -> {
            for (MultipleResource.Datum datum : body.data) {
                VideoLecturessub sub = new VideoLecturessub();
                sub.setName(datum.areaname);
                // The id is stored as text because it travels as the "vid" string extra.
                sub.setId("" + datum.id);
                actorsList.add(sub);
            }
            // The list is resized to fit all rows after they are added.
            Utils.setListViewHeightBasedOnChildren(listview);
        });
    }
}
