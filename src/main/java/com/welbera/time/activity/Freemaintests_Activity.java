/*
 * Lists the signed-in user's online tests. The list is set up with no click listener, since the
 * adapter owns each row's actions. When online() allows, the tests for MainActivity's ID card are
 * loaded into actorsList.
 */
package com.welbera.time.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.SamcatstestsAdapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.Samcattests;
import com.welbera.time.utils.Utils;

import java.util.ArrayList;

/**
 * The online tests of enrolled users who don't get the sectional tests. Each row's take-test and
 * review icons are handled by SamcatstestsAdapter.
 */
public class Freemaintests_Activity extends ListScreenActivity {
    ListView listview;
    ArrayList<Samcattests> actorsList = new ArrayList<Samcattests>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freemaintests);
        toolbar(getString(R.string.onlinetests), R.color.teststatuscolor);
        listview = list(new SamcatstestsAdapter(getApplicationContext(), R.layout.samcattestsrow, actorsList), null);
        // When online() is false, the list stays empty and nothing is retried.
        if (online()) {
            loadWithProgress(api().getSamcatTests(MainActivity.idcard), true, body -> {
                for (MultipleResource.Datum datum : body.data) {
                    // The numeric id becomes text by concatenation, and the third constructor
                    // argument is passed as null.
                    actorsList.add(new Samcattests(datum.testname, "" + datum.id, null, datum.testlink, datum.sollink, datum.status));
                }
                // Called after every row has been added, so the height is measured from the full
                // list.
                Utils.setListViewHeightBasedOnChildren(listview);
            });
        }
    }
}
