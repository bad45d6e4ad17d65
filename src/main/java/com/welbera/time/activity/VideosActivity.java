/*
 * Lists the videos from getVideos for MainActivity's ID card. A tap opens VimeoActivity with the
 * Vimeo player address for that row's id, the video's name as title and a green header. It extends
 * plain Activity and uses ListScreenActivity's static open, load and api helpers.
 */
package com.welbera.time.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.VideosActorAdapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.Videos;

import java.util.ArrayList;

/**
 * The CAT videos the student may watch, from getVideos(idcardno); a tapped video plays in
 * VimeoActivity.
 */
public class VideosActivity extends Activity {
    ListView listview;
    ArrayList<Videos> actorsList;
    VideosActorAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        actorsList = new ArrayList<Videos>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new VideosActorAdapter(getApplicationContext(), R.layout.videosmain, actorsList);
        listview.setAdapter(adapter);

        // The id holds the Vimeo video id.
        listview.setOnItemClickListener((parent, view, position, rowId) -> ListScreenActivity.open(this, VimeoActivity.class,
                "https://player.vimeo.com/video/" + actorsList.get(position).getId(), actorsList.get(position).getName(), "#26a562"));

        // The request is sent after the adapter and click listener are in place.
        Retrofit();
    }

    public void Retrofit() {
        ListScreenActivity.load(ListScreenActivity.api().getVideos(MainActivity.idcard), body -> {
            for (MultipleResource.Datum datum : body.data) {
                Videos video = new Videos();
                // Concatenating with "" turns any field into text; a null name shows as "null".
                video.setName(datum.Name + "");
                video.setId(datum.videoid + "");
                actorsList.add(video);
            }
            // The adapter is notified once, after all videos are added.
            adapter.notifyDataSetChanged();
        });
    }
}
