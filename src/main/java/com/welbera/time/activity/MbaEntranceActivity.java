/*
 * Lists the MBA entrance exams of course 37's content list 94 through the shared showContent path.
 * The list is shown empty, the call's answer appends one MbaEntrance per datum, and tapping a row
 * opens that exam's page in WebActivity.
 */
package com.welbera.time.activity;

import android.os.Bundle;

import com.welbera.time.R;
import com.welbera.time.adapter.MbaEntranceAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.MbaEntrance;

import java.util.ArrayList;

/**
 * The MBA entrance exams (course 37, id 94); each exam's page opens in WebActivity.
 */
public class MbaEntranceActivity extends ListScreenActivity {
    ArrayList<MbaEntrance> actorsList = new ArrayList<MbaEntrance>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(MbaEntranceActivity.this));
        setContentView(R.layout.activity_contentlist);
        toolbar("MBA Entrance Exams", R.color.colorPrimary);
        // "94" is the list id used in each tapped row's page link, so it must match the id sent in
        // the call.
        showContent("94", actorsList, new MbaEntranceAdapter(getApplicationContext(), R.layout.testpreprow, actorsList),
                MbaEntrance::new, api().getMbaEntrance("37", "94"));
    }
}
