package com.welbera.time.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.IknowAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.Iknow;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The words this ID card marked "I Know" on the server. IknowAdapter moves a word to "for review" or
 * clears its mark, and drops it from this list.
 */
public class IknowActivity extends AppCompatActivity {
    ListView listview;
    ArrayList<Iknow> actorsList;
    IknowAdapter adapter;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(IknowActivity.this));
        setContentView(R.layout.activity_contentlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("I Know");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actorsList = new ArrayList<Iknow>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new IknowAdapter(getApplicationContext(), R.layout.iknowrow, actorsList);
        listview.setAdapter(adapter);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<MultipleResource> call = apiInterface.getVocab(MainActivity.idcard, "iknow");
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                // As in VocabularyActivity: word, meaning, synonyms and antonyms come as Name,
                // title, topic and result.
                for (MultipleResource.Datum datum : response.body().data) {
                    actorsList.add(new Iknow(datum.Name, datum.title, datum.result, datum.topic));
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
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
