/*
 * Shows a signed-in user's test results in a list. onCreate styles the status bar and reads the
 * stored id card number. It then queues an HTTP GET that carries that number, and binds an
 * AimctAdapter to actorsList before any data has arrived. requestJsonObject shows a non-cancelable
 * progress dialog and sends a Volley string request. The response callback parses the "data" array
 * into Aimct rows, appends them to that same list, and dismisses the dialog on success, on a parse
 * failure and on a network error alike. The toolbar gets an up arrow that closes the screen, and
 * the collapsing toolbar gets a fixed title and expanded style.
 */
package com.welbera.time.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welbera.time.R;
import com.welbera.time.adapter.AimctAdapter;
import com.welbera.time.pojo.Aimct;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AimctEighteen_Activity extends AppCompatActivity{
    ListView listview;
    AimctAdapter adapter;
    /**
     * dialog holds the progress dialog opened by requestJsonObject, so that the Volley callbacks,
     * which run later, can dismiss it.
     */
    ProgressDialog mProgressDialog,dialog;
    String strJson;
    ImageView profile,sliderbg;
    Animation zoomin;
    APIInterface apiInterface;
    /**
     * These are static, so every instance of this screen shares them, and each onCreate overwrites
     * them with the current preference values.
     */
    public static String idcard, username,usertype;
    /**
     * A new list is created in each onCreate; the response callback appends parsed rows to this
     * same object in server order.
     */
    ArrayList<Aimct> actorsList;
    private GoogleApiClient client;
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aimct);
        // The status bar colour calls exist only from Lollipop (API 21) on. The translucent flag
        // is cleared so the solid colour set here is what shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.aimcatstatuscolor));
        }

        profile=(ImageView)findViewById(R.id.profile);
        sliderbg=(ImageView)findViewById(R.id.sliderbg);
        zoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        sliderbg.setAnimation(zoomin);
        SharedPreferences prefs =getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        // If the key is missing this is "", and the request below then carries an empty idcardno
        // value.
        idcard = prefs.getString("idcard", "");
        usertype = prefs.getString("usertype", "");

        actorsList = new ArrayList<Aimct>();
        // This only queues the request. Volley delivers the response on the main thread after
        // onCreate returns, so listview and adapter below are assigned by the time the callback
        // uses them.
        requestJsonObject("https://www.results-portal.example/moodle/aimcatresults/getresult_catap18.aspx?idcardno="+ idcard);
        listview = (ListView)findViewById(R.id.list);
        // actorsList is passed as a reference, and the callback appends to this object rather than
        // building a new list.
        adapter = new AimctAdapter(getApplicationContext(),R.layout.aimcatrow,actorsList);
        listview.setAdapter(adapter);
        // This runs here on the still-empty list, and runs again in the response callback once
        // rows have been appended.
        Utils.setListViewHeightBasedOnChildren(listview);


        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Shows the up arrow; onOptionsItemSelected turns its android.R.id.home click into
        // finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("Performance Analysis");
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL|
                Gravity.BOTTOM);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.AimcatExpandedAppBar);
    }
    /**
     * Builds a palette from the innerbanner drawable asynchronously. When it is ready, its muted
     * colour becomes the scrim of the collapsed toolbar and of the status bar.
     */
    private void dynamicToolbarColor() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.innerbanner);
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                collapsingToolbarLayout.setContentScrimColor(palette.getMutedColor(R.attr.colorPrimary));
                collapsingToolbarLayout.setStatusBarScrimColor(palette.getMutedColor(R.attr.colorPrimaryDark));
            }
        });
    }
    /**
     * Applies the ExpandedAppBar style to both title states, replacing the AimcatExpandedAppBar
     * expanded style that onCreate sets.
     */
    private void toolbarTextAppernce() {
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.emptymenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled. Every item, including home after finish(), still falls
        // through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Opens a blocking progress dialog, then fetches url with a GET through a new Volley queue and
     * parses the body into Aimct rows on actorsList.
     */
    private void requestJsonObject(String url){

        dialog=new ProgressDialog(AimctEighteen_Activity.this);
        dialog.setMessage("Please wait");
        dialog.setTitle("Loading..");
        dialog.show();
        // This is set after show(), and from then on the back key cannot close the dialog; only
        // the callbacks below dismiss it.
        dialog.setCancelable(false);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject obj = new JSONObject(response);
                    // The inner try catches a missing "data" array or a missing key in an entry.
                    // The outer one catches a body that is not a JSON object. Both only dismiss
                    // the dialog.
                    try {
                        JSONArray actor = obj.getJSONArray("data");

                        // Each entry must carry all nine keys, because getString throws on the
                        // first missing one. With entries A, B and C where B lacks "Review", A
                        // stays in actorsList while B and C are dropped.
                        for (int i = 0; i < actor.length(); i++) {
                            JSONObject first = actor.getJSONObject(i);

                            Aimct actors = new Aimct();
                            actors.setTestno(first.getString("Testno"));
                            actors.setStartdate(first.getString("StartDate"));
                            actors.setEnddate(first.getString("EndDate"));
                            actors.setMode(first.getString("Mode"));
                            actors.setEligible(first.getString("Eligible"));
                            actors.setResult(first.getString("result"));
                            actors.setReview(first.getString("Review"));
                            actors.setVisibility(first.getString("visibility"));
                            actors.setStatus(first.getString("status"));
                            actorsList.add(actors);
                        }

                        Utils.setListViewHeightBasedOnChildren(listview);
                        dialog.dismiss();


                    } catch (Exception e) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    dialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the dialog closes and actorsList stays empty, so no
                // rows are shown.
                dialog.dismiss();

            }
        });
        // Adding the request to the queue starts it; everything after that happens in the
        // callbacks above.
        requestQueue.add(stringRequest);


    }

}
