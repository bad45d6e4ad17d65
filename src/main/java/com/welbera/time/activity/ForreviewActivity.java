package com.welbera.time.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.ForreviewAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.Forreview;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The words this ID card marked "For Review" on the server. ForreviewAdapter moves a word to "I know" or
 * clears its mark, and drops it from this list.
 */
public class ForreviewActivity extends AppCompatActivity {
    ListView listview;
    ArrayList<Forreview> actorsList;
    ForreviewAdapter adapter;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(ForreviewActivity.this));
        setContentView(R.layout.activity_contentlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("For Review");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actorsList = new ArrayList<Forreview>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new ForreviewAdapter(getApplicationContext(), R.layout.forreviewrow, actorsList);
        listview.setAdapter(adapter);

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<MultipleResource> call = apiInterface.getVocab(MainActivity.idcard, "forreview");
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                // As in VocabularyActivity: word, meaning, synonyms and antonyms come as Name,
                // title, topic and result.
                for (MultipleResource.Datum datum : response.body().data) {
                    actorsList.add(new Forreview(datum.Name, datum.title, datum.result, datum.topic));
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
