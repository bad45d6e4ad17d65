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
import com.welbera.time.adapter.AboutMbaAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.AboutMba;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "About MBA" pages (course 37, id 93); each opens in WebActivity.
 */
public class AboutMbaActivity extends AppCompatActivity {
    ListView listview;
    ArrayList<AboutMba> actorsList;
    AboutMbaAdapter adapter;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(AboutMbaActivity.this));
        setContentView(R.layout.activity_contentlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("About MBA");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actorsList = new ArrayList<AboutMba>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new AboutMbaAdapter(getApplicationContext(), R.layout.testpreprow, actorsList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same course and id as the request, with the tapped entry's id as titleid.
                Intent i = new Intent(AboutMbaActivity.this, WebActivity.class);
                i.putExtra("url", "https://www.prepcenter.example/local/tempcms/content.php?course=37&id=" + "93" + "&titleid=" + actorsList.get(position).getId());
                i.putExtra("head", actorsList.get(position).getName());
                i.putExtra("headcolor", "#2e086a");
                startActivity(i);
            }
        });

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<MultipleResource> call = apiInterface.getMba("37", "93");
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                for (MultipleResource.Datum datum : response.body().data) {
                    AboutMba actor = new AboutMba();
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
