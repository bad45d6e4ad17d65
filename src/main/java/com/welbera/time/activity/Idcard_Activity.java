/*
 * Lays out an ID card screen by scaling each view's size and margins from design units to the
 * current display, then fills it from a network lookup or from locally saved copies. When a
 * network is reported at creation, requestJsonObject fetches the card, writes the text rows, and
 * has Glide fetch the photo and QR code, which saveToInternalStorage keeps in the app's imageDir.
 * The lookup's error path and the offline path both run readFileFromInternalStorage, which reads
 * those files and the LoginDetails preferences. Tapping the photo, or a card whose profile is the
 * text "null", starts the permission check and ImagePickerActivity round trip. onActivityResult
 * then uploads the chosen bitmap through the shared bitmap field, stores it and shows it.
 */
package com.welbera.time.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.welbera.time.R;
import com.welbera.time.utils.AppUtils;

import cz.msebera.android.httpclient.extras.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the logged-in user's ID card: details, photo and QR code come from the server when a
 * network is available at creation and the lookup answers, otherwise from the copies saved in app
 * storage and the LoginDetails preferences. All positions and sizes are designed for an 800x1280
 * screen and scaled to the real one.
 */
public class Idcard_Activity extends Activity {
    /**
     * Request code used by both picker launches; onActivityResult acts only on this code combined
     * with RESULT_OK.
     */
    public static final int REQUEST_IMAGE = 100;
    /**
     * Endpoint handed to UploadImageApacheHttp.doFileUpload along with the picked bitmap and
     * MainActivity.idcard.
     */
    public static final String UPLOAD_URL = "https://www.learnhub.example/imagecropper/image_upload_app.php";
    /**
     * Socket timeout for the card lookup: 900000 ms is 15 minutes, used with zero retries.
     */
    public int MY_SOCKET_TIMEOUT_MS = 900000;
    View view;
    ProgressDialog dialog;
    ImageView backbutton, strip1, timelogotext, strip2, photo, strip3, strip4, qrcode, img_plus;
    /**
     * Design height and width in pixels. Every scaled value is design * current / design-size with
     * integer division, so for a 1920-high display a 250 design height becomes 250*1920/1280 =
     * 375.
     */
    public static int defaultScrenHeit = 1280;
    public static int defaultScrenWidth = 800;
    /**
     * Static and set from the display metrics in onCreate, before any layout params are built from
     * them.
     */
    public static int curScrenHeit, curScrenWidth;
    /**
     * Bitmap picked in onActivityResult; uploadImage reads it from this field, so it must be
     * assigned before uploadImage runs.
     */
    private Bitmap bitmap;
    /**
     * Reused holder, but onCreate assigns a fresh LayoutParams before each view, so no two views
     * share one instance.
     */
    public static RelativeLayout.LayoutParams rlp;
    TextView idno, batchcode, centre, username, course;
    /**
     * Filled from the LoginDetails preferences, and only in readFileFromInternalStorage.
     */
    String idcardno, batch_code, centree, firstname, coursee, usertype;
    /**
     * Path of the file most recently written by saveToInternalStorage.
     */
    File mypath;
    /**
     * Sampled once in onCreate and decides, for this screen's lifetime, between the network lookup
     * and the saved copies.
     */
    boolean isServiceAvailable;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);

        // On API 21 and above the window must draw system bar backgrounds and must not have a
        // translucent status bar for setStatusBarColor to take effect, hence the flag changes
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.vocabstatuscolor));
        }

        // Raw pixel size of the display; every layout step below divides against the 800x1280
        // design size using these values.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        curScrenHeit = displayMetrics.heightPixels;
        curScrenWidth = displayMetrics.widthPixels;

        photo = (ImageView) findViewById(R.id.photo);
        img_plus = (ImageView) findViewById(R.id.img_plus);
        qrcode = (ImageView) findViewById(R.id.qrcode);

        isServiceAvailable = AppUtils.isNetworkAvailable(getApplicationContext());

        idno = (TextView) findViewById(R.id.idno);
        batchcode = (TextView) findViewById(R.id.batchcode);
        centre = (TextView) findViewById(R.id.centre);
        username = (TextView) findViewById(R.id.username);
        course = (TextView) findViewById(R.id.course);

        view = findViewById(R.id.headder);
        backbutton = (ImageView) view.findViewById(R.id.backbutton);

        strip1 = (ImageView) findViewById(R.id.strip1);
        timelogotext = (ImageView) findViewById(R.id.timelogotext);
        strip2 = (ImageView) findViewById(R.id.strip2);
        strip3 = (ImageView) findViewById(R.id.strip3);
        strip4 = (ImageView) findViewById(R.id.strip4);

        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Strip height is 20 design units scaled by screen height: 20 px on a 1280-high display,
        // 40 px on a 2560-high one.
        rlp.height = (curScrenHeit * 20) / (defaultScrenHeit);
        rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rlp.setMargins(0 * curScrenWidth / defaultScrenWidth, 0 * curScrenHeit / defaultScrenHeit, 0 * curScrenHeit / defaultScrenHeit, 0);
        strip1.setLayoutParams(rlp);

        // Both logo dimensions are scaled by screen height only, so the 250x120 box keeps its
        // shape whatever the display's aspect ratio.
        rlp = new RelativeLayout.LayoutParams((curScrenHeit * 250) / (defaultScrenHeit), (curScrenHeit * 120) / (defaultScrenHeit));
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlp.setMargins(0 * curScrenWidth / defaultScrenWidth, 25 * curScrenHeit / defaultScrenHeit, 0 * curScrenHeit / defaultScrenHeit, 0);
        timelogotext.setLayoutParams(rlp);

        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.height = (curScrenHeit * 20) / (defaultScrenHeit);
        rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rlp.setMargins(0 * curScrenWidth / defaultScrenWidth, 150 * curScrenHeit / defaultScrenHeit, 0 * curScrenHeit / defaultScrenHeit, 0);
        strip2.setLayoutParams(rlp);

        // Photo box of 230x250 is also scaled by height only, while its left margin of 20 is
        // scaled by width.
        rlp = new RelativeLayout.LayoutParams((curScrenHeit * 230) / (defaultScrenHeit), (curScrenHeit * 250) / (defaultScrenHeit));
        rlp.setMargins(20 * curScrenWidth / defaultScrenWidth, 5 * curScrenHeit / defaultScrenHeit, 0 * curScrenHeit / defaultScrenHeit, 0);
        photo.setLayoutParams(rlp);

        // Square plus badge of 60 design units with margins 220 by 200; on an 800x1280 display
        // these are the raw pixel values.
        rlp = new RelativeLayout.LayoutParams((curScrenHeit * 60) / (defaultScrenHeit), (curScrenHeit * 60) / (defaultScrenHeit));
        rlp.setMargins(220 * curScrenWidth / defaultScrenWidth, 200 * curScrenHeit / defaultScrenHeit, 0 * curScrenHeit / defaultScrenHeit, 0);
        img_plus.setLayoutParams(rlp);

        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.height = (curScrenHeit * 20) / (defaultScrenHeit);
        rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rlp.setMargins(0 * curScrenWidth / defaultScrenWidth, 0 * curScrenHeit / defaultScrenHeit, 0 * curScrenHeit / defaultScrenHeit, 0);
        strip3.setLayoutParams(rlp);

        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The three right-hand text rows share a left margin of 350 and step down 60 design units
        // each (tops 40, 100, 160).
        rlp.setMargins(350 * curScrenWidth / defaultScrenWidth, 40 * curScrenHeit / defaultScrenHeit, 0 * curScrenHeit / defaultScrenHeit, 0);
        idno.setLayoutParams(rlp);

        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(350 * curScrenWidth / defaultScrenWidth, 100 * curScrenHeit / defaultScrenHeit, 0 * curScrenHeit / defaultScrenHeit, 0);
        batchcode.setLayoutParams(rlp);

        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(350 * curScrenWidth / defaultScrenWidth, 160 * curScrenHeit / defaultScrenHeit, 0 * curScrenHeit / defaultScrenHeit, 0);
        centre.setLayoutParams(rlp);


        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Name and course rows start at left 20, with tops 30 and 100 design units.
        rlp.setMargins(20 * curScrenWidth / defaultScrenWidth, 30 * curScrenHeit / defaultScrenHeit, 0 * curScrenHeit / defaultScrenHeit, 0);
        username.setLayoutParams(rlp);

        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(20 * curScrenWidth / defaultScrenWidth, 100 * curScrenHeit / defaultScrenHeit, 0 * curScrenHeit / defaultScrenHeit, 0);
        course.setLayoutParams(rlp);

        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.height = (curScrenHeit * 20) / (defaultScrenHeit);
        rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rlp.setMargins(0 * curScrenWidth / defaultScrenWidth, 170 * curScrenHeit / defaultScrenHeit, 0 * curScrenHeit / defaultScrenHeit, 0);
        strip4.setLayoutParams(rlp);

        // QR code square of 400 design units; on a 1080x1920 display it becomes 600x600 px.
        rlp = new RelativeLayout.LayoutParams((curScrenHeit * 400) / (defaultScrenHeit), (curScrenHeit * 400) / (defaultScrenHeit));
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlp.setMargins(0 * curScrenWidth / defaultScrenWidth, 0 * curScrenHeit / defaultScrenHeit, 0 * curScrenHeit / defaultScrenHeit, 0);
        qrcode.setLayoutParams(rlp);

        if (isServiceAvailable) {
            // make a Strings request
            requestJsonObject("https://www.learnhub.example/local/tempcms/student_idcard.php?username=" + MainActivity.idcard);

            // The tap handler is attached only on the online path, so offline the photo cannot be
            // changed from here.
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onProfileImageClick();

                }
            });
        } else {
            // Offline: shows the last saved images and the preference texts without sending any
            // request.
            readFileFromInternalStorage();
        }


        final View parent = backbutton;
        backbutton.post(new Runnable() {
            // Post in the parent's message queue to make sure the parent
            // lays out its children before we call getHitRect()
            public void run() {
                final Rect r = new Rect();
                parent.getHitRect(r);
                // The hit area grows by 100 raw pixels on every side, unscaled unlike the layout,
                // so the touch target is 200 px wider and taller than the drawn button.
                r.top -= 100; // increase/decrease these values to make a wider/smaller hit area
                r.bottom += 100; // increase/decrease these values to make a wider/smaller hit area
                r.left -= 100; // increase/decrease these values to make a wider/smaller hit area
                r.right += 100; // increase/decrease these values to make a wider/smaller hit area
                TouchDelegate touchDelegate =
                        new TouchDelegate(r, parent);
                // The delegate is installed on the back button's parent; when that parent is not a
                // View nothing is installed and the normal hit area stays.
                if (View.class.isInstance(parent.getParent())) {
                    ((View) parent.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });


        backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When MainActivity.profilepic is empty the screen just closes; otherwise
                // MainActivity is started fresh and this activity is not finished.
                if ("".equals(MainActivity.profilepic)) {
                    Idcard_Activity.this.finish();
                } else {
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(i);
                }
            }
        });

    }

    private void loadProfile(String url) {

    }


    /**
     * Each call builds a new Volley queue, sends one GET and routes the answer to onResponse or
     * onErrorResponse on the main thread, where views are updated directly.
     */
    private void requestJsonObject(String Url) {
        // Creating volley request queue
        RequestQueue queue = Volley.newRequestQueue(this);

        StringRequest strReq = new StringRequest(Method.GET,
                Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // The response must be an object holding a "data" array; only element 0 is
                    // used, and an empty or absent array throws into the catch below.
                    JSONObject obj = new JSONObject(response);

                    JSONArray jsonArray = obj.getJSONArray("data");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    Log.d("usertype_main", MainActivity.usertype);
                    // FACULTY puts the code in the batchcode row and the name in the centre row,
                    // hiding the other three rows; any other type fills all five rows.
                    if (MainActivity.usertype.equals("FACULTY")) {
                        String name1 = "Faculty Code : ";
                        name1 = getColoredSpanned(name1, "#08426d");
                        String name = jsonObject.getString("idcardno");
                        name = getColoredSpanned(name, "#08426d");
                        batchcode.setText(Html.fromHtml(name1 + " " + name));
                        String details = "Name : ";
                        details = getColoredSpanned(details, "#0c559b");
                        String cat = jsonObject.getString("firstname");
                        cat = getColoredSpanned(cat, "#0c559b");
                        centre.setText(Html.fromHtml(details + " " + cat));
                        idno.setVisibility(View.GONE);
                        course.setVisibility(View.GONE);
                        username.setVisibility(View.GONE);
                    } else {
                        String id_no = "ID NO : ";
                        id_no = getColoredSpanned(id_no, "#08426d");
                        String id = jsonObject.getString("idcardno");
                        id = getColoredSpanned(id, "#08426d");
                        idno.setText(Html.fromHtml(id_no + " " + id));
                        String batch = "Batch Code : ";
                        batch = getColoredSpanned(batch, "#08426d");
                        String batch_code = jsonObject.getString("batch_code");
                        batch_code = getColoredSpanned(batch_code, "#08426d");
                        batchcode.setText(Html.fromHtml(batch + " " + batch_code));
                        String centre_text = "Centre : ";
                        centre_text = getColoredSpanned(centre_text, "#08426d");
                        String centre_name = jsonObject.getString("centre");
                        centre_name = getColoredSpanned(centre_name, "#08426d");
                        centre.setText(Html.fromHtml(centre_text + " " + centre_name));

                        String details = "Name : ";
                        details = getColoredSpanned(details, "#0c559b");
                        String cat = jsonObject.getString("firstname");
                        cat = getColoredSpanned(cat, "#0c559b");
                        username.setText(Html.fromHtml(details + " " + cat));
                        String course_text = "Course : ";
                        course_text = getColoredSpanned(course_text, "#f51c50");
                        String course_name = jsonObject.getString("course");
                        course_name = getColoredSpanned(course_name, "#f51c50");
                        course.setText(Html.fromHtml(course_text + " " + course_name));
                    }


                    // Android's org.json getString renders a JSON null as the text "null", so this
                    // matches both a null and a literal "null", and opens the permission and
                    // picker flow at once.
                    if (jsonObject.getString("profile").equals("null")) {
                        onProfileImageClick();
                    }

                    // Image url
                    String image_url = jsonObject.getString("photo");

                    // Loaded into a CustomTarget rather than straight into the ImageView so the
                    // same bitmap can be saved; with both caches off each open refetches the URL,
                    // and thumbnail(0.5f) may show a half-size version first.
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(image_url)
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(new CustomTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    photo.setImageBitmap(resource);
                                    // This saved copy is what readFileFromInternalStorage shows
                                    // later when offline or when the lookup fails.
                                    saveToInternalStorage(resource, "profile");
                                }

                                // Leaves the shown bitmap in place when the load is cleared.
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }

                            });
                    // Image url
                    String q_url = jsonObject.getString("qrcode");

                    // Same load-show-save sequence for the QR code, stored under the name
                    // "qrcode".
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(q_url)
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(new CustomTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    qrcode.setImageBitmap(resource);
                                    saveToInternalStorage(resource, "qrcode");
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }

                            });

                } catch (Exception e) {
                    // Any exception in parsing or applying the data ends here, including a missing
                    // key; rows already set before the failure keep their new text.
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Please Enter Correct Username and Password", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // A failed or timed-out lookup shows the copies kept from the last one.
                readFileFromInternalStorage();
            }

        });
        // Adding request to request queue
        queue.add(strReq);
        // A 15-minute timeout with 0 retries means a single failed attempt goes straight to
        // onErrorResponse.
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Passed to the upload helper as its callback; this handler takes no action for any message it
     * receives.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
            }
        }
    };

    /**
     * Asks for camera and storage write permission together; Dexter delivers one combined report
     * to onPermissionsChecked.
     */
    public void onProfileImageClick() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // Only reached when both permissions are granted.
                            showImagePickerOptions();
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing any rationale
                        // first.
                        token.continuePermissionRequest();
                    }
                }).
                check();
    }

    private void showImagePickerOptions() {
        // Offers camera or gallery; each choice starts ImagePickerActivity under REQUEST_IMAGE,
        // whose result arrives in onActivityResult.
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    /**
     * Launching camera app to request image capture
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(Idcard_Activity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", ImagePickerActivity.REQUEST_IMAGE_CAPTURE);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        // Locked 1:1 ratio, so the crop is square.
        intent.putExtra("aspect_ratio_x", 1); // 16x9, 1x1, 3:4, 3:2
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        // Camera images are capped at 1000x1000 px.
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Launching gallery app to request for image
     */
    private void launchGalleryIntent() {
        // Gallery picks get the square crop but no maximum size extras.
        Intent intent = new Intent(Idcard_Activity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", ImagePickerActivity.REQUEST_GALLERY_IMAGE);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1); // 16x9, 1x1, 3:4, 3:2
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Activity result method will be called after the image picker closes
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // ImagePickerActivity returns the cropped image's Uri under the "path" extra.
            Uri uri = data.getParcelableExtra("path");
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // Uploads before saving locally; uploadImage reads the bitmap field assigned on
                // the line above.
                uploadImage();
                // saving profile image to local storage
                saveToInternalStorage(bitmap, "profile");
                photo.setImageBitmap(bitmap);

            } catch (IOException e) {
                // A read failure is only logged: nothing is uploaded, saved or shown, and the old
                // photo stays.
                e.printStackTrace();
            }
        }
    }


    /**
     * Uploading the image to server
     */
    private void uploadImage() {
        // Calendar instance
        Calendar calendar = Calendar.getInstance();
        // The current year's number becomes a folder segment in the stored picture URL.
        String date = String.valueOf(calendar.get(Calendar.YEAR));
        // MainActivity.idcard encoded as UTF-8 Base64 without line breaks, used as the file name
        // in that URL.
        final String encodedBytes = Base64.encodeToString(MainActivity.idcard.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        SharedPreferences preferences = this.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The preference value is built locally from year and encoded id, not taken from any
        // server response.
        editor.putString("profilepic", ";https://www.learnhub.example/imagecropper/uploadimages_app/" + date + "/CAT/" + encodedBytes + ".jpg");
        // commit writes synchronously, so the new value is stored before the upload starts.
        editor.commit();
        UploadImageApacheHttp u = new UploadImageApacheHttp();
        // Sends the picked bitmap with the raw id card number; results come back through the
        // handler field.
        u.doFileUpload(UPLOAD_URL, bitmap, MainActivity.idcard, handler);

    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Shown only after a permanent denial; the positive button closes the dialog and opens
        // this app's system settings page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 101 is not REQUEST_IMAGE, so returning from settings is ignored by
        // onActivityResult.
        startActivityForResult(intent, 101);
    }

    /**
     * For example ("ID NO : ", "#08426d") yields <font color=#08426d>ID NO : </font>; the text is
     * not escaped, so any markup inside it is also interpreted by Html.fromHtml.
     */
    private String getColoredSpanned(String text, String color) {
        String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    /**
     * Blocks the calling thread for the whole download; returns null on IOException, and
     * decodeStream itself yields null for data it cannot decode.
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
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the image as PNG into the app's private files directory under one fixed name,
     * replacing any earlier copy; returns true on success and false on any exception.
     */
    public boolean saveImageToInternalStorage(Bitmap image) {

        try {
            FileOutputStream fos = getApplicationContext().openFileOutput("desiredFilename.png", Context.MODE_PRIVATE);

            // Writing the bitmap to the output stream
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            return true;
        } catch (Exception e) {
            Log.e("saveToInternalStorage()", e.getMessage());
            return false;
        }
    }

    /**
     * Stores under imageDir with a ".jpg" suffix: filename "profile" becomes imageDir/profile.jpg,
     * the exact path readFileFromInternalStorage loads.
     */
    public void saveToInternalStorage(Bitmap bitmapImage, String filename) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to /data/data/<package>/app_imageDir
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Create imageDir
        mypath = new File(directory, filename + ".jpg");
        // An existing copy is replaced; a failure to recreate it is ignored because
        // FileOutputStream below creates the file when absent.
        if (mypath.exists()) {
            mypath.delete();
            try {
                mypath.createNewFile();
            } catch (Exception e) {
            }
            Log.d("IDCARD_IMAGES", "Existed");
        }

        FileOutputStream fos = null;
        try {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally flushes the stream whether or not compress succeeded.
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offline path and lookup fallback: shows the two saved images and rebuilds the text rows from
     * the LoginDetails preferences.
     */
    public void readFileFromInternalStorage() {
        ImageView imageLabel = (ImageView) findViewById(R.id.image);

        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

        File file = new File(directory, "profile.jpg");

        // With both caches off, Glide reads the current file contents instead of an earlier
        // decoded copy; a missing file simply leaves the view without an image.
        Glide.with(getApplicationContext())
                .load(file)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(photo);

        ContextWrapper cw1 = new ContextWrapper(this);
        File directory1 = cw1.getDir("imageDir", Context.MODE_PRIVATE);

        File file1 = new File(directory1, "qrcode.jpg");

        Glide.with(getApplicationContext())
                .load(file1)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(qrcode);
        SharedPreferences preferences = this.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);

        // Missing keys default to an empty string; the three code fields are uppercased, while
        // name and course are shown as stored.
        idcardno = preferences.getString("idcard", "").toUpperCase();
        batch_code = preferences.getString("batch_code", "").toUpperCase();
        centree = preferences.getString("centre", "").toUpperCase();
        firstname = preferences.getString("firstname", "");
        coursee = preferences.getString("course", "");
        usertype = preferences.getString("usertype", "");
        // Offline FACULTY layout: batch code in the batchcode row and the name in the username
        // row, hiding idno, centre and course.
        if (usertype.equals("FACULTY")) {
            String name = "Batch Code : ";
            name = getColoredSpanned(name, "#08426d");
            String batch_code_name = getColoredSpanned(batch_code, "#08426d");
            batchcode.setText(Html.fromHtml(name + " " + batch_code_name));
            String details = "Name : ";
            details = getColoredSpanned(details, "#0c559b");
            String cat = getColoredSpanned(firstname, "#0c559b");
            username.setText(Html.fromHtml(details + " " + cat));
            idno.setVisibility(View.GONE);
            centre.setVisibility(View.GONE);
            course.setVisibility(View.GONE);
        } else {
            String id_no = "ID NO : ";
            id_no = getColoredSpanned(id_no, "#08426d");
            String id = getColoredSpanned(idcardno, "#08426d");
            idno.setText(Html.fromHtml(id_no + " " + id));
            String batch = "Batch Code : ";
            batch = getColoredSpanned(batch, "#08426d");
            String batch_code_name = getColoredSpanned(batch_code, "#08426d");
            batchcode.setText(Html.fromHtml(batch + " " + batch_code_name));
            String centre_text = "Centre : ";
            centre_text = getColoredSpanned(centre_text, "#08426d");
            String centre_name = getColoredSpanned(centree, "#08426d");
            centre.setText(Html.fromHtml(centre_text + " " + centre_name));
            String details = "Name : ";
            details = getColoredSpanned(details, "#0c559b");
            String cat = getColoredSpanned(firstname, "#0c559b");
            username.setText(Html.fromHtml(details + " " + cat));
            String course_text = "Course : ";
            course_text = getColoredSpanned(course_text, "#f51c50");
            String course_name = getColoredSpanned(coursee, "#f51c50");
            course.setText(Html.fromHtml(course_text + " " + course_name));
        }


    }


    @Override
    public void onBackPressed() {
        // Mirrors the back button; super is not called, so system back closes this screen only
        // through the finish branch.
        if ("".equals(MainActivity.profilepic)) {
            Idcard_Activity.this.finish();
        } else {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        }
    }
}
