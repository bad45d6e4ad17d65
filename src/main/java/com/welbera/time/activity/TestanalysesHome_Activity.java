package com.welbera.time.activity;

import android.app.ProgressDialog;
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
import com.welbera.time.pojo.Gwpi;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.AppUtils;
import com.welbera.time.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Previous papers and test analyses: the menus of test analysis 1, and, when started again with a
 * menu's testmenuid, that menu's entries, each opening its page.
 */
public class TestanalysesHome_Activity extends AppCompatActivity {
    ListView listview;
    ArrayList<Gwpi> actorsList;
    /**
     * The server's rows in list order; a tapped entry's page is read from here.
     */
    List<MultipleResource.Datum> datumList = new ArrayList<>();
    TestprepAdapter adapter;
    APIInterface apiInterface;
    ProgressDialog mProgressDialog;
    boolean isServiceAvailable;
    String testmenuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testanalyses);
        testmenuid = getIntent().getStringExtra("testmenuid");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (testmenuid == null) {
            getSupportActionBar().setTitle(R.string.testanalyses);
        } else {
            getSupportActionBar().setTitle(getIntent().getStringExtra("head"));
        }

        actorsList = new ArrayList<Gwpi>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new TestprepAdapter(getApplicationContext(), R.layout.testpreprow, actorsList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                if (isServiceAvailable) {
                    MultipleResource.Datum datum = datumList.get(position);
                    Intent intent;
                    if (testmenuid == null) {
                        intent = new Intent(getApplicationContext(), TestanalysesHome_Activity.class);
                        intent.putExtra("testmenuid", datum.id + "");
                    } else {
                        intent = new Intent(getApplicationContext(), WebActivity.class);
                        intent.putExtra("headcolor", "#f23b02");
                        intent.putExtra("url", datum.url);
                    }
                    intent.putExtra("head", datum.title);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            Retrofit();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void Retrofit() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        mProgressDialog = new ProgressDialog(TestanalysesHome_Activity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();
        Call<MultipleResource> call = testmenuid == null ? apiInterface.getPreviousAnalysis("1")
                : apiInterface.getPreviousAnalysisa("1", testmenuid);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                datumList = response.body().data;
                for (MultipleResource.Datum datum : datumList) {
                    Gwpi actor = new Gwpi();
                    actor.setName(datum.title);
                    actor.setId(datum.id + "");
                    actorsList.add(actor);
                }
                Utils.setListViewHeightBasedOnChildren(listview);
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                call.cancel();
            }
        });
    }
}
