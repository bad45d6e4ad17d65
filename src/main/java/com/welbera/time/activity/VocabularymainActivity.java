package com.welbera.time.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.welbera.time.R;
import com.welbera.time.adapter.VocabmainRecyclerAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;

import java.util.ArrayList;

/**
 * The vocabulary tool's home: the word list, the words marked "I know" and those marked "For
 * review". VocabmainRecyclerAdapter opens each by its row position.
 */
public class VocabularymainActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ArrayList<String> stringArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));
        setContentView(R.layout.activity_vocabularymain);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Vocabulary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The order sets the positions the adapter routes by: 0 words, 1 I know, 2 for review.
        stringArrayList = new ArrayList<>();
        stringArrayList.add("Word List");
        stringArrayList.add("I Know");
        stringArrayList.add("For Review");
        recyclerView.setAdapter(new VocabmainRecyclerAdapter(this, stringArrayList));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
