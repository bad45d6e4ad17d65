/*
 * Lists the vocabulary e-books, requested as academic input 238 with "37" for this ID card. Rows
 * are built by addTitled from the response. A tap while online passes 238 and the tapped book to
 * openContent.
 */
package com.welbera.time.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.VocabebookAdapter;
import com.welbera.time.pojo.Vocabebook;
import com.welbera.time.utils.Utils;

import java.util.ArrayList;

/**
 * The vocabulary e-books, the academic input with id 238; a tapped book opens its page.
 */
public class Vocabebook_Activity extends ListScreenActivity {
    ListView listview;
    ArrayList<Vocabebook> actorsList = new ArrayList<Vocabebook>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabebook);
        toolbar(getString(R.string.vocabebooks), R.color.teststatuscolor);
        listview = list(new VocabebookAdapter(getApplicationContext(), R.layout.testpreprow, actorsList),
                (parent, view, position, id) -> {
                    if (online()) {
                        // The same 238 used for the request tells openContent which input the book
                        // belongs to.
                        openContent("238", actorsList.get(position));
                    }
                });
        // Offline at creation, nothing is requested and the list stays empty until the screen is
        // opened again.
        if (online()) {
            loadWithProgress(api().getAcademicinputs("37", "238", MainActivity.idcard), true, body -> {
                addTitled(body.data, actorsList, Vocabebook::new);
                Utils.setListViewHeightBasedOnChildren(listview);
            });
        }
    }
}
