package com.welbera.time.activity;

import android.os.Bundle;

import com.welbera.time.R;
import com.welbera.time.adapter.ForreviewAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.Forreview;
import com.welbera.time.pojo.MultipleResource;

import java.util.ArrayList;

/**
 * The words this ID card marked "For Review" on the server. ForreviewAdapter moves a word to "I know" or
 * clears its mark, and drops it from this list.
 */
public class ForreviewActivity extends ListScreenActivity {
    ArrayList<Forreview> actorsList = new ArrayList<Forreview>();
    ForreviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(ForreviewActivity.this));
        setContentView(R.layout.activity_contentlist);
        toolbar("For Review", R.color.colorPrimary);
        adapter = new ForreviewAdapter(getApplicationContext(), R.layout.forreviewrow, actorsList);
        list(adapter, null);
        load(api().getVocab(MainActivity.idcard, "forreview"), body -> {
            // As in VocabularyActivity: word, meaning, synonyms and antonyms come as Name,
            // title, topic and result.
            for (MultipleResource.Datum datum : body.data) {
                actorsList.add(new Forreview(datum.Name, datum.title, datum.result, datum.topic));
            }
            adapter.notifyDataSetChanged();
        });
    }
}
