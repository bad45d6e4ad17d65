package com.welbera.time.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.MbaEntranceAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.MbaEntrance;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The MBA entrance exams (course 37, id 94); each exam's page opens in WebActivity.
 */
public class MbaEntranceActivity extends AppCompatActivity {
    ListView listview;
    ArrayList<MbaEntrance> actorsList;
    MbaEntranceAdapter adapter;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(MbaEntranceActivity.this));
        setContentView(R.layout.activity_contentlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("MBA Entrance Exams");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actorsList = new ArrayList<MbaEntrance>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new MbaEntranceAdapter(getApplicationContext(), R.layout.testpreprow, actorsList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same course and id as the request, with the tapped entry's id as titleid.
                Intent i = new Intent(MbaEntranceActivity.this, WebActivity.class);
                i.putExtra("url", "https://www.prepcenter.example/local/tempcms/content.php?course=37&id=" + "94" + "&titleid=" + actorsList.get(position).getId());
                i.putExtra("head", actorsList.get(position).getName());
                i.putExtra("headcolor", "#2e086a");
                startActivity(i);
            }
        });

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<MultipleResource> call = apiInterface.getMbaEntrance("37", "94");
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                for (MultipleResource.Datum datum : response.body().data) {
                    MbaEntrance actor = new MbaEntrance();
                    actor.setName(datum.title);
                    actor.setId(datum.id + "");
                    actorsList.add(actor);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
