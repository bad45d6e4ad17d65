/*
 * Shows the current user's online course videos in a list and opens a player for the row that is
 * tapped. On each resume it looks up a per-user sync record that holds a date. If that date is
 * today, the list is rebuilt from a local cache table; otherwise the cache is wiped, a new record
 * is written and `Retrofit()` fetches the items from the server, caching each one as it arrives.
 * The refresh button forces that same fetch path, and a failed fetch deletes the sync record so
 * the next resume fetches again. A separate analytics call fires on create, and `openDialog` with
 * `requestJsonObject` reports a view and enforces a three-view limit.
 */
package com.welbera.time.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welbera.time.R;
import com.welbera.time.adapter.OnlineVideosAdapter;
import com.welbera.time.onlineclasses.DatesyncContact;
import com.welbera.time.onlineclasses.DatesyncHandler;
import com.welbera.time.onlineclasses.OnlineClassesContact;
import com.welbera.time.onlineclasses.OnlineClassesDatabaseHandler;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.pojo.OnlineVideos;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.Utils;
import com.welbera.time.vdocipher.OnlinePlayerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineCourseVideos_Activity extends Activity {

    /**
     * Created and shown by each `Retrofit()` call, and dismissed by whichever of its callbacks
     * runs first.
     */
    ProgressDialog mProgressDialog;
    APIInterface apiInterface;
    TextView profiletxt;
    ImageView profile, backbutton, ref_button;
    String head;

    /**
     * Set only in `onResume` as "dd-MM-yyyy"; the refresh button reuses it, so it holds the date
     * of the last resume.
     */
    String today_date;
    String today_time;
    ProgressDialog dialog;
    ListView listview;
    /**
     * The same list instance is handed to the adapter, so adding to or clearing it changes what
     * the adapter holds.
     */
    ArrayList<OnlineVideos> actorsList;
    com.welbera.time.adapter.OnlineVideosAdapter adapter;

    /**
     * Local cache of fetched video rows; it has no view-count column, so cached rows come back
     * without a count.
     */
    OnlineClassesDatabaseHandler db;
    /**
     * Holds one sync record per id card, whose date decides between reading the cache and fetching
     * from the server.
     */
    DatesyncHandler ds;
    List<OnlineClassesContact> onlineClassesContact;
    OnlineClassesContact dbcn;
    DatesyncContact dscn;

    /**
     * 900000 ms is 15 minutes; it is used as the Volley socket timeout with zero retries.
     */
    public int MY_SOCKET_TIMEOUT_MS = 900000;

    /**
     * Wires the views and the list, then relies on `onResume`, which runs after this, to fill the
     * list.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinevideos);

        // `setStatusBarColor` exists only from API 21, so older devices keep the default status
        // bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.cumulativeresults));
        }
        // Sends one analytics hit for the online classes section on every creation of this screen.
        Retrofit_analytics();
        db = new OnlineClassesDatabaseHandler(this);
        ds = new DatesyncHandler(this);

        Bundle bundle = getIntent().getExtras();
        // Requires the launching intent to carry extras; if it has none, `getExtras()` returns
        // null and this line throws.
        head = bundle.getString("head");

        backbutton = (ImageView) findViewById(R.id.backbutton);
        ref_button = (ImageView) findViewById(R.id.ref_button);

        profile = (ImageView) findViewById(R.id.profileimg);
        profiletxt = (TextView) findViewById(R.id.profiletxt);
        // Posting defers the work until after layout; before layout `getHitRect` would give an
        // empty rectangle.
        backbutton.post(new Runnable() {

            public void run() {

                Rect delegateArea = new Rect();
                ImageView delegate = backbutton;
                delegate.getHitRect(delegateArea);
                // Grows the touchable area by 100 px on every side; for example, a hit rect of
                // (10,10)-(58,58) becomes (-90,-90)-(158,158).
                delegateArea.top += -100;
                delegateArea.bottom += 100;
                delegateArea.left += -100;
                delegateArea.right += 100;
                TouchDelegate expandedArea = new TouchDelegate(delegateArea, delegate);
                // give the delegate to an ancestor of the view we're delegating the area to
                if (View.class.isInstance(delegate.getParent())) {
                    ((View) delegate.getParent()).setTouchDelegate(expandedArea);
                }
            }
        });

        backbutton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                OnlineCourseVideos_Activity.this.finish();
            }
        });

        // Refresh replaces the sync record with the date and time of the last resume, empties the
        // cache and the list, and then fetches anew.
        ref_button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                actorsList.clear();
                adapter.clear();
                ds.deleteContact(new DatesyncContact(MainActivity.idcard));
                ds.add_Idcard_Contact(new DatesyncContact(MainActivity.idcard, today_date, today_time));
                db.deleteAllContacts();
                Retrofit();
            }
        });

        profile.setImageResource(R.drawable.videolecturesbg);

        profiletxt.setText(head);

        try {
            // Any exception here is swallowed, so the title keeps the default typeface.
            profiletxt.setTypeface(MainActivity.font);
        } catch (Exception e) {
        }

        actorsList = new ArrayList<OnlineVideos>();
        listview = (ListView) findViewById(R.id.list);
        adapter = new OnlineVideosAdapter(
                getApplicationContext(),
                R.layout.videosmain,
                actorsList
        );
        listview.setAdapter(adapter);
        // The list is still empty here, and its height is computed again after rows are added in
        // `Retrofit()` or `onResume`.
        Utils.setListViewHeightBasedOnChildren(listview);

        listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                                    long rowId) {

                String id1 = actorsList.get(position).getId();
                String count = actorsList.get(position).getCount();

                String videoid = actorsList.get(position).getVideoid();
                String type = actorsList.get(position).getType();
                String head = actorsList.get(position).getTitle();

                // Chooses the player by the row's type string. "vimeo" builds a player URL for
                // `VimeoActivity`, and "bunny" builds a page URL for `BunnyActivity`. Any other
                // value, including "null" from a missing server field, sends the video id as all
                // three extras to `OnlinePlayerActivity`.
                if (actorsList.get(position).getType().equals("vimeo")) {

                    String url = "https://player.vimeo.com/video/" + videoid;
                    Intent intent = new Intent(getApplicationContext(), VimeoActivity.class);

                    intent.putExtra("headcolor", "#ffce15");
                    intent.putExtra("url", url);
                    intent.putExtra("head", head);
                    startActivity(intent);

                } else if (actorsList.get(position).getType().equals("bunny")) {
                    String url = "https://www.learnhub.example/local/tempcms/bunny.php?id=" + videoid;
                    Intent intent = new Intent(getApplicationContext(), BunnyActivity.class);

                    intent.putExtra("headcolor", "#ffce15");
                    intent.putExtra("url", url);
                    intent.putExtra("head", head);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(getApplicationContext(), OnlinePlayerActivity.class);
                    intent.putExtra("mOtp", videoid);
                    intent.putExtra("mPlaybackInfo", videoid);
                    intent.putExtra("videoid", videoid);
                    startActivity(intent);
                }
            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home item closes the screen, and every item still reaches the base handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reports the user type, the section name "Onlineclasses" and the id card. A response without
     * a body is ignored, and a failure cancels the call.
     */
    public void Retrofit_analytics() {
        apiInterface = APIClient.getClient().create(APIInterface.class);


        Call<MultipleResource> call = apiInterface.getAnalytics(MainActivity.usertype, "Onlineclasses", MainActivity.idcard);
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
     * Shows an indeterminate progress dialog, then asynchronously requests the "videos" content
     * for the current id card. Retrofit on Android runs the callbacks on the main thread, so they
     * can touch the views and the dialog directly.
     */
    public void Retrofit(){
        apiInterface = APIClient.getClient().create(APIInterface.class);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();


        Call<MultipleResource> call = apiInterface.getOnlinecontent("videos", MainActivity.idcard);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {

                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // An error status has no body, and is handled as a failed fetch: the sync record is
                // dropped, so the next onResume fetches again instead of showing the emptied cache.
                if (response.body() == null) {
                    // Reuses the failure path, which passes null for the throwable; that path
                    // never reads it.
                    onFailure(call, null);
                    return;
                }
                // Each datum becomes one list row and one cache row. Appending `+ ""` turns null
                // fields into the text "null" rather than null; for example, a missing type
                // becomes "null" and later takes the default player branch. The webinar link and
                // the PDF are copied unconverted.
                List<MultipleResource.Datum> datumList = response.body().data;
                for (MultipleResource.Datum datum : datumList) {
                    OnlineVideos news = new OnlineVideos();
                    news.setId(datum.id + "");
                    news.setTitle(datum.title + "");
                    news.setVideoid(datum.videoid + "");
                    news.setType(datum.type + "");
                    news.setWebinar_link(datum.webinar_link);
                    news.setStd_pdf(datum.std_pdf);
                    news.setDate(datum.date + "");
                    news.setTime(datum.time + "");
                    // Only fetched rows carry the server's view counter, because cached rows are
                    // rebuilt with an empty count.
                    news.setCount(datum.vdcounter + "");

                    actorsList.add(news);

                    // A failed insert for one item is ignored, so the loop still adds and caches
                    // the remaining items.
                    try {
                        OnlineClassesContact contact = new OnlineClassesContact(datum.id,
                                datum.title + "", datum.videoid + "", datum.type + "",
                                datum.webinar_link + "", datum.std_pdf + "", datum.date + "", datum.time + "");
                        db.addContact(contact);
                    } catch (Exception ex) {
                    }
                }


                // The height is recomputed from the children now that the rows have been appended.
                Utils.setListViewHeightBasedOnChildren(listview);
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Dropping the sync record makes the next `onResume` take the no-record branch and
                // fetch again.
                ds.deleteContact(new DatesyncContact(MainActivity.idcard));
                call.cancel();
            }
        });
    }

    /**
     * Builds a new Volley queue for a single GET request. On success it reads `data[0].status`
     * from the JSON and logs it. A parse error shows a toast and dismisses `dialog` if one exists.
     * Both the success and error listeners stop the queue afterward.
     */
    private void requestJsonObject(String url) {

        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest jsObjRequest = new StringRequest

                (com.android.volley.Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String str = jsonObject.getJSONArray("data").getJSONObject(0).getString("status");

                            Log.d("SUCCESSSS", str);
                        } catch (Exception e) {

                            Toast.makeText(getApplicationContext(), "Please Enter Correct Username and Password", Toast.LENGTH_LONG).show();

                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                        // The queue serves this one request, so its threads stop once it is answered.
                        queue.stop();
                    }

                }, new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        queue.stop();

                    }
                });

        queue.add(jsObjRequest);

        // Set the Retry Policy
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


    }

    /**
     * Shows a non-cancelable prompt with the view count out of 3. "Watch now" with a count of
     * exactly "3" shows a toast and closes the prompt. Any other count first reports the view
     * through `requestJsonObject`, passing the type, the ssno, the id card and the video id in the
     * query string. It then opens `VimeoActivity` for "vimeo" and `OnlinePlayerActivity` for every
     * other type.
     */
    public void openDialog(final String ssno, final String count, final String videoid, final String type, final String title) {

        LayoutInflater layoutinflater = LayoutInflater.from(this);
        View promptUserView = layoutinflater.inflate(R.layout.video_prompts, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(promptUserView);

        TextView vdcounttxt = (TextView) promptUserView.findViewById(R.id.video_id);

        vdcounttxt.setText("You watched this video for " + count + " out of 3 times.");

        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Watch now",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {


                                // This compares text, not numbers, so only the exact string "3"
                                // blocks; "2" or an empty count goes on to play.
                                if (count.equals("3")) {
                                    Toast.makeText(getApplicationContext(), "You watched this video for 3 out of 3 times.", Toast.LENGTH_SHORT).show();
                                    dialogBox.cancel();

                                } else {
                                    // The report request is only enqueued, and the player opens at
                                    // once without waiting for its reply.
                                    requestJsonObject("https://www.learnhub.example/my/viewclassvideosnotecnt-app.asp?course=CAT&vdtype=" + type + "&ssno=" + ssno + "&idcardno=" + MainActivity.idcard + "&videoid=" + videoid);

                                    if (type.equals("vimeo")) {

                                        String url = "https://player.vimeo.com/video/" + videoid;
                                        Intent intent = new Intent(getApplicationContext(), VimeoActivity.class);

                                        intent.putExtra("headcolor", "#ffce15");
                                        intent.putExtra("url", url);
                                        intent.putExtra("head", title);
                                        startActivity(intent);
                                    } else {

                                        Intent intent = new Intent(getApplicationContext(), OnlinePlayerActivity.class);
                                        intent.putExtra("mOtp", videoid);
                                        intent.putExtra("mPlaybackInfo", videoid);
                                        intent.putExtra("videoid", videoid);
                                        startActivity(intent);
                                    }
                                }


                            }
                        })

                .setNegativeButton("Watch later",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });


        // The cancelable flag was set to false above, so only the two buttons can close this
        // dialog.
        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }

    /**
     * Rebuilds the list every time the screen is shown, fetching from the server at most once per
     * user per day (again after a failed fetch) unless refresh is pressed.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Clearing first keeps repeated resumes, such as returning from a player, from appending
        // duplicate rows.
        actorsList.clear();
        adapter.clear();
        // Stored dates use this same format, so a plain string compare with the sync record
        // decides "same day".
        today_date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        today_time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        dscn = ds.getContact(MainActivity.idcard);
        try {
            // With no record for this id card, the screen stores today's date, empties the cache
            // and fetches.
            if (dscn == null) {
                ds.add_Idcard_Contact(new DatesyncContact(MainActivity.idcard, today_date, today_time));
                db.deleteAllContacts();
                Retrofit();
            } else {
                // A record dated today means the cache is current, so rows come from the database
                // with the count left empty.
                if (today_date.equals(dscn.get_date())) {
                    try {
                        onlineClassesContact = db.getAllContacts();

                        for (OnlineClassesContact contact1 : onlineClassesContact) {

                            OnlineVideos news = new OnlineVideos();
                            news.setId(contact1.get_id() + "");
                            news.setTitle(contact1.get_title() + "");
                            news.setVideoid(contact1.get_videoid() + "");
                            news.setType(contact1.get_type() + "");
                            news.setWebinar_link(contact1.get_webinar_link());
                            news.setStd_pdf(contact1.get_std_pdf());
                            news.setDate(contact1.get_date() + "");
                            news.setTime(contact1.get_time() + "");
                            news.setCount("");

                            actorsList.add(news);
                        }

                        Utils.setListViewHeightBasedOnChildren(listview);

                    } catch (Exception ex) {
                    }
                } else {
                    // A record from another day is replaced with today's date and time after the
                    // cache is wiped, and then the list is fetched.
                    db.deleteAllContacts();
                    ds.deleteContact(new DatesyncContact(MainActivity.idcard));
                    ds.add_Idcard_Contact(new DatesyncContact(MainActivity.idcard, today_date, today_time));
                    Retrofit();
                }
            }
        } catch (Exception ex) {
        }
    }
}
