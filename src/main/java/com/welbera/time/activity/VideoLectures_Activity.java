/*
 * Shows the online video-lecture topic list under two banner carousels. onCreate starts three
 * independent asynchronous Retrofit calls. Retrofit fills actorsList behind a blocking progress
 * dialog, Retrofit_analytics reports the visit, and banners fills the two ViewFlippers. The
 * callbacks share state only through this activity's fields: actorsList backs the list adapter,
 * and the four parallel banner lists are read later by the banner click handlers. Tapping a topic
 * opens VideoLecturessub_Activity with the topic name when the network is up. A topic named "Not
 * Eligible" replaces this screen with a WebActivity page.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welbera.time.R;
import com.welbera.time.adapter.VideoLecturesAdapter;
import com.welbera.time.app.MyApplication;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.VideoLectures;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.AppUtils;
import com.welbera.time.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoLectures_Activity extends AppCompatActivity {

    ListView listview;
    VideoLecturesAdapter adapter;
    /**
     * Backing list shared with the adapter; Retrofit appends one entry per topic returned by the
     * server, and clicks index into it by list position.
     */
    ArrayList<VideoLectures> actorsList;
    SharedPreferences sharedpref;
    SharedPreferences.Editor editortxt;
    String id, title;
    boolean isServiceAvailable;
    ImageView sliderbg;
    Animation zoomin;
    private ViewFlipper mViewFlipper1;
    private ViewFlipper mViewFlipper2;
    APIInterface apiInterface;
    /**
     * The four banner lists below are parallel and indexed identically: entry k of each describes
     * the same banner image, and k is also the view id of that image in a flipper.
     */
    ArrayList<String> bannername;
    ArrayList<String> bannerurl1;
    ArrayList<String> bannerweburl;
    ArrayList<String> type;
    Intent intent;
    /**
     * Loop index kept as a field; it is assigned in the banner callback, and each click handler
     * reads the view id instead, because j has moved past every image by the time a tap happens.
     */
    int j = 0;
    ProgressDialog mProgressDialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private GoogleApiClient client;
    ImageView profile;
    String strJson;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installs MyExceptionHandler as the default uncaught handler for every thread that has
        // none of its own, not just for this screen.
        super.onCreate(savedInstanceState);

        //exceptions handling
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(VideoLectures_Activity.this));

        setContentView(R.layout.activity_videolectures_main);
        // On Lollipop and later, drawing system bar backgrounds must be enabled and translucency
        // cleared, or the status bar color set below does not show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.videosstatuscolor));
        }

        profile = (ImageView) findViewById(R.id.profile);


        sliderbg = (ImageView) findViewById(R.id.sliderbg);
        // The zoom animation is attached to the background image now and plays when the view is
        // next drawn.
        zoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        sliderbg.setAnimation(zoomin);

        // Lists are created before the network calls start so their callbacks never see null
        // collections.
        actorsList = new ArrayList<VideoLectures>();
        bannername = new ArrayList<String>();
        bannerurl1 = new ArrayList<String>();
        bannerweburl = new ArrayList<String>();
        type = new ArrayList<String>();


        mViewFlipper1 = (ViewFlipper) this.findViewById(R.id.viewflipper1);
        mViewFlipper2 = (ViewFlipper) this.findViewById(R.id.viewflipper2);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        // The three calls are only queued here. Their callbacks run later on the main thread,
        // after onCreate has assigned listview and the flippers, so the order of these lines
        // against the findViewById calls below does not matter.
        Retrofit();
        Retrofit_analytics();
        banners();
        listview = (ListView) findViewById(R.id.list);
        // The adapter wraps the same actorsList instance that Retrofit fills, so rows added in the
        // callback are the rows this adapter shows.
        adapter = new VideoLecturesAdapter(getApplicationContext(), R.layout.videolectures, actorsList);
        listview.setAdapter(adapter);
        // Runs while the list is still empty; it is run again in Retrofit once rows exist.
        Utils.setListViewHeightBasedOnChildren(listview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A row tap is ignored with a toast when offline; otherwise it logs the topic name with
        // the user type and passes only that name to the sub screen.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                if (isServiceAvailable) {

                    MyApplication.getInstance().trackEvent(actorsList.get(position).getName(), "Tab Views", MainActivity.usertype);

                    Intent i = new Intent(getApplicationContext(), VideoLecturessub_Activity.class);
                    i.putExtra("name", actorsList.get(position).getName());
                    startActivity(i);

                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }

            }  //End of onItemClick
        });


        // Client built for the App Indexing API; this activity never connects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();


        // The title is set on the collapsing layout rather than the toolbar because that layout
        // draws and animates it between expanded and collapsed states.
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        collapsingToolbarLayout.setTitle("Video Lectures");
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.BschoolAppBar);
    }

    /**
     * Decodes the banner drawable and lets Palette pick its muted color asynchronously; the
     * listener then tints the collapsed toolbar scrim and the status bar scrim.
     */
    private void dynamicToolbarColor() {

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.innerbanner);

        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                // getMutedColor returns its argument only when the image yields no muted swatch.
                collapsingToolbarLayout.setContentScrimColor(palette.getMutedColor(R.attr.colorPrimary));

                collapsingToolbarLayout.setStatusBarScrimColor(palette.getMutedColor(R.attr.colorPrimaryDark));

            }
        });
    }

    /**
     * Applies the same text style to both the collapsed and the expanded title.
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


    /**
     * The toolbar's up arrow arrives as android.R.id.home and closes this screen, returning to
     * whichever activity started it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports a visit to this screen with the user type, the fixed label "VideoLectures" and the
     * id card number. Only the null-body case is checked; on failure the call is cancelled.
     */
    public void Retrofit_analytics() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<MultipleResource> call = apiInterface.getAnalytics(MainActivity.usertype, "VideoLectures", MainActivity.idcard);

        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                if (response.body() == null)
                    return;
                List<MultipleResource.Datum> datumList = response.body().data;


            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                call.cancel();
            }
        });

    }


    /**
     * Shows a non-cancelable progress dialog, then requests the topic list for the user's id card.
     * The dialog is dismissed on both the success path and the failure path, so it cannot stay on
     * screen after the call ends.
     */
    public void Retrofit() {
        apiInterface = APIClient.getClient().create(APIInterface.class);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();


        // The first and third arguments are fixed request values sent to doGetListVideos as they
        // are.
        Call<MultipleResource> call = apiInterface.doGetListVideos("9", MainActivity.idcard, "new");
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {

                // isShowing guards dismiss in case the dialog was already closed.
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                // An error status has no body, and the list stays empty as after a failure.
                if (response.body() == null)
                    return;
                List<MultipleResource.Datum> datumList = response.body().data;


                // Each datum becomes one row: areaname is the displayed name and the numeric id is
                // stored as text, e.g. id 42 becomes "42".
                for (MultipleResource.Datum datum : datumList) {

                    VideoLectures videoLectures = new VideoLectures();
                    videoLectures.setName(datum.areaname);
                    videoLectures.setId("" + datum.id);
                    actorsList.add(videoLectures);
                    // The "Not Eligible" row is still added to the list before the redirect, and
                    // the loop keeps going over the remaining data after finish is called.
                    if (datum.areaname.equals("Not Eligible")) {

                        Intent i = new Intent(getApplicationContext(), WebActivity.class);
                        i.putExtra("url", "https://portal.example/local/tempcms/content.php?idcardno=" + MainActivity.idcard + "&previousid=221");
                        i.putExtra("headcolor", "#26a562");
                        i.putExtra("head", "Videos");
                        // The WebActivity is launched in a new task and this activity finishes, so
                        // back navigation does not return to the topic list.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }
                }

                // Runs after all rows are added, so the sizing sees the loaded rows instead of the
                // empty list from onCreate.
                Utils.setListViewHeightBasedOnChildren(listview);
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                // On failure actorsList stays empty and the screen shows no topics.
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                call.cancel();
            }
        });
    } //endof Retrofit


    /**
     * Fetches the "videos" banners only when the network is available; when offline, nothing is
     * requested and both flippers stay empty.
     */
    public void banners() {

        isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());

        if (isServiceAvailable) {
            try {
                apiInterface = APIClient.getClient().create(APIInterface.class);
                Call<MultipleResource> call = apiInterface.doGetBanners("videos");
                call.enqueue(new Callback<MultipleResource>() {
                    @Override
                    public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                        // An error status has no body, and the flippers stay empty as offline.
                        if (response.body() == null)
                            return;
                        List<MultipleResource.Datum> datumList = response.body().data;


                        // each banner has two images, so every list gets one entry per image
                        for (MultipleResource.Datum datum : datumList) {

                            // Example: banners A and B give bannerurl1 = [A.image1, A.image2,
                            // B.image1, B.image2], with names, links and types repeated to match.
                            bannername.add(datum.Name);
                            bannername.add(datum.Name);
                            bannerurl1.add(datum.image1);
                            bannerurl1.add(datum.image2);
                            bannerweburl.add(datum.Link);
                            bannerweburl.add(datum.Link);
                            type.add(datum.openin);
                            type.add(datum.openin);

                        }


                        // even images go to the first flipper, odd ones to the second
                        for (j = 0; j < bannerurl1.size(); j++) {

                            // Continuing the example, indices 0 and 2 (image1 of A and B) go to
                            // mViewFlipper1, and indices 1 and 3 (image2) go to mViewFlipper2.
                            if (j % 2 == 0) {

                                ImageView imgView = new ImageView(getApplicationContext());
                                // The view id is set to the list index so the shared click handler
                                // can find the banner's name, link and type from the tapped view
                                // alone.
                                imgView.setId(j);
                                Glide.with(getApplicationContext()).load(bannerurl1.get(j))
                                        .thumbnail(0.5f)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(imgView);

                                mViewFlipper1.addView(imgView);

                                mViewFlipper1.invalidate();

                                // Reads the index back from the tapped view, checks the network
                                // again at tap time, then opens and logs the banner. Failures
                                // during launch or tracking are caught and ignored.
                                imgView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        int ti = v.getId();

                                        isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());

                                        try {
                                            if (isServiceAvailable) {
                                                // A type of "url" opens the link with ACTION_VIEW in
                                                // an outside app; any other type loads it inside
                                                // WebActivity.
                                                if (type.get(ti).equals("url")) {

                                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerweburl.get(ti)));
                                                    startActivity(i);
                                                } else {
                                                    intent = new Intent(getApplicationContext(), WebActivity.class);
                                                    intent.putExtra("url", bannerweburl.get(ti));
                                                    intent.putExtra("headcolor", "#26a562");
                                                    intent.putExtra("head", "TIME4CAT");
                                                    startActivity(intent);
                                                }
                                                // Logs the banner name both to the app tracker, with
                                                // a fixed user label, and to Firebase as the current
                                                // screen.
                                                MyApplication.getInstance().trackEvent(bannername.get(ti), "Click event", "Free User");
                                                mFirebaseAnalytics.setCurrentScreen(VideoLectures_Activity.this, "Banner",
                                                        bannername.get(ti));
                                            } else {


                                                Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();

                                            }

                                        } catch (Exception e) {

                                        }

                                    }
                                });
                            } else {


                                ImageView imgView = new ImageView(getApplicationContext());
                                // Same id scheme as the first flipper; ids here are odd, e.g. 1
                                // and 3, and point at the second image of each banner.
                                imgView.setId(j);
                                Glide.with(getApplicationContext()).load(bannerurl1.get(j))
                                        .thumbnail(0.5f)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(imgView);

                                mViewFlipper2.addView(imgView);

                                mViewFlipper2.invalidate();

                                imgView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Same tap handling as the first flipper, resolved through
                                        // the odd index carried by this view.
                                        int ti = v.getId();

                                        isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());

                                        try {
                                            if (isServiceAvailable) {
                                                if (type.get(ti).equals("url")) {

                                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerweburl.get(ti)));
                                                    startActivity(i);
                                                } else {
                                                    intent = new Intent(getApplicationContext(), WebActivity.class);
                                                    intent.putExtra("url", bannerweburl.get(ti));
                                                    intent.putExtra("headcolor", "#26a562");
                                                    intent.putExtra("head", "TIME4CAT");
                                                    startActivity(intent);
                                                }
                                                MyApplication.getInstance().trackEvent(bannername.get(ti), "Click event", "Free User");
                                                mFirebaseAnalytics.setCurrentScreen(VideoLectures_Activity.this, "Banner",
                                                        bannername.get(ti));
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

                    // A failed banner request leaves both flippers empty with no message shown.
                    @Override
                    public void onFailure(Call<MultipleResource> call, Throwable t) {
                        call.cancel();
                    }
                });

            } catch (Exception e) {

            }
        }
    } //End Of banners
}
