/*
 * Uses one ListView that switches adapters: the parts list first, then a chosen part's e-books,
 * tests or videos. A single GET for the user's course details fills all four lists at once and
 * writes the part titles, e-book titles and e-book links to preferences. Tapping a part swaps the
 * adapter and shows the part's title, and back swaps the parts adapter in again. Taps tell the
 * levels apart by the type of the tapped item, and e-book taps read their title and link from
 * preferences by position.
 */
package com.welbera.time.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welbera.time.R;
import com.welbera.time.adapter.GkEbooksAdapter;
import com.welbera.time.adapter.GkModuleAdapter;
import com.welbera.time.adapter.GkTestsAdapter;
import com.welbera.time.adapter.GkVideosAdapter;
import com.welbera.time.pojo.GkEbooks;
import com.welbera.time.pojo.GkModule;
import com.welbera.time.pojo.GkTests;
import com.welbera.time.pojo.GkVideos;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The GK module for SNAP/XAT: its parts (E-books, Tests, Videos), and a tapped part's list. The
 * module comes in the "gkmodule" object of the student's course details. As TestsActivity does,
 * the part and e-book titles (and e-book links) are kept in the "Gkmodule" and "Gkebookmodule"
 * preferences under array_size, array_i and arrayurl_i, where their adapters read them.
 */
public class GkModuleActivity extends Activity {

    ListView listview;
    TextView profiletxt;
    /**
     * Kept in server order, so position i here matches array_i in the Gkmodule preferences.
     */
    ArrayList<GkModule> modules = new ArrayList<GkModule>();
    /**
     * Used only for its size and positions: each entry is a bare GkEbooks, while the e-book text
     * lives in the Gkebookmodule preferences.
     */
    ArrayList<GkEbooks> ebooks = new ArrayList<GkEbooks>();
    ArrayList<GkTests> tests = new ArrayList<GkTests>();
    ArrayList<GkVideos> videos = new ArrayList<GkVideos>();
    GkModuleAdapter adapter;
    /**
     * Opened once in onCreate; the response handler writes to it and the tap handler reads from
     * it.
     */
    SharedPreferences sharedprefebook;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gkmodule);

        sharedprefebook = getSharedPreferences("Gkebookmodule", MODE_PRIVATE);
        profiletxt = (TextView) findViewById(R.id.profiletxt);
        listview = (ListView) findViewById(R.id.list);
        adapter = new GkModuleAdapter(getApplicationContext(), R.layout.gkmodulerow, modules);
        listview.setAdapter(adapter);

        // Test rows open their links from the row's own buttons; the other rows open on a tap.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // getItemAtPosition asks the current adapter, so the item's type shows which level
                // is on screen.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof GkModule) {
                    openPart(position);
                } else if (item instanceof GkEbooks) {
                    // The row position is the key suffix: the third e-book row reads array_2 and
                    // arrayurl_2.
                    ListScreenActivity.open(GkModuleActivity.this, WebActivity.class, sharedprefebook.getString("arrayurl_" + position, ""),
                            sharedprefebook.getString("array_" + position, ""), "#26a562");
                } else if (item instanceof GkVideos) {
                    // The video's link, stored as its id, is the address handed to VimeoActivity.
                    ListScreenActivity.open(GkModuleActivity.this, VimeoActivity.class, videos.get(position).getId(),
                            videos.get(position).getName(), "#26a562");
                }
            }
        });

        requestJsonObject("https://www.acme-institute.example/moodle/aimcatresults/getCourse.aspx?idcardno=" + MainActivity.idcard);
    }

    private void openPart(int position) {
        // The title is looked up by position, matching the order in which the response handler
        // wrote array_i and filled modules.
        profiletxt.setText(getSharedPreferences("Gkmodule", MODE_PRIVATE).getString("array_" + position, ""));
        String name = modules.get(position).getName();
        // The choice is made by the part's Name. For any other name the title still changes, but
        // the parts list stays shown.
        if (name.equals("E-books")) {
            listview.setAdapter(new GkEbooksAdapter(getApplicationContext(), R.layout.videosmain, ebooks));
        } else if (name.equals("Tests")) {
            listview.setAdapter(new GkTestsAdapter(getApplicationContext(), R.layout.gktestsrow, tests));
        } else if (name.equals("Videos")) {
            listview.setAdapter(new GkVideosAdapter(getApplicationContext(), R.layout.videosmain, videos));
        }
    }

    /**
     * Back from a part's list returns to the parts.
     */
    @Override
    public void onBackPressed() {
        // Each part tap creates a new adapter, so a reference comparison with the parts adapter
        // tells which level is shown.
        if (listview.getAdapter() == adapter) {
            super.onBackPressed();
        } else {
            // Restores the heading as well as the parts adapter.
            profiletxt.setText(R.string.gkmodule);
            listview.setAdapter(adapter);
        }
    }

    private void requestJsonObject(String url) {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                try {
                    // Expects gkmodule.data to be an array of parts, each with Name, title and
                    // items. Any missing key throws into the catch below.
                    JSONArray parts = new JSONObject(result).getJSONObject("gkmodule").getJSONArray("data");
                    SharedPreferences.Editor editormodule = getSharedPreferences("Gkmodule", MODE_PRIVATE).edit();
                    SharedPreferences.Editor editorebook = sharedprefebook.edit();
                    // The part count is stored so that the titles can be read back as array_0 to
                    // array_(size-1).
                    editormodule.putInt("array_size", parts.length());
                    for (int i = 0; i < parts.length(); i++) {
                        JSONObject part = parts.getJSONObject(i);
                        GkModule module = new GkModule();
                        module.setName(part.getString("Name"));
                        modules.add(module);
                        editormodule.putString("array_" + i, part.getString("title"));

                        JSONArray items = part.getJSONArray("items");
                        // Only the E-books part writes to the e-book editor, so its array_j keys
                        // are not overwritten by the items of other parts.
                        if (module.getName().equals("E-books")) {
                            editorebook.putInt("array_size", items.length());
                        }
                        for (int j = 0; j < items.length(); j++) {
                            JSONObject item = items.getJSONObject(j);
                            if (module.getName().equals("E-books")) {
                                editorebook.putString("array_" + j, item.getString("title"));
                                editorebook.putString("arrayurl_" + j, item.getString("link"));
                                ebooks.add(new GkEbooks());
                            } else if (module.getName().equals("Tests")) {
                                GkTests test = new GkTests();
                                test.setName(item.getString("title"));
                                // The test's link is stored as its id and its review field as its
                                // review.
                                test.setId(item.getString("link"));
                                test.setReview(item.getString("review"));
                                tests.add(test);
                            } else if (module.getName().equals("Videos")) {
                                GkVideos video = new GkVideos();
                                video.setName(item.getString("title"));
                                video.setId(item.getString("link"));
                                videos.add(video);
                            }
                        }
                    }
                    // Both editors are committed only after the whole loop, so an exception midway
                    // stores nothing; rows already added to the lists stay in memory.
                    editormodule.commit();
                    editorebook.commit();
                    // Only the parts adapter is notified; each part adapter is created later, over
                    // lists that are already filled.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "GK module not available", Toast.LENGTH_LONG).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            // A failed request is ignored, which leaves the parts list empty.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(request);
    }
}
