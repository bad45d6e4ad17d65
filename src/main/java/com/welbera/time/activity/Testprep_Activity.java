/*
 * Shows a list of study-content entries fetched from a server and opens each one in a screen
 * chosen by its id. onCreate reads the login id and user type from shared preferences, starts two
 * asynchronous requests, and binds an adapter to actorsList. That same list is filled later by the
 * request callback and read by position in the click handler. The callback filters the server
 * items by user type and appends three fixed entries, whose ids the click handler sends to their
 * own activities. JSONAsyncTask repeats the same parsing and filtering over a plain HTTP GET of a
 * given URL.
 */
package com.welbera.time.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welbera.time.R;
import com.welbera.time.adapter.TestprepAdapter;
import com.welbera.time.app.MyApplication;
import com.welbera.time.exceptionhandler.MyExceptionHandler;
import com.welbera.time.pojo.Gwpi;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;
import com.welbera.time.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Testprep_Activity extends AppCompatActivity {
    String strJson;
    ImageView profile, sliderbg;
    /**
     * Set in onCreate from the LoginDetails preferences, with an empty string when nothing is
     * saved. The filtering in Retrofit calls equals on usertype, so it has to be set before a
     * response is handled.
     */
    public static String idcard = null, usertype = null;
    ListView listview;
    /**
     * Backing list shared with the adapter. Entries are appended in place rather than the list
     * being replaced, so the adapter and the click handler keep seeing the same instance.
     */
    ArrayList<Gwpi> actorsList;
    TestprepAdapter adapter;
    Animation zoomin;
    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    Intent intent;
    private GoogleApiClient client;
    APIInterface apiInterface;
    /**
     * Shown by Retrofit while the academic-inputs request runs, and dismissed by whichever of its
     * callbacks fires.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler for uncaught exceptions on every thread, each
        // time this activity is created.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(Testprep_Activity.this));
        setContentView(R.layout.activity_testprp);
        // setStatusBarColor only takes effect when the window draws its own system bar backgrounds
        // and the status bar is not translucent, so both flags are adjusted before the color is
        // applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.testprepstatuscolor));
        }
        profile = (ImageView) findViewById(R.id.profile);
        sliderbg = (ImageView) findViewById(R.id.sliderbg);

        zoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        sliderbg.setAnimation(zoomin);

        // Missing keys fall back to an empty string, which the filter in Retrofit treats as an
        // ordinary user type.
        SharedPreferences shrd = getSharedPreferences("LoginDetails", MODE_PRIVATE);
        idcard = shrd.getString("idcard", "");
        usertype = shrd.getString("usertype", "");


        // Must exist before Retrofit() runs, because its callback appends to it, and before the
        // adapter is built, so both hold the same list.
        actorsList = new ArrayList<Gwpi>();
        // Both requests are queued asynchronously. Retrofit shows its progress dialog at once and
        // returns before any entry is in actorsList.
        Retrofit();
        Retrofit_analytics();

        listview = (ListView) findViewById(R.id.list);
        adapter = new TestprepAdapter(getApplicationContext(),
                R.layout.testpreprow, actorsList);
        listview.setAdapter(adapter);

        // Sizes the list to its current children, which is normally none at this point; the
        // response handler repeats this once the entries are added.
        Utils.setListViewHeightBasedOnChildren(listview);




        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                // Built from the tapped entry's id; for an entry with id "5" the URL ends in
                // titleid=5. Only the browser branch and the final WebActivity branch use it.
                String url = "https://www.prepcenter.example/local/tempcms/content.php?course=37&id=90&titleid=" + actorsList.get(position).getId();
                Log.d("A_URL", url);

                // Every tap is reported with the entry name before routing.
                MyApplication.getInstance().trackEvent(actorsList.get(position).getName(), "Tab Views", MainActivity.usertype);

                // Ids are compared as strings: "238" opens Vocabebook_Activity, "992", "926" and
                // "927" go to the system browser, and the other cases follow below.
                if (actorsList.get(position).getId().equals("238")) {
                    Intent i = new Intent(getApplicationContext(), Vocabebook_Activity.class);
                    startActivity(i);

                } else if (actorsList.get(position).getId().equals("992")

                        || actorsList.get(position).getId().equals("926") || actorsList.get(position).getId().equals("927")
                        || actorsList.get(position).getId().equals("238")) {

                    // These items open in the external browser
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(in);
                } else {
                    // Ids 1211, 1212 and 1213 belong to the three fixed entries that Retrofit
                    // appends after the server items.
                    if (actorsList.get(position).getId().equals("1211")) {
                        MyApplication.getInstance().trackEvent(actorsList.get(position).getName(), "Tab Views", MainActivity.usertype);
                        Intent io = new Intent(getApplicationContext(), MonthlyWebActivity.class);
                        // Unlike the generic content URL, this one also carries
                        // MainActivity.idcard, so the page is requested with the user's card
                        // number.
                        String bankurl = "https://www.prepcenter.example/local/tempcms/bankcontent.php?course=16&id=5304&titleid=" + actorsList.get(position).getId() + "&idcardno=" + MainActivity.idcard;;
                        io.putExtra("headcolor", "#e94639");
                        io.putExtra("url", bankurl);
                        io.putExtra("head", actorsList.get(position).getName());
                        startActivity(io);
                    }
                    else if (actorsList.get(position).getId().equals("1212")) {
                        MyApplication.getInstance().trackEvent(actorsList.get(position).getName(), "Tab Views", MainActivity.usertype);
                        Intent ioee = new Intent(getApplicationContext(), Weeklyga_Activity.class);
                        ioee.putExtra("head", actorsList.get(position).getName());
                        startActivity(ioee);
                    }
                    else if (actorsList.get(position).getId().equals("1213")) {
                        MyApplication.getInstance().trackEvent(actorsList.get(position).getName(), "Tab Views", MainActivity.usertype);
                        Intent ioee = new Intent(getApplicationContext(), Dailyga_Activity.class);
                        ioee.putExtra("head", actorsList.get(position).getName());
                        startActivity(ioee);
                    }
                    else {
                        // Any other id opens the generic content URL in WebActivity, with the
                        // entry name as header and its own header color.
                        Intent io = new Intent(getApplicationContext(), WebActivity.class);
                        io.putExtra("headcolor", "#2e086a");
                        io.putExtra("url", url);
                        io.putExtra("head", actorsList.get(position).getName());
                        startActivity(io);
                    }
                }
            }
        });


        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // The expanded title is centered horizontally and anchored to the bottom of the collapsing
        // area.
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("Academic Inputs");
        int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        collapsingToolbarLayout.setExpandedTitleGravity(gravity);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.TestPrepExpandedAppBar);



    }
    /**
     * Takes the collapsing toolbar's content and status-bar scrim colors from muted swatches of
     * the banner drawable. Palette.generate with a listener analyses the bitmap off the main
     * thread and calls back when it is done. collapsingToolbarLayout must already be looked up, so
     * this can only run after that point in onCreate.
     */
    private void dynamicToolbarColor() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.innerbanner); // use any appropriate image
        Palette.from(bitmap)
                .generate(new Palette.PaletteAsyncListener() {
                    @SuppressWarnings("ResourceType")
                    @Override
                    public void onGenerated(Palette palette) {
                        collapsingToolbarLayout.setContentScrimColor(palette.getMutedColor(R.attr.colorPrimary));
                        collapsingToolbarLayout.setStatusBarScrimColor(palette.getMutedColor(R.attr.colorPrimaryDark));
                    }
                });
    }

    /**
     * Gives the collapsed and expanded titles the same style, so the title keeps one look while
     * the bar collapses.
     */
    private void toolbarTextAppernce() {
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.emptymenu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home is the up arrow enabled in onCreate; finishing returns to the previous screen on
        // the back stack. The super result is returned in both cases.
        if (id == android.R.id.home) {
            finish();

        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Reports a view of the "AcademicInputs" screen with the user type and card number held in
     * MainActivity. A null body ends the callback early, and a failure just cancels the call
     * without telling the user.
     */
    public void Retrofit_analytics() {
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<MultipleResource> call = apiInterface.getAnalytics(MainActivity.usertype, "AcademicInputs", MainActivity.idcard);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                MultipleResource resource = response.body();
                if (resource == null)
                    return;
                List<MultipleResource.Datum> datumList = resource.data;

            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Loads the list entries with the fixed course and id arguments plus the user's card number,
     * while an indeterminate progress dialog is shown. The callback runs on the main thread and
     * appends to actorsList.
     */
    public void Retrofit() {
        apiInterface = APIClient.getClient().create(APIInterface.class); //Initializing our api interface
        mProgressDialog = new ProgressDialog(Testprep_Activity.this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();
        Call<MultipleResource> call = apiInterface.getAcademicinputs("37", "90", MainActivity.idcard);
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                // Dismissing first means the dialog also closes on the null-body path below.
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                MultipleResource resource = response.body();
                // An error status has no body, and is handled as a failed load.
                if (resource == null) {
                    // Reuses onFailure for the toast and the cancel. onFailure never reads the
                    // Throwable, so passing null is accepted.
                    onFailure(call, null);
                    return;
                }
                List<MultipleResource.Datum> datumList = resource.data;
                for (MultipleResource.Datum datum : datumList) {
                    Gwpi actor = new Gwpi();

                    // CAT_FREEUSER keeps every item, CAT17 or cat17 drops only the errata title,
                    // and every other type, including the empty default, drops three named titles.
                    // For example, five server titles that include "Today's Words" give four
                    // entries for an empty user type and five for CAT_FREEUSER, before the fixed
                    // entries are added.
                    if (usertype.equals("CAT_FREEUSER")) {

                        actor.setName(datum.title);
                        // Concatenating with an empty string gives the id as text, which is how
                        // the click handler compares it.
                        actor.setId(datum.id + "");
                        actorsList.add(actor);
                    } else if (usertype.equals("CAT17") || usertype.equals("cat17")) {
                        if (!datum.title.equals("Errata in CAT 2016 Material")) {
                            actor.setName(datum.title);
                            actor.setId(datum.id + "");
                            actorsList.add(actor);
                        }
                    } else {
                        if (datum.title.equals("Today's Words") || datum.title.equals("CAT 2016 LT Lot-3 - Keys & Solutions") || datum.title.equals("Despatch Schedule(For Correspondence)")) {

                        } else {
                            actor.setName(datum.title);
                            actor.setId(datum.id + "");
                            actorsList.add(actor);
                        }
                    }

                }

                // Appended after the server items on every non-null response and for any user
                // type, in this order. Their ids are the ones the click handler sends to
                // Dailyga_Activity, Weeklyga_Activity and MonthlyWebActivity.
                Gwpi an = new Gwpi();
                an.setName("Daily GA Updates");
                an.setId("1213");
                actorsList.add(an);

                Gwpi as = new Gwpi();
                as.setName("Weekly GA Test");
                as.setId("1212");
                actorsList.add(as);

                Gwpi ass = new Gwpi();
                ass.setName("Monthly GK & Current Affairs");
                ass.setId("1211");
                actorsList.add(ass);

                // Recomputes the list height now that its entries exist.
                Utils.setListViewHeightBasedOnChildren(listview);


            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                // Reached both on network failure and, through onResponse, on a missing body, so
                // the user sees the same message for either.
                Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
                call.cancel();
            }
        });

    }

    /**
     * Fetches the first URL argument with a blocking GET in doInBackground. It expects a JSON
     * object whose data array holds objects with title and id strings, and it builds entries the
     * same way Retrofit does.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Testprep_Activity.this);
            dialog.setMessage("Loading, please wait");
            dialog.setTitle("Connecting server");
            dialog.show();
            // Once shown, the user cannot dismiss the dialog; only onPostExecute closes it.
            dialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... urls) {

            try {

                HttpGet httppost = new HttpGet(urls[0]);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httppost);

                int status = response.getStatusLine().getStatusCode();

                // Only status 200 is parsed. Any other status falls through to return false, just
                // as a caught exception does.
                if (status == 200) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    JSONObject jsono = new JSONObject(data);
                    JSONArray jarray = jsono.getJSONArray("data");

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);
                        Gwpi actor = new Gwpi();


                        // Same user-type filter as in Retrofit, but reading title and id as JSON
                        // strings.
                        if (usertype.equals("CAT_FREEUSER")) {

                            actor.setName(object.getString("title"));
                            actor.setId(object.getString("id"));
                            actorsList.add(actor);
                        } else if (usertype.equals("CAT17") || usertype.equals("cat17")) {
                            if (!object.getString("title").equals("Errata in CAT 2016 Material")) {
                                actor.setName(object.getString("title"));
                                actor.setId(object.getString("id"));
                                actorsList.add(actor);
                            }
                        } else {
                            if (object.getString("title").equals("Today's Words") || object.getString("title").equals("CAT 2016 LT Lot-3 - Keys & Solutions") || object.getString("title").equals("Despatch Schedule(For Correspondence)")) {

                            } else {
                                actor.setName(object.getString("title"));
                                actor.setId(object.getString("id"));
                                actorsList.add(actor);
                            }
                        }
                    }



                    // Appends the same three fixed entries as Retrofit, so the click routing
                    // behaves identically whichever loader filled the list.
                    Gwpi an = new Gwpi();
                    an.setName("Daily GA Updates");
                    an.setId("1213");
                    actorsList.add(an);


                    Gwpi as = new Gwpi();
                    as.setName("Weekly GA Test");
                    as.setId("1212");
                    actorsList.add(as);


                    Gwpi ass = new Gwpi();
                    ass.setName("Monthly GK & Current Affairs");
                    ass.setId("1211");
                    actorsList.add(ass);
                    // Returns true only after the whole array is read. A JSONException on a
                    // missing title or id key returns false, and the entries added before it stay
                    // in the list.
                    return true;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Runs on the main thread once the background work ends. It closes the dialog,
            // refreshes the adapter so new rows appear, warns on failure and resizes the list to
            // its children.
            dialog.cancel();
            adapter.notifyDataSetChanged();
            if (result == false)
                Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
            Utils.setListViewHeightBasedOnChildren(listview);

        }
    }




}
