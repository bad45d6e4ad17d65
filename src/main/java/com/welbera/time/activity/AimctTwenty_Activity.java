/*
 * Shows a user's test results in a list, with two rotating banner strips above it, on a screen
 * with a collapsing toolbar. onCreate reads the id card and user type from the "LoginDetails"
 * preferences and starts three asynchronous calls: a Volley request for the results, a Retrofit
 * analytics call and a Retrofit banner call. The result callback appends to actorsList, which the
 * list adapter also reads. The banner callback fills four parallel lists that the banner click
 * listeners later index by view id. Volley and Retrofit deliver callbacks on the main thread after
 * onCreate has returned, so views created later in onCreate already exist when the responses
 * arrive.
 */
package com.welbera.time.activity;

import android.app.ProgressDialog;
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
import android.view.MenuInflater;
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

import com.android.volley.RequestQueue;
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
import retrofit2.Response;

public class AimctTwenty_Activity extends AppCompatActivity {

    ImageView profile,sliderbg;
    /**
     * Used as the loop index that places banners; each banner view takes this index as its id.
     */
    int j = 0;
    public static String idcard, usertype, username;
    boolean isServiceAvailable;
    /**
     * No call in this class assigns it; both Volley callbacks check it for null before dismissing.
     */
    ProgressDialog dialog;

    APIInterface apiInterface;
    /**
     * Parallel banner lists filled in banners(): bannerurl1, bannerweburl and type grow by two per
     * banner record, bannername by one.
     */
    ArrayList<String> bannername,bannerurl1, bannerweburl, type;
    private ViewFlipper mViewFlipper1,mViewFlipper2;
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private GoogleApiClient client;
    private FirebaseAnalytics mFirebaseAnalytics;
    Animation zoomin;

    ProgressDialog mProgressDialog;
    String strJson;
    ArrayList<Aimct> actorsList;
    ListView listview;
    AimctAdapter adapter;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aimct);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.aimcatstatuscolor));
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        profile = (ImageView) findViewById(R.id.profile);
        sliderbg = (ImageView) findViewById(R.id.sliderbg);

//zoom in
        zoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);

        // Attaches the zoom-in animation to the slider background.
        sliderbg.setAnimation(zoomin);

//        Find keys of the user
        SharedPreferences prefs = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        // Both values default to an empty string when no login was saved, and are then sent as-is
        // in the results URL and the analytics call.
        idcard = prefs.getString("idcard", "");
        usertype = prefs.getString("usertype", "");

        // The lists must exist before the requests below are started, because the callbacks append
        // to them.
        actorsList = new ArrayList<>();
        bannername = new ArrayList<>();
        bannerurl1 = new ArrayList<>();
        bannerweburl = new ArrayList<>();
        type = new ArrayList<>();

        mViewFlipper1 = (ViewFlipper) findViewById(R.id.viewflipper1);
        mViewFlipper2 = (ViewFlipper) findViewById(R.id.viewflipper2);

        //AIMCT
        String url = "https://www.exam-results.example/moodle/aimcatresults/getresult_catap20.aspx?idcardno=" + idcard;
        // The request is queued before listview and adapter are created; this works only because
        // the response is delivered after onCreate has finished.
        requestJsonObject(url);
        Retrofit_analytics();

        banners();

        listview = (ListView) findViewById(R.id.list);
        // The adapter is given the same actorsList instance that the results callback appends to.
        adapter = new AimctAdapter(getApplicationContext(), R.layout.aimcatrow, actorsList);
        listview.setAdapter(adapter);
        // The list is still empty here, so this height is for zero rows; it is worked out again
        // once results arrive.
        Utils.setListViewHeightBasedOnChildren(listview);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow this enables is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            //list view click function
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    int position, long id) {

            }
        });

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("Performance Analysis");
        // Centres the expanded title horizontally and pins it to the bottom of the header.
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.AimcatExpandedAppBar);
    }

    /**
     * Extracts a palette from the inner banner drawable in the background, then uses its muted
     * colour for the content and status bar scrims. The second argument of getMutedColor is
     * returned when the image has no muted swatch.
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

    private void toolbarTextAppernce() {
        // Gives the collapsed and expanded titles the same style.
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.emptymenu, menu);
        // Returns the superclass result so the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes this activity, returning to whatever is below it in the
        // back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //to get AIMCAT TEST RESULTS

    private void requestJsonObject(String url) {
        // Fetches the results as a raw string and parses it into Aimct rows. The body must be a
        // JSON object with a "data" array.
        StringRequest stringRequest = new StringRequest(url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Each element needs all nine keys; getString throws on a missing one.
                            // The catch below swallows that, so earlier rows stay and later ones
                            // are dropped. For example, if the third element lacks "Review", two
                            // rows are added and the dialog is not dismissed.
                            JSONObject obj = new JSONObject(response);
                            JSONArray dataArray = obj.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {

                                JSONObject dataobj = dataArray.getJSONObject(i);
                                Aimct p2 = new Aimct();
                                p2.setTestno(dataobj.getString("Testno"));
                                p2.setStartdate(dataobj.getString("StartDate"));
                                p2.setEnddate(dataobj.getString("EndDate"));
                                p2.setMode(dataobj.getString("Mode"));
                                p2.setEligible(dataobj.getString("Eligible"));
                                p2.setResult(dataobj.getString("result"));
                                p2.setReview(dataobj.getString("Review"));
                                p2.setVisibility(dataobj.getString("visibility"));
                                p2.setStatus(dataobj.getString("status"));
                                actorsList.add(p2);
                            }
                            // Re-measures the list height now that rows have been appended.
                            Utils.setListViewHeightBasedOnChildren(listview);

                            if (dialog != null) dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog != null) dialog.dismiss();
                    }
                }
        );

        // Builds a new request queue for each call rather than sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(AimctTwenty_Activity.this);
        requestQueue.add(stringRequest);
    }

    public void Retrofit_analytics() {
        // Creates the service from APIClient's Retrofit instance.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Sends the user type and id card read in onCreate with the fixed "AIMCAT" tag.
        Call<MultipleResource> call = apiInterface.getAnalytics(usertype, "AIMCAT",idcard);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                // An error status gives a null body, so the callback returns early.
                if (response.body() == null) return;
                List<MultipleResource.Datum> count = response.body().data;
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                // On a network or conversion failure the call is cancelled and nothing else
                // happens.
                call.cancel();
            }
        });
    }

    public void banners() {

        // Offline at start-up means no banner request is made, and both flippers stay empty for
        // this activity's lifetime.
        isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
        try {
            if (isServiceAvailable) {
                apiInterface = APIClient.getClient().create(APIInterface.class);
                // Requests banners with the fixed "aimcat" key.
                Call<MultipleResource> call = apiInterface.doGetBanners("aimcat");
                call.enqueue(new Callback<MultipleResource>() {
                    @Override
                    public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                        // After this loop, bannerurl1, bannerweburl and type each hold two entries
                        // per datum, while bannername holds one. For example, datum 1 fills
                        // indices 2 and 3. An error status has no body, and leaves the flippers
                        // empty.
                        if (response.body() == null) return;
                        List<MultipleResource.Datum> datumList = response.body().data;
                        // each datum gives two banners (image1, image2) sharing one name, link and type
                        for (MultipleResource.Datum datum : datumList) {
                            bannername.add(datum.Name);
                            bannerurl1.add(datum.image1);

                            bannerurl1.add(datum.image2);


                            // The link and open type are stored twice, so that index j in
                            // bannerurl1 maps straight to its link and type without division.
                            bannerweburl.add(datum.Link);

                            bannerweburl.add(datum.Link);


                            type.add(datum.openin);
                            type.add(datum.openin);

                        }
                        // even banners go to the first flipper, odd ones to the second
                        for (j = 0; j < bannerurl1.size(); j++) {
                            if (j % 2 == 0) {
                                ImageView imageView = new ImageView(getApplicationContext());
                                // The view id carries the list index into the click listener,
                                // which reads it back with getId. The id divided by 2 gives the
                                // record index for bannername; for example, id 3 maps to record 1.
                                imageView.setId(j);
                                // Glide first shows a half-size thumbnail, then the full image,
                                // and caches both the source and the transformed result on disk.
                                Glide.with(getApplicationContext()).load(bannerurl1.get(j))
                                        .thumbnail(0.5f)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(imageView);
                                mViewFlipper1.addView(imageView);
                                mViewFlipper1.invalidate();

                                imageView.setOnClickListener(new View.OnClickListener() {

                                    public void onClick(View v) {
                                        int id = v.getId();
                                        // Connectivity is checked again at click time, because it
                                        // may have changed since the banners loaded.
                                        isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                                        try {
                                            if (isServiceAvailable) {
                                                // An open type of "url" hands the link to an
                                                // external app through ACTION_VIEW. Any other value
                                                // opens it inside WebActivity with a fixed header
                                                // colour and title.
                                                if (type.get(id).equals("url")) {
                                                    Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerweburl.get(id)));
                                                    startActivity(i1);
                                                } else {
                                                    intent = new Intent(getApplicationContext(), WebActivity.class);
                                                    intent.putExtra("url", bannerweburl.get(id));
                                                    intent.putExtra("headcolor", "#26a562");
                                                    intent.putExtra("head", "EXAMPREP");
                                                    startActivity(intent);
                                                }
                                                // The click is tracked under the banner record's
                                                // name only after the target activity has been
                                                // started.
                                                MyApplication.getInstance().trackEvent(bannername.get(id / 2), "Click event", "Free User");
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {

                                        }

                                    }
                                });
                            } else {
                                // Mirrors the even branch, but for the second flipper, so each
                                // record's image2 appears there.
                                ImageView imageView = new ImageView(getApplicationContext());
                                imageView.setId(j);
                                Glide.with(getApplicationContext()).load(bannerurl1.get(j))
                                        .thumbnail(0.5f)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(imageView);
                                mViewFlipper2.addView(imageView);
                                mViewFlipper2.invalidate();

                                imageView.setOnClickListener(new View.OnClickListener() {

                                    public void onClick(View v) {
                                        int id = v.getId();
                                        isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                                        try {
                                            if (isServiceAvailable) {
                                                if (type.get(id).equals("url")) {
                                                    Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerweburl.get(id)));
                                                    startActivity(i1);
                                                } else {
                                                    intent = new Intent(getApplicationContext(), WebActivity.class);
                                                    intent.putExtra("url", bannerweburl.get(id));
                                                    intent.putExtra("headcolor", "#26a562");
                                                    intent.putExtra("head", "EXAMPREP");
                                                    startActivity(intent);
                                                }
                                                // id / 2 gives the same record as in the first
                                                // flipper; for example, ids 2 and 3 both resolve to
                                                // record 1.
                                                MyApplication.getInstance().trackEvent(bannername.get(id / 2), "Click event", "Free User");
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {

                                        }

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MultipleResource> call, Throwable t) {
                        // Failure only cancels the call, and the flippers stay empty.
                        call.cancel();
                    }
                });
            }
        } catch (Exception e) {

        }
    }
}
