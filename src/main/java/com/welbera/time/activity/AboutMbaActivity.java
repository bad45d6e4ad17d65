/*
 * Shows one list screen of course content. It sets the crash handler, layout and toolbar, then
 * gives showContent the row list, an adapter built over that same list, a row constructor and the
 * course request.
 */
package com.welbera.time.activity;

import android.os.Bundle;

import com.welbera.time.R;
import com.welbera.time.adapter.AboutMbaAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.AboutMba;

import java.util.ArrayList;

/**
 * The "About MBA" pages (course 37, id 93); each opens in WebActivity.
 */
public class AboutMbaActivity extends ListScreenActivity {
    ArrayList<AboutMba> actorsList = new ArrayList<AboutMba>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(AboutMbaActivity.this));
        setContentView(R.layout.activity_contentlist);
        toolbar("About MBA", R.color.colorPrimary);
        // The adapter wraps actorsList itself, so the list handed to showContent and the list on
        // screen are the same object.
        showContent("93", actorsList, new AboutMbaAdapter(getApplicationContext(), R.layout.testpreprow, actorsList),
                AboutMba::new, api().getMba("37", "93"));
    }
}
