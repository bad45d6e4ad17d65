package com.welbera.time.activity;

import android.os.Bundle;

import com.welbera.time.R;
import com.welbera.time.adapter.BschoolinfotestAdapter;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.Bschoolinfotest;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIInterface;

import java.util.ArrayList;

/**
 * B-school info and test analysis for free and scholar users (analysis id 1). Rows of type "url"
 * open their page in WebActivity; any other row opens its own rows in this list, and back returns
 * to the first level.
 */
public class BschoolInfoTest_Activity extends ListScreenActivity {
    ArrayList<Bschoolinfotest> actorsList;
    /**
     * The page of each row, index-aligned with actorsList.
     */
    ArrayList<String> urls;
    BschoolinfotestAdapter adapter;
    APIInterface apiInterface;
    String analysisid = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(BschoolInfoTest_Activity.this));
        setContentView(R.layout.activity_contentlist);
        toolbar("B-School Info & Test Analysis", R.color.colorPrimary);

        actorsList = new ArrayList<Bschoolinfotest>();
        urls = new ArrayList<String>();
        adapter = new BschoolinfotestAdapter(getApplicationContext(), R.layout.testpreprow, actorsList);
        list(adapter, (parent, view, position, id) -> {
            if (actorsList.get(position).getType().equals("url")) {
                open(this, WebActivity.class, urls.get(position), actorsList.get(position).getName(), "#2e086a");
            } else if (online()) {
                Retrofit(actorsList.get(position).getId());
            }
        });
        apiInterface = api();
        Retrofit("1");
    }

    /**
     * Shows the rows of one analysis id in place of the current ones.
     */
    public void Retrofit(final String bschoolanalysisid) {
        load(apiInterface.getBschoolinfo(bschoolanalysisid), body -> {
            analysisid = bschoolanalysisid;
            actorsList.clear();
            urls.clear();
            for (MultipleResource.Datum datum : body.data) {
                Bschoolinfotest actor = new Bschoolinfotest();
                actor.setName(datum.title);
                actor.setId(datum.id + "");
                actor.setType(datum.type + "");
                actorsList.add(actor);
                urls.add(datum.url);
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onBackPressed() {
        if (analysisid.equals("1")) {
            super.onBackPressed();
        } else {
            Retrofit("1");
        }
    }
}
