/*
 * Shows the practice-test screen: three fixed subject rows in a list, a collapsing title bar and
 * two image flippers of promotional banners. On creation it fires three GET requests, one per
 * difficulty level, and saves each answer into its own preferences file as indexed keys plus an
 * "array_size" count. It also requests a banner list through Retrofit and fans each banner's two
 * images out to the two flippers. The banner lists it fills are shared, by index, with the click
 * handlers it attaches. The three requests, the banner call and the analytics call all run at
 * once, and their answers come back on the main thread in no fixed order.
 */
package com.welbera.time.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welbera.time.R;
import com.welbera.time.adapter.TestRecyclerAdapter;
import com.welbera.time.app.MyApplication;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity must be started after MainActivity has set its static idcard and usertype, because
 * every request URL and the analytics call read those fields.
 */
public class TestsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TestRecyclerAdapter adapter;
    /**
     * Holds the row titles handed to the adapter; filled by setData before the adapter is built.
     */
    private ArrayList<String> stringArrayList;
    /**
     * Three separate preference files, one per difficulty level, each holding the same key layout
     * written by the matching request handler.
     */
    SharedPreferences sharedpreffoundation, sharedprefintermediate, sharedprefadvanced;
    SharedPreferences.Editor editortxtfoundation, editortxtintermediate, editortxtadvanced;
    /**
     * Read once in onCreate, before the new requests finish, so they hold the counts stored by an
     * earlier run (0 on first run).
     */
    int sizefoundation, sizeintermediate, sizeadvanced;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Loaded from the LoginDetails preferences and upper-cased; the requests and analytics in this
     * class read MainActivity's fields of the same names instead.
     */
    public static String idcard, usertype;
    /**
     * 900000 ms is fifteen minutes, used as the Volley socket timeout for each level request.
     */
    public int MY_SOCKET_TIMEOUT_MS = 900000;
    APIInterface apiInterface;
    /**
     * Refreshed on each banner click so the check reflects the network at tap time, not at load
     * time.
     */
    boolean isServiceAvailable;
    /**
     * These are parallel lists indexed by banner view id. Each gets two entries per banner, one
     * for each of its images.
     */
    ArrayList<String> bannername, bannerurl1, bannerweburl, type;
    private ViewFlipper mViewFlipper1, mViewFlipper2;
    /**
     * Loop index of the banner layout loop; click handlers read the view id, not this field, so
     * its final value does not matter to them.
     */
    int j = 0;
    Animation zoomin;
    ImageView profile, sliderbg;
    /**
     * Used only by the in-app branch of the banner click; the browser branch builds its own local
     * Intent.
     */
    Intent intent;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler, so an uncaught exception on any thread goes
        // to MyExceptionHandler from here on.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));
        setContentView(R.layout.activity_tests);

        // setStatusBarColor exists only from API 21; the system-bar flag must be set and the
        // translucent flag cleared for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.teststatuscolor));
        }

        sharedpreffoundation = getSharedPreferences("foundation", MODE_PRIVATE);
        // Each editor is created once and kept, because the asynchronous response handlers write
        // through these fields later.
        editortxtfoundation = sharedpreffoundation.edit();
        sizefoundation = sharedpreffoundation.getInt("array_size", 0);

        sharedprefintermediate = getSharedPreferences("intermediate", MODE_PRIVATE);
        editortxtintermediate = sharedprefintermediate.edit();
        sizeintermediate = sharedprefintermediate.getInt("array_size", 0);

        sharedprefadvanced = getSharedPreferences("advanced", MODE_PRIVATE);
        editortxtadvanced = sharedprefadvanced.edit();
        sizeadvanced = sharedprefadvanced.getInt("array_size", 0);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // Runs first so the screen visit is reported even if the level fetches below throw.
        Retrofit_analytics();
        // The user type picks one of two sets of difficulty ids; comparisons are case-sensitive,
        // so only the spellings listed match the first set. If MainActivity.usertype is null,
        // equals throws and the empty catch skips all three fetches.
        try {
            if(MainActivity.usertype.equals("CAT17") || MainActivity.usertype.equals("cat17") || MainActivity.usertype.equals("COR17") || MainActivity.usertype.equals("cor17") || MainActivity.usertype.equals("MOCK17") || MainActivity.usertype.equals("mock17") || MainActivity.usertype.equals("CAT_FREEUSER") || MainActivity.usertype.equals("cat_freeuser") || MainActivity.usertype.equals("COR18") || MainActivity.usertype.equals("COR18ONLINE") || MainActivity.usertype.equals("COR19") || MainActivity.usertype.equals("COR19ONLINE") || MainActivity.usertype.equals("COR20") || MainActivity.usertype.equals("COR20ONLINE")){
                // Each call builds its own request queue, so the three levels load in parallel and
                // may finish in any order.
                JSONAsyncTaskFoundation("https://www.coachingportal.example/local/tempcms/appsectional.php?idcardno=" + MainActivity.idcard + "&diffcultyid=40");
                JSONAsyncTaskIntermediate("https://www.coachingportal.example/local/tempcms/appsectional.php?idcardno=" + MainActivity.idcard + "&diffcultyid=41");
                JSONAsyncTaskAdvanced("https://www.coachingportal.example/local/tempcms/appsectional.php?idcardno=" + MainActivity.idcard + "&diffcultyid=57");
            } else {
                JSONAsyncTaskFoundation("https://www.coachingportal.example/local/tempcms/appsectional.php?idcardno=" + MainActivity.idcard + "&diffcultyid=19");
                JSONAsyncTaskIntermediate("https://www.coachingportal.example/local/tempcms/appsectional.php?idcardno=" + MainActivity.idcard + "&diffcultyid=20");
                JSONAsyncTaskAdvanced("https://www.coachingportal.example/local/tempcms/appsectional.php?idcardno=" + MainActivity.idcard + "&diffcultyid=21");
            }
        } catch (Exception e){

        }


        // The lists must exist before banners() runs, because its callback appends to them.
        bannername = new ArrayList<String>();
        bannerurl1 = new ArrayList<String>();
        bannerweburl = new ArrayList<String>();
        type = new ArrayList<String>();
        mViewFlipper1 = findViewById(R.id.viewflipper1);
        mViewFlipper2 = findViewById(R.id.viewflipper2);
        banners();

        profile = findViewById(R.id.profile);
        sliderbg = findViewById(R.id.sliderbg);
        // The zoom animation is attached to the view found as sliderbg here.
        zoomin = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_in);
        sliderbg.setAnimation(zoomin);

        SharedPreferences sharedPref = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        idcard = sharedPref.getString("idcard", "").toUpperCase();
        usertype = sharedPref.getString("usertype", "").toUpperCase();

        // Reassigns the field to the header view; the animation set above stays on the earlier
        // view.
        sliderbg = findViewById(R.id.header);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Safe to dereference because setSupportActionBar was just given a toolbar; the up arrow
        // is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(getString(R.string.practicetest));
        // Title is white when collapsed into the toolbar and orange-red when expanded, centred at
        // the bottom of the header.
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#ffffff"));
        collapsingToolbarLayout.setExpandedTitleColor(Color.parseColor("#f23b02"));
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.PracticetestsExpandedAppBar);

        recyclerView = findViewById(R.id.recycler);
        // Rows never change size, so the RecyclerView can skip re-measuring itself when the
        // adapter changes.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Must run before the adapter is created, since the adapter receives this list.
        setData();
        adapter = new TestRecyclerAdapter(this, stringArrayList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The order here fixes each subject's row position: 0 is Quantitative, 1 Verbal, 2 Data
     * Interpretation.
     */
    private void setData() {
        stringArrayList = new ArrayList<>();
        stringArrayList.add("Quantitative Ability");
        stringArrayList.add("Verbal Ability");
        stringArrayList.add("Data Interpretation");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this activity and returns to the one below it on the back
        // stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports this screen to the backend with the user type, the label "SectionalTests" and the id
     * card; the reply only decides whether to stop early.
     */
    public void Retrofit_analytics() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<MultipleResource> call = apiInterface.getAnalytics(MainActivity.usertype, "SectionalTests", MainActivity.idcard);

        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                // Retrofit gives a null body for non-2xx replies, so those are ignored.
                if (response.body() == null)
                    return;
                List<MultipleResource.Datum> datumList = response.body().data;

            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                // Failure is silent; the screen does not depend on this call.
                call.cancel();

            }

        });
    }

    /**
     * Fetches the foundation-level test list and writes it into the "foundation" file. The reply
     * must be an object with a "data" array whose entries carry shortname, name and section. For
     * two entries it stores array_size=2, then array_0, arrayurlhead_0 and arrayurl_0, then the
     * same three keys for index 1.
     */
    private void JSONAsyncTaskFoundation(String urlWebService) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest json = new StringRequest(Request.Method.GET, urlWebService, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    //Getting the Array from Json Object
                    JSONObject json = new JSONObject(result);
                    JSONArray jsonArray = json.getJSONArray("data");
                    // Readers must bound their loop by array_size: keys from a longer earlier list
                    // are not removed, so indices past the new size may still hold old values.
                    editortxtfoundation.putInt("array_size", jsonArray.length());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        editortxtfoundation.putString("array_" + i, (object.getString("shortname")));
                        editortxtfoundation.putString("arrayurlhead_" + i, (object.getString("name")));
                        editortxtfoundation.putString("arrayurl_" + i, (object.getString("section")));
                    }
                    // commit writes synchronously; nothing is saved if parsing throws before this
                    // line.
                    editortxtfoundation.commit();

                } catch (Exception e) {
                    // Shown when the reply is not JSON, lacks "data", or an entry lacks one of the
                    // three fields.
                    Toast.makeText(getApplicationContext(), "Sectional Tests not available", Toast.LENGTH_LONG).show();
                }
                // The queue was made for this single request, so it is stopped once the answer has
                // been handled.
                requestQueue.stop();

            }
        }, new com.android.volley.Response.ErrorListener() {
            // Network errors are ignored, so the values stored by an earlier run stay as they
            // were. The queue serves this one request, so either answer stops its threads.
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
            }
        });
        requestQueue.add(json);
        // Zero retries means a single attempt, waiting at most the fifteen-minute timeout.
        json.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Same flow as the foundation fetch, but the keys go to the "intermediate" file through its
     * own editor.
     */
    private void JSONAsyncTaskIntermediate(String urlWebService) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest json = new StringRequest(Request.Method.GET, urlWebService, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    //Getting the Array from Json Object
                    JSONObject json = new JSONObject(result);
                    JSONArray jsonArray = json.getJSONArray("data");
                    // Only array_size bounds valid entries; keys left from a longer earlier list
                    // remain.
                    editortxtintermediate.putInt("array_size", jsonArray.length());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        editortxtintermediate.putString("array_" + i, (object.getString("shortname")));
                        editortxtintermediate.putString("arrayurlhead_" + i, (object.getString("name")));
                        editortxtintermediate.putString("arrayurl_" + i, (object.getString("section")));
                    }
                    editortxtintermediate.commit();

                } catch (Exception e) {
                    // Same message as the other levels, so the user cannot tell which level
                    // failed.
                    Toast.makeText(getApplicationContext(), "Sectional Tests not available", Toast.LENGTH_LONG).show();
                }
                requestQueue.stop();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors leave the intermediate values stored earlier untouched.
                requestQueue.stop();
            }
        });
        requestQueue.add(json);
        json.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Same flow again, writing into the "advanced" file.
     */
    private void JSONAsyncTaskAdvanced(String urlWebService) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest json = new StringRequest(Request.Method.GET, urlWebService, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    //Getting the Array from Json Object
                    JSONObject json = new JSONObject(result);
                    JSONArray jsonArray = json.getJSONArray("data");
                    editortxtadvanced.putInt("array_size", jsonArray.length());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        editortxtadvanced.putString("array_" + i, (object.getString("shortname")));
                        editortxtadvanced.putString("arrayurlhead_" + i, (object.getString("name")));
                        editortxtadvanced.putString("arrayurl_" + i, (object.getString("section")));
                    }
                    editortxtadvanced.commit();

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Sectional Tests not available", Toast.LENGTH_LONG).show();
                }
                // Stopped after both success and parse failure, so each level's queue serves one
                // request only.
                requestQueue.stop();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
            }
        });
        requestQueue.add(json);
        json.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Loads the "testonly" banner set only when the network is reported available; offline, the
     * flippers stay empty and no retry is made.
     */
    public void banners() {
        isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
        try {
            if (isServiceAvailable) {
                {
                    apiInterface = APIClient.getClient().create(APIInterface.class);
                    Call<MultipleResource> call = apiInterface.doGetBanners("testonly");

                    call.enqueue(new Callback<MultipleResource>() {
                        @Override
                        public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                            // An error status has no body, and the flippers stay empty as offline.
                            if (response.body() == null)
                                return;
                            List<MultipleResource.Datum> datumList = response.body().data;

                            // Each banner adds two entries to every list, so banner k occupies
                            // indices 2k and 2k+1.
                            for (MultipleResource.Datum datum : datumList) {

                                // The four lists must stay the same length, because one index
                                // is used for all of them. Name, Link and openin are added twice
                                // so they line up with the two images of the same banner.
                                bannername.add(datum.Name);
                                bannername.add(datum.Name);
                                bannerurl1.add(datum.image1);
                                bannerurl1.add(datum.image2);
                                bannerweburl.add(datum.Link);
                                bannerweburl.add(datum.Link);
                                type.add(datum.openin);
                                type.add(datum.openin);

                            }

                            // Even indices hold each banner's first image and go to the first
                            // flipper; odd indices hold the second image and go to the second.
                            // With banners A and B, ids 0 and 2 show A1 and B1 in flipper 1, ids 1
                            // and 3 show A2 and B2 in flipper 2, and tapping id 3 opens B's link.
                            for (j = 0; j < bannerurl1.size(); j++) {
                                if (j % 2 == 0) {
                                    ImageView imageView = new ImageView(getApplicationContext());
                                    // The view id carries the list index into the click handler.
                                    imageView.setId(j);
                                    // Glide first shows a half-size thumbnail, then the full
                                    // image, and caches both source and resized data on disk.
                                    Glide.with(getApplicationContext()).load(bannerurl1.get(j)).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                                    mViewFlipper1.addView(imageView);
                                    // Forces a redraw so a flipper that already has children shows
                                    // the added one.
                                    mViewFlipper1.invalidate();
                                    //here will add click listener
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int id = v.getId();//so we can catch the position if needed
                                            // Rechecked here so a banner tapped after losing the
                                            // network shows a toast instead of opening a dead
                                            // page.
                                            isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                                            try {
                                                if (isServiceAvailable) {
                                                    // An openin value of "url" hands the link to
                                                    // whatever app handles ACTION_VIEW; any other value
                                                    // opens it inside WebActivity with a fixed header
                                                    // colour and title.
                                                    if (type.get(id).equals("url")) {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerweburl.get(id)));
                                                        startActivity(intent);
                                                    } else {
                                                        intent = new Intent(getApplicationContext(), WebActivity.class);
                                                        intent.putExtra("url", bannerweburl.get(id));
                                                        intent.putExtra("headcolor", "#26a562");
                                                        intent.putExtra("head", "EXAMPREP");
                                                        startActivity(intent);
                                                    }
                                                    // Tracked only after a launch attempt, and only when
                                                    // the network check passed.
                                                    MyApplication.getInstance().trackEvent(bannername.get(id), "Click event", "Free User");
                                                    mFirebaseAnalytics.setCurrentScreen(TestsActivity.this, "Banner", (bannername.get(id)));
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                } else {
                                    // Odd index: second image of the banner, placed in the second
                                    // flipper with the same id-to-index link.
                                    ImageView imageView = new ImageView(getApplicationContext());
                                    imageView.setId(j);
                                    Glide.with(getApplicationContext()).load(bannerurl1.get(j)).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                                    mViewFlipper2.addView(imageView);
                                    mViewFlipper2.invalidate();
                                    //here will add click listener
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int id = v.getId();//so we can catch the position if needed
                                            isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                                            try {
                                                if (isServiceAvailable) {
                                                    // Same routing as the first flipper; the id indexes
                                                    // the shared lists at the odd slot, which holds the
                                                    // same link and openin as the even one.
                                                    if (type.get(id).equals("url")) {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerweburl.get(id)));
                                                        startActivity(intent);
                                                    } else {
                                                        intent = new Intent(getApplicationContext(), WebActivity.class);
                                                        intent.putExtra("url", bannerweburl.get(id));
                                                        intent.putExtra("headcolor", "#26a562");
                                                        intent.putExtra("head", "EXAMPREP");
                                                        startActivity(intent);
                                                    }
                                                    // Both flippers report the same event label, so
                                                    // analytics cannot tell which image was tapped.
                                                    MyApplication.getInstance().trackEvent(bannername.get(id), "Click event", "Free User");
                                                    mFirebaseAnalytics.setCurrentScreen(TestsActivity.this, "Banner", (bannername.get(id)));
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
                            // On transport failure the flippers remain empty, as when offline.
                            call.cancel();

                        }

                    });
                }
            }
        }catch (Exception e){

        }
    }
}
