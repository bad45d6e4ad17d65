/*
 * Runs a two-level list in one ListView, and the adapter set on it tells which level is showing.
 * JSONAsyncTask fetches a URL and fills either the topics or the entries of one topic, then swaps
 * in that level's adapter. The row tap and onBackPressed both test the current adapter, so they
 * act on the level that is showing.
 */
package com.welbera.time.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welbera.time.R;
import com.welbera.time.adapter.GwpisixAdapter;
import com.welbera.time.adapter.GwpisixsubAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.Gwpisix;
import com.welbera.time.pojo.Gwpisixsub;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The GWPI Briefcase in two levels: the topics fetched from the "url" extra (a JSON list), then
 * the entries of a tapped topic, each opening its page in WebActivity. Back returns to the topics.
 */
public class Gwpisix_Activity extends ListScreenActivity {
    /**
     * Its current adapter is the level: adapter for topics, subadapter for the entries of the last
     * tapped topic.
     */
    ListView listview;
    /**
     * Filled by the first fetch and never cleared, so back can show the topics again without
     * another request.
     */
    ArrayList<Gwpisix> actorsList;
    /**
     * Cleared on each parsed answer, so it only ever holds one topic's entries.
     */
    ArrayList<Gwpisixsub> subList;
    GwpisixAdapter adapter;
    GwpisixsubAdapter subadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(Gwpisix_Activity.this));
        setContentView(R.layout.activity_contentlist);
        toolbar(getIntent().getStringExtra("headding"), R.color.colorPrimary);

        actorsList = new ArrayList<Gwpisix>();
        subList = new ArrayList<Gwpisixsub>();
        adapter = new GwpisixAdapter(getApplicationContext(), R.layout.testpreprow, actorsList);
        subadapter = new GwpisixsubAdapter(getApplicationContext(), R.layout.testpreprow, subList);
        // The lambda reads listview, which is already assigned by the time any tap can arrive.
        listview = list(adapter, (parent, view, position, id) -> {
            if (listview.getAdapter() == subadapter) {
                Gwpisixsub entry = subList.get(position);
                // The entry's stored topic id goes in as timeid and its own id as titleid.
                open(this, WebActivity.class, "https://www.acme-institute.example/local/tempcms/content.php?timeid=" + entry.getTitleid() + "&titleid=" + entry.getId(),
                        entry.getName(), "#2e086a");
            } else if (online()) {
                // The topic id goes into the query with the ID card number and also becomes
                // titleid, so the answer fills subList instead of the topics.
                JSONAsyncTask("https://www.acme-institute.example/local/tempcms/appcat.php?timeid=" + actorsList.get(position).getId() + "&idcardno=" + MainActivity.idcard, actorsList.get(position).getId());
            }
        });
        // A null titleid makes the answer fill the topics.
        JSONAsyncTask(getIntent().getStringExtra("url"), null);
    }

    /**
     * Fills the topics (titleid null) or the entries of the topic titleid from the "data" array of
     * url, and shows that level.
     */
    private void JSONAsyncTask(String url, final String titleid) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Malformed JSON or a missing "data" array throws here, before anything is
                    // cleared, so the lists and the level stay as they were and only the toast
                    // appears.
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    subList.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        if (titleid == null) {
                            Gwpisix actor = new Gwpisix();
                            actor.setName(object.getString("title"));
                            actor.setId(object.getString("id"));
                            actorsList.add(actor);
                        } else {
                            // Each entry keeps the tapped topic's id, which its page link needs
                            // later.
                            subList.add(new Gwpisixsub(object.getString("title"), object.getString("id"), titleid));
                        }
                    }
                    // Setting the adapter is what switches levels, and the newly set adapter reads
                    // its list afresh.
                    listview.setAdapter(titleid == null ? adapter : subadapter);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored: no message, and the current level stays.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        // From the entries, back shows the kept topics; from the topics it leaves the screen.
        if (listview.getAdapter() == subadapter) {
            listview.setAdapter(adapter);
        } else {
            super.onBackPressed();
        }
    }
}
