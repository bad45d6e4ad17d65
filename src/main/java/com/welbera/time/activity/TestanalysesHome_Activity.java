/*
 * Serves two menu levels with one activity. Without a testmenuid extra, it loads the menus of test
 * analysis 1, and a tap restarts this activity with the tapped menu's id and title. With that
 * extra, it loads that menu's entries, and a tap opens the entry's url in WebActivity. datumList
 * and actorsList are both filled from the same response, so a tapped position indexes both.
 */
package com.welbera.time.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.TestprepAdapter;
import com.welbera.time.pojo.Gwpi;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Previous papers and test analyses: the menus of test analysis 1, and, when started again with a
 * menu's testmenuid, that menu's entries, each opening its page.
 */
public class TestanalysesHome_Activity extends ListScreenActivity {
    ListView listview;
    ArrayList<Gwpi> actorsList = new ArrayList<Gwpi>();
    /**
     * The server's rows in list order; a tapped entry's page is read from here.
     */
    List<MultipleResource.Datum> datumList = new ArrayList<>();
    String testmenuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testanalyses);
        testmenuid = getIntent().getStringExtra("testmenuid");
        // The top level uses the fixed string; the inner level uses the title the parent passed as
        // head.
        toolbar(testmenuid == null ? getString(R.string.testanalyses) : getIntent().getStringExtra("head"), R.color.teststatuscolor);
        listview = list(new TestprepAdapter(getApplicationContext(), R.layout.testpreprow, actorsList), (parent, view, position, id) -> {
            if (!online()) {
                return;
            }
            MultipleResource.Datum datum = datumList.get(position);
            // A null testmenuid means this is the top level, so the tap goes one level down
            // instead of opening a page.
            if (testmenuid == null) {
                Intent intent = new Intent(getApplicationContext(), TestanalysesHome_Activity.class);
                // The id is turned into text because it is read back with getStringExtra.
                intent.putExtra("testmenuid", datum.id + "");
                intent.putExtra("head", datum.title);
                startActivity(intent);
            } else {
                open(this, WebActivity.class, datum.url, datum.title, "#f23b02");
            }
        });
        // Offline at creation, nothing is requested and the list stays empty.
        if (online()) {
            // The same "1" goes to both calls, so the inner level stays inside test analysis 1.
            loadWithProgress(testmenuid == null ? api().getPreviousAnalysis("1") : api().getPreviousAnalysisa("1", testmenuid), true, body -> {
                datumList = body.data;
                addTitled(datumList, actorsList, Gwpi::new);
                Utils.setListViewHeightBasedOnChildren(listview);
            });
        }
    }
}
