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

import com.welbera.time.R;
import com.welbera.time.adapter.TestprepAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.Gwpi;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.AppUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Previous papers for free and scholar users (test analysis id 1). A paper opens its analyses in
 * this list; an analysis opens its page in WebActivity, and back returns to the papers.
 */
public class PreviousPapers_Activity extends AppCompatActivity {
    ListView listview;
    ArrayList<Gwpi> actorsList;
    /**
     * The page of each analysis, index-aligned with actorsList.
     */
    ArrayList<String> urls;
    TestprepAdapter adapter;
    APIInterface apiInterface;
    /**
     * The paper whose analyses are shown, or null while the papers are shown.
     */
    String testmenuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(PreviousPapers_Activity.this));
        setContentView(R.layout.activity_contentlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Previous Papers & Analyses");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actorsList = new ArrayList<Gwpi>();
        urls = new ArrayList<String>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new TestprepAdapter(getApplicationContext(), R.layout.testpreprow, actorsList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (testmenuid != null) {
                    Intent i = new Intent(PreviousPapers_Activity.this, WebActivity.class);
                    i.putExtra("url", urls.get(position));
                    i.putExtra("head", actorsList.get(position).getName());
                    i.putExtra("headcolor", "#2e086a");
                    startActivity(i);
                } else if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    Retrofit(actorsList.get(position).getId());
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Retrofit(null);
    }

    /**
     * Shows the papers (menu null) or the analyses of one paper in place of the current rows.
     */
    public void Retrofit(final String menu) {
        Call<MultipleResource> call = menu == null ? apiInterface.getPreviousAnalysis("1")
                : apiInterface.getPreviousAnalysisa("1", menu);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                testmenuid = menu;
                actorsList.clear();
                urls.clear();
                for (MultipleResource.Datum datum : response.body().data) {
                    Gwpi actor = new Gwpi();
                    actor.setName(datum.title);
                    actor.setId(datum.id + "");
                    actorsList.add(actor);
                    urls.add(datum.url);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                call.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (testmenuid == null) {
            super.onBackPressed();
        } else {
            Retrofit(null);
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
