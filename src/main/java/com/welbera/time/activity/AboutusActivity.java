package com.welbera.time.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.welbera.time.R;
import com.welbera.time.adapter.AboutusRecyclerAdapter;

import java.util.Arrays;

/**
 * The About us menu: Overview, Our Philosophy and Meet the Promoters, each opening its page.
 * MainActivity finishes when it opens this screen, so leaving it starts the home screen again.
 */
public class AboutusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        WebActivity.header(this, getString(R.string.aboutus), "#01d48f");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AboutusRecyclerAdapter(this,
                Arrays.asList(getResources().getStringArray(R.array.aboutus_rows))));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
