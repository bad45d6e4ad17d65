/*
 * Serves as the home screen after login: onCreate loads the saved login record into public static
 * fields, then picks the first fragment and the visible drawer items from the user type. Without
 * network, free users get an exit dialog and other users go to offline videos. A Handler rebuilds
 * the options menu each second so the badge follows the static nCounter. A local broadcast
 * receiver, registered between onResume and onPause, raises that counter on each push. Setup then
 * reports the device's push token to the token service and the portal, and logout wipes the saved
 * stores before leaving for CategoryActivity.
 */
package com.welbera.time.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.iid.FirebaseInstanceId;
import com.welbera.time.R;
import com.welbera.time.app.MyApplication;
import com.welbera.time.exceptionhandler.MyHomeExceptionHandler;
import com.welbera.time.fragment.FragmentEnrolleduser;
import com.welbera.time.fragment.FragmentFaculty;
import com.welbera.time.fragment.FragmentFreeuser;
import com.welbera.time.fragment.FragmentOnlineCourses;
import com.welbera.time.fragment.FragmentScholar;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.AppUtils;
import com.welbera.time.utils.FirebaseNotificationUtils;
import com.welbera.time.vdocipher.OfflineVideoDatabaseHandler;
import com.vdocipher.aegis.offline.DownloadStatus;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, FragmentEnrolleduser.OnFragmentInteractionListener,FragmentFreeuser.OnFragmentInteractionListener,FragmentFaculty.OnFragmentInteractionListener, FragmentScholar.OnFragmentInteractionListener, FragmentOnlineCourses.OnFragmentInteractionListener {
    /**
     * Most of these are filled in onCreate from the LoginDetails store, where a missing key gives
     * an empty string; tokenstatus holds the last token-service reply. As public statics they
     * belong to the class, not to this instance, so they keep their values when the activity is
     * recreated and can be read from outside it. Logout blanks the store but leaves these fields
     * as they are.
     */
    public static String profilepic, city, course, username, usertype, idcard, centerid, tokenid,uniqueid,uniqueidstatus,tokenstatus,wcstatus,onlineclass;
    /**
     * Push-token state that FirebaseService loads from the TokenDetails store, after which newuser
     * and newtoken are set to the current idcard and token; appid is chosen in onCreate from the
     * user type. The badge link is built from these, and before FirebaseService runs they are
     * null, which string concatenation writes as the text null.
     */
    public static String newtoken,oldtoken,newuser, olduser,olduniqueid,instanceId,appid;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    public static Typeface font;
    OfflineVideoDatabaseHandler db;
    private ArrayList<DownloadStatus> downloadStatusList;
    Handler handler;
    ImageView cartimg;
    /**
     * Entry counts read from the array_size key of the foundation, intermediate and advanced
     * stores in onCreate. Logout blanks that many indexed entries in each store and then resets
     * the count to zero.
     */
    int sizefoundation,sizeintermediate,sizeadvanced;
    /**
     * Created empty in onCreate; getCategoryPos searches menutitle.
     */
    ArrayList<String> menutitle,menuurl,menuicon,menutag;
    boolean isServiceAvailable,videos;
    /**
     * Static, so it points at the badge view from the most recent onCreateOptionsMenu; each
     * rebuild replaces it.
     */
    static TextView notifCount;
    SharedPreferences.Editor editortxt, edtr,editortxtfoundation,editortxtadvanced,editortxtintermediate;
    SharedPreferences  sharedpref,sharedpreffoundation,sharedprefadvanced,sharedprefintermediate;
    Intent intent;
    /**
     * Unread-notification count shown on the badge. The receiver raises it by one per push
     * broadcast and a badge tap resets it to zero. Being static, it survives recreation of the
     * activity but not the end of the process.
     */
    public static int nCounter;
    /**
     * Reference screen size that layout dimensions are scaled against: a size designed for a
     * 1280-pixel-high screen is multiplied by the real height and divided by 1280.
     */
    public static int defaultScrenHeit = 1280;
    public static int defaultScrenWidth = 800;
    public static int curScrenHeit ;
    public static int curScrenWidth ;
    /**
     * Square layout parameters built in onCreate from the screen height; public and static, so
     * code outside this class can reach the same scaled size.
     */
    public static LinearLayout.LayoutParams rlp;
    /**
     * menu holds the drawer's menu, not the toolbar's. onCreateOptionsMenu has a parameter of the
     * same name that hides this field inside that method.
     */
    Menu menu,topChannelMenu;
    String mobileipaddress,manufacturer,manufacturerinfo,devicename,osid,osversion;
    int appversion;
    SharedPreferences.Editor editor;
    SharedPreferences prefs, shared;
    APIInterface apiInterface;
    String regId;
    TextView profilename,profileid;
    ImageView profile;
    NavigationView navigationView;
    String frag;
    int i=0;
    /**
     * Reposts itself every 1000 ms until onDestroy, so the options menu is rebuilt once a second
     * and the badge picks up changes to nCounter made elsewhere. Each pass reruns
     * onCreateOptionsMenu.
     */
    Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidateOptionsMenu();
            handler.postDelayed(invalidateRunnable, 1000);
        }
    };
    /**
     * Held in a field so the CountDownTimer in showToast can re-show and finally cancel the same
     * toast.
     */
    private Toast mToastToShow;

    /**
     * Blocking download: opens the connection, lets BitmapFactory decode the whole body, then
     * closes the stream and disconnects. Any IOException, including a malformed address, gives
     * null, and BitmapFactory also gives null for bytes that are not an image, so callers must
     * expect null. On the main thread the exception raised is a RuntimeException and escapes this
     * catch.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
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
     * Shows the update prompt built from update_pop_dialog. Cancel only dismisses it; the update
     * button opens the store and leaves the dialog open behind it.
     */
    public void UpdateApp()
    {
        AppUpdateManagerFactory.create(this);
        AlertDialog.Builder mb=new AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater=getLayoutInflater();
        View mv=inflater.inflate(R.layout.update_pop_dialog,null);
        mb.setView(mv);

        Button upbtn=(Button)mv.findViewById(R.id.update);
        Button canbtn=(Button)mv.findViewById(R.id.cancel);

        final AlertDialog al=mb.create();
        al.show();

        upbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The market scheme opens the store app. When no app can handle it,
                    // ActivityNotFoundException sends the same package id to the store's web page
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

                }
                catch(ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

                }
            }
        });
        canbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                al.dismiss();
            }
        });
    }
    /**
     * Builds a display name from the build properties. startsWith is case-sensitive. Manufacturer
     * maker with model maker x1 gives Maker X1 through capitalize of the model alone. Manufacturer
     * maker with model x1 gives Maker x1, since the model is appended unchanged.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
    // Upper-cases the first letter of every whitespace-separated word
    private static String capitalize(String s) {
        // Null and empty strings come back as given. A word start waits for the first letter, so
        // 1abc becomes 1Abc. Digits or punctuation never reset the flag, only whitespace does, so
        // a-b becomes A-b.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        String result = "";
        boolean capitalizeNext = true;
        for (char c : chars) {
            if (capitalizeNext && Character.isLetter(c)) {
                result = result + Character.toUpperCase(c);
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                result = result + c;
            }
        }
        return result;
    }
    /**
     * Builds the whole home screen, and the order matters. The receiver is created first so
     * onResume always has one to register, and crash reporting starts before anything can fail.
     * The login fields are loaded before the user-type checks, the fragment choice and the drawer
     * setup that read them. An exception while building the screen is swallowed and leaves it
     * part-built, but the token report still runs afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new token is sent on to the portal; a push notification adds one to the badge.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registered in onResume under two actions, so any action other than
                // registrationComplete is a push. setNotifCount rebuilds the menu at once instead
                // of waiting up to a second for the refresh loop.
                if (intent.getAction().equals("registrationComplete")) {
                    regId = intent.getStringExtra("token");
                    JSONAsyncTaskReginTime();
                } else {
                    setNotifCount(nCounter + 1);
                }
            }
        };
        try {
            // The uncaught-exception handler is replaced before anything else can fail. If this
            // block throws, onCreate returns before any layout is set and everything below,
            // including the token report, is skipped, while onResume still runs.
            Thread.setDefaultUncaughtExceptionHandler(new MyHomeExceptionHandler(MainActivity.this));
            Fabric.with(new Fabric.Builder(this).kits(new Crashlytics()).debuggable(true).build());
            isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
        } catch (Exception e) {
            Crashlytics.logException(e);
            return;
        }
        // Failures anywhere in the screen setup land in the empty catch at the end, so later steps
        // such as the drawer filtering may never run. FirebaseService is still called below.
        try {
            if (isServiceAvailable) {
                setContentView(R.layout.activity_main);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    Window window = this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                }
                db = new OfflineVideoDatabaseHandler(MainActivity.this);
                sharedpref = getSharedPreferences("Menus", Context.MODE_PRIVATE);
                editortxt = sharedpref.edit();
                sharedpreffoundation = getSharedPreferences("foundation", Context.MODE_PRIVATE);
                editortxtfoundation = sharedpreffoundation.edit();
                // array_size is the number of indexed entries each store holds, 0 when absent;
                // logout relies on these counts.
                sizefoundation = sharedpreffoundation.getInt("array_size", 0);
                menutitle=new ArrayList<>();
                menuicon=new ArrayList<>();
                menuurl=new ArrayList<>();
                menutag=new ArrayList<>();
                sharedprefintermediate = getSharedPreferences("intermediate", Context.MODE_PRIVATE);
                editortxtintermediate = sharedprefintermediate.edit();
                sizeintermediate = sharedprefintermediate.getInt("array_size", 0);
                sharedprefadvanced = getSharedPreferences("advanced", Context.MODE_PRIVATE);
                editortxtadvanced = sharedprefadvanced.edit();
                sizeadvanced = sharedprefadvanced.getInt("array_size", 0);
                SharedPreferences sharedPreferences = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
                idcard = sharedPreferences.getString("idcard", "");
                course = sharedPreferences.getString("course", "");
                // centerid and usertype are upper-cased here, so the user-type tests below work on
                // upper-case text.
                centerid = sharedPreferences.getString("centre", "").toUpperCase();
                usertype = sharedPreferences.getString("usertype", "").toUpperCase();
                username = sharedPreferences.getString("firstname", "");
                profilepic = sharedPreferences.getString("profilepic", "");
                tokenid = sharedPreferences.getString("token","");
                city=sharedPreferences.getString("city","");
                uniqueid = sharedPreferences.getString("uniqueid","");
                wcstatus = sharedPreferences.getString("wcstatus","");
                onlineclass = sharedPreferences.getString("onlineclass","");

                try {
                    // If the asset cannot be loaded, the exception is ignored and font keeps its
                    // previous value, null on a first launch.
                    font = Typeface.createFromAsset(getApplicationContext().getAssets(), "OpenSans-Bold.ttf");
                } catch (Exception e) {
                }
                // FACULTY and CAT19 to CAT21 users with no profile picture yet are sent to
                // Idcard_Activity. onCreate keeps going, so this screen is built beneath it. The
                // local Intent named idcard hides the static idcard field only inside this block.
                if((usertype.equals("CAT19")|| usertype.equals("CAT20")|| usertype.equals("CAT21") || usertype.equals("FACULTY"))&& profilepic.equals(""))
                {
                    Intent idcard = new Intent(getApplicationContext(), Idcard_Activity.class);
                    startActivity(idcard);
                }
                // appid is saved to LoginDetails and sent as app_unique_id by FirebaseService and
                // the badge link. requestJsonObjectpins stores it as olduniqid after a successful
                // update.
                if(usertype.equals("FACULTY"))
                {
                    appid = "4239";
                    sharedPreferences.edit().putString("appid",appid).apply();
                }
                else
                {
                    appid = "2828";
                    sharedPreferences.edit().putString("appid",appid).apply();
                }

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                curScrenHeit = metrics.heightPixels;
                curScrenWidth = metrics.widthPixels;
                // Sizes are scaled from the 1280 by 800 reference with integer division. On a
                // 1920-pixel-high screen the square side is 1920*85/1280 = 127 (127.5 truncated)
                // and the right margin is 1920*15/1280 = 22. The left and top margins are always
                // 0.
                rlp = new LinearLayout.LayoutParams((curScrenHeit * 85 /defaultScrenHeit),(curScrenHeit * 85 /defaultScrenHeit));
                rlp.setMargins((curScrenWidth * 0 /defaultScrenWidth), (curScrenHeit * 0 /defaultScrenHeit),(curScrenHeit * 15 /defaultScrenHeit), 0);
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

                setSupportActionBar(toolbar);
                ImageView imageViewtitle = (ImageView) toolbar.findViewById(R.id.toolbar_title);
                frag=getIntent().getStringExtra("key");
                // Only on a fresh start. After recreation the fragment manager restores the
                // fragment it had, and replacing it here would throw away that restored state.
                if (savedInstanceState == null) {
                    Class fragmentClass = null;
                    // Free users, CATSCH and FACULTY each get their own fragment. Every other
                    // type, including an empty one, gets FragmentOnlineCourses whatever
                    // onlineclass holds.
                    if((usertype.equals("CAT_FREEUSER") || usertype.equals("cat_freeuser")))
                    {
                        fragmentClass = FragmentFreeuser.class;
                    }
                    else if (usertype.equals("CATSCH")){
                        fragmentClass = FragmentScholar.class;
                    }
                    else if (usertype.equals("FACULTY")) {
                        fragmentClass = FragmentFaculty.class;
                    }
                    else
                    {
                        if (onlineclass.equals("yes"))
                            fragmentClass = FragmentOnlineCourses.class;
                        else
                            fragmentClass = FragmentOnlineCourses.class;
                    }
                    Fragment fragment = null;
                    try {
                        // newInstance needs a public no-argument constructor; on failure the stack
                        // trace is printed and fragment stays null.
                        fragment = (Fragment) fragmentClass.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit();
                }

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                // The listener lets the toggle animate the drawer icon as the drawer slides;
                // syncState then draws it for the current open or closed state.
                drawer.setDrawerListener(toggle);
                toggle.syncState();
                navigationView = (NavigationView) findViewById(R.id.nav_view);
                navigationView.setNavigationItemSelectedListener(this);
                // From here menu is the drawer's menu. The visibility rules below run in order, so
                // a later rule overrides an earlier one for the same item.
                menu = navigationView.getMenu();
                // Worked cases: CAT19 makes slot booking, ID card and fee structure visible, hides
                // attendance and leaves GK module alone. FACULTY hides slot booking, disclaimer,
                // feedback, GK module and fee structure, and shows ID card and attendance. CAT17
                // shows Feedback only when wcstatus is yes.
                if(usertype.equals("CAT17")||usertype.equals("CAT18"))
                {
                    if(wcstatus.equals("yes"))
                        menu.findItem(R.id.feedback).setVisible(true);
                    else
                        menu.findItem(R.id.feedback).setVisible(false);
                }
                if(usertype.equals("CAT20") || usertype.equals("CAT19") || usertype.equals("COR19")|| usertype.equals("COR19ONLINE") || usertype.equals("MOCK19") || usertype.equals("COR20") || usertype.equals("COR20ONLINE"))
                {

                    menu.findItem(R.id.nav_slotbooking).setVisible(true);

                }

                else
                {
                    menu.findItem(R.id.nav_slotbooking).setVisible(false);
                }

                if(usertype.equals("FACULTY"))
                {
                    menu.findItem(R.id.disclaimer).setVisible(false);
                    menu.findItem(R.id.feedback).setVisible(false);
                }
                // GK module is hidden for every type except CAT17 to CAT21.
                if(!usertype.equals("CAT17") && !usertype.equals("cat17") && !usertype.equals("CAT18") && !usertype.equals("cat18") && !usertype.equals("CAT19") && !usertype.equals("cat19") && !usertype.equals("CAT20") && !usertype.equals("cat20") && !usertype.equals("CAT21"))
                    menu.findItem(R.id.nav_gkmodule).setVisible(false);
                if(usertype.equals("CAT21") || usertype.equals("CAT_FREEUSER") || usertype.equals("cat_freeuser"))
                    menu.findItem(R.id.offlinevideo).setVisible(false);
                if(usertype.equals("CAT19") || usertype.equals("CAT20")|| usertype.equals("CAT21"))
                {
                    menu.findItem(R.id.nav_idcard).setVisible(true);
                    menu.findItem(R.id.nav_feestruct).setVisible(true);
                    menu.findItem(R.id.stud_attendance).setVisible(false);
                }
                else
                {
                    if(usertype.equals("FACULTY")) {
                        menu.findItem(R.id.nav_idcard).setVisible(true);
                        menu.findItem(R.id.stud_attendance).setVisible(true);
                        menu.findItem(R.id.nav_feestruct).setVisible(false);
                    }
                    else{
                        menu.findItem(R.id.nav_idcard).setVisible(false);
                        menu.findItem(R.id.nav_feestruct).setVisible(false);
                        menu.findItem(R.id.stud_attendance).setVisible(false);

                    }

                }
                topChannelMenu = menu.addSubMenu(null);
                handler = new Handler();
                // handler exists only on this online path, which is why onDestroy checks it for
                // null before removing the loop.
                handler.post(invalidateRunnable);
                View header =navigationView.getHeaderView(0);
                profilename = (TextView) header.findViewById(R.id.profilename);
                profileid = (TextView) header.findViewById(R.id.profileid);
                profile =(ImageView)header.findViewById(R.id.imageView);
                // The header shows the name in title case. The ID line gets its text but stays
                // INVISIBLE, which, unlike GONE, keeps its space in the header.
                profilename.setText(UpperCaseWords(username));
                profileid.setText("ID No: " + idcard);
                profileid.setVisibility(View.INVISIBLE);
                // The download runs on its own thread because network access on the main thread
                // throws NetworkOnMainThreadException. The picture is handed back through
                // profile.post, because views may only be changed on the main thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!profilepic.equals("")) {
                                // profilepic is split on semicolons and the second part is used as
                                // the address. A value with no semicolon throws
                                // ArrayIndexOutOfBoundsException. A failed download gives null,
                                // which getCircleBitmap cannot draw. Both end in the empty catch,
                                // and the header keeps its default image.
                                String[] filepath = profilepic.split(";");
                                final Bitmap bitmap = getBitmapFromURL(filepath[1]);
                                final Bitmap circle = getCircleBitmap(bitmap);
                                profile.post(new Runnable() {
                                    public void run() {
                                        profile.setImageBitmap(circle);
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                thread.start();
                // A null tint list makes the drawer show its icons in their own colours instead of
                // a single tint.
                navigationView.setItemIconTintList(null);

                prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // firstTimee in the default preferences makes Servicecall run once per login. It
                // is set true right after the calls are queued, whatever their outcome, and logout
                // sets it back to false.
                if(!prefs.getBoolean("firstTimee", false)) {
                    Servicecall();
                    edtr = prefs.edit();
                    edtr.putBoolean("firstTimee", true);
                    edtr.commit();
                }
            } else {
                // Offline path: only usertype is loaded. Free users get a dialog whose button ends
                // the process; every other user is moved to the offline video screen and this
                // activity finishes.
                SharedPreferences sharedPreferences = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
                usertype = sharedPreferences.getString("usertype", "").toUpperCase();
                if((usertype.equals("CAT_FREEUSER") || usertype.equals("cat_freeuser")))
                {
                    checkNetworkConnection();
                }
                else {
                    startActivity(new Intent(getApplicationContext(), OfflineVideoWatch_Activity.class));
                    finish();
                }

            }

        } catch (Exception e) {
        }
        try {
            // Reached on both the online and offline paths unless the setup block above returned
            // early. Any exception from the token report is logged to Crashlytics.
            FirebaseService();
        }
        catch(Exception e)
        {
            Crashlytics.logException(e);
        }
    }

    /**
     * Runs once per second through invalidateRunnable, and again on each setNotifCount and
     * FirebaseService call. Every run inflates the toolbar menu anew, rewires both click listeners
     * and copies nCounter into the badge, so changes made to these views between runs do not last.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        View view = menu.findItem(R.id.cart).getActionView();
        cartimg = (ImageView) view.findViewById(R.id.cartc);
        cartimg.setVisibility(View.INVISIBLE);
        // The cart icon starts INVISIBLE, keeping its slot, and is shown only for free users.
        if (usertype.equals("CAT_FREEUSER") || usertype.equals("cat_freeuser"))
            cartimg.setVisibility(View.VISIBLE);
        cartimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is read again at tap time rather than relying on the value from
                // onCreate.
                isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                try {
                    if (isServiceAvailable) {
                        intent = new Intent(getApplicationContext(), CartActivity.class);
                        startActivity(intent);
            }
                else
                    {
                        Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
        final MenuItem menuItem = menu.findItem(R.id.badge);
        View actionView = menuItem.getActionView();
        // notifCount now points at this rebuild's badge view, and the count shown is whatever
        // nCounter holds at this moment.
        notifCount = (TextView) actionView.findViewById(R.id.count_menu);
        notifCount.setText(String.valueOf(nCounter));
        notifCount.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                try {
                    if (isServiceAvailable) {
                        // The counter is zeroed before the notifications page opens, so the next
                        // refresh pass shows 0.
                        nCounter = 0;
                        notifCount.setText(String.valueOf(nCounter));
                        MyApplication.getInstance().trackEvent("Notifications-Android", "Tab Views", usertype);
                        // The link carries, unencoded, the user, app id, tokens and instance id
                        // that FirebaseService loaded; any of them still null appears as the text
                        // null.
                        String push = "https://api.100pins.com/app/redirect?id=YOUR_100PINS_APP_ID&secret=YOUR_100PINS_SECRET&user_id=" + newuser + "&app_unique_id=" +appid + "&device_token=" + newtoken + "&old_user=" + olduser + "&old_token=" + oldtoken + "&logged_in=Y" + "&instance_id=" + instanceId + "&TIME_app=Y";
                        intent = new Intent(getApplicationContext(), SampWebActivity.class);
                        intent.putExtra("url", push);
                        intent.putExtra("head", "Notifications");
                        intent.putExtra("headcolor", "#2278d4");
                        startActivity(intent);
                    }
                    else
                        Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only action_settings is consumed, and no action is taken for it; other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.action_settings)
        {
            return true;
        }
       return super.onOptionsItemSelected(item);
    }

    /**
     * Apart from logout and offline videos, each branch checks connectivity again before opening a
     * screen or web page, and shows a toast when offline. Most branches also track an analytics
     * event. Exceptions inside a branch are swallowed. Logout asks for confirmation first.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Fragment fragment = null;

        Class fragmentClass = null;
        if (id == R.id.nav_logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Logout");
            builder.setMessage("Are you sure you want to logout?");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // logout runs only after Confirm; Cancel just closes the dialog.
            builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyApplication.getInstance().trackEvent("Logout-Android", "Tab Views", usertype);
                    logout();
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

        } else if (id == R.id.nav_weeklyclassschedule) {
            boolean networkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
            try {
                if (networkAvailable) {
                    // If wcstatus is not yes, the tap hides the item instead of opening it.
                    // Nothing in this activity shows the item again, so it stays hidden until the
                    // menu is inflated anew by a new activity instance.
                    if(wcstatus.equals("yes")) {
                        intent = new Intent(getApplicationContext(), WebActivity.class);
                        intent.putExtra("url", "https://www.edu-portal.example/local/tempcms/content.php?page=weeklyclassschedule" + "&idcardno=" + idcard);
                        intent.putExtra("headcolor", "#26a562");
                        intent.putExtra("head", "Weekly Class Schedule");
                        startActivity(intent);
                    }
                    else
                    {
                        menu.findItem(R.id.nav_weeklyclassschedule).setVisible(false);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
        else if (id == R.id.locations) {
            boolean networkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
            try {
                if (networkAvailable) {
                    MyApplication.getInstance().trackEvent("Locations-Android", "Tab Views", usertype);
                    intent = new Intent(getApplicationContext(), WebActivity.class);
                    intent.putExtra("url","https://www.edu-portal.example/local/tempcms/content.php?timeid=199");
                    intent.putExtra("headcolor", "#26a562");
                    intent.putExtra("head", "Locations");
                    startActivity(intent);
                }
                else {
                    Toast.makeText(getApplicationContext(),"Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){

            }
        }
        else if (id == R.id.feedback) {
            boolean networkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
            try {
                if (networkAvailable) {
                    MyApplication.getInstance().trackEvent("Feedback-Android", "Tab Views", usertype);
                    // Free users get the in-app feedback screen; other types get the portal form
                    // keyed by their idcard.
                    if ((usertype.equals("CAT_FREEUSER") || usertype.equals("cat_freeuser"))) {
                        intent = new Intent(getApplicationContext(), FeedbackActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getApplicationContext(), WebActivity.class);
                        intent.putExtra("url","https://edu-portal.example/moodle/careers/studreq-app.asp?idcardno="+idcard);
                        intent.putExtra("headcolor", "#26a562");
                        intent.putExtra("head", "Feedback");
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
        else if (id == R.id.vocab) {
            boolean networkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
            try {
                if (networkAvailable) {
                    MyApplication.getInstance().trackEvent("Feedback-Android", "Tab Views", usertype);
                    intent = new Intent(getApplicationContext(), VocabularymainActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
        else if (id == R.id.aboutusm) {
            boolean networkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
            try {
                if (networkAvailable) {
                    MyApplication.getInstance().trackEvent("Aboutus-Android", "Tab Views", usertype);
                    intent = new Intent(getApplicationContext(), AboutusActivity.class);
                    startActivity(intent);
                    // finish removes this screen, so backing out of About does not return here.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
        else if (id == R.id.disclaimer) {
            boolean networkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
            try {
                if (networkAvailable) {
                    MyApplication.getInstance().trackEvent("Disclaimer-Android", "Tab Views", usertype);
                    intent = new Intent(getApplicationContext(), WebActivity.class);
                    intent.putExtra("url","https://edu-portal.example/local/tempcms/content.php?previousid=158");
                    intent.putExtra("headcolor", "#26a562");
                    intent.putExtra("head", "Disclaimer");
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
        else if (id == R.id.nav_slotbooking) {
            boolean networkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
            try {
                if (networkAvailable) {
                    intent = new Intent(getApplicationContext(), WebActivity.class);
                    intent.putExtra("url","https://www.edu-portal.example/AIMCAT2009Slots_BookingXYZ/bookslot.asp?idcardno="+idcard);
                    intent.putExtra("headcolor", "#26a562");
                    intent.putExtra("head", "Slot Booking");
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
        else if (id == R.id.nav_gkmodule) {
                boolean networkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                try {
                    if (networkAvailable) {
                        MyApplication.getInstance().trackEvent("GKModule-Android", "Tab Views", usertype);
                        intent = new Intent(getApplicationContext(), Gaupdates_Activity.class);
                        startActivity(intent);
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"Please check your network connection", Toast.LENGTH_SHORT).show();
                    }
            }catch (Exception e){

            }
        }

        else if (id == R.id.nav_idcard) {
            boolean networkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
            try {
                if (networkAvailable) {
                    MyApplication.getInstance().trackEvent("IDcard-Android", "Tab Views", usertype);
                    intent = new Intent(getApplicationContext(), Idcard_Activity.class);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(getApplicationContext(),"Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){

            }
        }

        else if (id == R.id.nav_feestruct) {
            boolean networkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
            try {
                if (networkAvailable) {
                    String uri = "https://www.edu-portal.example/feedetails/fee.aspx?id=" + idcard + "&t=a";
                    intent = new Intent(getApplicationContext(), WebActivity.class);
                    intent.putExtra("url", uri);
                    intent.putExtra("headcolor", "#26a562");
                    intent.putExtra("head", "Fee Structure");
                    startActivity(intent);
                }
                else {
                    Toast.makeText(getApplicationContext(),"Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){

            }
        }

        else if (id == R.id.stud_attendance) {
            boolean networkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
            try {
                if (networkAvailable) {
                    MyApplication.getInstance().trackEvent("IDcard-Android", "Tab Views", usertype);
                    intent = new Intent(getApplicationContext(), Student_Attendance.class);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(getApplicationContext(),"Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){

            }
        }
        else if (id == R.id.offlinevideo) {

            // No connectivity check here, so downloaded videos stay reachable offline.
            MyApplication.getInstance().trackEvent("OfflineVideo-Android", "Tab Views",usertype);
            Intent intent = new Intent(getApplicationContext(), OfflineVideoWatch_Activity.class);
            startActivity(intent);
        }
        else if(id == R.id.ratethisapp)
        {
            isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
            try {
                if (isServiceAvailable) {
                    rateApp();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
        else if(id == R.id.sharethisapp)
        {
            isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
            try {
                if (isServiceAvailable) {
                    shareApp();
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
        try {
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit();
        } catch (Exception e) {
        }
        // Whichever item was chosen, the drawer closes, and returning true lets NavigationView
        // mark the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Signs the user out by writing empty strings over the login and token keys. It also resets
     * firstTimee so the next home screen reruns Servicecall, and blanks the three cached menu
     * stores and the stored Firebase regId. It then opens CategoryActivity. Each store is written
     * with commit, so the values are on disk before the next screen reads them.
     */
    public void logout() {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("idcard","");
        editor.putString("usertype","");
        editor.putString("email","");
        editor.putString("profilepic","");
        editor.putString("token","");
        editor.putString("city","");
        editor.putString("wcstatus", "");
        editor.putString("onlineclass", "");
        editor.putString("uniqueid", "");
        editor.commit();
        SharedPreferences  sharedPreferences2 = getSharedPreferences("TokenDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPreferences2.edit();
        editor2.putString("tokenid","");
        editor2.commit();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edtr = prefs.edit();
        edtr.putBoolean("firstTimee", false);
        edtr.commit();
        // Blanks indices 0 to size-1 using the counts read in onCreate. With a count of 3, array_0
        // to array_2, arrayurlhead_0 to arrayurlhead_2 and arrayurl_0 to arrayurl_2 become empty.
        // The same is done for the intermediate and advanced stores below.
        for (int i = 0; i < sizefoundation; i++) {
            editortxtfoundation.putString("array_" + i, "");
            editortxtfoundation.putString("arrayurlhead_" + i, "");
            editortxtfoundation.putString("arrayurl_" + i, "");
            editortxtfoundation.commit();
        }
        editortxtfoundation.putInt("array_size", 0);
        editortxtfoundation.commit();
        // Reading the count back gives 0, so a second logout in this instance blanks nothing more.
        sizefoundation = sharedpreffoundation.getInt("array_size", 0);
        for (int i = 0; i < sizeintermediate; i++) {
            editortxtintermediate.putString("array_" + i, "");
            editortxtintermediate.putString("arrayurlhead_" + i, "");
            editortxtintermediate.putString("arrayurl_" + i, "");
            editortxtintermediate.commit();
        }
        editortxtintermediate.putInt("array_size", 0);
        editortxtintermediate.commit();
        sizeintermediate = sharedprefintermediate.getInt("array_size", 0);
        for (int i = 0; i < sizeadvanced; i++) {
            editortxtadvanced.putString("array_" + i, "");
            editortxtadvanced.putString("arrayurlhead_" + i, "");
            editortxtadvanced.putString("arrayurl_" + i, "");
            editortxtadvanced.commit();
        }
        editortxtadvanced.putInt("array_size", 0);
        editortxtadvanced.commit();
        sizeadvanced = sharedprefadvanced.getInt("array_size", 0);

        // Blanks the current user, token and instance id, but olduser and oldtoken stay. After the
        // next login, FirebaseService therefore takes its update path with new_install=N rather
        // than the new-install path.
        SharedPreferences sharedPreferencestoken = getSharedPreferences("TokenDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor edittoken = sharedPreferencestoken.edit();
        edittoken.putString("newuser", "");
        edittoken.putString("newtoken", "");
        edittoken.putString("instanceId", "");
        edittoken.commit();
        SharedPreferences pref2 = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3 = pref2.edit();
        String regId = "";
        editor3.putString("regId", regId);
        editor3.commit();
        // finish drops this screen, so Back from the category screen cannot return to the
        // signed-out home.
        intent = new Intent(getApplicationContext(), CategoryActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * With the drawer open, Back only closes it. Otherwise the launcher's home screen is brought
     * up, this activity finishes and System.exit ends the process. The static fields, nCounter
     * included, start fresh on the next launch, and the call after it does not run.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            Intent exitIntent = new Intent(Intent.ACTION_MAIN);
            exitIntent.addCategory(Intent.CATEGORY_HOME);
            exitIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(exitIntent);
            finish();
            System.exit(0);
            super.onBackPressed();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Lower-cases everything, then upper-cases the first letter of each word, so "asha k rao"
     * becomes "Asha K Rao". Runs of spaces give empty tokens that add nothing, so
     * "  hELLO   wORLD " becomes "Hello World". A null word throws.
     */
    public String UpperCaseWords(String word)
    {
        String wordtrim = word.trim().toLowerCase();
        String[] splited = wordtrim.split("\\s");
        String Wordn = "";
        for (int ii = 0; ii < splited.length; ii++) {
            if (splited[ii].length() >0) {
                Wordn += splited[ii].substring(0, 1).toUpperCase()+ splited[ii].substring(1) + " ";
            }
            else {
                Wordn += splited[ii].toUpperCase();
            }
        }
        // Every word added a trailing space; trimming removes the last one.
        Wordn=Wordn.trim();
        return  Wordn;
    }
    /**
     * Crops to a circle, or to an ellipse when width and height differ. It draws an opaque oval on
     * a transparent bitmap of the same size, then draws the source with SRC_IN, which keeps source
     * pixels only where the oval has alpha. The red colour only sets the mask's alpha and never
     * shows. A null input throws on getWidth.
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
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The source is recycled, so callers must not use it after this returns; only the returned
        // copy is valid.
        bitmap.recycle();

        return output;
    }
    /**
     * Rebuilding the menu at once lets onCreateOptionsMenu copy the new count into the badge
     * without waiting for the next refresh pass.
     */
    public void setNotifCount(int count){
        nCounter = count;
        invalidateOptionsMenu();
    }

    /**
     * Returns the Bluetooth name the user gave the device. getDefaultAdapter returns null on
     * hardware without Bluetooth, so getName then throws. Both callers catch this, and
     * manufacturerinfo keeps its earlier value, null on first use.
     */
    public String getPhoneName() {
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        String deviceName = myDevice.getName();

        return deviceName;
    }

    /**
     * indexOf compares with equals; it gives -1 when the title is absent and the first index when
     * the title appears twice.
     */
    private int getCategoryPos(String catgTitle) {
        return menutitle.indexOf(catgTitle);
    }

    /**
     * A LENGTH_LONG toast lasts only a few seconds, so the timer shows it again on each 1-second
     * tick for 10 seconds, the first tick coming right at start, and then cancels it. Calling this
     * again replaces mToastToShow, so an earlier timer then re-shows and cancels the newer toast.
     */
    public void showToast(String message) {
        mToastToShow = Toast.makeText(this, message + "", Toast.LENGTH_LONG);
        // Set the toast and duration
        int toastDurationInMilliSeconds = 10000;
        CountDownTimer mCountDownTimer;
        // Set the countdown to display the toast
        mCountDownTimer = new CountDownTimer(toastDurationInMilliSeconds, 1000) {
            // Tell the user about the process and show toast in onTick method
            public void onTick(long millisUntilFinished) {
                mToastToShow.show();
            }

            public void onFinish() {
                mToastToShow.cancel();
            }
        };

        // Show the toast and starts countdown
        mToastToShow.show();
        mCountDownTimer.start();
    }

    /**
     * Registers the receiver for both actions each time the screen comes forward. onPause removes
     * it, so pushes arriving while the screen is in the background do not change nCounter here.
     * This step also clears shown notifications and the launcher badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().trackEvent("HomeScreen-Android", "Tab Views", usertype);
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // clear the notification area when the app is opened
        FirebaseNotificationUtils.clearNotifications(getApplicationContext());
        ShortcutBadger.removeCount(MainActivity.this);
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager
                    .getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
            // An installed versionCode below 109 brings up the update prompt on every resume, so a
            // user who cancels sees it again next time. Any failure here is ignored.
            if(packageInfo.versionCode<109)
                UpdateApp();
        }
        catch (Exception e){}
    }
    /**
     * Unregistering once removes both filters added in onResume.
     */
    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
    /**
     * Removes the pending refresh so the Handler stops reposting and no longer holds this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (handler != null)
            handler.removeCallbacks(invalidateRunnable);
        super.onDestroy();
    }

    /**
     * Reports this install's push token. It gathers device details, URL-encodes them, then picks a
     * path by whether olduser and oldtoken are both blank. A first report sends new_install=Y with
     * empty old values; a later one sends new_install=N with the stored old pair. Both paths send
     * the same token to the portal. Old values are saved only when requestJsonObjectpins gets a
     * success reply, so a failed first report is sent again as new on the next start.
     */
    public void FirebaseService() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        regId = pref.getString("regId", null);
        invalidateOptionsMenu();
        try {
            manufacturerinfo = getPhoneName();
        } catch (Exception ex) {
        }

        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager
                    .getPackageInfo(this.getPackageName(), 0);
            appversion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        manufacturer = manufacturerinfo;
        osversion = Build.VERSION.RELEASE;
        devicename = getDeviceName();
        // getLocalIpAddress may return null; encoding it below then throws, the empty catch keeps
        // null, and the address is sent as the text null.
        mobileipaddress = getLocalIpAddress();
        osid = "2";
        shared = getSharedPreferences("TokenDetails", Context.MODE_PRIVATE);
        newuser = shared.getString("newuser", "");
        newtoken = shared.getString("newtoken", "");
        olduser = shared.getString("olduser", "");
        oldtoken = shared.getString("oldtoken", "");
        olduniqueid = shared.getString("olduniqid", "");
        instanceId = FirebaseInstanceId.getInstance().getId();

        editor = shared.edit();

        // This flag reaches storage only through the commit in the new-install branch below; the
        // other branch never commits this editor.
        editor.putBoolean("tried_to_update_token", true);

        // Values go into query strings, so they are URL-encoded as UTF-8, where a space becomes a
        // plus: Maker X1 turns into Maker+X1. A null value, such as manufacturer on a device
        // without Bluetooth, makes encode throw, and the empty catch leaves it null.
        try {
            osversion = URLEncoder.encode(osversion, "UTF-8");
        } catch (Exception e) {

        }
        try {
            manufacturer = URLEncoder.encode(manufacturer, "UTF-8");
        } catch (Exception e) {
        }

        try {
            devicename = URLEncoder.encode(devicename, "UTF-8");
        } catch (Exception e) {
        }


        try {
            mobileipaddress = URLEncoder.encode(mobileipaddress, "UTF-8");
        } catch (Exception e) {

        }
            // Blank here means empty after trimming, as after a fresh install or when no success
            // reply has yet been stored.
            if (olduser.trim().length() == 0 && oldtoken.trim().length() == 0) {
                // getToken returns null until Firebase has issued a token, and the token is then
                // sent as the text null.
                newtoken = FirebaseInstanceId.getInstance().getToken();
                newuser = idcard;
                editor.putString("newuser", newuser);
                editor.putString("newtoken", newtoken);
                editor.commit();
                String PushNotifyTime4 = "https://api.100pins.com/update/token?id=YOUR_100PINS_APP_ID&secret=YOUR_100PINS_SECRET&user_id=" + newuser + "&app_unique_id=" + appid + "&app_unique_id_old=" + olduniqueid + "&device_token=" + newtoken + "&old_user=" + "&old_token=" + "&new_install=Y" + "&logged_in=Y" + "&instance_id=" + instanceId + "&os_id=" + osid + "&os_version=" + osversion + "&device_manufacturer=" + manufacturer + "&device_model=" + devicename + "&device_ip=" + mobileipaddress + "&app_version=" + appversion;
                requestJsonObjectpins(PushNotifyTime4);
                String PushNotifyTime5 = "https://www.edu-portal.example/local/tempcms/applogin.php?idcardno=" + newuser + "&tokenid=" + newtoken;
                requestJsonObject(PushNotifyTime5);
            } else {

                newuser = idcard;
                newtoken = FirebaseInstanceId.getInstance().getToken();
                String PushNotifyTime2 = "https://api.100pins.com/update/token?id=YOUR_100PINS_APP_ID&secret=YOUR_100PINS_SECRET&user_id=" + newuser + "&app_unique_id=" + appid + "&app_unique_id_old=" + olduniqueid + "&device_token=" + newtoken + "&old_user=" + olduser + "&old_token=" + oldtoken + "&new_install=N" + "&logged_in=Y" + "&instance_id=" + instanceId + "&os_id=" + osid + "&os_version=" + osversion + "&device_manufacturer=" + manufacturer + "&device_model=" + devicename + "&device_ip=" + mobileipaddress + "&app_version=" + appversion;
                requestJsonObjectpins(PushNotifyTime2);
                String PushNotifyTime3 = "https://www.edu-portal.example/local/tempcms/applogin.php?idcardno=" + newuser + "&tokenid=" + newtoken;
                requestJsonObject(PushNotifyTime3);

            }

    }

    /**
     * Runs the once-per-login server calls: fetching wcstatus, then sending device details. The
     * device-info arguments are read when JSONAsyncTaskManufactureinfo builds its call, before
     * FirebaseService later in onCreate overwrites osversion.
     */
    public void Servicecall() {
        JSONAsyncTaskws();
        try {
            manufacturerinfo = getPhoneName();
        }
        catch(Exception e)
        {
        }
        // osversion is set to the fixed value 2 here, and that is what the device-info call sends;
        // FirebaseService later sets it to the Android release string.
        osversion = "2";
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager
                    .getPackageInfo(this.getPackageName(), 0);
            appversion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        JSONAsyncTaskManufactureinfo();

    }

    /**
     * The only button finishes the activity and ends the process, so an offline free user cannot
     * go further.
     */
    public void checkNetworkConnection(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No network available");
        builder.setMessage("Please try again when you are connected to the network.");
        builder.setPositiveButton("Confirm",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        System.exit(0);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Opens the store listing for this package; if no app handles the market scheme, the web
     * listing opens instead.
     */
    public void  rateApp()
    {

        try {
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }

    }
    /**
     * Appends ?id= and the package name to the given base. NO_HISTORY keeps the store out of this
     * app's back stack. From Lollipop on, NEW_DOCUMENT with MULTIPLE_TASK opens the store as its
     * own task; older versions use CLEAR_WHEN_TASK_RESET.
     */
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }

        intent.addFlags(flags);
        return intent;
    }

    /**
     * Offers the store link as plain text through a chooser; if nothing can receive it, the
     * exception is ignored.
     */
    public void shareApp()
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out 'TIME4CAT'");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.welbera.time");
        try {
            startActivity(Intent.createChooser(shareIntent, "Select an action"));
        } catch (ActivityNotFoundException ex) {

        }
    }


    /**
     * Sends the idcard with the token held in regId to the server through Retrofit. enqueue
     * returns at once and the callback runs later on the main thread. A response without a body,
     * such as an error status, returns at once.
     */
    public void JSONAsyncTaskReginTime() {

        apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<MultipleResource> call = apiInterface.doGetRegid(idcard, regId);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                if (response.body() == null) return;

                List<MultipleResource.Datum> datumList = response.body().data;


            }


            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                call.cancel();

            }
        });
    }


    /**
     * Fetches this user's wcstatus by idcard and saves it back to LoginDetails so the next start
     * reads it.
     */
    public void JSONAsyncTaskws() {

        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<MultipleResource> call = apiInterface.doGetWS(idcard);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                // Retrofit delivers this callback on the main thread, so the drawer menu can be
                // changed here. wcstatus comes from the first item; an empty list leaves the
                // previous value, which is still written back. An error status has no body and
                // changes nothing.
                if (response.body() == null) return;
                List<MultipleResource.Datum> datumList = response.body().data;
                for (MultipleResource.Datum data : datumList) {
                    wcstatus = datumList.get(0).wcstatus;
                }
                shared = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
                editor = shared.edit();
                editor.putString("wcstatus", wcstatus);
                editor.commit();
                // Unlike the check in onCreate, this one also covers CAT19 to CAT21, so their
                // Feedback item follows the fetched status once the reply arrives. menu is already
                // set here, because Servicecall runs after onCreate takes the drawer menu.
                if (usertype.equals("CAT17") || usertype.equals("CAT18") || usertype.equals("CAT19") || usertype.equals("CAT20")|| usertype.equals("CAT21")) {
                    if(wcstatus.equals("yes"))
                        menu.findItem(R.id.feedback).setVisible(true);
                    else
                        menu.findItem(R.id.feedback).setVisible(false);
                }
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                call.cancel();

            }
        });
    }

    /**
     * Sends the idcard, osversion, the version code turned into a string, and the Bluetooth name
     * to the server; a reply without a body returns at once.
     */
    public void JSONAsyncTaskManufactureinfo() {

        apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<MultipleResource> call = apiInterface.doGetMI(idcard, osversion, "" + appversion, manufacturerinfo);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                if (response.body() == null) return;

                List<MultipleResource.Datum> datumList = response.body().data;


            }


            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                call.cancel();

            }
        });
    }

    /**
     * GETs the token-service address on a new Volley queue, and Volley calls the listener on the
     * main thread. The reply's description decides the outcome: user not registered is logged,
     * update failed changes nothing, and any other text copies the new values into TokenDetails. A
     * missing description key or a non-JSON reply throws into the empty catch, and network errors
     * are ignored, so nothing is saved in those cases.
     */
    private void requestJsonObjectpins(String url) {

        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject output = new JSONObject(response);
                             tokenstatus = output.getString("description");
                            if(tokenstatus.equals("user not registered")){
                                Log.d("TokenStatus", "--Not Reg--" + tokenstatus);
                            }
                            else{
                                if (!tokenstatus.equals("update failed")) {
                                    Log.d("TokenStatus", "--Reg--"+tokenstatus);
                                    shared = getSharedPreferences("TokenDetails", Context.MODE_PRIVATE);
                                    editor = shared.edit();
                                    editor.putString("newuser", newuser);
                                    editor.putString("newtoken", newtoken);
                                    // Copying new into old is what moves FirebaseService onto its
                                    // update path next time, where these go out as old_user,
                                    // old_token and app_unique_id_old.
                                    editor.putString("olduser", newuser);
                                    editor.putString("oldtoken", newtoken);
                                    editor.putString("olduniqid", appid);
                                    editor.putString("instanceId", FirebaseInstanceId.getInstance().getId());
                                    editor.commit();
                                }
                            }



                        } catch (Exception e) {
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(stringRequest);
    }

    /**
     * Sends a GET on a new Volley queue; the reply is parsed as JSON, and a parse failure or a
     * network error is ignored.
     */
    private void requestJsonObject(String url) {

        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject output = new JSONObject(response);

                        } catch (Exception e) {
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(stringRequest);
    }

    /**
     * Returns the first non-loopback address found across all interfaces, in the order the system
     * lists them, so it may be an IPv6 or link-local address. A SocketException is logged and
     * gives null, and so does a device with only loopback addresses.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String myIpAddress = inetAddress.getHostAddress();
                        Log.d("Status", "***** IP=" + myIpAddress);
                        return myIpAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.d("Status", ex.toString());
        }
        return null;
    }


}
