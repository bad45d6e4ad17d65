package com.welbera.time.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welbera.time.R;
import com.welbera.time.adapter.VideoLecturessubAdapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.VideoLecturessub;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.AppUtils;
import com.welbera.time.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sub-areas of the video area passed in extra "name", loaded from the server. A tap opens the
 * videos of that sub-area.
 */
public class VideoLecturessub_Activity extends AppCompatActivity {

    ListView listview;
    VideoLecturessubAdapter adapter;
    ArrayList<VideoLecturessub> actorsList;
    String name;
    APIInterface apiInterface;
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolectures);
        name = getIntent().getStringExtra("name");

        actorsList = new ArrayList<VideoLecturessub>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new VideoLecturessubAdapter(this, R.layout.videolectures, actorsList);
        listview.setAdapter(adapter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(name);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.BschoolAppBar);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    Intent i = new Intent(getApplicationContext(), VideoLecturessubinner_Activity.class);
                    i.putExtra("levelone", name);
                    i.putExtra("leveltwo", actorsList.get(position).getName());
                    i.putExtra("vid", actorsList.get(position).getId());
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Retrofit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void Retrofit() {
        apiInterface = APIClient.getClient().create(APIInterface.class);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        Call<MultipleResource> call = apiInterface.doGetListVideossub(name, MainActivity.idcard);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                List<MultipleResource.Datum> datumList = response.body().data;
                for (MultipleResource.Datum datum : datumList) {
                    VideoLecturessub sub = new VideoLecturessub();
                    sub.setName(datum.areaname);
                    sub.setId("" + datum.id);
                    actorsList.add(sub);
                }
                Utils.setListViewHeightBasedOnChildren(listview);
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                call.cancel();
            }
        });
    }
}
