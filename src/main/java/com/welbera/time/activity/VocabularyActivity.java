package com.welbera.time.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.welbera.time.R;
import com.welbera.time.adapter.VocabAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.Vocab;
import com.welbera.time.service.APIInterface;

import java.util.ArrayList;

/**
 * The word list by first letter: each word with its meaning, synonyms and antonyms, marked "I know"
 * or "For review" through VocabAdapter's own request.
 */
public class VocabularyActivity extends ListScreenActivity {
    ArrayList<Vocab> actorsList;
    VocabAdapter adapter;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(VocabularyActivity.this));
        setContentView(R.layout.activity_vocabulary);
        toolbar("Word List", R.color.vocabstatuscolor);

        actorsList = new ArrayList<Vocab>();
        adapter = new VocabAdapter(getApplicationContext(), R.layout.vocabrow, actorsList);
        list(adapter, null);
        apiInterface = api();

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
                if (online()) {
                    Retrofit(letters.get(position));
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
        load(apiInterface.getVocab(MainActivity.idcard, letter), body -> {
            SharedPreferences.Editor editor = getSharedPreferences("PROJECT_NAME", MODE_PRIVATE).edit();
            actorsList.clear();
            // The server sends the word as Name, its meaning as title, synonyms as topic and
            // antonyms as result.
            for (MultipleResource.Datum datum : body.data) {
                actorsList.add(new Vocab(datum.Name, datum.title, datum.result, datum.topic, datum.status));
                editor.putString(datum.Name, datum.status);
            }
            editor.commit();
            adapter.notifyDataSetChanged();
        });
    }
}
