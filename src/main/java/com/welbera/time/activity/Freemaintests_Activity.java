package com.welbera.time.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.welbera.time.R;
import com.welbera.time.adapter.SamcatstestsAdapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.Samcattests;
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
 * The online tests of enrolled users who don't get the sectional tests. Each row's take-test and
 * review icons are handled by SamcatstestsAdapter.
 */
public class Freemaintests_Activity extends AppCompatActivity {
    ListView listview;
    ArrayList<Samcattests> actorsList;
    SamcatstestsAdapter adapter;
    APIInterface apiInterface;
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freemaintests);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.onlinetests);

        actorsList = new ArrayList<Samcattests>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new SamcatstestsAdapter(getApplicationContext(), R.layout.samcattestsrow, actorsList);
        listview.setAdapter(adapter);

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
        mProgressDialog = new ProgressDialog(Freemaintests_Activity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();
        Call<MultipleResource> call = apiInterface.getSamcatTests(MainActivity.idcard);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                List<MultipleResource.Datum> datumList = response.body().data;
                for (MultipleResource.Datum datum : datumList) {
                    actorsList.add(new Samcattests(datum.testname, "" + datum.id, null, datum.testlink, datum.sollink, datum.status));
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
