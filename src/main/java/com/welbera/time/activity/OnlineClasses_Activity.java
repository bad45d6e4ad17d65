package com.welbera.time.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.WeeklyCSAdapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.WeeklyClassSchedule;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The weekly online classes, opened from the home's weekly-class tile. A tapped class opens
 * OnlineCourseVideos_Activity under its name, where the class videos and their schedule are listed.
 */
public class OnlineClasses_Activity extends Activity {

    APIInterface apiInterface;
    ListView listview;
    ArrayList<WeeklyClassSchedule> actorsList;
    WeeklyCSAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlineclasses);

        actorsList = new ArrayList<WeeklyClassSchedule>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new WeeklyCSAdapter(getApplicationContext(), R.layout.videosmain, actorsList);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Intent intent = new Intent(getApplicationContext(), OnlineCourseVideos_Activity.class);
                intent.putExtra("head", actorsList.get(position).getName());
                startActivity(intent);
            }
        });

        Retrofit();
    }

    public void Retrofit() {
        apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<MultipleResource> call = apiInterface.getonlineclasses("live");
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {

                List<MultipleResource.Datum> datumList = response.body().data;
                for (MultipleResource.Datum datum : datumList) {
                    WeeklyClassSchedule cls = new WeeklyClassSchedule();
                    cls.setId(datum.id + "");
                    cls.setName(datum.title + "");
                    actorsList.add(cls);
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
