package com.welbera.time.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.VideosActorAdapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.Videos;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The CAT videos the student may watch, from getVideos(idcardno); a tapped video plays in
 * VimeoActivity.
 */
public class VideosActivity extends Activity {

    APIInterface apiInterface;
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

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // The id holds the Vimeo video id.
                Intent intent = new Intent(getApplicationContext(), VimeoActivity.class);
                intent.putExtra("headcolor", "#26a562");
                intent.putExtra("url", "https://player.vimeo.com/video/" + actorsList.get(position).getId());
                intent.putExtra("head", actorsList.get(position).getName());
                startActivity(intent);
            }
        });

        Retrofit();
    }

    public void Retrofit() {
        apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<MultipleResource> call = apiInterface.getVideos(MainActivity.idcard);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {

                List<MultipleResource.Datum> datumList = response.body().data;
                for (MultipleResource.Datum datum : datumList) {
                    Videos video = new Videos();
                    video.setName(datum.Name + "");
                    video.setId(datum.videoid + "");
                    actorsList.add(video);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                call.cancel();
            }
        });
    }
}
