package com.welbera.time.activity;

import android.os.Bundle;

import com.welbera.time.R;
import com.welbera.time.adapter.IknowAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.Iknow;
import com.welbera.time.pojo.MultipleResource;

import java.util.ArrayList;

/**
 * The words this ID card marked "I Know" on the server. IknowAdapter moves a word to "for review" or
 * clears its mark, and drops it from this list.
 */
public class IknowActivity extends ListScreenActivity {
    ArrayList<Iknow> actorsList = new ArrayList<Iknow>();
    IknowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(IknowActivity.this));
        setContentView(R.layout.activity_contentlist);
        toolbar("I Know", R.color.colorPrimary);
        adapter = new IknowAdapter(getApplicationContext(), R.layout.iknowrow, actorsList);
        list(adapter, null);
        load(api().getVocab(MainActivity.idcard, "iknow"), body -> {
            // As in VocabularyActivity: word, meaning, synonyms and antonyms come as Name,
            // title, topic and result.
            for (MultipleResource.Datum datum : body.data) {
                actorsList.add(new Iknow(datum.Name, datum.title, datum.result, datum.topic));
            }
            adapter.notifyDataSetChanged();
        });
    }
}
