/*
 * Shows a signed-in user's test results in a list, with two rotating banner strips above it.
 * onCreate reads the stored id card number and queues a Volley GET; requestJsonObject parses its
 * response into Aimct rows on the adapter's list while a non-cancelable progress dialog is shown.
 * onCreate then calls banners, which asks a Retrofit service for banner data. Each returned entry
 * adds two images: its first image goes to one ViewFlipper and its second to the other. Parallel
 * lists of names, image addresses, links and open modes let each image's click handler find its
 * target through the view id. A click opens the link in a browser or in WebActivity, and logs an
 * analytics event.
 */
package com.welbera.time.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welbera.time.R;
import com.welbera.time.adapter.AimctAdapter;
import com.welbera.time.app.MyApplication;
import com.welbera.time.pojo.Aimct;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.AppUtils;
import com.welbera.time.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class AimctNinteen_Activity extends AppCompatActivity{
    ListView listview;
    AimctAdapter adapter;
    /**
     * dialog is set by requestJsonObject so that the Volley callbacks can close it; the banner
     * request never uses it.
     */
    ProgressDialog mProgressDialog,dialog;
    String strJson;
    ImageView profile,sliderbg;
    Animation zoomin;
    APIInterface apiInterface;
    /**
     * mViewFlipper1 receives the even-indexed banner images and mViewFlipper2 the odd-indexed
     * ones.
     */
    private ViewFlipper mViewFlipper1,mViewFlipper2;
    /**
     * These are static, so every instance shares them, and each onCreate overwrites them from the
     * "LoginDetails" preferences.
     */
    public static String idcard, username,usertype;
    ArrayList<Aimct> actorsList;
    Intent intent;
    boolean isServiceAvailable;
    /**
     * banners fills these. bannerurl1, bannerweburl and type get two entries per banner entry, one
     * per image, while bannername gets only one. An image index i therefore maps to name index i /
     * 2.
     */
    ArrayList<String> bannername,bannerurl1,bannerweburl,type;
    private GoogleApiClient client;
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    /**
     * j is the banner loop index. Click handlers do not read it, since it equals the list size by
     * the time a click happens; they read the view id that was set from it.
     */
    int j=0;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aimct);
        // The status bar colour calls exist only from Lollipop (API 21) on. The translucent flag
        // is cleared so the solid colour shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.aimcatstatuscolor));
        }

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        profile=(ImageView)findViewById(R.id.profile);
        sliderbg=(ImageView)findViewById(R.id.sliderbg);
        zoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        sliderbg.setAnimation(zoomin);
        SharedPreferences prefs =getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        // If the key is missing this is "", and the results URL then ends with an empty idcardno
        // value.
        idcard = prefs.getString("idcard", "");
        usertype = prefs.getString("usertype", "");

        actorsList = new ArrayList<Aimct>();
        bannername=new ArrayList<String>();
        bannerurl1=new ArrayList<String>();
        bannerweburl=new ArrayList<String>();
        type=new ArrayList<String>();
        mViewFlipper1=(ViewFlipper)findViewById(R.id.viewflipper1);
        mViewFlipper2=(ViewFlipper)findViewById(R.id.viewflipper2);
        // This only queues the request. Its response arrives on the main thread after onCreate
        // returns, when listview has already been assigned below.
        requestJsonObject("https://www.results-portal.example/moodle/aimcatresults/getresult_catap19.aspx?idcardno="+ idcard);
        // This is called after the results request is queued. Both responses arrive later in
        // either order, and only the results request shows the dialog.
        banners();

        listview = (ListView)findViewById(R.id.list);
        // The callback appends to this same actorsList object that the adapter was given.
        adapter = new AimctAdapter(getApplicationContext(),R.layout.aimcatrow,actorsList);
        listview.setAdapter(adapter);
        // This runs once here on the empty list and again in the response callback after rows are
        // appended.
        Utils.setListViewHeightBasedOnChildren(listview);


        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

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
     * Builds a palette from the innerbanner drawable asynchronously and applies its muted colour
     * to the toolbar and status bar scrims when it is ready.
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
     * Sets the ExpandedAppBar style for both title states, replacing the AimcatExpandedAppBar
     * expanded style set in onCreate.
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
        // Only the up arrow is handled, and it closes the screen; all items still reach the
        // superclass.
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
     * Shows a blocking progress dialog, then GETs url through a new Volley queue and turns the
     * "data" array into Aimct rows on actorsList.
     */
    private void requestJsonObject(String url){

        dialog=new ProgressDialog(AimctNinteen_Activity.this);
        dialog.setMessage("Please wait");
        dialog.setTitle("Loading..");
        dialog.show();
        // The dialog is made non-cancelable after show(), so only the callbacks below can close
        // it.
        dialog.setCancelable(false);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject obj = new JSONObject(response);
                    // The inner try catches a missing "data" array or key, and the outer one
                    // catches a body that is not a JSON object. Either way the dialog is just
                    // dismissed.
                    try {
                        JSONArray actor = obj.getJSONArray("data");

                        // getString throws on the first missing key. Entries before the bad one
                        // stay in actorsList, and the bad entry and everything after it are
                        // skipped.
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
                // On a network or HTTP error the dialog closes and actorsList stays empty.
                dialog.dismiss();

            }
        });
        requestQueue.add(stringRequest);


    }

    /**
     * Does nothing when AppUtils reports no network, which leaves both flippers empty. Otherwise
     * it requests the banners for "aimcat" asynchronously. Any exception while building or queuing
     * the call is caught and ignored.
     */
    public void banners(){
        isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
        if (isServiceAvailable) {
            try {
                apiInterface = APIClient.getClient().create(APIInterface.class);

                Call<MultipleResource> call = apiInterface.doGetBanners("aimcat");
                call.enqueue(new Callback<MultipleResource>() {
                    @Override
                    public void onResponse(Call<MultipleResource> call, retrofit2.Response<MultipleResource> response) {
                        // Retrofit on Android runs this callback on the main thread, so views can
                        // be added to the flippers here. An error status has no body, and leaves
                        // the flippers empty.
                        if (response.body() == null) return;
                        List<MultipleResource.Datum> datumList = response.body().data;
                        // With entries A and B, bannerurl1 becomes [A.image1, A.image2, B.image1,
                        // B.image2], bannerweburl becomes [A.Link, A.Link, B.Link, B.Link], and
                        // type follows the same pattern. Indices 0 to 3 stay aligned across the
                        // three lists, while bannername is [A.Name, B.Name].
                        for (MultipleResource.Datum datum : datumList) {
                            bannername.add(datum.Name);
                            bannerurl1.add(datum.image1);
                            bannerurl1.add(datum.image2);
                            bannerweburl.add(datum.Link);
                            bannerweburl.add(datum.Link);
                            type.add(datum.openin);
                            type.add(datum.openin);
                        }

                        // Even-indexed images go to the first flipper, odd-indexed ones to the second
                        for(j=0;j<bannerurl1.size();j++){
                            if(j%2==0){
                                final ImageView imageView = new ImageView(getApplicationContext());
                                // The view id is the image's index in bannerurl1, and the click
                                // handler uses it to look up type, link and name. For B.image1 at
                                // index 2, id 2 reads bannerweburl[2] and bannername[1].
                                imageView.setId(j);
                                // Glide loads asynchronously into the view. thumbnail(0.5f) first
                                // shows a half-resolution version, and DiskCacheStrategy.ALL
                                // caches both source and resized images on disk.
                                Glide.with(getApplicationContext())
                                        .load(bannerurl1.get(j))
                                        .thumbnail(0.5f)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(imageView);
                                mViewFlipper1.addView(imageView);
                                // invalidate asks for a redraw so that the newly added child
                                // appears.
                                mViewFlipper1.invalidate();
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int id = v.getId();
                                        // Connectivity is checked again at click time rather than
                                        // reusing the result from the banner request.
                                        isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());

                                        // Any exception during lookup, activity start or tracking
                                        // is swallowed, so a failed click does nothing visible.
                                        try {
                                            if (isServiceAvailable) {
                                                // An open mode of "url" sends the link to an
                                                // external app via ACTION_VIEW. Any other value
                                                // opens it inside WebActivity, with a fixed header
                                                // colour and title passed as extras.
                                                if(type.get(id).equals("url")){
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerweburl.get(id)));
                                                    startActivity(browserIntent);
                                                }else {
                                                    intent = new Intent(getApplicationContext(), WebActivity.class);
                                                    intent.putExtra("url", bannerweburl.get(id));
                                                    intent.putExtra("headcolor", "#26a562");
                                                    intent.putExtra("head", "TIME4CAT");
                                                    startActivity(intent);
                                                }

                                                // id / 2 maps the image back to its banner entry, so
                                                // clicks on ids 0 and 1 both log the first banner's
                                                // name.
                                                MyApplication.getInstance().trackEvent(bannername.get(id / 2), "Click event", "Free User");
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                                            }
                                        }catch (Exception e){

                                        }
                                    }


                                });
                            }else{
                                final ImageView imageView = new ImageView(getApplicationContext());
                                // Odd j is always the second image of entry j / 2; for example, j
                                // = 3 is B.image2.
                                imageView.setId(j);
                                Glide.with(getApplicationContext())
                                        .load(bannerurl1.get(j))
                                        .thumbnail(0.5f)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(imageView);
                                // Odd indices go to the second flipper. The click handler below
                                // follows the same lookup as the even branch.
                                mViewFlipper2.addView(imageView);
                                mViewFlipper2.invalidate();
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int id = v.getId();
                                        isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());

                                        try {
                                            if (isServiceAvailable) {
                                                if(type.get(id).equals("url")){
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerweburl.get(id)));
                                                    startActivity(browserIntent);
                                                }else {
                                                    intent = new Intent(getApplicationContext(), WebActivity.class);
                                                    intent.putExtra("url", bannerweburl.get(id));
                                                    intent.putExtra("headcolor", "#26a562");
                                                    intent.putExtra("head", "TIME4CAT");
                                                    startActivity(intent);
                                                }

                                                // This is the same index mapping as before: id 3
                                                // logs bannername[1].
                                                MyApplication.getInstance().trackEvent(bannername.get(id / 2), "Click event", "Free User");
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                                            }
                                        }catch (Exception e){

                                        }
                                    }


                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MultipleResource> call, Throwable t) {
                        // A failed banner call is cancelled and leaves the flippers empty; the
                        // results list is not affected.
                        call.cancel();
                    }
                });

            }catch (Exception e){

            }
        }

    }
}
