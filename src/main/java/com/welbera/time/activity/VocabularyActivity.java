package com.welbera.time.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.welbera.time.R;
import com.welbera.time.adapter.VocabAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.Vocab;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.AppUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The word list by first letter: each word with its meaning, synonyms and antonyms, marked "I know"
 * or "For review" through VocabAdapter's own request.
 */
public class VocabularyActivity extends AppCompatActivity {
    ListView listview;
    ArrayList<Vocab> actorsList;
    VocabAdapter adapter;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(VocabularyActivity.this));
        setContentView(R.layout.activity_vocabulary);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Word List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actorsList = new ArrayList<Vocab>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new VocabAdapter(getApplicationContext(), R.layout.vocabrow, actorsList);
        listview.setAdapter(adapter);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        final ArrayList<String> letters = new ArrayList<String>();
        for (char c = 'A'; c <= 'Z'; c++) {
            letters.add(String.valueOf(c));
        }
        Spinner spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_textview_align, letters));
        // The first selection (A) also arrives here once the spinner is laid out.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    Retrofit(letters.get(position));
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows the words starting with letter. The server's mark of each word for this ID card is
     * stored where VocabAdapter reads a word's status.
     */
    public void Retrofit(String letter) {
        Call<MultipleResource> call = apiInterface.getVocab(MainActivity.idcard, letter);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                SharedPreferences.Editor editor = getSharedPreferences("PROJECT_NAME", MODE_PRIVATE).edit();
                actorsList.clear();
                // The server sends the word as Name, its meaning as title, synonyms as topic and
                // antonyms as result.
                for (MultipleResource.Datum datum : response.body().data) {
                    actorsList.add(new Vocab(datum.Name, datum.title, datum.result, datum.topic, datum.status));
                    editor.putString(datum.Name, datum.status);
                }
                editor.commit();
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
