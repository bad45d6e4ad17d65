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
import com.welbera.time.adapter.DailygaAdapter;
import com.welbera.time.pojo.Dailyga;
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
 * Daily GA updates, opened from Testprep_Activity with the extra head: the months, and, when
 * started again with a month's type, month and year, that month's updates, each opening its page.
 */
public class Dailyga_Activity extends AppCompatActivity {
    ListView listview;
    ArrayList<Dailyga> actorsList;
    /**
     * The server's rows in list order; a tapped row is read from here.
     */
    List<MultipleResource.Datum> datumList = new ArrayList<>();
    DailygaAdapter adapter;
    APIInterface apiInterface;
    ProgressDialog mProgressDialog;
    boolean isServiceAvailable;
    String month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailyga);
        month = getIntent().getStringExtra("month");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("head"));

        actorsList = new ArrayList<Dailyga>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new DailygaAdapter(getApplicationContext(), R.layout.testpreprow, actorsList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                if (isServiceAvailable) {
                    MultipleResource.Datum datum = datumList.get(position);
                    Intent intent;
                    if (month == null) {
                        intent = new Intent(getApplicationContext(), Dailyga_Activity.class);
                        intent.putExtra("head", datum.monthname + " " + datum.year);
                        intent.putExtra("type", datum.type);
                        intent.putExtra("month", datum.monthid);
                        intent.putExtra("year", datum.year);
                    } else {
                        intent = new Intent(getApplicationContext(), WebActivity.class);
                        intent.putExtra("headcolor", "#e94639");
                        intent.putExtra("url", datum.pdf_link);
                        intent.putExtra("head", datum.title);
                    }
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
        mProgressDialog = new ProgressDialog(Dailyga_Activity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();
        Call<MultipleResource> call = month == null ? apiInterface.dailyGaReports(MainActivity.idcard)
                : apiInterface.dailyGasubReports(getIntent().getStringExtra("type"), month, getIntent().getStringExtra("year"), MainActivity.idcard);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                datumList = response.body().data;
                for (MultipleResource.Datum datum : datumList) {
                    Dailyga dailyga = new Dailyga();
                    // A month row shows its month; an update row its title.
                    dailyga.setMonthname(month == null ? datum.monthname : datum.title);
                    actorsList.add(dailyga);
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
