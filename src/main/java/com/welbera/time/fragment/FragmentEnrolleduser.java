/*
 * Builds the home screen for a signed-in user. It inflates a layout, wires a set of image buttons
 * to one click handler, and picks button artwork from the static user type, name, ID card and
 * weekly-class status that MainActivity holds. When the network is up it asks the banner service
 * for a list through Retrofit and fills two ViewFlippers with Glide-loaded images; each image's
 * view id indexes parallel lists of names, links and open modes. Offline, each flipper gets one
 * placeholder instead. A background thread turns the profile picture into a circle and posts it
 * back to the UI thread, and each button click checks connectivity again before choosing, by user
 * type, an activity to start, an analytics event or a toast.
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
import android.util.Log;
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
import com.welbera.time.activity.OfflineVideoWatch_Activity;
import com.welbera.time.activity.TestanalysesHome_Activity;
import com.welbera.time.activity.Testprep_Activity;
import com.welbera.time.activity.TestsActivity;
import com.welbera.time.activity.VideoLectures_Activity;
import com.welbera.time.activity.VideosActivity;
import com.welbera.time.activity.Videowelcome_Activity;
import com.welbera.time.activity.VocabularymainActivity;
import com.welbera.time.activity.WebActivity;
import com.welbera.time.app.MyApplication;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.welbera.time.activity.MainActivity.curScrenHeit;
import static com.welbera.time.activity.MainActivity.curScrenWidth;
import static com.welbera.time.activity.MainActivity.defaultScrenHeit;
import static com.welbera.time.activity.MainActivity.defaultScrenWidth;
import static com.welbera.time.activity.MainActivity.idcard;
import static com.welbera.time.activity.MainActivity.profilepic;
import static com.welbera.time.activity.MainActivity.username;
import static com.welbera.time.activity.MainActivity.usertype;
import static com.welbera.time.activity.MainActivity.wcstatus;
import static com.welbera.time.utils.AppUtils.isNetworkAvailable;

/**
 * Fragment whose host must implement OnFragmentInteractionListener, because onAttach throws
 * otherwise. The view fields below are all bound in onCreateView, so nothing may touch them before
 * the view exists.
 */
public class FragmentEnrolleduser extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled in onCreate from the arguments bundle. Each stays null when the fragment was created
     * without arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach to the host activity and cleared in onDetach, which is why onButtonPressed
     * checks it for null.
     */
    private OnFragmentInteractionListener mListener;

    ImageView button,profile,videoBtn,aimcatBtn,bschoolBtn,gwpiBtn,weeklyclassscheduleBtn,vocabBtn,testanalysisBtn,testprepBtn;

    TextView welcome, studentid;

    /**
     * Written only by JSONAsyncTask.doInBackground and read by its onPostExecute. It starts false,
     * and a course record that matches no branch leaves it at its earlier value.
     */
    boolean videos;

    /**
     * Holds the "Visibility" string from the gkmodule response. It stays null until a fetch
     * succeeds, and null sends the user to the enrollment page.
     */
    String pay;

    /**
     * The inflated view's context, set in onCreateView. Toasts, Glide loads and every Intent built
     * in this class use it.
     */
    Context context;

    /**
     * One Intent field reused by every launch. Each branch overwrites it before calling
     * startActivity.
     */
    Intent intent;

    /**
     * Looked up only in the videos branch of onClick, where it holds the "videosintro" first-visit
     * flag.
     */
    SharedPreferences prefs;

    SharedPreferences.Editor edtr;

    APIInterface apiInterface;

    ArrayList<String> menutitle;

    ArrayList<String> menuicon;

    ArrayList<String> menuurl;

    /**
     * Zoom-in animation loaded in onCreateView and attached to the slider background image.
     */
    Animation zoomin;
    ImageView sliderbg;

    /**
     * Loop index of the banner loop. By the time a banner is tapped it has moved past the last
     * item, so the click listeners read the view id instead.
     */
    int j=0;
    /**
     * The first flipper receives banner images at even list indexes and the second those at odd
     * indexes.
     */
    private ViewFlipper mViewFlipper1, mViewFlipper2;
    /**
     * Four parallel lists that each get two entries per banner, so indexes 2k and 2k+1 belong to
     * banner k. For banners A and B, bannerurl1 is [A.image1, A.image2, B.image1, B.image2]; the
     * names, links and open modes are repeated to match.
     */
    ArrayList<String> bannername;
    ArrayList<String> bannerurl1;
    ArrayList<String> bannerweburl;
    ArrayList<String> type;
    LinearLayout stripRlp;

    /**
     * Overwritten by a fresh connectivity check in onCreateView and at the start of every click,
     * so it only reflects the most recent check.
     */
    boolean isServiceAvailable;

    private FirebaseAnalytics mFirebaseAnalytics;


    public FragmentEnrolleduser() {
        // Required empty public constructor
    }

    /**
     * Factory that stores the two strings as arguments, so they survive the fragment being
     * re-created by the framework.
     */
    public static FragmentEnrolleduser newInstance(String param1, String param2) {
        FragmentEnrolleduser fragment = new FragmentEnrolleduser();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Blocking download and decode, so callers must stay off the main thread, where Android
     * refuses network access. It returns null on any IOException, including a malformed URL.
     * BitmapFactory also returns null when the bytes are not a decodable image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {

            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Sets up all views, starts the asynchronous banner request, the profile-picture thread and
     * the blink loop, then returns the view before any of those finish.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_fragment_one, container, false);
        // Lists are recreated each time the view is built, so a new view starts with no banner
        // data from an earlier one.
        menutitle = new ArrayList<>();
        menuicon = new ArrayList<>();
        menuurl = new ArrayList<>();
        context = v.getContext();
        bannername = new ArrayList<>();
        bannerurl1 = new ArrayList<>();
        bannerweburl = new ArrayList<>();
        type = new ArrayList<>();

        mViewFlipper1 = (ViewFlipper) v.findViewById(R.id.viewflipper1);
        mViewFlipper2 = (ViewFlipper) v.findViewById(R.id.viewflipper2);
        stripRlp = (LinearLayout) v.findViewById(R.id.layouta);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);


        // Profile image size scales by screen height with integer division: a current height of
        // 1920 against a default of 1280 gives 1920*120/1280 = 180 px. Both sides use height, so
        // the image stays square.
        LinearLayout.LayoutParams lpPro = new LinearLayout.LayoutParams(curScrenHeit * 120 / defaultScrenHeit, curScrenHeit * 120 / defaultScrenHeit);
        // Every factor here is multiplied by 0, so all margins come out as 0.
        lpPro.setMargins(curScrenWidth * 0 / defaultScrenWidth, curScrenHeit * 0 / defaultScrenHeit, 0, 0);
        lpPro.gravity = Gravity.CENTER;

        welcome = (TextView) v.findViewById(R.id.welcome);
        studentid = (TextView) v.findViewById(R.id.studentid);

        profile = (ImageView)v.findViewById(R.id.profile);
        profile.setLayoutParams(lpPro);
        button =(ImageView)v.findViewById(R.id.practiceTests);
        button.setOnClickListener(this);
        videoBtn =(ImageView)v.findViewById(R.id.videos);
        videoBtn.setOnClickListener(this);
        aimcatBtn =(ImageView)v.findViewById(R.id.aimcet);
        aimcatBtn.setOnClickListener(this);

        vocabBtn =(ImageView)v.findViewById(R.id.vocabulary);
        vocabBtn.setOnClickListener(this);

        bschoolBtn =(ImageView)v.findViewById(R.id.bschool);
        bschoolBtn.setOnClickListener(this);
        testanalysisBtn =(ImageView)v.findViewById(R.id.testAnalysis);
        testanalysisBtn.setOnClickListener(this);
        testprepBtn=(ImageView)v.findViewById(R.id.testPrep);
        testprepBtn.setOnClickListener(this);

        gwpiBtn = (ImageView)v.findViewById(R.id.gwpi);
        gwpiBtn.setOnClickListener(this);

        // usertype must be non-null here: this part sits outside any try, so a null would throw
        // out of onCreateView. The same six types open Gwpisix_Activity in onClick.
        if (usertype.equals("CAT16") || usertype.equals("CAT17") || usertype.equals("CAT18") || usertype.equals("CAT19")|| usertype.equals("ONLINEGWPI19")|| usertype.equals("ONLINEGWPI20")){
            gwpiBtn.setBackgroundResource((R.drawable.gwpibriefcase));
        }

        // CAT17, COR17 and MOCK17 get the online-tests artwork, and every other type gets the
        // practice-tests artwork.
        if (usertype.equals("CAT17") || usertype.equals("COR17") || usertype.equals("MOCK17")){
            button.setBackgroundResource((R.drawable.onlinetestss));
        }else{
            button.setBackgroundResource((R.drawable.practicetests));
        }

        weeklyclassscheduleBtn = (ImageView) v.findViewById(R.id.nav_weeklyclassschedule);
        weeklyclassscheduleBtn.setOnClickListener(this);

        // username must be non-null, because UpperCaseWords calls trim on it.
        welcome.setText("Welcome " + UpperCaseWords(username));
        studentid.setText("ID No: " + idcard);
        // INVISIBLE rather than GONE keeps the ID line's space in the layout while hiding its
        // text.
        studentid.setVisibility(View.INVISIBLE);

        // Only CAT17 through CAT21 get artwork here: a wcstatus of "yes" or empty shows the
        // schedule image and any other value the feedback image. Other types keep whatever the
        // layout defines.
        if(usertype.equals("CAT17") || usertype.equals("CAT18") || usertype.equals("CAT19") || usertype.equals("CAT20") || usertype.equals("CAT21")){
            if(wcstatus.equals("yes") || wcstatus.equals("")){
                weeklyclassscheduleBtn.setBackgroundResource((R.drawable.wcsbtn));
            }else{
                weeklyclassscheduleBtn.setBackgroundResource((R.drawable.feedback));
            }
        }

         // Checked once per view creation, this decides between live banners and the offline
         // placeholders below.
         isServiceAvailable = isNetworkAvailable(getContext());

        // Any exception while setting up banners is swallowed, which leaves the flippers as they
        // were at that point.
        try {
            if(isServiceAvailable){

                // enqueue returns at once. On Android, Retrofit delivers the callback on the main
                // thread later, which is why the views can be touched inside it.
                apiInterface = APIClient.getClient().create(APIInterface.class);
                Call<MultipleResource> call = apiInterface.doGetListBanners();
                call.enqueue(new Callback<MultipleResource>() {
                    @Override
                    public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {

                        // An error status brings no body, and a closed home has no context for
                        // the banner views: either way the flippers stay empty.
                        if (response.body() == null || !isAdded()) {
                            return;
                        }
                        List<MultipleResource.Datum> banners = response.body().data;

                        // Each banner adds two entries to every list, pairing its two images with
                        // the same name, link and open mode.
                        for (MultipleResource.Datum datum : banners) {

                            bannername.add(datum.Name);
                            bannername.add(datum.Name);
                            bannerurl1.add(datum.image1);
                            bannerurl1.add(datum.image2);
                            bannerweburl.add(datum.Link);
                            bannerweburl.add(datum.Link);
                            type.add(datum.openin);
                            type.add(datum.openin);
                        }
                        // Even indexes go to the first flipper, odd ones to the second; the view id is the list index
                        for( j=0;j<bannerurl1.size();j++){
                            if(j % 2 == 0){
                                // Each image view's id is its list index, which is how its click
                                // listener later finds the matching link, mode and name.
                                ImageView flipperView = new ImageView(getContext());
                                flipperView.setId(j);

                                // Caching is disabled on disk and in memory, so every view
                                // creation downloads the images again.
                                Glide.with(context)
                                        .asBitmap().load(bannerurl1.get(j))
                                        .thumbnail(0.5f)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                        .into(flipperView);

                                mViewFlipper1.addView(flipperView);
                                mViewFlipper1.invalidate();

                                // The listener reads the index from the view id because j has
                                // moved on by the time of the tap.
                                flipperView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int id = view.getId();
                                        // Connectivity is checked again at tap time, since it may
                                        // have changed since the banners loaded.
                                        isServiceAvailable = isNetworkAvailable(getContext());
                                        // Any exception here is swallowed, so a failed launch ends
                                        // the tap with no message.
                                        try {
                                            if(isServiceAvailable){
                                                // An open mode of exactly "url" opens the link in an
                                                // outside browser. Any other value, null included,
                                                // opens it inside WebActivity.
                                                if("url".equals(type.get(id))){
                                                    Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse(bannerweburl.get(id)));
                                                    startActivity(i);
                                                }
                                                else{
                                                    intent = new Intent(context, WebActivity.class);
                                                    intent.putExtra("url",bannerweburl.get(id));
                                                    intent.putExtra("headcolor", "#26a562");
                                                    intent.putExtra("head", "LEARNHUB4CAT");
                                                    startActivity(intent);

                                                }
                                                // After launching, the tap is recorded with the
                                                // banner name in three analytics services.
                                                MyApplication.getInstance().trackEvent(bannername.get(id), "Click event", "Free User");
                                                mFirebaseAnalytics.setCurrentScreen(getActivity(), "Banner", bannername.get(id));
                                                Log.d("BUTTON","1 CLICKED");
                                                Answers.getInstance().logInvite(new InviteEvent()
                                                        .putMethod(bannername.get(id)));
                                            }else{
                                                Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                                            }

                                        }catch (Exception ex){

                                        }


                                    }
                                });
                            }
                            else{

                                // Odd indexes get the same handling as even ones, except that the
                                // click listener logs no Answers invite event and uses a different
                                // log tag.
                                ImageView flipperView = new ImageView(getContext());
                                flipperView.setId(j);
                                Glide.with(context)
                                        .asBitmap().load(bannerurl1.get(j))
                                        .thumbnail(0.5f)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                        .into(flipperView);
                                mViewFlipper2.addView(flipperView);
                                mViewFlipper2.invalidate();
                                flipperView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int id = view.getId();
                                        isServiceAvailable = isNetworkAvailable(getContext());

                                        try {
                                            if(isServiceAvailable){
                                                if("url".equals(type.get(id))){
                                                    Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse(bannerweburl.get(id)));
                                                    startActivity(i);
                                                }
                                                else{
                                                    intent = new Intent(context, WebActivity.class);
                                                    intent.putExtra("url",bannerweburl.get(id));
                                                    intent.putExtra("headcolor", "#26a562");
                                                    intent.putExtra("head", "LEARNHUB4CAT");
                                                    startActivity(intent);
                                                }
                                                MyApplication.getInstance().trackEvent(bannername.get(id), "Click event", "Free User");
                                                mFirebaseAnalytics.setCurrentScreen(getActivity(), "Banner", bannername.get(id));
                                                Log.d("BUTTON","2 CLICKED");
                                            }else{
                                                Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                                            }
                                        }catch (Exception ex){

                                        }

                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<MultipleResource> call, Throwable t) {
                        // On failure the call is cancelled and nothing is added, so both flippers
                        // stay empty.
                        call.cancel();
                    }
                });
            }else{

                // Offline, each flipper gets one bundled placeholder image whose tap only shows
                // the network toast, with no retry.
                ImageView flipperView = new ImageView(getContext());
                Glide.with(context)
                        .load(R.drawable.ibsone)
                        .thumbnail(0.5f)

                        .into(flipperView);
                mViewFlipper1.addView(flipperView);
                mViewFlipper1.invalidate();

                flipperView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                });

                ImageView flipperView2 = new ImageView(getContext());
                Glide.with(context).load(R.drawable.ibsone).thumbnail(0.5f).into(flipperView2);

                mViewFlipper2.addView(flipperView2);
                mViewFlipper2.invalidate();

                flipperView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }
        catch (Exception e){

        }


        // The profile picture is built on a worker thread because the URL branch downloads. Any
        // exception, such as a missing separator or a failed download, is swallowed and leaves the
        // image unset.
        new Thread(new Runnable() {
            public void run(){
                try {
                    // The literal string "NULL" marks a user without a picture. profilepic must be
                    // non-null, or equals throws and the catch leaves the image unset.
                    if(profilepic.equals("NULL")){
                        // A copy, since getCircleBitmap recycles its input and the resource's
                        // own bitmap is shared with every later use of the drawable.
                        Bitmap bm= ((BitmapDrawable)getResources().getDrawable(R.drawable.profilepic)).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                        final Bitmap circle = getCircleBitmap(bm);
                        // The finished bitmap goes back through post because views may only be
                        // changed on the main thread.
                        profile.post(new Runnable() {
                            public void run() {
                                profile.setImageBitmap(circle);
                            }
                        });
                    }else{
                        // The value is expected as "name;url". For "pic;X" the URL is X, and a
                        // value with no ';' makes parts[1] throw.
                        String[] parts = profilepic.split(";");
                        String name = parts[0];
                        String url = parts[1];
                        // A null from a failed download makes getCircleBitmap throw, and the catch
                        // below ends the thread.
                        Bitmap bm = getBitmapFromURL(url);

                        final Bitmap circle = getCircleBitmap(bm);
                        profile.post(new Runnable() {
                            public void run() {
                                profile.setImageBitmap(circle);
                            }
                        });
                    }
                }catch (Exception e){

                }

            }
        }).start();


        sliderbg = (ImageView) v.findViewById(R.id.sliderbg);

        // The zoom animation is attached to the slider background when the view is built.
        zoomin = AnimationUtils.loadAnimation(context, R.anim.zoom_in);

        sliderbg.setAnimation(zoomin);

        blink();


        return v;
    }

    /**
     * Forwards the Uri to the host through mListener, and does nothing once the fragment is
     * detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.practiceTests:

                isServiceAvailable = isNetworkAvailable(getContext());
                try {
                    if(isServiceAvailable){
                        // The event is recorded before branching, so CAT21 users are counted even
                        // though they only see a toast.
                        MyApplication.getInstance().trackEvent("SectionalTests-Android", "Tab Views", usertype);
                        if(usertype.equals("CAT21"))
                        {
                            Toast.makeText(context, "Sectional Tests will be uploaded soon", Toast.LENGTH_LONG).show();
                        }
                        else if(usertype.equals("CAT20") || usertype.equals("COR20") || usertype.equals("COR20ONLINE")){
                            MyApplication.getInstance().trackEvent("SectionalTests-Android", "Tab Views", usertype);
                            intent = new Intent(context, TestsActivity.class);
                            startActivity(intent);
                        }else{
                            MyApplication.getInstance().trackEvent("OnlineTests-Android", "Tab Views", usertype);
                            intent = new Intent(context, Freemaintests_Activity.class);
                            startActivity(intent);
                        }
                    }else{
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){

                }

                break;

            case R.id.videos:
                isServiceAvailable = isNetworkAvailable(getContext());
                try {
                    if(isServiceAvailable){
                        // Order matters: MOCK19 and MOCK20 are refused first, CAT21 gets a notice,
                        // free users skip the intro, and all other types go through the
                        // first-visit check.
                        if((usertype.equals("MOCK19") || usertype.equals("MOCK20"))){
                            Toast.makeText(context, "You are not eligible for videos", Toast.LENGTH_LONG).show();
                        }
                        else if(usertype.equals("CAT21"))
                        {
                            Toast.makeText(context, "Videos will be uploaded soon", Toast.LENGTH_LONG).show();
                        }
                        else if(usertype.equals("CAT_FREEUSER")){
                            startActivity(new Intent(context, VideoLectures_Activity.class));
                        }
                        else {
                            // The intro screen is shown only on the first visit
                            prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                            boolean flag = prefs.getBoolean("videosintro", false);
                            if (!flag) {
                                edtr = prefs.edit();
                                edtr.putBoolean("videosintro", true);
                                // commit writes synchronously, so the flag is stored before the
                                // intro starts and the next tap goes straight to the lectures.
                                edtr.commit();
                                VideosIntro();

                            }else{
                                startActivity(new Intent(context, VideoLectures_Activity.class));
                            }
                        }
                    }else{
                        // Unlike the other buttons, videos have an offline path: without network
                        // it opens the offline player instead of a toast.
                        startActivity(new Intent(context, OfflineVideoWatch_Activity.class));
                    }

                }catch (Exception e){

                }

                break;

            case R.id.aimcet:

                isServiceAvailable = isNetworkAvailable(getContext());
                try {
                    if(isServiceAvailable){
                        // The comparisons are case-sensitive, so both upper and lower case
                        // spellings are listed for some types.
                        if (usertype.equals("CAT19") || usertype.equals("MOCK19") || usertype.equals("COR19") || usertype.equals("COR19ONLINE")
                                || usertype.equals("CAT17") || usertype.equals("cat17") || usertype.equals("MOCK17") || usertype.equals("mock17")||
                                usertype.equals("COR17") || usertype.equals("cor17")) {
                            Toast.makeText(context, "AIMCATs Content has been deactivated", Toast.LENGTH_LONG).show();
                        }
                        else if (usertype.equals("CAT18")||usertype.equals("cat18")||usertype.equals("COR18")||usertype.equals("cor18")||usertype.equals("mock18")||usertype.equals("MOCK18")||usertype.equals("cor18online")||usertype.equals("COR18ONLINE")) {
                            Toast.makeText(context, "AIMCATs Content has been deactivated", Toast.LENGTH_LONG).show();
                        }
                        else if (usertype.equals("CAT20")) {
                            MyApplication.getInstance().trackEvent("PerformanceAnalysestwenty-Android", "Tab Views", usertype);
                            intent = new Intent(context, AimctTwenty_Activity.class);
                            startActivity(intent);
                        }else {
                            Toast.makeText(context,"AIMCATs will be provided in the future.",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){

                }

                break;

            case R.id.vocabulary:
                isServiceAvailable = isNetworkAvailable(getContext());
                try {
                    if(isServiceAvailable){
                        MyApplication.getInstance().trackEvent("VocabTool-Android", "Tab Views", usertype);
                        intent = new Intent(context, VocabularymainActivity.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){

                }

                break;


            case R.id.bschool:
                isServiceAvailable = isNetworkAvailable(getContext());
                try {
                    if(isServiceAvailable){
                        MyApplication.getInstance().trackEvent("B-SchoolsInfoTest-Android", "Tab Views", usertype);
                        intent = new Intent(context, Bschool_Activity.class);
                        // The B-school screen gets a fixed id of "97" and its title as extras.
                        intent.putExtra("id","97");
                        intent.putExtra("title","B-School Info");
                        startActivity(intent);
                    }else{
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){

                }

                break;
            case R.id.testPrep:

                isServiceAvailable = isNetworkAvailable(getContext());
                try {
                    if(isServiceAvailable){
                        MyApplication.getInstance().trackEvent("AcademicInputs-Android", "Tab Views", usertype);
                        intent = new Intent(context, Testprep_Activity.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                }

                break;

            case R.id.testAnalysis:
                isServiceAvailable = isNetworkAvailable(getContext());
                try {
                    if(isServiceAvailable){
                        MyApplication.getInstance().trackEvent("PreviousPapersandAnalyses-Android", "Tab Views", usertype);
                        intent = new Intent(context, TestanalysesHome_Activity.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                }

                break;
            case R.id.gwpi:

                isServiceAvailable = isNetworkAvailable(getContext());
                try {
                    if(isServiceAvailable){
                        // Free users, in either case, are blocked with a toast before the
                        // enrolled-type checks.
                        if(usertype.equals("CAT_FREEUSER") || usertype.equals("cat_freeuser")){
                            Toast.makeText(context, "This feature is only available for enrolled students of LearnHub.", Toast.LENGTH_LONG).show();
                        }
                        else if (usertype.equals("CAT16") || usertype.equals("CAT17") || usertype.equals("CAT18") || usertype.equals("CAT19")|| usertype.equals("ONLINEGWPI19")|| usertype.equals("ONLINEGWPI20")) {
                            MyApplication.getInstance().trackEvent("GWPIBriefcase-Android", "Tab Views", usertype);
                            intent = new Intent(context, Gwpisix_Activity.class);
                            intent.putExtra("headding", "GWPI Briefcase");
                            // The ID card number is appended to the query string as it stands,
                            // with no encoding.
                            intent.putExtra("url", "https://www.learnhub.example/local/tempcms/appcat.php?timeid=40&idcardno=" + idcard);
                            startActivity(intent);
                        }
                        else {
                            MyApplication.getInstance().trackEvent("GWPIInputs-Android", "Tab Views", usertype);
                            intent = new Intent(context, Gwpi_Activity.class);
                            startActivity(intent);
                        }
                    }else{
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }


                }catch (Exception e){

                }

                break;
            case R.id.nav_weeklyclassschedule:

                isServiceAvailable = isNetworkAvailable(getContext());
                try {
                    if(isServiceAvailable){
                        // CAT17 through CAT21 get a web page here, while every other type opens
                        // Gaupdates_Activity.
                        if ((usertype.equals("CAT17") || usertype.equals("cat17") || usertype.equals("CAT18") || usertype.equals("cat18") || usertype.equals("CAT19") || usertype.equals("cat19") || usertype.equals("CAT20") || usertype.equals("cat20")|| usertype.equals("CAT21"))) {
                            // Only the exact value "yes" opens the schedule. Any other status,
                            // empty included, opens the feedback page.
                            if(wcstatus.equals("yes")){
                                intent = new Intent(context, WebActivity.class);
                                intent.putExtra("url", "https://www.learnhub.example/moodlepages/weeklyclassschedule.asp?idcardno=" + idcard);
                                intent.putExtra("headcolor", "#26a562");
                                intent.putExtra("head", "Weekly Class Schedule");
                                startActivity(intent);
                            }
                            else {
                                MyApplication.getInstance().trackEvent("Feedback-Android", "Tab Views", usertype);
                                intent = new Intent(context, WebActivity.class);
                                intent.putExtra("url", "https://learnhub.example/moodle/careers/studreq-app.asp?idcardno=" + idcard);
                                intent.putExtra("headcolor", "#26a562");
                                intent.putExtra("head", "Feedback");
                                startActivity(intent);
                            }
                        }
                        else {
                            MyApplication.getInstance().trackEvent("GAUPDATES-Android", "Tab Views", usertype);
                            intent = new Intent(context, Gaupdates_Activity.class);
                            startActivity(intent);
                        }
                    }else{
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){

                }

                break;
        }
    }
    // Re-schedules itself on the main thread every two seconds
    private void blink() {
        // The no-argument Handler binds to the calling thread's looper. blink is first called from
        // onCreateView on the main thread, and every later call comes through this handler, so
        // each post runs on the main thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits two seconds off the main thread. An interruption is ignored and the
                    // post still happens early.
                    Thread.sleep(2000);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each pass starts a new thread that sleeps and then posts the next
                        // blink(), so the loop keeps going until the fragment's view is destroyed.
                        if (getView() != null) {
                            blink();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Capitalises the first letter of each word after lower-casing the whole string. For "  aNNA
     * marie " the split gives ["anna", "", "marie"], which builds "Anna Marie " and trims to "Anna
     * Marie". A null argument throws.
     */
    public String UpperCaseWords(String words)
    {
        // The pattern matches a single whitespace character, so a run of spaces yields empty
        // pieces between the words.
        String[] str = words.trim().toLowerCase().split("\\s");

        words = "";

        for (int i = 0; i < str.length; i++)
        {
            // Each word gets a trailing space here, a one-character word too. Empty pieces are only
            // uppercased, which adds nothing.
            if (str[i].length() > 0)
            {
                words = words + str[i].substring(0, 1).toUpperCase() + str[i].substring(1)+" ";
            }
            else
            {
                words =words+str[i].toUpperCase();
            }
        }
        return words.trim();
    }
    /**
     * Fetches a JSON course record from the given URL on a worker thread, decides video access
     * from it, then opens either VideosActivity or a web page. A blocking progress dialog stays up
     * for the whole fetch.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        protected void onPreExecute(){
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.show();
            // Non-cancelable, so the user cannot dismiss the dialog with back while the request
            // runs.
            dialog.setCancelable(false);
        }
        protected Boolean doInBackground(String... urls) {

            try {
                // Only the first URL passed to execute is used.
                HttpGet httpGet = new HttpGet(urls[0]);

                DefaultHttpClient client = new DefaultHttpClient();


                HttpResponse response = client.execute(httpGet);

                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Any status other than 200 returns false without touching videos.
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);

                    JSONObject jsonObject = new JSONObject(data);

                    // A missing "Coursedetails" object or key throws JSONException, which is
                    // caught and gives false.
                    JSONObject coursedetails = jsonObject.getJSONObject("Coursedetails");

                    // Access rules: CAT16 and MOCK16–18 depend on payment being exactly "yes",
                    // COR16–18 and COR18ONLINE depend on the course code, and free users always
                    // get videos.
                    if(coursedetails.getString("usertype").equals("CAT16")){
                        if(coursedetails.getString("payment").equals("yes")){
                            videos=true;
                        }else{
                            videos=false;
                        }
                    }
                    else if(coursedetails.getString("usertype").equals("MOCK16") || coursedetails.getString("usertype").equals("MOCK17")|| coursedetails.getString("usertype").equals("MOCK18")){
                        if(coursedetails.getString("payment").equals("yes")){
                            videos=true;
                        }else{
                            videos=false;
                        }
                    }
                    else if(coursedetails.getString("usertype").equals("COR16") || coursedetails.getString("usertype").equals("COR17") || coursedetails.getString("usertype").equals("COR18") || coursedetails.getString("usertype").equals("COR18ONLINE")){
                        // Only these five course codes grant videos to COR users. Any other code
                        // sets videos to false.
                        if(coursedetails.getString("course").equals("REGULAR1V") || coursedetails.getString("course").equals("ADVANCED1V") || coursedetails.getString("course").equals("ADVANCED2V") || coursedetails.getString("course").equals("ADVANCED5V1") || coursedetails.getString("course").equals("ADVANCED5V2")){
                            videos=true;
                        }else{
                            videos=false;
                        }
                    }else if(coursedetails.getString("usertype").equals("CAT_FREEUSER") || coursedetails.getString("usertype").equals("cat_freeuser")){
                        videos=true;
                    }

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

        /**
         * The choice rests on the videos field, not on success, so a failed fetch still opens a
         * screen based on the field's earlier value.
         */
        protected void onPostExecute(final Boolean success) {
            dialog.cancel();
            if(videos){
                MyApplication.getInstance().trackEvent("VideoLectures-Android", "Tab Views", usertype);
                intent = new Intent(context, VideosActivity.class);
                startActivity(intent);
            }else{
                intent = new Intent(context, WebActivity.class);
                // Users without video access are sent to a content page keyed by their ID card
                // number.
                intent.putExtra("url","https://learnhub.example/local/tempcms/content.php?idcardno=" + idcard + "&previousid=221");
                intent.putExtra("headcolor", "#26a562");
                intent.putExtra("head", "Videos");
                startActivity(intent);
            }

        }
    }


    /**
     * Fetches the gkmodule record on a worker thread and stores its "Visibility" value in pay.
     * onPostExecute then opens the GK module or the enrollment page.
     */
    class JSONAsyncTaskPayment extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        protected void onPreExecute(){
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading..");
            dialog.show();
            dialog.setCancelable(false);
        }
        protected Boolean doInBackground(String... urls) {

            try {
                HttpGet httpGet = new HttpGet(urls[0]);

                DefaultHttpClient client = new DefaultHttpClient();


                HttpResponse response = client.execute(httpGet);

                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);

                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject gkmodule = jsonObject.getJSONObject("gkmodule");

                        // getString throws when the key is missing, and the JSONException catch
                        // leaves pay unchanged.
                        pay = gkmodule.getString("Visibility");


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

        protected void onPostExecute(final Boolean success) {
            dialog.cancel();
            // Only null counts as no access. Any string, even an empty one, opens
            // GkModuleActivity.
            if (pay == null) {
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "https://www.learnhub.example/moodle/pgway/OPF_CAT_SNAPXAT.aspx?idcardno=" + idcard);
                intent.putExtra("headcolor", "#26a562");
                intent.putExtra("head", "GK Module for SNAP/XAT Enrollment page");
                startActivity(intent);
            }else{
                MyApplication.getInstance().trackEvent("GKModule-Android", "Tab Views", usertype);
                intent = new Intent(context, GkModuleActivity.class);
                startActivity(intent);
            }


        }
    }

    /**
     * Returns a new ARGB bitmap of the same size with only the oval inscribed in the bounds kept.
     * It is a circle only for square input. The input is recycled, so the caller must not use it
     * afterwards.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        // The colour only sets the mask's alpha. With SRC_IN the source pixels replace it, so no
        // red ever shows.
        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Starts from fully transparent pixels, so everything outside the oval stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        // SRC_IN draws the source only where the oval already has alpha, which cuts the picture to
        // the oval.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap.recycle();

        return output;
    }


    /**
     * Opens the one-time welcome screen for videos. onClick sets the "videosintro" flag before
     * calling it.
     */
    public void VideosIntro() {

        startActivity(new Intent(context, Videowelcome_Activity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Contract the host activity must implement; onAttach enforces it and onButtonPressed calls
     * it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
