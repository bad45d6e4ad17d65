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
import com.welbera.time.adapter.TestsAdapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.Tests;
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
 * The tests of one section at one level, opened by a section button of TestsActivity with the
 * extras courseid, sectionid and head. A test the student has attempted (status "Yes") opens its
 * solution; any other opens the test.
 */
public class TestActivity extends AppCompatActivity {
    /**
     * Read by TestsAdapter while it binds rows, so it is set before the adapter is built.
     */
    public static String courseid;
    String sectionid, head;
    ListView listview;
    ArrayList<Tests> actorsList;
    /**
     * The server's rows in list order; a tapped row's links are read from here.
     */
    List<MultipleResource.Datum> datumList = new ArrayList<>();
    TestsAdapter adapter;
    APIInterface apiInterface;
    ProgressDialog mProgressDialog;
    boolean isServiceAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        courseid = getIntent().getStringExtra("courseid");
        sectionid = getIntent().getStringExtra("sectionid");
        head = getIntent().getStringExtra("head");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(head);

        actorsList = new ArrayList<Tests>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new TestsAdapter(getApplicationContext(), R.layout.testsrow, actorsList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MultipleResource.Datum datum = datumList.get(position);
                // The "Will be uploaded soon..." row has no test behind it.
                if (datum.testlink == null) {
                    return;
                }
                isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                if (isServiceAvailable) {
                    Intent intent;
                    if (datum.status.equals("Yes")) {
                        intent = new Intent(getApplicationContext(), WebActivity.class);
                        intent.putExtra("url", datum.sollink);
                        intent.putExtra("head", datum.testname);
                    } else {
                        intent = new Intent(getApplicationContext(), TaketextWebActivity.class);
                        intent.putExtra("url", datum.testlink);
                        intent.putExtra("head", "Taketest");
                    }
                    intent.putExtra("headcolor", "#f23b02");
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
        mProgressDialog = new ProgressDialog(TestActivity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();
        Call<MultipleResource> call = apiInterface.getSectionaltests(MainActivity.idcard, "yes", courseid, sectionid);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                datumList = response.body().data;
                for (MultipleResource.Datum datum : datumList) {
                    Tests tests = new Tests();
                    tests.setTestname(datum.testname);
                    tests.setStatus(datum.status);
                    actorsList.add(tests);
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
