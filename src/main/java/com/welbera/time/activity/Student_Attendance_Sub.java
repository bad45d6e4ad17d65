/*
 * Shows one class's students as a multiple-choice list and posts which of them are present.
 * onCreate reads the extras, builds the list and sends a Volley GET for the students. Its response
 * fills idcards and names in step, so index i in both lists and the list's check state at i all
 * refer to the same student. submit() joins the ticked ID cards and posts them, and on a "success"
 * status writes the returned count into Student_Attendance's static list at the given position
 * before closing. One request queue carries both requests, and both share errorListener.
 */
package com.welbera.time.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welbera.time.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The attendance of one scheduled class (extra ScheduleID): its students, ticked when present.
 * Submitting sends the ticked ID cards, and the class's row (extra position) in
 * Student_Attendance then shows the new count.
 */
public class Student_Attendance_Sub extends Activity {
    /**
     * Base of both request addresses; the page name is appended per request.
     */
    static final String URL = "https://www.edu-portal.example/moodle/aimcatresults/";
    String scheduleID;
    /**
     * Row index into Student_Attendance.actorsList, used only after a successful save.
     */
    int position;
    ListView listview;
    /**
     * names holds the shown labels and idcards the card numbers at the same indices; submit()
     * reads idcards by list position.
     */
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> idcards = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_sub);
        Bundle bundle = getIntent().getExtras();
        scheduleID = bundle.getString("ScheduleID");
        position = bundle.getInt("position");
        // headcolor must be a colour Color.parseColor accepts, such as "#rrggbb", or this line
        // throws.
        findViewById(R.id.headder).setBackgroundColor(Color.parseColor(bundle.getString("headcolor")));
        ((TextView) findViewById(R.id.profiletxt)).setText(bundle.getString("head"));
        ((ImageView) findViewById(R.id.backbutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview = (ListView) findViewById(R.id.list);
        // Multiple choice mode lets each row keep its own ticked state, which submit() reads with
        // isItemChecked.
        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names);
        listview.setAdapter(adapter);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The queue is created before the first request, and submit() reuses it for the save.
        queue = Volley.newRequestQueue(this);
        // The query carries the schedule and the faculty's ID card as fcode.
        queue.add(new StringRequest(Method.GET, URL + "getstud_attendance.aspx?ScheduleID=" + scheduleID + "&fcode=" + MainActivity.idcard,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray students = new JSONObject(response).getJSONArray("data");
                            for (int i = 0; i < students.length(); i++) {
                                JSONObject student = students.getJSONObject(i);
                                idcards.add(student.getString("idcardno"));
                                // A student with first name X and card 1234 shows as "X (1234)".
                                names.add(student.getString("firstname") + " (" + student.getString("idcardno") + ")");
                                // Only a status of exactly "present" ticks the row, so attendance
                                // saved earlier appears ticked when the screen opens.
                                listview.setItemChecked(i, student.getString("status").equals("present"));
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "No students found for this class", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, errorListener));
    }

    /**
     * Sends the ticked ID cards, comma separated, as the class's attendance.
     */
    private void submit() {
        // Declared final so that the anonymous request's getParams can read it.
        final StringBuilder present = new StringBuilder();
        for (int i = 0; i < idcards.size(); i++) {
            if (listview.isItemChecked(i)) {
                // A comma goes only before the second and later cards: ticked cards 11 and 14 give
                // "11,14", and no ticks give an empty string.
                present.append(present.length() == 0 ? "" : ",").append(idcards.get(i));
            }
        }
        // The save is a POST; Volley sends the map from getParams as form fields.
        queue.add(new StringRequest(Method.POST, URL + "save_attendance.aspx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The answer is the first object of the "data" array.
                    JSONObject answer = new JSONObject(response).getJSONArray("data").getJSONObject(0);
                    // The server's result text is shown whatever the status.
                    Toast.makeText(getApplicationContext(), answer.getString("result"), Toast.LENGTH_SHORT).show();
                    // Only "success" updates the list screen and closes; any other status keeps
                    // this screen open with the ticks as they are.
                    if (answer.getString("status").equals("success")) {
                        // Writes into the list screen's static list, so position must still match
                        // that list's row for this class.
                        Student_Attendance.actorsList.get(position).setAttcount(answer.getInt("attcount"));
                        Student_Attendance.adapter.notifyDataSetChanged();
                        finish();
                    }
                } catch (Exception e) {
                    // A malformed answer shows this toast and leaves the screen open.
                    Toast.makeText(getApplicationContext(), "Attendance was not submitted", Toast.LENGTH_SHORT).show();
                }
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ScheduleID", scheduleID);
                params.put("fcode", MainActivity.idcard);
                params.put("present", present.toString());
                return params;
            }
        });
    }

    /**
     * As a field initializer this is set before onCreate runs, so it is ready when either request
     * is built.
     */
    final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError e) {
            Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
        }
    };
}
