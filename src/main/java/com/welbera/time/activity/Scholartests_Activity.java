/*
 * Shows the scholarship tests for this ID card once the network check passes. One request runs
 * under a cancelable "Loading..." dialog, and its answer becomes one Scholartests row per datum.
 * The list is then resized to fit its rows.
 */
package com.welbera.time.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.ScholartestsAdapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.Scholartests;
import com.welbera.time.utils.Utils;

import java.util.ArrayList;

/**
 * The scholarship tests: each row has a sample test and the scheduled test with its date and
 * time, both opened by ScholartestsAdapter.
 */
public class Scholartests_Activity extends ListScreenActivity {
    ListView listview;
    ArrayList<Scholartests> actorsList = new ArrayList<Scholartests>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scholartests);
        toolbar(getString(R.string.scholartests), R.color.teststatuscolor);
        // No tap handler is set here, because the row buttons are handled in the adapter.
        listview = list(new ScholartestsAdapter(getApplicationContext(), R.layout.scholartestsrow, actorsList), null);
        // When offline, online() shows its toast and no request is sent, so the list stays empty.
        if (online()) {
            // Back can close the dialog, but the request keeps running and still fills the rows.
            loadWithProgress(api().getScholarTests(MainActivity.idcard), true, body -> {
                for (MultipleResource.Datum datum : body.data) {
                    actorsList.add(new Scholartests(datum.testno, datum.samptestname, datum.samptestlink, datum.samptesttype,
                            datum.testdate, datum.testtime, datum.testname, datum.testlink, datum.testtype));
                }
                // Sizes listview from its rows once they have all been added.
                Utils.setListViewHeightBasedOnChildren(listview);
            });
        }
    }
}
