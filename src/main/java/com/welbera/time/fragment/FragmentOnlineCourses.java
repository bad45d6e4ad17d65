/*
 * Builds a course app's home screen: a grid of image buttons that open feature activities, and two
 * banner flippers filled from a Retrofit call. onCreateView does all the wiring. It sizes the
 * profile image, picks button artwork from the static usertype and course held on MainActivity,
 * and loads the banners (or shows placeholders when offline). It also starts a background thread
 * that circle-crops the profile picture and starts the blink loop. Banner data lives in parallel
 * lists that click handlers index through each view's id, while onClick dispatches the grid
 * buttons by id after a fresh network check. Two AsyncTask inner classes fetch JSON over HTTP, set
 * a field, and open an activity in onPostExecute based on that field.
 */
package com.welbera.time.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.InviteEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welbera.time.R;
import com.welbera.time.activity.AimctTwenty_Activity;
import com.welbera.time.activity.Bschool_Activity;
import com.welbera.time.activity.Freemaintests_Activity;
import com.welbera.time.activity.Gaupdates_Activity;
import com.welbera.time.activity.GkModuleActivity;
import com.welbera.time.activity.Gwpi_Activity;
import com.welbera.time.activity.Gwpisix_Activity;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.OfflineVideoWatch_Activity;
import com.welbera.time.activity.OnlineClasses_Activity;
import com.welbera.time.activity.TestanalysesHome_Activity;
import com.welbera.time.activity.Testprep_Activity;
import com.welbera.time.activity.TestsActivity;
import com.welbera.time.activity.VideoLectures_Activity;
import com.welbera.time.activity.VideosActivity;
import com.welbera.time.activity.Videowelcome_Activity;
import com.welbera.time.activity.WebActivity;
import com.welbera.time.app.MyApplication;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the click listener of every grid button, so the single onClick switch below
 * handles them all. The host activity must implement OnFragmentInteractionListener, or onAttach
 * throws.
 */
public class FragmentOnlineCourses extends Fragment implements View.OnClickListener{
    /**
     * Bundle keys written by newInstance and read back in onCreate; both must stay identical in
     * the two places.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    Context context;
    Animation zoomin;
    /**
     * Grid buttons get this fragment as click listener and are matched by view id in onClick;
     * profile receives the circle bitmap and sliderbg the zoom animation.
     */
    ImageView button,profile,testprepBtn,bschoolBtn,aimcatBtn,weeklyclassscheduleBtn,
            videoBtn,gwpiBtn,testanalysisBtn,sliderbg,vocabBtn;
    Intent intent;
    LinearLayout stripRlp;
    /**
     * Both flippers start empty and are filled either in the banner callback or, offline, with a
     * single placeholder each.
     */
    private ViewFlipper mViewFlipper1,mViewFlipper2;
    TextView welcome,studentid;
    /**
     * Shared by every handler and overwritten right before each use, so a click never relies on
     * the result computed when the view was created.
     */
    boolean isServiceAvailable;
    private OnFragmentInteractionListener mListener;
    SharedPreferences prefs;
    /**
     * Written only by JSONAsyncTaskPayment; while it is null that task opens the enrollment web
     * page instead of GkModuleActivity.
     */
    String pay;
    SharedPreferences.Editor edtr;
    /**
     * Written only by JSONAsyncTask, and only for the user types it recognises; otherwise it keeps
     * its previous value, false at first.
     */
    boolean videos;
    /**
     * bannername, bannerurl1, bannerweburl and type grow by two entries per banner and are read by
     * the same index in the banner click handlers.
     */
    ArrayList<String> bannername,menutitle,menuicon,menuurl,bannerurl1,bannerweburl,type;
    private FirebaseAnalytics mFirebaseAnalytics;
    APIInterface apiInterface;
    /**
     * Loop index of the banner callback, kept as a field; click handlers read the index from the
     * view id instead, because j already equals the list size by the time any click happens.
     */
    int j = 0;

    public FragmentOnlineCourses() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the arguments bundle so they survive re-creation of the fragment by the
     * framework, which calls the empty constructor and restores the arguments.
     */
    public static FragmentOnlineCourses newInstance(String param1, String param2) {
        FragmentOnlineCourses fragment = new FragmentOnlineCourses();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor, in which case
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_fragment_onlinecourses, container, false);
        // All lists are recreated on each onCreateView, so a recreated view starts with empty
        // banner lists and indexes that line up with the new view ids from zero.
        menutitle=new ArrayList<>();
        menuicon=new ArrayList<>();
        menuurl=new ArrayList<>();
        context = view.getContext();
        bannername=new ArrayList<>();
        bannerurl1=new ArrayList<>();
        bannerweburl=new ArrayList<>();
        type=new ArrayList<>();
        mViewFlipper1 = (ViewFlipper) view.findViewById(R.id.viewflipper1);
        mViewFlipper2 = (ViewFlipper) view.findViewById(R.id.viewflipper2);
        stripRlp = (LinearLayout) view.findViewById(R.id.layouta);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // Scales a 120-pixel square by the ratio of current to default screen height, multiplying
        // before dividing to keep integer precision; for example 1920 * 120 / 1280 gives 180
        // pixels. Both sides use the height ratio, so the image stays square.
        LinearLayout.LayoutParams ivlpr=new LinearLayout.LayoutParams(MainActivity.curScrenHeit *120/ MainActivity.defaultScrenHeit, MainActivity.curScrenHeit *120/ MainActivity.defaultScrenHeit);
        // Every margin multiplies by zero or is zero, so the profile image gets no margins.
        ivlpr.setMargins(MainActivity.curScrenWidth *0/ MainActivity.defaultScrenWidth, MainActivity.curScrenHeit *0/MainActivity.defaultScrenHeit,0,0);
        ivlpr.gravity= Gravity.CENTER;
        welcome=(TextView)view.findViewById(R.id.welcome);
        studentid=(TextView)view.findViewById(R.id.studentid);
        profile=(ImageView)view.findViewById(R.id.profile);
        profile.setLayoutParams(ivlpr);

        button = (ImageView) view.findViewById(R.id.practiceTests);
        button.setOnClickListener(this);

        videoBtn = (ImageView) view.findViewById(R.id.videos);
        videoBtn.setOnClickListener(this);

        aimcatBtn = (ImageView) view.findViewById(R.id.aimcet);
        aimcatBtn.setOnClickListener(this);

        vocabBtn = (ImageView) view.findViewById(R.id.vocabulary);
        vocabBtn.setOnClickListener(this);

        bschoolBtn = (ImageView) view.findViewById(R.id.bschool);
        bschoolBtn.setOnClickListener(this);

        testanalysisBtn = (ImageView) view.findViewById(R.id.testAnalysis);
        testanalysisBtn.setOnClickListener(this);

        testprepBtn = (ImageView) view.findViewById(R.id.testPrep);
        testprepBtn.setOnClickListener(this);

        gwpiBtn = (ImageView) view.findViewById(R.id.gwpi);
        gwpiBtn.setOnClickListener(this);

        // LT and SLT courses get the videos artwork; every other course gets the updates artwork,
        // matching the videos case in onClick, which opens lecture videos for LT/SLT and
        // Gaupdates_Activity otherwise.
        if (MainActivity.course.equals("LT")||MainActivity.course.equals("SLT")){
            videoBtn.setBackgroundResource(R.drawable.videos);
        }
        else {
            videoBtn.setBackgroundResource(R.drawable.gaupdates);
        }

        // These are two independent checks. The briefcase artwork applies only to the listed
        // types, which are the same ones onClick sends to Gwpisix_Activity; other types keep the
        // layout's own background. The if/else that follows always sets the practice-tests artwork
        // one way or the other.
        if (MainActivity.usertype.equals("CAT16")||MainActivity.usertype.equals("CAT17")||MainActivity.usertype.equals("CAT18")||MainActivity.usertype.equals("CAT19")||MainActivity.usertype.equals("ONLINEGWPI19")||MainActivity.usertype.equals("ONLINEGWPI20")){
            gwpiBtn.setBackgroundResource(R.drawable.gwpibriefcase);
        }if (MainActivity.usertype.equals("CAT17")||MainActivity.usertype.equals("COR17")||MainActivity.usertype.equals("MOCK17")){
            button.setBackgroundResource(R.drawable.onlinetestss);
        }else{
            button.setBackgroundResource(R.drawable.practicetests);
        }

        weeklyclassscheduleBtn = (ImageView) view.findViewById(R.id.nav_weeklyclassschedule);
        weeklyclassscheduleBtn.setOnClickListener(this);

        // UpperCaseWords calls trim on the name, so MainActivity.username must be non-null here,
        // or the exception ends onCreateView.
        welcome.setText("Welcome "+UpperCaseWords(MainActivity.username));
        studentid.setText("ID No: "+MainActivity.idcard);
        // INVISIBLE hides the ID text while keeping its space in the layout, so the welcome line
        // does not shift.
        studentid.setVisibility(View.INVISIBLE);

        // The banner source is chosen once per view creation: network banners when online, fixed
        // placeholders when not.
        isServiceAvailable = AppUtils.isNetworkAvailable(getContext());

        try{
            if (isServiceAvailable){

                // Retrofit's enqueue runs the request off the main thread and, on Android,
                // delivers onResponse and onFailure on the main thread, which is why the callback
                // can add views directly.
                apiInterface = APIClient.getClient().create(APIInterface.class);

                Call<MultipleResource> call = apiInterface.doGetListBanners();
                call.enqueue(new Callback<MultipleResource>() {
                    @Override
                    public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                        // The callback runs after onCreateView has returned, so the surrounding
                        // try does not cover exceptions thrown in here.
                        // An error status brings no body, and a closed home has no context for
                        // the banner views: either way the flippers stay empty.
                        if (response.body() == null || !isAdded()) {
                            return;
                        }
                        // Each Datum carries two image URLs plus one name, link and open-in type,
                        // which the loop expands into two entries per list.
                        List<MultipleResource.Datum> media = response.body().data;
                        for (MultipleResource.Datum m:media) {
                            bannername.add(m.Name);
                            bannername.add(m.Name);

                            // Each banner adds two images, so its name, link and open-in type are
                            // also added twice. This keeps bannername, bannerurl1, bannerweburl and
                            // type index-aligned, and the click handlers look up all four by the
                            // same index.
                            bannerurl1.add(m.image1);
                            bannerurl1.add(m.image2);

                            bannerweburl.add(m.Link);
                            bannerweburl.add(m.Link);

                            type.add(m.openin);
                            type.add(m.openin);


                        }
                        // Each banner adds two images: even indexes go to the first flipper, odd ones to the second
                        for (j = 0; j < bannerurl1.size(); j++) {
                            // With two banners A and B, bannerurl1 is [A1, A2, B1, B2]; indexes 0
                            // and 2 go to the first flipper and 1 and 3 to the second, so each
                            // flipper shows one image of every banner in order.
                            if (j % 2 == 0) {
                                // getContext is non-null here because the callback returned early
                                // unless the fragment is added.
                                final  ImageView imageView = new ImageView(getContext());

                                // The view id holds the index into the banner lists; onClick reads
                                // it back as id. Changing the id or the list order breaks the
                                // lookup.
                                imageView.setId(j);
                                // thumbnail(0.5f) shows a half-resolution version first; with both
                                // disk and memory caching turned off, every view creation
                                // downloads the banner images again.
                                Glide.with(context).asBitmap().load(bannerurl1.get(j)).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
                                mViewFlipper1.addView(imageView);
                                // invalidate asks the flipper to redraw after the new child is
                                // added.
                                mViewFlipper1.invalidate();
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The id set when the view was built is the shared index
                                        // into all four banner lists.
                                        int id = v.getId();
                                        // The network is checked again at click time, since the
                                        // connection may have changed after the banners loaded.
                                        isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                                        try {
                                            if (isServiceAvailable){
                                                // The "url" type opens the link in an external app
                                                // through ACTION_VIEW. Any other type, including
                                                // null, opens it in the in-app WebActivity.
                                                if ("url".equals(type.get(id))) {
                                                    // Build an intent with the action and data.
                                                    Intent viewIntent =
                                                            new Intent(Intent.ACTION_VIEW,
                                                                    Uri.parse(bannerweburl.get(id)));

                                                    // If no app can handle the link, startActivity
                                                    // throws, and the catch below ends the click, so the
                                                    // tracking calls after it do not run.
                                                    startActivity(viewIntent);
                                                } else {
                                                    intent = new Intent(context, WebActivity.class);
                                                    intent.putExtra("url", bannerweburl.get(id));
                                                    intent.putExtra("headcolor", "#26a562");
                                                    intent.putExtra("head", "ACME4CAT");
                                                    startActivity(intent);
                                                }
                                                // Tracks the click under the banner's name; the
                                                // third argument is the fixed label "Free User"
                                                // regardless of usertype.
                                                MyApplication.getInstance().trackEvent(bannername.get(id), "Click event", "Free User");

                                                // Records the banner name as the current screen in
                                                // Firebase Analytics, under the screen class name
                                                // "Banner".
                                                mFirebaseAnalytics.setCurrentScreen(getActivity(), "Banner", bannername.get(id));

                                                // Only first-flipper banners log this Answers invite
                                                // event; the handler for the second flipper stops
                                                // after the Firebase call.
                                                Answers.getInstance().logInvite(new InviteEvent()
                                                        .putMethod(bannername.get(id)));
                                            }
                                            else {
                                                Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                                            }
                                        }catch (Exception e){

                                        }

                                    }
                                });
                            } else {
                                // Odd indexes take this branch: same setup as above, except the
                                // view goes into the second flipper and its handler logs no
                                // Answers event.
                                final  ImageView imageView = new ImageView(getContext());
                                imageView.setId(j);

                                Glide.with(context).asBitmap().load(bannerurl1.get(j)).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
                                mViewFlipper2.addView(imageView);
                                mViewFlipper2.invalidate();
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int id = v.getId();
                                        isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                                        try {
                                            if (isServiceAvailable){

                                                if ("url".equals(type.get(id))) {
                                                    // Build an intent with the action and data.
                                                    Intent viewIntent =
                                                            new Intent(Intent.ACTION_VIEW,
                                                                    Uri.parse(bannerweburl.get(id)));

                                                    startActivity(viewIntent);
                                                } else {
                                                    intent = new Intent(context, WebActivity.class);
                                                    intent.putExtra("url", bannerweburl.get(id));
                                                    intent.putExtra("headcolor", "#26a562");
                                                    intent.putExtra("head", "ACME4CAT");
                                                    startActivity(intent);
                                                }

                                                MyApplication.getInstance().trackEvent(bannername.get(id), "Click event", "Free User");

                                                mFirebaseAnalytics.setCurrentScreen(getActivity(), "Banner", bannername.get(id));
                                            }
                                            else {
                                                Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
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
                        // On failure the lists stay empty and both flippers show nothing until the
                        // view is created again.
                        call.cancel();

                    }
                });

            }
            else {
                // Offline placeholders set no id, because their handlers only show a toast and
                // never index the banner lists.
                final  ImageView imageView = new ImageView(getContext());

                Glide.with(context).load(R.drawable.ibsone).thumbnail(0.5f).into(imageView);
                mViewFlipper1.addView(imageView);
                mViewFlipper1.invalidate();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                });

                final  ImageView imageView1 = new ImageView(getContext());
                Glide.with(context).load(R.drawable.ibsone).thumbnail(0.5f).into(imageView1);
                mViewFlipper2.addView(imageView1);
                mViewFlipper2.invalidate();
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }catch (Exception e){

        }
        // The profile picture is loaded off the main thread because getBitmapFromURL does blocking
        // network I/O, and handed back through profile.post, because views may only be changed
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The literal string "NULL" selects the bundled default picture; any other
                    // value is expected in the form first;second.
                    if (MainActivity.profilepic.equals("NULL")){
                        // A copy, since getCircleBitmap recycles its input and the resource's own
                        // bitmap is shared with every later use of the drawable.
                        Bitmap icon = ((BitmapDrawable) getResources().getDrawable( R.drawable.profilepic)).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                        final Bitmap circle = getCircleBitmap(icon);
                        // The circle bitmap is handed to the main thread because only the main
                        // thread may touch the view.
                        profile.post(new Runnable() {
                            @Override
                            public void run() {
                                profile.setImageBitmap(circle);
                            }
                        });
                    }
                    else {
                        // For a value of the form first;second, only the second part is fetched as
                        // the image URL. A value without a semicolon makes parts[1] throw, and the
                        // catch below leaves the profile empty.
                        String[] parts = MainActivity.profilepic.split(";");
                        String url = parts[0];
                        String imgurl= parts[1];
                        // getBitmapFromURL returns null on an I/O error or an undecodable image;
                        // getCircleBitmap then throws on the null, and the catch leaves the
                        // profile empty.
                        Bitmap icon = getBitmapFromURL(imgurl);
                        // getCircleBitmap recycles icon, so icon must not be used after this call.
                        final Bitmap circle = getCircleBitmap(icon);
                        profile.post(new Runnable() {
                            @Override
                            public void run() {
                                profile.setImageBitmap(circle);
                            }
                        });
                    }
                }
                catch (Exception e){

                }
            }
        }).start();

        // The zoom animation is attached to the slider background, and blink starts its repeating
        // two-second loop.
        sliderbg=(ImageView)view.findViewById(R.id.sliderbg);
        zoomin = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        sliderbg.setAnimation(zoomin);
        blink();

        return view;
    }


    /**
     * Forwards the uri to the host activity only while attached; after onDetach the listener is
     * null and the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast once here and kept until onDetach; a host that does not implement the
        // interface fails immediately with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener drops the reference to the detached activity and makes
        // onButtonPressed do nothing.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Each case rechecks the network first. When offline, every case shows a toast except
        // videos, which opens the offline player instead.
        switch (v.getId()){
            case R.id.practiceTests:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable){
                        MyApplication.getInstance().trackEvent("SectionalTests-Android","Tab Views", MainActivity.usertype);
                        // Every online user first logs SectionalTests-Android. The 20–22 CAT, COR
                        // and COR…ONLINE types log it again and open TestsActivity; all other
                        // types log OnlineTests-Android and open Freemaintests_Activity.
                        if (MainActivity.usertype.equals("CAT20")||MainActivity.usertype.equals("CAT21")||MainActivity.usertype.equals("CAT22")||
                                MainActivity.usertype.equals("COR20")||MainActivity.usertype.equals("COR21")||MainActivity.usertype.equals("COR22")||
                                MainActivity.usertype.equals("COR20ONLINE")||MainActivity.usertype.equals("COR21ONLINE")||MainActivity.usertype.equals("COR22ONLINE")){
                            MyApplication.getInstance().trackEvent("SectionalTests-Android","Tab Views", MainActivity.usertype);
                            intent = new Intent(context, TestsActivity.class);
                            startActivity(intent);
                        }
                        else{
                            MyApplication.getInstance().trackEvent("OnlineTests-Android","Tab Views", MainActivity.usertype);
                            intent = new Intent(context, Freemaintests_Activity.class);
                            startActivity(intent);
                        }
                    }
                    else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }
                break;
            case R.id.testAnalysis:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable){
                        MyApplication.getInstance().trackEvent("PreviousPapersandAnalyses-Android","Tab Views", MainActivity.usertype);
                        intent = new Intent(context, TestanalysesHome_Activity.class);
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }
                break;
            case R.id.testPrep:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable){
                        MyApplication.getInstance().trackEvent("AcademicInputs-Android","Tab Views", MainActivity.usertype);
                        intent = new Intent(context, Testprep_Activity.class);
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }
                break;
            case R.id.videos:
                // Check order matters: MOCK19/MOCK20 are refused first, free users go straight to
                // lectures, LT/SLT courses see the intro once, and all remaining users open
                // updates.
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable){
                        if (MainActivity.usertype.equals("MOCK19")||MainActivity.usertype.equals("MOCK20")){
                            Toast.makeText(context, "You are not eligible for videos", Toast.LENGTH_LONG).show();
                        }else {
                            if (MainActivity.usertype.equals("CAT_FREEUSER")){
                                startActivity(new Intent(context, VideoLectures_Activity.class));
                            }else {
                                if (MainActivity.course.equals("LT")||MainActivity.course.equals("SLT")){
                                    prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                                    // The flag defaults to false, so the first tap on an LT/SLT
                                    // account opens the intro. commit writes the flag
                                    // synchronously before the intro starts, so every later tap
                                    // opens VideoLectures_Activity.
                                    boolean notFirstTime = prefs.getBoolean("videosintro",false);
                                    if(notFirstTime==false)
                                    {
                                        edtr=prefs.edit();
                                        edtr.putBoolean("videosintro",true);
                                        edtr.commit();
                                        VideosIntro();
                                    }
                                    else {
                                        startActivity(new Intent(context, VideoLectures_Activity.class));
                                    }
                                }else {
                                    intent = new Intent(context, Gaupdates_Activity.class);
                                    startActivity(intent);
                                }

                            }
                        }
                    }
                    else {
                        // Offline users reach the offline video player whatever their usertype,
                        // including the MOCK types refused online.
                        startActivity(new Intent(context,OfflineVideoWatch_Activity.class));
                    }
                }catch (Exception e){

                }
                break;
            case R.id.aimcet:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable){
                        // equals is case-sensitive, so both letter cases are listed for most
                        // types. The 17, 18 and 19 series get a deactivated message, only
                        // CAT20–CAT22 open AimctTwenty_Activity, and every other type is told
                        // AIMCATs will come later.
                        if (MainActivity.usertype.equals("CAT19")||MainActivity.usertype.equals("MOCK19")||MainActivity.usertype.equals("COR19")||MainActivity.usertype.equals("COR19ONLINE")||
                                MainActivity.usertype.equals("CAT17")||MainActivity.usertype.equals("cat17")||MainActivity.usertype.equals("MOCK17")||MainActivity.usertype.equals("mock17")||MainActivity.usertype.equals("COR17")||MainActivity.usertype.equals("cor17")){
                            Toast.makeText(context, "AIMCATs Content has been deactivated", Toast.LENGTH_LONG).show();
                        }else if (MainActivity.usertype.equals("CAT18")||MainActivity.usertype.equals("cat18")||MainActivity.usertype.equals("COR18")||MainActivity.usertype.equals("cor18")||
                                MainActivity.usertype.equals("mock18")||MainActivity.usertype.equals("MOCK18")||MainActivity.usertype.equals("cor18online")||MainActivity.usertype.equals("COR18ONLINE")){
                            Toast.makeText(context, "AIMCATs Content has been deactivated", Toast.LENGTH_LONG).show();
                        }
                        else if(MainActivity.usertype.equals("CAT20")||MainActivity.usertype.equals("CAT21")||MainActivity.usertype.equals("CAT22")){
                            MyApplication.getInstance().trackEvent("PerformanceAnalysestwenty-Android","Tab Views", MainActivity.usertype);
                            intent = new Intent(context, AimctTwenty_Activity.class);
                            startActivity(intent);

                        }
                        else {
                            Toast.makeText(context, "AIMCATs will be provided in the future.", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }

                break;
            case R.id.vocabulary:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable){
                        MyApplication.getInstance().trackEvent("Study Material-Android","Tab Views", MainActivity.usertype);
                        intent = new Intent(context, WebActivity.class);
                        // The study material page is opened in WebActivity with the student's ID
                        // card number appended as a query parameter; headcolor and head set the
                        // page's header.
                        intent.putExtra("url","https://www.acme-institute.example/e-books/study-materials-app.asp?course=CAT"+"&idcardno="+MainActivity.idcard);
                        intent.putExtra("headcolor", "#003399");
                        intent.putExtra("head", "Study Material");
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }
                break;
            case R.id.bschool:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable){
                        MyApplication.getInstance().trackEvent("B-SchoolsInfoTest-Android","Tab Views", MainActivity.usertype);
                        intent = new Intent(context, Bschool_Activity.class);
                        // Bschool_Activity receives the fixed id "97" and a title to show.
                        intent.putExtra("id", "97");
                        intent.putExtra("title", "B-School Info");
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }
                break;
            case R.id.nav_weeklyclassschedule:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable){
                        intent = new Intent(context, OnlineClasses_Activity.class);
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }
                break;
            case R.id.gwpi:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable){
                        // Free users, in either letter case, are refused before the type list is
                        // checked.
                        if (MainActivity.usertype.equals("CAT_FREEUSER")||MainActivity.usertype.equals("cat_freeuser")){
                            Toast.makeText(context, "This feature is only available for enrolled students of Acme Institute.", Toast.LENGTH_LONG).show();
                        }
                        else {
                            // This list matches the artwork check in onCreateView, so users who
                            // see the briefcase image open Gwpisix_Activity with its web page; all
                            // others open Gwpi_Activity.
                            if (MainActivity.usertype.equals("CAT16")||MainActivity.usertype.equals("CAT17")||MainActivity.usertype.equals("CAT18")||MainActivity.usertype.equals("CAT19")||
                            MainActivity.usertype.equals("ONLINEGWPI19")||MainActivity.usertype.equals("ONLINEGWPI20")){
                                MyApplication.getInstance().trackEvent("GWPIBriefcase-Android","Tab Views", MainActivity.usertype);
                                intent = new Intent(context, Gwpisix_Activity.class);
                                intent.putExtra("headding", "GWPI Briefcase");
                                intent.putExtra("url", "https://www.acme-institute.example/local/tempcms/appcat.php?timeid=40"+"&idcardno="+MainActivity.idcard);
                                startActivity(intent);
                            }
                            else {
                                MyApplication.getInstance().trackEvent("GWPIInputs-Android","Tab Views", MainActivity.usertype);
                                intent = new Intent(context, Gwpi_Activity.class);
                                startActivity(intent);
                            }

                        }

                    }
                    else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }

                break;
        }
    }

    // Re-schedules itself on the main thread every two seconds
    private void blink() {
        // The Handler binds to the looper of the thread that creates it. The first call comes from
        // onCreateView, so every later call is posted back to the main thread. Each round starts a
        // new thread, and the loop stops once the fragment's view is destroyed.
        final Handler handler = new Handler();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Sleeps on the worker thread for 2000 ms; an interrupt only shortens the
                    // wait.
                    Thread.sleep(2000);
                } catch (Exception e) {
                }
                // The check runs on the main thread through the handler, where getView is read and
                // where the next blink creates its own Handler.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (getView() != null) {
                            blink();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Contract the host activity must implement; onAttach enforces it and onButtonPressed calls
     * it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Title-cases each word after trimming and lowercasing; for example "ab  CD ef" becomes "Ab Cd
     * Ef". A null argument throws.
     */
    public String UpperCaseWords(String myString)
    {
        String sentence = myString.trim().toLowerCase();
        // Splitting on single whitespace turns a run of spaces into empty tokens: "ab  cd ef"
        // gives [ab, "", cd, ef].
        String str[] = sentence.split("\\s");
        String resultString = "";
        for (int i = 0; i < str.length; i++)
        {
            if(str[i].length()>0)
            {
                resultString += str[i].substring(0, 1).toUpperCase()+
                        str[i].substring(1)+" ";
            }
            else
            {
                // Empty tokens add nothing, so repeated spaces collapse, and the trim on return
                // drops the trailing space added after the last word.
                resultString += str[i].toUpperCase(); }
        }
        return resultString.trim();
    }
    /**
     * Crops the bitmap to the largest oval that fits inside it: a square gives a circle and a
     * 200×100 input gives a 200×100 ellipse. The input is recycled, so callers must pass a bitmap
     * they no longer need.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clearing to fully transparent keeps the corners outside the oval see-through in the
        // output.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Only the oval's alpha matters: under SRC_IN the next draw keeps source pixels only where
        // this oval was painted, so the red never shows.
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        bitmap.recycle();

        return output;
    }

    /**
     * Does blocking network I/O, so it must run off the main thread, where Android throws
     * NetworkOnMainThreadException. Returns null on IOException or when the stream does not decode
     * as an image.
     */
    public static Bitmap getBitmapFromURL(String imgUrl) {
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            // The stream is closed before disconnecting; if decoding throws, neither step runs.
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Opens the video welcome screen; the videos case calls it only on the first LT/SLT tap.
     */
    public void VideosIntro(){
        Intent in=new Intent(context, Videowelcome_Activity.class);
        startActivity(in);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * GETs urls[0], reads the Coursedetails object to set videos, then opens VideosActivity or the
     * videos web page. The caller passes the URL to execute; onPreExecute and onPostExecute run on
     * the main thread and need context set.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog=new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.show();
            // Made non-cancelable so the loading dialog cannot be dismissed while the request
            // runs; onPostExecute cancels it.
            dialog.setCancelable(false);
        }
        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                HttpGet httppost = new HttpGet(urls[0]);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httppost);

                // Any status other than 200 skips parsing and returns false, leaving videos
                // unchanged.
                int status = response.getStatusLine().getStatusCode();

                if (status == 200) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    JSONObject jsono = new JSONObject(data);

                    JSONObject jsonObject = jsono.getJSONObject("Coursedetails");
                    // CAT16 and MOCK16–18 depend on payment being "yes", COR16–18 and COR18ONLINE
                    // on the course code being in the listed set, and free users always get
                    // videos. Any other type leaves videos as it was, and a missing key throws
                    // JSONException, which leads to a false result.
                    if(jsonObject.getString("usertype").equals("CAT16")){
                        if (jsonObject.getString("payment").equals("yes")){
                            videos = true;
                        }else {
                            videos = false;
                        }
                    }else if(jsonObject.getString("usertype").equals("MOCK16")||jsonObject.getString("usertype").equals("MOCK17")||jsonObject.getString("usertype").equals("MOCK18")){
                        if (jsonObject.getString("payment").equals("yes")){
                            videos = true;
                        }else {
                            videos = false;
                        }
                    }else if (jsonObject.getString("usertype").equals("COR16")||jsonObject.getString("usertype").equals("COR17")||jsonObject.getString("usertype").equals("COR18")||jsonObject.getString("usertype").equals("COR18ONLINE")){
                        if(jsonObject.getString("course").equals("REGULAR1V")||jsonObject.getString("course").equals("ADVANCED1V")||jsonObject.getString("course").equals("ADVANCED2V")||jsonObject.getString("course").equals("ADVANCED5V1")||jsonObject.getString("course").equals("ADVANCED5V2")){
                            videos = true;
                        }else {
                            videos = false;
                        }
                    }else if(jsonObject.getString("usertype").equals("CAT_FREEUSER")||jsonObject.getString("usertype").equals("cat_freeuser")){
                        videos = true;
                    }

                    // Returns true after any successful parse, even when no usertype branch
                    // matched.
                    return true;
                }

            } catch (ParseException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dialog.cancel();
            // The choice rests only on videos, not on result: after a failed request with videos
            // still false, the user lands on the videos web page.
            if (videos) {
                MyApplication.getInstance().trackEvent("VideoLectures-Android","Tab Views", MainActivity.usertype);
                intent = new Intent(context, VideosActivity.class);
                startActivity(intent);
            } else {
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url","https://acme-institute.example/local/tempcms/content.php?idcardno="+MainActivity.idcard+"&previousid=221");
                intent.putExtra("headcolor","#26a562");
                intent.putExtra("head","Videos");
                startActivity(intent);
            }
            if (result == false) {
            }


        }
    }
    /**
     * GETs urls[0] and copies gkmodule.Visibility into pay. onPostExecute then opens the
     * enrollment page while pay is null and GkModuleActivity otherwise.
     */
    class JSONAsyncTaskPayment extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog=new ProgressDialog(context);
            dialog.setMessage("Loading..");
            dialog.show();
            dialog.setCancelable(false);
        }
        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                HttpGet httppost = new HttpGet(urls[0]);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httppost);

                int status = response.getStatusLine().getStatusCode();

                if (status == 200) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    JSONObject jsono = new JSONObject(data);

                    JSONObject jsonObject = jsono.getJSONObject("gkmodule");
                    // getString throws JSONException if Visibility is missing, leaving pay at its
                    // previous value.
                    pay=jsonObject.getString("Visibility");



                    return true;
                }

            } catch (ParseException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dialog.cancel();
            // pay is null only while no request has ever parsed successfully; any string value,
            // whatever its content, opens GkModuleActivity.
            if (pay==null) {
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url","https://www.acme-institute.example/moodle/pgway/OPF_CAT_SNAPXAT.aspx?idcardno="+MainActivity.idcard);
                intent.putExtra("headcolor","#26a562");
                intent.putExtra("head","GK Module for SNAP/XAT Enrollment page");
                startActivity(intent);
            } else {
                MyApplication.getInstance().trackEvent("GKModule-Android","Tab Views", MainActivity.usertype);
                intent = new Intent(context, GkModuleActivity.class);
                startActivity(intent);
            }
            if (result == false) {
            }


        }
    }

}
