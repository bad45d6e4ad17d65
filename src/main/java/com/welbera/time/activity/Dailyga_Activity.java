package com.welbera.time.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.welbera.time.R;
import com.welbera.time.adapter.DailygaAdapter;
import com.welbera.time.pojo.Dailyga;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily GA updates, opened from Testprep_Activity with the extra head: the months, and, when
 * started again with a month's type, month and year, that month's updates, each opening its page.
 */
public class Dailyga_Activity extends ListScreenActivity {
    ListView listview;
    ArrayList<Dailyga> actorsList = new ArrayList<Dailyga>();
    /**
     * The server's rows in list order; a tapped row is read from here.
     */
    List<MultipleResource.Datum> datumList = new ArrayList<>();
    String month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailyga);
        month = getIntent().getStringExtra("month");
        toolbar(getIntent().getStringExtra("head"), R.color.teststatuscolor);
        listview = list(new DailygaAdapter(getApplicationContext(), R.layout.testpreprow, actorsList), (parent, view, position, id) -> {
            if (!online()) {
                return;
            }
            MultipleResource.Datum datum = datumList.get(position);
            if (month == null) {
                Intent intent = new Intent(getApplicationContext(), Dailyga_Activity.class);
                intent.putExtra("head", datum.monthname + " " + datum.year);
                intent.putExtra("type", datum.type);
                intent.putExtra("month", datum.monthid);
                intent.putExtra("year", datum.year);
                startActivity(intent);
            } else {
                open(this, WebActivity.class, datum.pdf_link, datum.title, "#e94639");
            }
        });
        if (online()) {
            loadWithProgress(month == null ? api().dailyGaReports(MainActivity.idcard)
                    : api().dailyGasubReports(getIntent().getStringExtra("type"), month, getIntent().getStringExtra("year"), MainActivity.idcard), true, body -> {
                datumList = body.data;
                for (MultipleResource.Datum datum : datumList) {
                    Dailyga dailyga = new Dailyga();
                    // A month row shows its month; an update row its title.
                    dailyga.setMonthname(month == null ? datum.monthname : datum.title);
                    actorsList.add(dailyga);
                }
                Utils.setListViewHeightBasedOnChildren(listview);
            });
        }
    }
}
