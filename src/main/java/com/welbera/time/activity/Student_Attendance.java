/*
 * Lists the faculty member's scheduled classes, fetched by one Retrofit request per creation using
 * the ID card and city held in MainActivity. Each class becomes a row with its schedule ID, time,
 * topic and attendance count. The list and its adapter are static so that Student_Attendance_Sub
 * can overwrite one row's count and refresh the list after a submission. onCreate replaces both
 * with empty ones before sending the request, so rows from an earlier instance do not carry over.
 */
package com.welbera.time.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.welbera.time.R;
import com.welbera.time.adapter.Student_Attendance_Adapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.studentattend;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The faculty's scheduled classes with the count of attendance entries submitted for each. A
 * row's icon opens Student_Attendance_Sub, which updates that row after a submission.
 */
public class Student_Attendance extends Activity {
    /**
     * Student_Attendance_Sub indexes this by its position extra, so its order must stay the order
     * of the adapter's rows.
     */
    public static ArrayList<studentattend> actorsList;
    public static Student_Attendance_Adapter adapter;
    ListView listview;
    ImageView backbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        listview = (ListView) findViewById(R.id.list);
        backbutton = (ImageView) findViewById(R.id.backbutton);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list is created before the adapter because the adapter is built on it, and the
        // request callback appends to this same object.
        actorsList = new ArrayList<studentattend>();
        adapter = new Student_Attendance_Adapter(getApplicationContext(), R.layout.attendancerow, actorsList);
        listview.setAdapter(adapter);
        Retrofit();
    }

    public void Retrofit() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<MultipleResource> call = apiInterface.getschedules(MainActivity.idcard, MainActivity.city);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                // Retrofit gives a null body for an unsuccessful HTTP answer; that case shows the
                // same network toast and leaves the list empty.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                for (MultipleResource.Datum datum : response.body().schedules) {
                    // The server sends attcount as text, so it is parsed to an int here.
                    actorsList.add(new studentattend(datum.ScheduleID, datum.TimeofSchedule, datum.topic, Integer.parseInt(datum.attcount)));
                }
                // The adapter is notified once, after every schedule has been added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
