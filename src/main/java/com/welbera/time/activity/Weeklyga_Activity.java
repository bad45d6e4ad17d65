package com.welbera.time.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.WeeklygaAdapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.Weeklyga;
import com.welbera.time.utils.Utils;

import java.util.ArrayList;

/**
 * The weekly GA tests, opened from Testprep_Activity with the extra head. WeeklygaAdapter opens a
 * week's test and its solution.
 */
public class Weeklyga_Activity extends ListScreenActivity {
    ListView listview;
    ArrayList<Weeklyga> actorsList = new ArrayList<Weeklyga>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weeklyga);
        toolbar(getIntent().getStringExtra("head"), R.color.teststatuscolor);
        listview = list(new WeeklygaAdapter(getApplicationContext(), R.layout.weeklygarow, actorsList), null);
        if (online()) {
            loadWithProgress(api().weeklyGaReports(MainActivity.idcard), true, body -> {
                for (MultipleResource.Datum datum : body.data) {
                    Weeklyga weeklyga = new Weeklyga();
                    weeklyga.setName(datum.Name);
                    // The test link's start: the adapter appends the ID card to it.
                    weeklyga.setId(datum.testlink);
                    weeklyga.setStatus(datum.status);
                    weeklyga.setSolution(datum.solutionlink);
                    actorsList.add(weeklyga);
                }
                Utils.setListViewHeightBasedOnChildren(listview);
            });
        }
    }
}
