/*
 * Lists the video-lecture topics stored locally for offline viewing. The list is read once in
 * onCreate from OfflineVideoDatabaseHandler.getLevelone(), and each stored entry becomes a
 * VideoLectures row carrying its level-one name and video status. Tapping a row opens
 * VideoLecturessuboffline_Activity with that name. Unlike the online screen, there is no loading
 * dialog or banner fetch, and rows added to the database later appear only when the activity is
 * created again.
 */
package com.welbera.time.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welbera.time.R;
import com.welbera.time.adapter.VideoLecturesAdapter;
import com.welbera.time.app.MyApplication;
import com.welbera.time.pojo.VideoLectures;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.Utils;
import com.welbera.time.vdocipher.OfflineVideoContact;
import com.welbera.time.vdocipher.OfflineVideoDatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class VideoLecturesoffline_Activity extends AppCompatActivity {

    ListView listview;
    VideoLecturesAdapter adapter;
    /**
     * Filled entirely in onCreate from the database before the adapter is built, so the adapter
     * sees every row from the start.
     */
    ArrayList<VideoLectures> actorsList;
    SharedPreferences sharedpref;
    SharedPreferences.Editor editortxt;
    String id, title;
    ImageView sliderbg;
    Animation zoomin;
    APIInterface apiInterface;
    ProgressDialog mProgressDialog;

    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    private GoogleApiClient client;


    ImageView profile;
    String strJson;
    /**
     * Entries returned by getLevelone(), kept after the rows have been built from them.
     */
    List<OfflineVideoContact> offlineVideoContacts;
    OfflineVideoDatabaseHandler db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolectures);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.videosstatuscolor));
        }

        profile = (ImageView) findViewById(R.id.profile);


        sliderbg = (ImageView) findViewById(R.id.sliderbg);
        zoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        sliderbg.setAnimation(zoomin);

        actorsList = new ArrayList<VideoLectures>();
        // The handler is created with this activity as its context and kept in a field.
        db = new OfflineVideoDatabaseHandler(this);

        // Each entry gives one row: the name from get_levelone() and the status from
        // get_videostatus(). The id is always "1" because rows are told apart only by name.
        offlineVideoContacts = db.getLevelone();
        for (OfflineVideoContact cn : offlineVideoContacts) {

            VideoLectures videoLectures = new VideoLectures();
            videoLectures.setName(cn.get_levelone());
            videoLectures.setId("1");
            // Unlike the online list, offline rows carry a status, which the adapter can show per
            // topic.
            videoLectures.setStatus(cn.get_videostatus());
            actorsList.add(videoLectures);
        }

        listview = (ListView) findViewById(R.id.list);
        adapter = new VideoLecturesAdapter(getApplicationContext(), R.layout.videolectures, actorsList);
        listview.setAdapter(adapter);
        // Unlike the online screen, the rows already exist here, so one sizing pass covers the
        // whole list.
        Utils.setListViewHeightBasedOnChildren(listview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // No network check happens here, so the tap works offline; only the row name is passed on,
        // and the sub screen must look up its videos by that name.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Logs the tapped topic name with the current user type, as the online list does.
                MyApplication.getInstance().trackEvent(actorsList.get(position).getName(), "Tab Views", MainActivity.usertype);
                Intent i = new Intent(getApplicationContext(), VideoLecturessuboffline_Activity.class);
                i.putExtra("name", actorsList.get(position).getName());
                startActivity(i);

            }  //End of onItemClick
        });



        // Client built for the App Indexing API; this activity never connects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();


        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        collapsingToolbarLayout.setTitle("Video Lectures");
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.BschoolAppBar);
    }

    /**
     * Decodes the banner drawable and lets Palette pick a muted color asynchronously to tint the
     * collapsed toolbar and the status bar scrim.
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
     * Applies the same text style to the collapsed and the expanded title.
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
     * The toolbar up arrow (android.R.id.home) finishes this screen like the back key.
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
     * Only delegates to the default back handling, which finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


} // end of class
