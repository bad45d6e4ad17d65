package com.welbera.time.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * The performance analysis page of one AIMCAT, a WebActivity whose page, title and colour come
 * from the extras "idcardno" and "testno" its caller gives.
 */
public class AimcatsubActivity extends WebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String testno = intent.getStringExtra("testno");
        intent.putExtra("url", "https://www.prep-portal.example/moodle/aimcatresults/aimcatperformance.asp?idcardno="
                + intent.getStringExtra("idcardno") + "&testno=" + testno);
        intent.putExtra("head", "AIMCAT" + testno);
        intent.putExtra("headcolor", "#f58220");
        super.onCreate(savedInstanceState);
    }
}
