package com.welbera.time.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.welbera.time.R;
import com.welbera.time.adapter.VocabebookAdapter;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.Vocabebook;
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
 * The vocabulary e-books, the academic input with id 238; a tapped book opens its page.
 */
public class Vocabebook_Activity extends AppCompatActivity {
    ListView listview;
    ArrayList<Vocabebook> actorsList;
    VocabebookAdapter adapter;
    APIInterface apiInterface;
    ProgressDialog mProgressDialog;
    boolean isServiceAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabebook);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.vocabebooks);

        actorsList = new ArrayList<Vocabebook>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new VocabebookAdapter(getApplicationContext(), R.layout.testpreprow, actorsList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                if (isServiceAvailable) {
                    Intent io = new Intent(getApplicationContext(), WebActivity.class);
                    io.putExtra("headcolor", "#2e086a");
                    io.putExtra("url", "https://www.prepcenter.example/local/tempcms/content.php?course=37&id=238&titleid=" + actorsList.get(position).getId());
                    io.putExtra("head", actorsList.get(position).getName());
                    startActivity(io);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            Retrofit();
        } else {
            Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void Retrofit() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        mProgressDialog = new ProgressDialog(Vocabebook_Activity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();
        Call<MultipleResource> call = apiInterface.getAcademicinputs("37", "238", MainActivity.idcard);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                List<MultipleResource.Datum> datumList = response.body().data;
                for (MultipleResource.Datum datum : datumList) {
                    Vocabebook vocabebook = new Vocabebook();
                    vocabebook.setName(datum.title);
                    vocabebook.setId(datum.id + "");
                    actorsList.add(vocabebook);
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
