/*
 * Lists the live online classes fetched once at start. It extends plain Activity, so it uses
 * ListScreenActivity's static api() and load but none of its toolbar or network-check helpers. A
 * tap passes only the class name, as "head", to the class video screen.
 */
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

import java.util.ArrayList;

/**
 * The weekly online classes, opened from the home's weekly-class tile. A tapped class opens
 * OnlineCourseVideos_Activity under its name, where the class videos and their schedule are listed.
 */
public class OnlineClasses_Activity extends Activity {
    ListView listview;
    ArrayList<WeeklyClassSchedule> actorsList;
    WeeklyCSAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlineclasses);

        actorsList = new ArrayList<WeeklyClassSchedule>();
        listview = (ListView) findViewById(R.id.list);
        // The adapter holds actorsList, so rows appended later show after notifyDataSetChanged.
        adapter = new WeeklyCSAdapter(getApplicationContext(), R.layout.videosmain, actorsList);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Intent intent = new Intent(getApplicationContext(), OnlineCourseVideos_Activity.class);
                intent.putExtra("head", actorsList.get(position).getName());
                startActivity(intent);
            }
        });

        // No network check comes first; a failed call is only cancelled, and the list stays empty.
        Retrofit();
    }

    public void Retrofit() {
        ListScreenActivity.load(ListScreenActivity.api().getonlineclasses("live"), body -> {
            for (MultipleResource.Datum datum : body.data) {
                WeeklyClassSchedule cls = new WeeklyClassSchedule();
                // The numeric id becomes a string by concatenation; a missing title would show as
                // "null".
                cls.setId(datum.id + "");
                cls.setName(datum.title + "");
                actorsList.add(cls);
            }
            // One notify after the loop redraws all the appended classes at once.
            adapter.notifyDataSetChanged();
        });
    }
}
