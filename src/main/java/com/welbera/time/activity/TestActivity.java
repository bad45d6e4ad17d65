package com.welbera.time.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.TestsAdapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.Tests;
import com.welbera.time.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The tests of one section at one level, opened by a section button of TestsActivity with the
 * extras courseid, sectionid and head. A test the student has attempted (status "Yes") opens its
 * solution; any other opens the test.
 */
public class TestActivity extends ListScreenActivity {
    /**
     * Read by TestsAdapter while it binds rows, so it is set before the adapter is built.
     */
    public static String courseid;
    String sectionid, head;
    ListView listview;
    ArrayList<Tests> actorsList = new ArrayList<Tests>();
    /**
     * The server's rows in list order; a tapped row's links are read from here.
     */
    List<MultipleResource.Datum> datumList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        courseid = getIntent().getStringExtra("courseid");
        sectionid = getIntent().getStringExtra("sectionid");
        head = getIntent().getStringExtra("head");
        toolbar(head, R.color.teststatuscolor);
        listview = list(new TestsAdapter(getApplicationContext(), R.layout.testsrow, actorsList), (parent, view, position, id) -> {
            MultipleResource.Datum datum = datumList.get(position);
            // The "Will be uploaded soon..." row has no test behind it.
            if (datum.testlink == null || !online()) {
                return;
            }
            if (datum.status.equals("Yes")) {
                open(this, WebActivity.class, datum.sollink, datum.testname, "#f23b02");
            } else {
                open(this, TaketextWebActivity.class, datum.testlink, "Taketest", "#f23b02");
            }
        });
        if (online()) {
            loadWithProgress(api().getSectionaltests(MainActivity.idcard, "yes", courseid, sectionid), true, body -> {
                datumList = body.data;
                for (MultipleResource.Datum datum : datumList) {
                    Tests tests = new Tests();
                    tests.setTestname(datum.testname);
                    tests.setStatus(datum.status);
                    actorsList.add(tests);
                }
                Utils.setListViewHeightBasedOnChildren(listview);
            });
        }
    }
}
