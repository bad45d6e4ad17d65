/*
 * Lists the GWPI inputs of course 37's content list 91 through the shared showContent path. The
 * empty list is shown at once, the call's answer appends one Gwpi per datum, and a tapped row
 * opens that entry's page in WebActivity.
 */
package com.welbera.time.activity;

import android.os.Bundle;

import com.welbera.time.R;
import com.welbera.time.adapter.GwpiAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.Gwpi;

import java.util.ArrayList;

/**
 * The GWPI (group discussion, written ability, personal interview) inputs (course 37, id 91); each
 * opens in WebActivity.
 */
public class Gwpi_Activity extends ListScreenActivity {
    /**
     * Shared with the adapter, so the rows showContent appends here are the ones the list shows
     * after notifyDataSetChanged.
     */
    ArrayList<Gwpi> actorsList = new ArrayList<Gwpi>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(Gwpi_Activity.this));
        setContentView(R.layout.activity_contentlist);
        toolbar("GWPI Inputs", R.color.colorPrimary);
        // "91" names the list whose pages taps open, so it has to match the id sent in the call.
        showContent("91", actorsList, new GwpiAdapter(getApplicationContext(), R.layout.testpreprow, actorsList),
                Gwpi::new, api().getGwpiinputs("37", "91"));
    }
}
