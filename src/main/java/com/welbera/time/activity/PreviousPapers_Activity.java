package com.welbera.time.activity;

import android.os.Bundle;

import com.welbera.time.R;
import com.welbera.time.adapter.TestprepAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.Gwpi;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIInterface;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Previous papers for free and scholar users (test analysis id 1). A paper opens its analyses in
 * this list; an analysis opens its page in WebActivity, and back returns to the papers.
 */
public class PreviousPapers_Activity extends ListScreenActivity {
    ArrayList<Gwpi> actorsList;
    /**
     * The page of each analysis, index-aligned with actorsList.
     */
    ArrayList<String> urls;
    TestprepAdapter adapter;
    APIInterface apiInterface;
    /**
     * The paper whose analyses are shown, or null while the papers are shown.
     */
    String testmenuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(PreviousPapers_Activity.this));
        setContentView(R.layout.activity_contentlist);
        toolbar("Previous Papers & Analyses", R.color.colorPrimary);

        actorsList = new ArrayList<Gwpi>();
        urls = new ArrayList<String>();
        adapter = new TestprepAdapter(getApplicationContext(), R.layout.testpreprow, actorsList);
        list(adapter, (parent, view, position, id) -> {
            if (testmenuid != null) {
                open(this, WebActivity.class, urls.get(position), actorsList.get(position).getName(), "#2e086a");
            } else if (online()) {
                Retrofit(actorsList.get(position).getId());
            }
        });
        apiInterface = api();
        Retrofit(null);
    }

    /**
     * Shows the papers (menu null) or the analyses of one paper in place of the current rows.
     */
    public void Retrofit(final String menu) {
        Call<MultipleResource> call = menu == null ? apiInterface.getPreviousAnalysis("1")
                : apiInterface.getPreviousAnalysisa("1", menu);
        load(call, body -> {
            testmenuid = menu;
            actorsList.clear();
            urls.clear();
            addTitled(body.data, actorsList, Gwpi::new);
            for (MultipleResource.Datum datum : body.data) {
                urls.add(datum.url);
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onBackPressed() {
        if (testmenuid == null) {
            super.onBackPressed();
        } else {
            Retrofit(null);
        }
    }
}
