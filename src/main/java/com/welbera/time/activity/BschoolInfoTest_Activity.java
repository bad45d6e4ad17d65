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
import com.welbera.time.adapter.BschoolinfotestAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.Bschoolinfotest;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.AppUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * B-school info and test analysis for free and scholar users (analysis id 1). Rows of type "url"
 * open their page in WebActivity; any other row opens its own rows in this list, and back returns
 * to the first level.
 */
public class BschoolInfoTest_Activity extends AppCompatActivity {
    ListView listview;
    ArrayList<Bschoolinfotest> actorsList;
    /**
     * The page of each row, index-aligned with actorsList.
     */
    ArrayList<String> urls;
    BschoolinfotestAdapter adapter;
    APIInterface apiInterface;
    String analysisid = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(BschoolInfoTest_Activity.this));
        setContentView(R.layout.activity_contentlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("B-School Info & Test Analysis");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actorsList = new ArrayList<Bschoolinfotest>();
        urls = new ArrayList<String>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new BschoolinfotestAdapter(getApplicationContext(), R.layout.testpreprow, actorsList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (actorsList.get(position).getType().equals("url")) {
                    Intent i = new Intent(BschoolInfoTest_Activity.this, WebActivity.class);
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
        Retrofit("1");
    }

    /**
     * Shows the rows of one analysis id in place of the current ones.
     */
    public void Retrofit(final String bschoolanalysisid) {
        Call<MultipleResource> call = apiInterface.getBschoolinfo(bschoolanalysisid);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                analysisid = bschoolanalysisid;
                actorsList.clear();
                urls.clear();
                for (MultipleResource.Datum datum : response.body().data) {
                    Bschoolinfotest actor = new Bschoolinfotest();
                    actor.setName(datum.title);
                    actor.setId(datum.id + "");
                    actor.setType(datum.type + "");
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
        if (analysisid.equals("1")) {
            super.onBackPressed();
        } else {
            Retrofit("1");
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
