package com.welbera.time.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import com.welbera.time.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The GWPI Briefcase in two levels: the topics fetched from the "url" extra (a JSON list), then
 * the entries of a tapped topic, each opening its page in WebActivity. Back returns to the topics.
 */
public class Gwpisix_Activity extends AppCompatActivity {
    ListView listview;
    ArrayList<Gwpisix> actorsList;
    ArrayList<Gwpisixsub> subList;
    GwpisixAdapter adapter;
    GwpisixsubAdapter subadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(Gwpisix_Activity.this));
        setContentView(R.layout.activity_contentlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("headding"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actorsList = new ArrayList<Gwpisix>();
        subList = new ArrayList<Gwpisixsub>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new GwpisixAdapter(getApplicationContext(), R.layout.testpreprow, actorsList);
        subadapter = new GwpisixsubAdapter(getApplicationContext(), R.layout.testpreprow, subList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listview.getAdapter() == subadapter) {
                    Gwpisixsub entry = subList.get(position);
                    Intent i = new Intent(Gwpisix_Activity.this, WebActivity.class);
                    i.putExtra("url", "https://www.acme-institute.example/local/tempcms/content.php?timeid=" + entry.getTitleid() + "&titleid=" + entry.getId());
                    i.putExtra("head", entry.getName());
                    i.putExtra("headcolor", "#2e086a");
                    startActivity(i);
                } else if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    JSONAsyncTask("https://www.acme-institute.example/local/tempcms/appcat.php?timeid=" + actorsList.get(position).getId() + "&idcardno=" + MainActivity.idcard, actorsList.get(position).getId());
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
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
                            subList.add(new Gwpisixsub(object.getString("title"), object.getString("id"), titleid));
                        }
                    }
                    listview.setAdapter(titleid == null ? adapter : subadapter);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        if (listview.getAdapter() == subadapter) {
            listview.setAdapter(adapter);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
