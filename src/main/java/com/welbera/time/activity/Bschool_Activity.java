/*
 * Shows a list of B-school pages for whichever content id the caller chooses. The "id" extra is
 * used twice: as showContent's first argument and as the content id of the course 37 request.
 */
package com.welbera.time.activity;

import android.os.Bundle;

import com.welbera.time.R;
import com.welbera.time.adapter.BschoolAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.Bschool;

import java.util.ArrayList;

/**
 * The B-school pages of the content id and title its caller passes ("id", "title"); each school's
 * page opens in WebActivity.
 */
public class Bschool_Activity extends ListScreenActivity {
    ArrayList<Bschool> actorsList = new ArrayList<Bschool>();
    String contentid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(Bschool_Activity.this));
        setContentView(R.layout.activity_contentlist);
        // contentid must be read before showContent uses it; without an "id" extra, getStringExtra
        // gives null.
        contentid = getIntent().getStringExtra("id");
        toolbar(getIntent().getStringExtra("title"), R.color.colorPrimary);
        showContent(contentid, actorsList, new BschoolAdapter(getApplicationContext(), R.layout.testpreprow, actorsList),
                Bschool::new, api().getBschool("37", contentid));
    }
}
