package com.welbera.time.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.welbera.time.R;
import com.welbera.time.pojo.Gwpisixsub;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What the list screens of this package share: the toolbar with its title and an up arrow that
 * closes the screen, the network check with its toast, the request that fills a list (with a
 * "Loading..." dialog where the screen shows one), and opening a row's page.
 */
public abstract class ListScreenActivity extends AppCompatActivity {
    /**
     * The content pages of course 37: a row's page adds its list's id and, as titleid, its own.
     */
    static final String CONTENT = "https://www.prepcenter.example/local/tempcms/content.php?course=37&id=";

    /**
     * What a screen does with the server's answer to its request.
     */
    interface Rows {
        void fill(MultipleResource body);
    }

    static APIInterface api() {
        return APIClient.getClient().create(APIInterface.class);
    }

    /**
     * Titles the layout's toolbar, paints it in the colour resource color and gives it the up arrow.
     */
    protected void toolbar(CharSequence title, int color) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(color);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The up arrow and the collapsing title of the video lecture layouts.
     */
    protected void collapsingToolbar(String title) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(title);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.BschoolAppBar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows adapter in the layout's list; tap, when given, handles a tapped row.
     */
    protected ListView list(ListAdapter adapter, AdapterView.OnItemClickListener tap) {
        ListView listview = (ListView) findViewById(R.id.list);
        listview.setAdapter(adapter);
        if (tap != null) {
            listview.setOnItemClickListener(tap);
        }
        return listview;
    }

    /**
     * True when the network is up; otherwise says so in a toast.
     */
    protected boolean online() {
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            return true;
        }
        Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Opens screen (WebActivity or one of its kind) on url, titled head in headcolor.
     */
    static void open(Activity from, Class<?> screen, String url, String head, String headcolor) {
        Intent intent = new Intent(from.getApplicationContext(), screen);
        intent.putExtra("url", url);
        intent.putExtra("head", head);
        intent.putExtra("headcolor", headcolor);
        from.startActivity(intent);
    }

    /**
     * Opens the page of row, an entry of the course 37 content list contentid.
     */
    protected void openContent(String contentid, Gwpisixsub row) {
        open(this, WebActivity.class, CONTENT + contentid + "&titleid=" + row.getId(), row.getName(), "#2e086a");
    }

    /**
     * Sends call and hands the answer to rows; a failed call is cancelled.
     */
    static void load(Call<MultipleResource> call, final Rows rows) {
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                rows.fill(response.body());
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * As load, with "Loading..." shown until the answer or the failure comes; cancelable says
     * whether back closes that dialog.
     */
    protected void loadWithProgress(Call<MultipleResource> call, boolean cancelable, final Rows rows) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Loading...");
        if (!cancelable) {
            dialog.setCancelable(false);
        }
        dialog.show();
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                if (dialog.isShowing())
                    dialog.dismiss();
                rows.fill(response.body());
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                if (dialog.isShowing())
                    dialog.dismiss();
                call.cancel();
            }
        });
    }

    /**
     * Adds a row made by row for each datum, named by its title and keyed by its id.
     */
    static <T extends Gwpisixsub> void addTitled(List<MultipleResource.Datum> data, List<T> rows, Supplier<T> row) {
        for (MultipleResource.Datum datum : data) {
            T actor = row.get();
            actor.setName(datum.title);
            actor.setId(datum.id + "");
            rows.add(actor);
        }
    }

    /**
     * The course 37 content list contentid, as call answers it, in the layout's list; a tapped
     * entry opens its page.
     */
    protected <T extends Gwpisixsub> void showContent(final String contentid, final ArrayList<T> rows, final BaseAdapter adapter,
                                                      final Supplier<T> row, Call<MultipleResource> call) {
        list(adapter, (parent, view, position, id) -> openContent(contentid, rows.get(position)));
        load(call, body -> {
            addTitled(body.data, rows, row);
            adapter.notifyDataSetChanged();
        });
    }
}
