/*
 * Builds a home screen with nine section buttons, two banner flippers and a greeting with a
 * profile picture. onCreateView inflates the layout and routes every button to onClick. When the
 * network check passes it fetches banners through the Retrofit client and splits each banner's two
 * images between the two flippers; offline, each flipper instead gets one bundled placeholder. A
 * background thread downloads the profile picture with getBitmapFromURL, crops it with
 * getCircleBitmap and posts it to the UI thread. Button taps recheck connectivity and open a
 * section, and the videos button may first run JSONAsyncTask, which picks between the lecture
 * screen and an enrolment page.
 */
package com.welbera.time.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welbera.time.R;
import com.welbera.time.activity.AboutMbaActivity;
import com.welbera.time.activity.BschoolInfoTest_Activity;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.MbaEntranceActivity;
import com.welbera.time.activity.PreviousPapers_Activity;
import com.welbera.time.activity.Scholartests_Activity;
import com.welbera.time.activity.Testprep_Activity;
import com.welbera.time.activity.TestsActivity;
import com.welbera.time.activity.VideoLectures_Activity;
import com.welbera.time.activity.VocabularymainActivity;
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

public class FragmentScholar extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * mViewFlipper1 receives the banner images at even list positions and mViewFlipper2 those at
     * odd positions.
     */
    private ViewFlipper mViewFlipper1,mViewFlipper2;
    private OnFragmentInteractionListener mListener;
    Button aboutmbaBtn, mbaentranceBtn, practiceTestsBtn, bschoolBtn, videosBtn, feedbackBtn, prevpapersBtn,academicinputsBtn,vocabularyBtn;
    Context context;
    /**
     * isServiceAvailable is overwritten on every tap, so it always reflects the check made for the
     * latest action. videos is written by JSONAsyncTask on a background thread and read in its
     * onPostExecute; it keeps its last value between runs and starts false.
     */
    boolean isServiceAvailable,videos;
    /**
     * Shared by every launch path; each path assigns a fresh Intent before starting it, so no
     * extras carry over from one launch to the next.
     */
    Intent intent;
    ImageView sliderbg,profile;
    /**
     * bannername, bannerurl1, bannerweburl and type are parallel lists indexed by the id each
     * banner ImageView is given, so one index selects one image's name, picture, link and open
     * mode.
     */
    ArrayList<String> bannername;
    ArrayList<String> bannerurl1;
    ArrayList<String> bannerweburl;
    ArrayList<String> type;
    /**
     * Kept as a field because the banner loop counter also supplies each image's view id.
     */
    int j = 0;
    Animation zoomin;
    private FirebaseAnalytics mFirebaseAnalytics;
    APIInterface apiInterface;
    TextView welcome,studentid;


    public FragmentScholar() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the arguments Bundle, which the system keeps when it recreates the
     * fragment through the empty constructor.
     */
    public static FragmentScholar newInstance(String param1, String param2) {
        FragmentScholar fragment = new FragmentScholar();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Blocking network read, so it must run off the main thread; here only the profile thread
     * calls it. It returns null on an IOException, and BitmapFactory also yields null when the
     * bytes are not a decodable image, so callers must expect null.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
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
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_fragment_sch, container, false);
        context = view.getContext();
        // Scales a 120-unit side by current over default screen height. Multiplying before
        // dividing matters with integers: for heights 1920 and 1280, 120 * 1920 / 1280 = 180,
        // whereas 1920 / 1280 would truncate to 1 first.
        LinearLayout.LayoutParams profileparams = new LinearLayout.LayoutParams(120 * MainActivity.curScrenHeit / MainActivity.defaultScrenHeit,
                120 * MainActivity.curScrenHeit / MainActivity.defaultScrenHeit);
        // Each margin is multiplied by zero, so every margin comes out as 0 whatever the screen
        // size.
        profileparams.setMargins(0 * MainActivity.curScrenWidth / MainActivity.defaultScrenWidth, 0 * MainActivity.curScrenHeit / MainActivity.defaultScrenHeit, 0, 0);
        profileparams.gravity = Gravity.CENTER;

        // Fresh lists on each view creation, so banner indexes start at 0 to match the ids given
        // in the loop below.
        bannername = new ArrayList<String>();
        bannerurl1 = new ArrayList<String>();
        bannerweburl = new ArrayList<String>();
        type = new ArrayList<String>();
        mViewFlipper1 = (ViewFlipper) view.findViewById(R.id.viewflipper1);
        mViewFlipper2 = (ViewFlipper) view.findViewById(R.id.viewflipper2);

        welcome = (TextView)view.findViewById(R.id.welcome);
        studentid = (TextView)view.findViewById(R.id.studentid);
        profile = (ImageView) view.findViewById(R.id.profile);
        profile.setLayoutParams(profileparams);
        aboutmbaBtn = (Button) view.findViewById(R.id.aboutmba);
        aboutmbaBtn.setOnClickListener(this);
        mbaentranceBtn = (Button) view.findViewById(R.id.mbaentrance);
        mbaentranceBtn.setOnClickListener(this);
        practiceTestsBtn = (Button) view.findViewById(R.id.practiceTests);
        practiceTestsBtn.setOnClickListener(this);
        bschoolBtn = (Button) view.findViewById(R.id.bschool);
        bschoolBtn.setOnClickListener(this);
        videosBtn = (Button) view.findViewById(R.id.videos);
        videosBtn.setOnClickListener(this);
        prevpapersBtn = (Button) view.findViewById(R.id.prevpapers);
        prevpapersBtn.setOnClickListener(this);
        academicinputsBtn = (Button) view.findViewById(R.id.academicinputs);
        academicinputsBtn.setOnClickListener(this);
        vocabularyBtn = (Button) view.findViewById(R.id.vocabulary);
        vocabularyBtn.setOnClickListener(this);
        feedbackBtn = (Button) view.findViewById(R.id.feedback);
        feedbackBtn.setOnClickListener(this);

        // MainActivity.username must be non-null here, since UpperCaseWords calls trim on it.
        welcome.setText("Welcome "+UpperCaseWords(MainActivity.username));
        studentid.setText("ID No: "+MainActivity.idcard);
        // INVISIBLE hides the id text but keeps its space in the layout, unlike GONE.
        studentid.setVisibility(View.INVISIBLE);

        profile = (ImageView) view.findViewById(R.id.profile);
        sliderbg = (ImageView) view.findViewById(R.id.sliderbg);
        zoomin = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The zoom animation is attached to the slider background and runs when the view is drawn.
        sliderbg.setAnimation(zoomin);

        // Connectivity at view creation decides between remote banners and the offline
        // placeholders; the choice is not revisited until the view is rebuilt.
        isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
        try{
            if (isServiceAvailable){
                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // onResponse and onFailure on the main thread, so the callbacks may add views
                // directly.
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
                        // each banner contributes two images, one per flipper
                        for (MultipleResource.Datum data1:response.body().data){
                            // bannername, bannerurl1, bannerweburl and type stay in step:
                            // positions 2k and 2k+1 both belong to banner k, holding its image1
                            // and image2. The same name, link and openin value are therefore
                            // added twice.
                            bannername.add(data1.Name);
                            bannername.add(data1.Name);
                            bannerurl1.add(data1.image1);
                            bannerurl1.add(data1.image2);
                            bannerweburl.add(data1.Link);
                            bannerweburl.add(data1.Link);
                            type.add(data1.openin);
                            type.add(data1.openin);
                        }

                        // Even positions go to the first flipper and odd ones to the second. With
                        // two banners the lists hold four entries: 0 and 2 (each banner's image1)
                        // land in mViewFlipper1, 1 and 3 (each image2) in mViewFlipper2.
                        for (j = 0; j < bannerurl1.size(); j++) {

                            if (j % 2 == 0) {
                                ImageView image = new ImageView(getContext());
                                // The click handler reads this id back as the index into the
                                // parallel lists.
                                image.setId(j);
                                // Glide loads asynchronously; thumbnail(0.5f) shows a
                                // half-resolution version first while the full image loads.
                                Glide.with(context).load(bannerurl1.get(j)).thumbnail(0.5f).into(image);
                                mViewFlipper1.addView(image);
                                mViewFlipper1.invalidate();
                                image.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        int id = v.getId();
                                        // Connectivity is checked again at tap time, since it may
                                        // have changed since the banners loaded.
                                        isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                                        try {
                                            if (isServiceAvailable) {
                                                // An open mode of "url" sends the link to an
                                                // external app through ACTION_VIEW; any other value,
                                                // including null, opens it inside WebActivity with a
                                                // header text and colour.
                                                if ("url".equals(type.get(id))) {
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerweburl.get(id)));
                                                    startActivity(browserIntent);
                                                } else {
                                                    intent = new Intent(context, WebActivity.class);
                                                    intent.putExtra("url", bannerweburl.get(id));
                                                    intent.putExtra("headcolor", "#26a562");
                                                    intent.putExtra("head", "PREPCENTER");
                                                    startActivity(intent);
                                                }
                                                // Both analytics systems record the banner name, so
                                                // every banner tap is attributed to its banner.
                                                MyApplication.getInstance().trackEvent(bannername.get(id), "Click event", "Free User");
                                                mFirebaseAnalytics.setCurrentScreen(getActivity(), "Banner", bannername.get(id));
                                            } else {
                                                Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                                            }
                                        }catch (Exception e){
                                        }
                                    }
                                });
                            } else {
                                // Mirrors the even branch for the second flipper; the id it stores
                                // is odd, so it still indexes the same parallel lists.
                                ImageView image1 = new ImageView(getContext());
                                image1.setId(j);
                                Glide.with(context).load(bannerurl1.get(j)).thumbnail(0.5f).into(image1);
                                mViewFlipper2.addView(image1);
                                mViewFlipper2.invalidate();
                                image1.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        int id = v.getId();
                                        isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                                        try {
                                            if (isServiceAvailable) {
                                                if ("url".equals(type.get(id))) {
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerweburl.get(id)));
                                                    startActivity(browserIntent);
                                                } else {
                                                    intent = new Intent(context, WebActivity.class);
                                                    intent.putExtra("url", bannerweburl.get(id));
                                                    intent.putExtra("headcolor", "#26a562");
                                                    intent.putExtra("head", "PREPCENTER");
                                                    startActivity(intent);
                                                }
                                                MyApplication.getInstance().trackEvent(bannername.get(id), "Click event", "Free User");
                                                mFirebaseAnalytics.setCurrentScreen(getActivity(), "Banner", bannername.get(id));
                                            } else {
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
                        // On failure the flippers are left without images.
                        call.cancel();
                    }
                });
            } else {
                // Offline fallback: each flipper shows one bundled image, and tapping either only
                // repeats the network warning.
                ImageView image = new ImageView(getContext());
                Glide.with(context).load(R.drawable.ibsone).thumbnail(0.5f).into(image);
                mViewFlipper1.addView(image);
                mViewFlipper1.invalidate();
                image.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                });

                ImageView image1 = new ImageView(getContext());
                Glide.with(context).load(R.drawable.ibsone).thumbnail(0.5f).into(image1);
                mViewFlipper2.addView(image1);
                mViewFlipper2.invalidate();
                image1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }catch (Exception e ){
        }
        // The download and bitmap work run off the main thread; only the final setImageBitmap is
        // posted back to it.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // profilepic is read as "name;url", with the literal "NULL" meaning no
                    // picture. A value without a semicolon makes array[1] throw, and a null
                    // download makes getCircleBitmap throw; either exception is caught, so the
                    // profile view keeps its layout image.
                    if (!MainActivity.profilepic.equals("NULL")) {
                        String array[] = MainActivity.profilepic.split(";");
                        final String name = array[0];
                        final String url = array[1];
                        Bitmap bitmap = getBitmapFromURL(url);
                        // getCircleBitmap recycles bitmap, so only circle may be used from here on.
                        final Bitmap circle = getCircleBitmap(bitmap);
                        // views may only be touched on the UI thread
                        profile.post(new Runnable() {
                            public void run() {
                                profile.setImageBitmap(circle);
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }).start();
        // Starts the two-second rescheduling loop that lasts while this fragment has a view.
        blink();
        return view;
    }

    /**
     * Forwards the Uri to the host only while attached; after onDetach the listener is null and
     * this does nothing.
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
        // Dropping the listener releases the reference to the detached activity.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Each case checks connectivity at tap time, records an analytics event tagged with the
        // user type and opens its section, or shows a toast when offline. The videos case is the
        // only one with extra branches.
        switch (v.getId()) {
            case R.id.aboutmba:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable) {
                        MyApplication.getInstance().trackEvent("Aboutmba-Android", "Tab Views", MainActivity.usertype);
                        intent = new Intent(context, AboutMbaActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.mbaentrance:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable) {
                        MyApplication.getInstance().trackEvent("Mbaentrance-Android", "Tab Views", MainActivity.usertype);
                        intent = new Intent(context, MbaEntranceActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.practiceTests:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable) {
                        MyApplication.getInstance().trackEvent("SectionalTests-Android", "Tab Views", MainActivity.usertype);
                        intent = new Intent(context, TestsActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.bschool:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable) {
                        MyApplication.getInstance().trackEvent("B-SchoolsInfo-Android", "Tab Views", MainActivity.usertype);
                        intent = new Intent(context, BschoolInfoTest_Activity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.videos:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable) {
                        // Three routes: usertype "CAT17" only sees a toast; any type other than
                        // the free-user value, in either letter case, is checked with the server
                        // through JSONAsyncTask; free users go straight to the lecture list.
                        if (MainActivity.usertype.equals("CAT17")){
                            Toast.makeText(context, "Videos for CAT 2017 will tentatively start in January", Toast.LENGTH_LONG).show();
                        }else if (!MainActivity.usertype.equals("CAT_FREEUSER") && !MainActivity.usertype.equals("cat_freeuser")){
                            // The course lookup request carries the student's id card number as
                            // its query parameter.
                            String url = "https://www.coaching-portal.example/moodle/aimcatresults/getCourse.aspx?idcardno=" + MainActivity.idcard;
                            new JSONAsyncTask().execute(url);
                        } else {
                            MyApplication.getInstance().trackEvent("VideoLectures-Android", "Tab Views", MainActivity.usertype);
                            intent = new Intent(context, VideoLectures_Activity.class);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.prevpapers:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable) {
                        MyApplication.getInstance().trackEvent("Testanalyses-Android", "Tab Views", MainActivity.usertype);
                        intent = new Intent(context, PreviousPapers_Activity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.academicinputs:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable) {
                        MyApplication.getInstance().trackEvent("AcademicInputs-Android", "Tab Views", MainActivity.usertype);
                        intent = new Intent(context, Testprep_Activity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.vocabulary:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable) {
                        MyApplication.getInstance().trackEvent("VocabTool-Android", "Tab Views", MainActivity.usertype);
                        intent = new Intent(context, VocabularymainActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.feedback:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());
                try {
                    if (isServiceAvailable) {
                        MyApplication.getInstance().trackEvent("Scholartests-Android", "Tab Views", MainActivity.usertype);
                        intent = new Intent(context, Scholartests_Activity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;
        }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Self-rescheduling loop: a new thread sleeps 2000 ms and then posts back through the handler,
     * which calls blink again only while getView() is non-null, so the loop ends once the
     * fragment's view is destroyed. Each cycle starts its own thread.
     */
    private void blink() {
        // A Handler built without a looper binds to the calling thread's looper; called from
        // onCreateView that is the main thread, so the posted check runs there.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                }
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
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker. The
     * dialog stays up across the request, and the only result consumed afterwards is the videos
     * field, not the returned Boolean.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading, please wait");
            dialog.setTitle("Connecting server");
            dialog.show();
            // Not cancelable, so the user cannot dismiss the dialog before the routing decision in
            // onPostExecute.
            dialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                HttpGet httppost = new HttpGet(urls[0]);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httppost);
                String text = "";
                int status = response.getStatusLine().getStatusCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    // A missing Coursedetails object or missing usertype or payment key makes
                    // getJSONObject or getString throw JSONException, which is caught and ends in
                    // false.
                    text = EntityUtils.toString(response.getEntity());
                    JSONObject cose = new JSONObject(text);
                    JSONObject course = cose.getJSONObject("Coursedetails");
                    String payment = "";
                    if (course.getString("usertype").equals("CAT16")||course.getString("usertype").equals("MOCK16")) {
                        payment = course.getString("payment");
                        if (payment.equals("yes")){
                            videos = true;
                        }
                        else {
                            videos = false;
                        }
                    }else if (course.getString("usertype").equals("MOCK16")) {
                        String cour = course.getString("course");
                        if (cour.equals("Regular1v")||cour.equals("Advanced1v")||cour.equals("Advanced2v")
                                ||cour.equals("Advanced5v1")||cour.equals("Advanced5v2")){
                            videos = true;
                        }else{
                            videos = false;
                        }
                    } else if (course.getString("usertype").equals("CAT_FREEUSER")||course.getString("usertype").equals("cat_freeuser")) {
                        videos = true;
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

        protected void onPostExecute(Boolean result) {
            // Closes the dialog before either activity starts, whatever the request result was.
            dialog.cancel();

            // A true flag opens the video lectures; otherwise, including after a failed request
            // with videos still false, the enrolment page opens in WebActivity.
            if (videos){
                MyApplication.getInstance().trackEvent("VideoLectures-Android", "Tab Views", MainActivity.usertype);
                intent = new Intent(context, VideoLectures_Activity.class);
                startActivity(intent);
            }else{
                intent = new Intent(context, WebActivity.class);
                // The enrolment page link carries the student's id card number, so the page can
                // address that student.
                intent.putExtra("url", "https://coaching-portal.example/local/tempcms/content.php?idcardno=" + MainActivity.idcard + "&previousid=221");
                intent.putExtra("headcolor", "#26a562");
                intent.putExtra("head", "Enroll Now");
                startActivity(intent);
            }
        }
    }

    /**
     * Lowercases the name, then capitalises the first letter of each word; for example,
     * "hello k WORLD" becomes "Hello K World". The split is on single
     * whitespace characters, so repeated spaces yield empty pieces that add nothing.
     */
    public String UpperCaseWords(String words) {
        // Trimming first stops leading or trailing spaces from producing pieces. For "  ab  cd "
        // the trim gives "ab  cd", split gives "ab", "" and "cd", the loop builds "Ab Cd " and the
        // final trim returns "Ab Cd".
        String array[] = words.trim().toLowerCase().split("\\s");
        String input = "";
        for (int i = 0; i < array.length; i++) {
            if (array[i].length() > 0) {
                input += array[i].substring(0, 1).toUpperCase() + array[i].substring(1) + " ";
            } else {
                // Empty pieces are uppercased with no trailing space appended after them.
                input += array[i].toUpperCase();
            }
        }
        return input.trim();
    }

    /**
     * Output matches the input size, so the oval fills the whole bitmap: a square photo becomes a
     * circle, and a non-square one becomes an ellipse. A null input throws at getWidth.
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
        // Clearing to fully transparent keeps every pixel outside the oval transparent in the
        // result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Only the alpha of this paint matters: the oval serves as a mask, and red never shows in
        // the output.
        canvas.drawOval(rectF, paint);

        // SRC_IN keeps source pixels only where the destination, here the oval, is opaque, which
        // crops the photo to the oval.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The input is recycled here, so callers must use only the returned bitmap afterwards.
        bitmap.recycle();

        return output;
    }
}
