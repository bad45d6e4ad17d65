/*
 * Builds the free-user home screen. On view creation it inflates the layout, wires nine buttons to
 * one click handler and greets the user from MainActivity's static username. It fills two
 * ViewFlippers with banner images fetched through Retrofit, or with one placeholder each when
 * offline. A background thread downloads the profile picture named in MainActivity.profilepic,
 * crops it to a circle and posts it to the profile view. Button clicks recheck the network, log an
 * analytics event and start the matching activity; the videos button may first run JSONAsyncTask,
 * whose videos flag decides between the lecture list and an enrolment web page.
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
import com.welbera.time.activity.FeedbackActivity;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.MbaEntranceActivity;
import com.welbera.time.activity.PreviousPapers_Activity;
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
 * Home screen fragment for free users.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class FragmentFreeuser extends Fragment implements View.OnClickListener{
    /**
     * Nine navigation buttons, all routed through onClick below, which tells them apart by view
     * id.
     */
    Button aboutmbaBtn,mbaentranceBtn,practiceTestsBtn,bschoolBtn,videosBtn,prevpapersBtn,academicinputsBtn,feedbackBtn,vocabularyBtn;
    /**
     * Taken from the inflated root view in onCreateView and used for intents, toasts, Glide and
     * the progress dialog, so all of those paths rely on onCreateView having run first.
     */
    Context context;
    /**
     * Host activity, set in onAttach and cleared in onDetach; null whenever the fragment is
     * detached.
     */
    private OnFragmentInteractionListener mListener;
    private ViewFlipper mViewFlipper1;
    private ViewFlipper mViewFlipper2;
    /**
     * Four parallel lists filled by the banner callback; position i in each list describes the
     * banner image whose view id is i.
     */
    ArrayList<String> bannerurl1;
    ArrayList<String> bannername;
    ArrayList<String> bannerweburl;
    ArrayList<String> type;
    TextView welcome,studentid;
    /**
     * Shared by onClick, the banner listeners and JSONAsyncTask; each of them overwrites it just
     * before starting an activity.
     */
    Intent intent;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Animation zoomin;
    ImageView profile,sliderbg;
    /**
     * Refreshed from AppUtils.isNetworkAvailable before each network action, so it holds the
     * latest check rather than the state at creation.
     */
    boolean isServiceAvailable;
    /**
     * Loop counter for building banner views; each view copies its index into its id, so click
     * handlers never read this field.
     */
    int j=0;
    /**
     * Set in JSONAsyncTask.doInBackground and read in onPostExecute; it keeps its last value when
     * a response matches no user type or the request fails, and starts as false.
     */
    boolean videos;
    APIInterface apiInterface;


    private FirebaseAnalytics mFirebaseAnalytics;

    public FragmentFreeuser() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentEnrolleduser.
     */
    public static FragmentEnrolleduser newInstance(String param1, String param2) {
        // The arguments travel in a Bundle so the framework can restore them when it recreates the
        // fragment.
        FragmentEnrolleduser fragment = new FragmentEnrolleduser();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_fragment_two, container, false);
        context = rootView.getContext();
        // Scales a 120-pixel reference size by the ratio of the current to the default screen
        // height, multiplying before dividing to limit integer truncation; for example, a height
        // of 1920 against a default of 1280 gives 1920*120/1280 = 180 pixels square.
        LinearLayout.LayoutParams parami1 = new LinearLayout.LayoutParams(MainActivity.curScrenHeit*120/MainActivity.defaultScrenHeit, MainActivity.curScrenHeit*120/MainActivity.defaultScrenHeit);
        parami1.setMargins(MainActivity.curScrenWidth*0/MainActivity.defaultScrenWidth,MainActivity.curScrenHeit*0/MainActivity.defaultScrenHeit, 0,0);
        parami1.gravity =Gravity.CENTER;
        // The lists are recreated on each onCreateView, so a rebuilt view starts with no banners.
        bannername = new ArrayList<String>();
        bannerurl1 = new ArrayList<String>();
        bannerweburl = new ArrayList<String>();
        type = new ArrayList<String>();
        mViewFlipper1 = (ViewFlipper) rootView.findViewById(R.id.viewflipper1);
        mViewFlipper2 = (ViewFlipper) rootView.findViewById(R.id.viewflipper2);
        welcome = (TextView)rootView.findViewById(R.id.welcome);
        studentid = (TextView)rootView.findViewById(R.id.studentid);
        profile = (ImageView)rootView.findViewById(R.id.profile) ;
        profile.setLayoutParams(parami1);
        aboutmbaBtn = (Button)rootView.findViewById(R.id.aboutmba);
        aboutmbaBtn.setOnClickListener(this);
        mbaentranceBtn = (Button) rootView.findViewById(R.id.mbaentrance);
        mbaentranceBtn.setOnClickListener(this);
        practiceTestsBtn = (Button) rootView.findViewById(R.id.practiceTests);
        practiceTestsBtn.setOnClickListener(this);
        bschoolBtn = (Button)rootView.findViewById(R.id.bschool);
        bschoolBtn.setOnClickListener(this);
        videosBtn = (Button)rootView.findViewById(R.id.videos);
        videosBtn.setOnClickListener(this);
        prevpapersBtn = (Button)rootView.findViewById(R.id.prevpapers);
        prevpapersBtn.setOnClickListener(this);
        academicinputsBtn = (Button)rootView.findViewById(R.id.academicinputs);
        academicinputsBtn.setOnClickListener(this);
        vocabularyBtn = (Button)rootView.findViewById(R.id.vocabulary);
        vocabularyBtn.setOnClickListener(this);
        feedbackBtn = (Button)rootView.findViewById(R.id.feedback);
        feedbackBtn.setOnClickListener(this);

        // UpperCaseWords calls trim on its argument, so MainActivity.username must be non-null by
        // the time the view is built.
        welcome.setText("Welcome "+UpperCaseWords(MainActivity.username));
        studentid.setText("ID No: "+MainActivity.idcard);

        // The ID line is filled in but hidden; only the greeting is shown.
        studentid.setVisibility(View.INVISIBLE);
        // Obtain the FirebaseAnalytics instance.

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        profile = (ImageView)rootView.findViewById(R.id.profile) ;

        sliderbg =(ImageView)rootView.findViewById(R.id.sliderbg) ;
        zoomin = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        sliderbg.setAnimation(zoomin);

        // Checked once at view creation to choose between the remote banners and the offline
        // placeholders.
        isServiceAvailable = AppUtils.isNetworkAvailable(getContext());

        try {
            if(isServiceAvailable) {
                // The request runs asynchronously through enqueue; its callback fills the flippers
                // later, after onCreateView has already returned the root view.
                apiInterface = APIClient.getClient().create(APIInterface.class);
                Call<MultipleResource> call2 = apiInterface.doGetListBanners();
                call2.enqueue(new Callback<MultipleResource>() {
                    @Override
                    public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                        // An error status brings no body, and a closed home has no context for
                        // the banner views: either way the flippers stay empty.
                        if (response.body() == null || !isAdded()) {
                            return;
                        }
                        List<MultipleResource.Datum> datalist = response.body().data;

                        // each banner contributes two images, one per flipper
                        for (MultipleResource.Datum data : datalist) {
                            bannername.add(data.Name);
                            bannername.add(data.Name);
                            bannerurl1.add(data.image1);
                            bannerurl1.add(data.image2);
                            // Name, Link and openin are added twice, like the two images, so that
                            // bannername, bannerurl1, bannerweburl and type share one index.
                            // Index 2k belongs to banner k's image1 and 2k+1 to its image2.
                            bannerweburl.add(data.Link);
                            bannerweburl.add(data.Link);
                            type.add(data.openin);
                            type.add(data.openin);

                        }

                        // Example: two banners A and B give bannerurl1 = [A1, A2, B1, B2]. Ids 0
                        // and 2 (A1, B1) go to mViewFlipper1 and ids 1 and 3 (A2, B2) go to
                        // mViewFlipper2, so each flipper shows one image per banner, in server
                        // order.
                        for(j=0;j<bannerurl1.size();j++) {
                            if(j%2==0) {
                                final ImageView image = new ImageView(getContext());
                                // The view id doubles as the index into the four banner lists,
                                // which the click listener reads back with getId.
                                image.setId(j);
                                // Glide loads asynchronously, showing a half-size thumbnail first
                                // and then the full image.
                                Glide.with(context).load(bannerurl1.get(j)).thumbnail(0.5f).into(image);
                                mViewFlipper1.addView(image);
                                mViewFlipper1.invalidate();
                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int id = view.getId();
                                        // The network is checked again at click time, because it
                                        // may have dropped since the banners loaded.
                                        isServiceAvailable = AppUtils.isNetworkAvailable(getContext());

                                        try {
                                            if (isServiceAvailable) {
                                                // An openin value of exactly "url" hands the link to
                                                // whichever app handles ACTION_VIEW; any other
                                                // value, null included, opens the link inside
                                                // WebActivity.
                                                if ("url".equals(type.get(id))) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse(bannerweburl.get(id)));
                                                    startActivity(intent);
                                                } else {
                                                    intent = new Intent(context, WebActivity.class);
                                                    intent.putExtra("url", bannerweburl.get(id));
                                                    intent.putExtra("headcolor", "#26a562");
                                                    intent.putExtra("head", "TIME4CAT");
                                                    startActivity(intent);
                                                }
                                                // Both analytics calls label the event with the
                                                // banner's name and run only after startActivity has
                                                // returned without throwing.
                                                MyApplication.getInstance().trackEvent(bannername.get(id), "Click event", "Free User");
                                                mFirebaseAnalytics.setCurrentScreen(getActivity(), "Banner", bannername.get(id));
                                            } else {
                                                Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            }else {
                                // Odd indices hold each banner's image2 and go to the second
                                // flipper, with the same click handling as the first.
                                final ImageView image = new ImageView(getContext());
                                image.setId(j);
                                Glide.with(context).load(bannerurl1.get(j)).thumbnail(0.5f).into(image);
                                mViewFlipper2.addView(image);
                                mViewFlipper2.invalidate();
                                image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int id = view.getId();
                                        isServiceAvailable = AppUtils.isNetworkAvailable(getContext());

                                        try {
                                            if (isServiceAvailable) {
                                                if ("url".equals(type.get(id))) {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse(bannerweburl.get(id)));
                                                    startActivity(intent);
                                                } else {
                                                    intent = new Intent(context, WebActivity.class);
                                                    intent.putExtra("url", bannerweburl.get(id));
                                                    intent.putExtra("headcolor", "#26a562");
                                                    intent.putExtra("head", "TIME4CAT");
                                                    startActivity(intent);
                                                }
                                                MyApplication.getInstance().trackEvent(bannername.get(id), "Click event", "Free User");
                                                mFirebaseAnalytics.setCurrentScreen(getActivity(), "Banner", bannername.get(id));
                                            } else {
                                                Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();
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
                        // On failure both flippers stay empty; this path adds no placeholder.
                        call.cancel();
                    }
                });
            }else{
                // Offline: each flipper gets one copy of the bundled ibsone drawable, and clicking
                // it only shows a connectivity toast.
                final ImageView image = new ImageView(getContext());

                Glide.with(context).load(R.drawable.ibsone).thumbnail(0.5f).into(image);

                mViewFlipper1.addView(image);
                mViewFlipper1.invalidate();

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();

                    }
                });



                final ImageView image2 = new ImageView(getContext());

                Glide.with(context).load(R.drawable.ibsone).thumbnail(0.5f).into(image2);

                mViewFlipper2.addView(image2);
                mViewFlipper2.invalidate();

                image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Toast.makeText(context, "Please check your network connection", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }catch (Exception e){

        }

        // Fetches the profile picture off the main thread, because getBitmapFromURL opens a
        // blocking HTTP connection.
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    // The string "NULL" marks a user with no picture; a null profilepic throws
                    // here instead, and the catch below swallows it.
                    if (!MainActivity.profilepic.equals("NULL")) {

                        String image  = MainActivity.profilepic;

                        // The expected format is name;url, so "pic.png;U" gives filename pic.png
                        // and url U. A value with no semicolon throws
                        // ArrayIndexOutOfBoundsException, which the catch swallows.
                        String[] profileimage = image.split(";");

                        String filename = profileimage[0];
                        String url = profileimage[1];

                        // getBitmapFromURL returns null on an IO failure, which makes
                        // getCircleBitmap throw; the catch then leaves the profile view unchanged.
                        Bitmap bitmap = getBitmapFromURL(url);
                        final Bitmap circleBitmap = getCircleBitmap(bitmap);
                        // View updates must happen on the UI thread, so the finished bitmap is
                        // posted to the profile view's message queue.
                        profile.post(new Runnable() {
                            @Override
                            public void run() {
                                profile.setImageBitmap(circleBitmap);
                            }
                        });
                    }




                    } catch (Exception e) {
                }


            }
        });
        thread.start();


        // Starts a two-second loop that keeps rescheduling itself for as long as the fragment has
        // a view.
        blink();


        return rootView;
    }



    @Override
    public void onClick(View v) {

        // Each case follows one pattern: refresh the network flag, then either log a "Tab Views"
        // event tagged with MainActivity.usertype and start the target activity, or show a toast
        // when offline. Any exception is dropped.
        switch (v.getId()) {
            case R.id.aboutmba:
                isServiceAvailable = AppUtils.isNetworkAvailable(getContext());

                try {
                    if (isServiceAvailable) {
                        MyApplication.getInstance().trackEvent("Aboutmba-Android","Tab Views", MainActivity.usertype);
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
                        MyApplication.getInstance().trackEvent("Mbaentrance-Android","Tab Views", MainActivity.usertype);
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
                        MyApplication.getInstance().trackEvent("SectionalTests-Android","Tab Views", MainActivity.usertype);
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
                        // Three outcomes by user type: CAT17 gets only a toast, CAT_FREEUSER in
                        // either case goes straight to the lectures, and every other type asks the
                        // server through JSONAsyncTask whether videos are unlocked.
                        if (MainActivity.usertype.equals("CAT17")) {
                            Toast.makeText(context, "Videos for CAT 2017 will tentatively start in January", Toast.LENGTH_LONG).show();
                        } else if (MainActivity.usertype.equals("CAT_FREEUSER")||MainActivity.usertype.equals("cat_freeuser")) {
                            MyApplication.getInstance().trackEvent("VideoLectures-Android", "Tab Views", MainActivity.usertype);
                            intent = new Intent(context, VideoLectures_Activity.class);
                            startActivity(intent);
                        } else {
                            // The server lookup is keyed by MainActivity.idcard, and
                            // JSONAsyncTask.onPostExecute handles the answer.
                            new JSONAsyncTask().execute("https://www.coachportal.example/moodle/aimcatresults/getCourse.aspx?idcardno="+MainActivity.idcard);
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
                        MyApplication.getInstance().trackEvent("Feedback-Android", "Tab Views", MainActivity.usertype);
                        intent = new Intent(context, FeedbackActivity.class);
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
     * Forwards a Uri to the host activity, and does nothing once the fragment is detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the listener, so
        // mListener never holds an object of the wrong type.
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

    /**
     * Blocking download that must run off the main thread. It returns null on any IOException, and
     * decodeStream can also return null for data it cannot decode.
     */
    public static Bitmap getBitmapFromURL(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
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

    /**
     * Each pass starts a thread that sleeps two seconds and then posts back to a Handler created
     * on the calling thread. The posted runnable calls blink again only while getView is non-null,
     * so the chain stops once the view is destroyed.
     */
    private void blink() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is ignored, and the post simply happens early.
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
     * Lower-cases the text, then capitalises the first letter of each whitespace-separated word;
     * for example, "hello  WORLD" splits into "hello", "" and "world" and becomes "Hello  World".
     */
    public String UpperCaseWords(String text) {
        String[] splitText = text.trim().toLowerCase().split("\\s");
        String result = "";
        for (int i = 0; i < splitText.length; i++) //looping through each word
        {
            // One-character words are upper-cased whole, and the empty tokens that repeated spaces
            // produce each add one space, so inner spacing is preserved.
            if (splitText[i].length() > 1)
                result = result + splitText[i].substring(0, 1).toUpperCase() + splitText[i].substring(1) + " ";
            else
                result = result + splitText[i].toUpperCase() + " ";
        }
        // trim removes only the trailing space the loop appends after the last word.
        return result.trim();
    }

    /**
     * Crops a bitmap to the ellipse inscribed in its bounds, which is a circle only for square
     * input. It recycles the source, so callers must not use that bitmap afterwards.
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
        // Clears the new bitmap to fully transparent, so pixels outside the oval stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Only the oval's alpha matters: with SRC_IN, the next draw keeps source pixels where this
        // mask is opaque and discards the red.
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap.recycle();

        return output;
    }

    /**
     * Asks the course server whether the current user may watch videos, then opens either the
     * lectures activity or an enrolment page in WebActivity.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the UI thread with the fragment's context; setCancelable(false) keeps it on
            // screen until onPostExecute cancels it.
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading, please wait");
            dialog.setTitle("Connecting server");
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {

                // Only the first URL passed to execute is fetched.
                HttpGet httppost = new HttpGet(urls[0]);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httppost);

                int status = response.getStatusLine().getStatusCode();

                // Any status other than 200 skips parsing and returns false, leaving videos
                // untouched.
                if (status == 200) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);

                    JSONObject jsono = new JSONObject(data);
                    // getJSONObject and getString throw JSONException when a key is missing, and
                    // the catch below turns that into a false result.
                    JSONObject coursedetails = jsono.getJSONObject("Coursedetails");
                    // Example: usertype CAT16 with payment "yes" sets videos to true; with any
                    // other payment value it sets videos to false.
                    if(coursedetails.getString("usertype").equals("CAT16")||coursedetails.getString("usertype").equals("MOCK16")){
                        if(coursedetails.getString("payment").equals("yes")){
                            videos = true;
                        }else {
                            videos = false;
                        }
                    }else if(coursedetails.getString("usertype").equals("MOCK16")){
                        if(coursedetails.getString("course").equals("Regular1v")||coursedetails.getString("course").equals("Advanced1v")||coursedetails.getString("course").equals("Advanced2v")||coursedetails.getString("course").equals("Advanced5v1")||coursedetails.getString("course").equals("Advanced5v2")) {
                            videos = true;
                        }else {
                            videos = false;
                        }
                    }else if(coursedetails.getString("usertype").equals("CAT_FREEUSER")||coursedetails.getString("usertype").equals("cat_freeuser")){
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

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed before navigation, whatever the outcome.
            dialog.cancel();
            // The branch depends only on videos and ignores result, so a failed request reuses the
            // flag's previous value, which is false on first use.
            if(videos){
                MyApplication.getInstance().trackEvent("VideoLectures-Android", "Tab Views", MainActivity.usertype);
                intent = new Intent(context, VideoLectures_Activity.class);
                startActivity(intent);
            }else {
                intent = new Intent(context, WebActivity.class);
                // The enrolment page URL carries MainActivity.idcard as a query parameter.
                intent.putExtra("url","https://coachportal.example/local/tempcms/content.php?idcardno="+MainActivity.idcard+"&previousid=221");
                intent.putExtra("headcolor", "#26a562");
                intent.putExtra("head", "Enroll Now");
                startActivity(intent);
            }

        }

    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called from onButtonPressed with the Uri to pass on to the host.
         */
        void onFragmentInteraction(Uri uri);
    }
}
