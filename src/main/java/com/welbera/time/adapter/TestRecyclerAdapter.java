/*
 * Fills a list of up to three test-group rows. Each row is tied to one of the preference files
 * "foundation", "intermediate" and "advanced", and holds a header button plus four circle buttons
 * labelled from that file's "array_0" to "array_3" keys. The list passed in sets only the row
 * count; what a row shows depends on its position, since positions 0, 1 and 2 each read their own
 * preference file and ignore the list entries. A tapped circle button reads the matching
 * "arrayurl_N" and "arrayurlhead_N" values at that moment and starts TestActivity with them. It
 * also sends a course id picked from the row and from whether the static TestsActivity.usertype is
 * in a fixed set of names. The static length, set to 3 by the constructor, decides whether a row
 * is filled or hidden.
 */
package com.welbera.time.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welbera.time.R;
import com.welbera.time.activity.TestActivity;
import com.welbera.time.activity.TestsActivity;

import java.util.List;

public class TestRecyclerAdapter extends RecyclerView.Adapter<TestRecyclerAdapter.ViewHolder> {
    private Context context;
    /**
     * Shared by every click listener: each tap builds a fresh Intent into this field before
     * starting the activity, so it holds only the last one launched.
     */
    Intent intent;
    /**
     * Read only by getItemCount; its entries are never shown in any row.
     */
    private List<String> friends;
    /**
     * Used to inflate rows and to open the three preference files.
     */
    private Activity activity;
    /**
     * Opened once in the constructor and read on each bind and each click; keys are array_N for
     * labels, arrayurl_N for section ids and arrayurlhead_N for heads, with N from 0 to 3.
     */
    SharedPreferences sharedpreffoundation;
    SharedPreferences sharedprefintermediate;
    /**
     * Besides the slot keys, this file's "array_size" key controls the fallback labels of row 2.
     */
    SharedPreferences sharedprefadvanced;
    /**
     * Static, so every adapter instance shares it and each new adapter resets it to 3; the row at
     * position p is filled only when length is greater than p, otherwise its layout is set GONE.
     */
    public static int length;
    /**
     * Refreshed from the advanced file on every bind; only row 2 uses it, to choose between stored
     * and fixed labels.
     */
    int sizeadvanced;

    /**
     * Stores the activity and opens the three preference files in private mode. Nothing is read
     * yet, so values written to those files later still show on the next bind.
     */
    public TestRecyclerAdapter(Activity activity, List<String> friends) {
        this.friends = friends;
        this.activity = activity;
        sharedpreffoundation = activity.getSharedPreferences("foundation", Context.MODE_PRIVATE);
        sharedprefintermediate = activity.getSharedPreferences("intermediate", Context.MODE_PRIVATE);
        sharedprefadvanced = activity.getSharedPreferences("advanced", Context.MODE_PRIVATE);
        // Writing the static here means building an adapter enables all three rows again, whatever
        // value other code left in length.
        length=3;
    }

    @Override
    public TestRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take the parent's layout
        // params while RecyclerView attaches it itself.
        View view = activity.getLayoutInflater().inflate(R.layout.testrow, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binds by position alone: 0 is foundation, 1 intermediate and 2 advanced, each with its own
     * header image, circle image and course id pair. Any other position matches no branch, so that
     * holder keeps whatever it showed before. Each bind re-sets backgrounds, texts, visibility and
     * all four click listeners, because a recycled holder still carries the state of the last row
     * it showed.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Read here rather than in the constructor so a size written after the adapter was built
        // is picked up on the next bind; a missing key gives 0.
        sizeadvanced=sharedprefadvanced.getInt("array_size",0);
        if (position == 0) {
            // With length at its constructor value of 3 this holds; were length 0, the whole row
            // would be hidden instead.
            if (length > 0) {
                holder.button.setBackgroundResource(R.drawable.foundationtxt);
                holder. qabtn.setBackgroundResource(R.drawable.fcircle);
                holder.dibtn.setBackgroundResource(R.drawable.fcircle);
                holder. vabtn.setBackgroundResource(R.drawable.fcircle);
                holder.lrbtn.setBackgroundResource(R.drawable.fcircle);
                // Labels come straight from the foundation file; a missing key yields null, and
                // that null is what the button is given as text.
                holder.qabtn.setText(sharedpreffoundation.getString("array_0", null));
                holder.dibtn.setText(sharedpreffoundation.getString("array_1", null));
                holder.vabtn.setText(sharedpreffoundation.getString("array_2", null));
                holder.lrbtn.setText(sharedpreffoundation.getString("array_3", null));
                // Row 2 hides this button, and its holder may be reused here.
                holder.lrbtn.setVisibility(View.VISIBLE);

                // Listeners are anonymous and read the preferences at tap time, not bind time, so
                // a tap after the stored values change sends the new section id and head. Setting
                // a listener replaces the one left by the holder's previous row.
                holder.qabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Exact, case-sensitive string match against a fixed set: only the listed
                        // spellings, such as "COR19" or "cat17", take the first branch, while
                        // "Cor19" or any unlisted value takes the else branch. The same set is
                        // copied into all twelve listeners in this method, so a change to it has
                        // to be made in each one.
                        if(TestsActivity.usertype.equals("CAT17") || TestsActivity.usertype.equals("cat17")||
                                TestsActivity.usertype.equals("COR17") || TestsActivity.usertype.equals("cor17") ||
                                TestsActivity.usertype.equals("MOCK18") ||
                                TestsActivity.usertype.equals("COR18ONLINE")||
                                TestsActivity.usertype.equals("COR18")||TestsActivity.usertype.equals("cor18") ||
                                TestsActivity.usertype.equals("MOCK17") || TestsActivity.usertype.equals("mock17") ||
                                TestsActivity.usertype.equals("CAT_FREEUSER") || TestsActivity.usertype.equals("cat_freeuser")||
                                TestsActivity.usertype.equals("COR19")||
                                TestsActivity.usertype.equals("COR19ONLINE")||TestsActivity.usertype.equals("COR20")||TestsActivity.usertype.equals("COR20ONLINE")){

                            // Matching user types open the test with course id "40" for this row;
                            // section id and head come from slot 0 of the foundation file.
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "40");
                            intent.putExtra("sectionid", sharedpreffoundation.getString("arrayurl_0", null));
                            intent.putExtra("head", sharedpreffoundation.getString("arrayurlhead_0", null));
                            view.getContext().startActivity(intent);
                        }
                        else{
                            // Other user types get course id "19" with the same slot-0 values, so
                            // the two branches differ only in the course id.
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "19");
                            intent.putExtra("sectionid",sharedpreffoundation.getString("arrayurl_0", null));
                            intent.putExtra("head",sharedpreffoundation.getString("arrayurlhead_0", null));
                            view.getContext().startActivity(intent);
                        }

                    }
                });
                // Same pattern as the first button, shifted to slot 1: with usertype "MOCK18" a
                // tap sends courseid "40", sectionid from "arrayurl_1" and head from
                // "arrayurlhead_1".
                holder.dibtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TestsActivity.usertype.equals("CAT17") || TestsActivity.usertype.equals("cat17")||
                                TestsActivity.usertype.equals("COR17") || TestsActivity.usertype.equals("cor17") ||
                                TestsActivity.usertype.equals("MOCK18") ||
                                TestsActivity.usertype.equals("COR18ONLINE")||
                                TestsActivity.usertype.equals("COR18")||TestsActivity.usertype.equals("cor18") ||
                                TestsActivity.usertype.equals("MOCK17") || TestsActivity.usertype.equals("mock17") ||
                                TestsActivity.usertype.equals("CAT_FREEUSER") || TestsActivity.usertype.equals("cat_freeuser")||
                                TestsActivity.usertype.equals("COR19")||
                                TestsActivity.usertype.equals("COR19ONLINE")||TestsActivity.usertype.equals("COR20")||TestsActivity.usertype.equals("COR20ONLINE")){
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "40");
                            intent.putExtra("sectionid", sharedpreffoundation.getString("arrayurl_1", null));
                            intent.putExtra("head", sharedpreffoundation.getString("arrayurlhead_1", null));
                            view.getContext().startActivity(intent);
                        }
                        else{
                        intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "19");
                            intent.putExtra("sectionid",sharedpreffoundation.getString("arrayurl_1", null));
                        intent.putExtra("head",sharedpreffoundation.getString("arrayurlhead_1", null));
                        view.getContext().startActivity(intent);}
                    }
                });
                // Slot 2 of the foundation file, course id "40" or "19" by user type.
                holder.vabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TestsActivity.usertype.equals("CAT17") || TestsActivity.usertype.equals("cat17")||
                                TestsActivity.usertype.equals("COR17") || TestsActivity.usertype.equals("cor17") ||
                                TestsActivity.usertype.equals("MOCK18") ||
                                TestsActivity.usertype.equals("COR18ONLINE")||
                                TestsActivity.usertype.equals("COR18")||TestsActivity.usertype.equals("cor18") ||
                                TestsActivity.usertype.equals("MOCK17") || TestsActivity.usertype.equals("mock17") ||
                                TestsActivity.usertype.equals("CAT_FREEUSER") || TestsActivity.usertype.equals("cat_freeuser")||
                                TestsActivity.usertype.equals("COR19")||
                                TestsActivity.usertype.equals("COR19ONLINE")||TestsActivity.usertype.equals("COR20")||TestsActivity.usertype.equals("COR20ONLINE")){
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "40");
                            intent.putExtra("sectionid", sharedpreffoundation.getString("arrayurl_2", null));
                            intent.putExtra("head", sharedpreffoundation.getString("arrayurlhead_2", null));
                            view.getContext().startActivity(intent);
                        }
                        else{
                        intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "19");
                            intent.putExtra("sectionid",sharedpreffoundation.getString("arrayurl_2", null));
                        intent.putExtra("head",sharedpreffoundation.getString("arrayurlhead_2", null));
                        view.getContext().startActivity(intent);}
                    }
                });
                // Slot 3 of the foundation file, course id "40" or "19" by user type.
                holder.lrbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TestsActivity.usertype.equals("CAT17") || TestsActivity.usertype.equals("cat17")||
                                TestsActivity.usertype.equals("COR17") || TestsActivity.usertype.equals("cor17") ||
                                TestsActivity.usertype.equals("MOCK18") ||
                                TestsActivity.usertype.equals("COR18ONLINE")||
                                TestsActivity.usertype.equals("COR18")||TestsActivity.usertype.equals("cor18") ||
                                TestsActivity.usertype.equals("MOCK17") || TestsActivity.usertype.equals("mock17") ||
                                TestsActivity.usertype.equals("CAT_FREEUSER") || TestsActivity.usertype.equals("cat_freeuser")||
                                TestsActivity.usertype.equals("COR19")||
                                TestsActivity.usertype.equals("COR19ONLINE")||TestsActivity.usertype.equals("COR20")||TestsActivity.usertype.equals("COR20ONLINE")){
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "40");
                            intent.putExtra("sectionid", sharedpreffoundation.getString("arrayurl_3", null));
                            intent.putExtra("head", sharedpreffoundation.getString("arrayurlhead_3", null));
                            view.getContext().startActivity(intent);
                        }
                        else{
                        intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "19");
                            intent.putExtra("sectionid",sharedpreffoundation.getString("arrayurl_3", null));
                        intent.putExtra("head",sharedpreffoundation.getString("arrayurlhead_3", null));
                        view.getContext().startActivity(intent);}
                    }
                });
                // Rows 0 and 1 use a 10 px margin on every side; setMargins takes raw pixels, so
                // these values are not scaled by screen density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10);
                holder.layout.setLayoutParams(params);
            } else {
                // GONE rather than INVISIBLE, so the hidden row takes no space in the list.
                holder.layout.setVisibility(View.GONE);
            }
        } else if (position == 1) {
            // Same layout as row 0, but reading the intermediate file and using course ids "41"
            // and "20".
            if (length > 1) {
                holder.button.setBackgroundResource(R.drawable.intermediatetxt);
                holder. qabtn.setBackgroundResource(R.drawable.icircle);
                holder.dibtn.setBackgroundResource(R.drawable.icircle);
                holder. vabtn.setBackgroundResource(R.drawable.icircle);
                holder.lrbtn.setBackgroundResource(R.drawable.icircle);
                holder. qabtn.setText(sharedprefintermediate.getString("array_0",null));
                holder.dibtn.setText(sharedprefintermediate.getString("array_1",null));
                holder.vabtn.setText(sharedprefintermediate.getString("array_2",null));
                holder.lrbtn.setText(sharedprefintermediate.getString("array_3",null));
                // Restored here too, since this holder may have last shown row 2, where the fourth
                // button is hidden.
                holder.lrbtn.setVisibility(View.VISIBLE);

                // Worked example: usertype "COR20" tapping this button sends courseid "41" with
                // sectionid from intermediate "arrayurl_0"; usertype "CAT18", not in the set,
                // sends "20" with the same section id.
                holder. qabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TestsActivity.usertype.equals("CAT17") || TestsActivity.usertype.equals("cat17")||
                                TestsActivity.usertype.equals("COR17") || TestsActivity.usertype.equals("cor17") ||
                                TestsActivity.usertype.equals("MOCK18") ||
                                TestsActivity.usertype.equals("COR18ONLINE")||
                                TestsActivity.usertype.equals("COR18")||TestsActivity.usertype.equals("cor18") ||
                                TestsActivity.usertype.equals("MOCK17") || TestsActivity.usertype.equals("mock17") ||
                                TestsActivity.usertype.equals("CAT_FREEUSER") || TestsActivity.usertype.equals("cat_freeuser")||
                                TestsActivity.usertype.equals("COR19")||
                                TestsActivity.usertype.equals("COR19ONLINE")||TestsActivity.usertype.equals("COR20")||TestsActivity.usertype.equals("COR20ONLINE")){
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "41");
                            intent.putExtra("sectionid", sharedprefintermediate.getString("arrayurl_0", null));
                            intent.putExtra("head", sharedprefintermediate.getString("arrayurlhead_0", null));
                            view.getContext().startActivity(intent);
                        }
                        else {
                                intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "20");
                            intent.putExtra("sectionid",sharedprefintermediate.getString("arrayurl_0", null));
                        intent.putExtra("head",sharedprefintermediate.getString("arrayurlhead_0", null));
                        view.getContext().startActivity(intent);}
                    }
                });

                // Slot 1 of the intermediate file, course id "41" or "20" by user type.
                holder. dibtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TestsActivity.usertype.equals("CAT17") || TestsActivity.usertype.equals("cat17")||
                                TestsActivity.usertype.equals("COR17") || TestsActivity.usertype.equals("cor17") ||
                                TestsActivity.usertype.equals("MOCK18") ||
                                TestsActivity.usertype.equals("COR18ONLINE")||
                                TestsActivity.usertype.equals("COR18")||TestsActivity.usertype.equals("cor18") ||
                                TestsActivity.usertype.equals("MOCK17") || TestsActivity.usertype.equals("mock17") ||
                                TestsActivity.usertype.equals("CAT_FREEUSER") || TestsActivity.usertype.equals("cat_freeuser")||
                                TestsActivity.usertype.equals("COR19")||
                                TestsActivity.usertype.equals("COR19ONLINE")||TestsActivity.usertype.equals("COR20")||TestsActivity.usertype.equals("COR20ONLINE")){
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "41");
                            intent.putExtra("sectionid", sharedprefintermediate.getString("arrayurl_1", null));
                            intent.putExtra("head", sharedprefintermediate.getString("arrayurlhead_1", null));
                            view.getContext().startActivity(intent);
                        }
                        else {
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "20");
                            intent.putExtra("sectionid",sharedprefintermediate.getString("arrayurl_1", null));
                            intent.putExtra("head",sharedprefintermediate.getString("arrayurlhead_1", null));
                            view.getContext().startActivity(intent);}
                    }
                });

                // Slot 2 of the intermediate file, course id "41" or "20" by user type.
                holder. vabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TestsActivity.usertype.equals("CAT17") || TestsActivity.usertype.equals("cat17")||
                                TestsActivity.usertype.equals("COR17") || TestsActivity.usertype.equals("cor17") ||
                                TestsActivity.usertype.equals("MOCK18") ||
                                TestsActivity.usertype.equals("COR18ONLINE")||
                                TestsActivity.usertype.equals("COR18")||TestsActivity.usertype.equals("cor18") ||
                                TestsActivity.usertype.equals("MOCK17") || TestsActivity.usertype.equals("mock17") ||
                                TestsActivity.usertype.equals("CAT_FREEUSER") || TestsActivity.usertype.equals("cat_freeuser")||
                                TestsActivity.usertype.equals("COR19")||
                                TestsActivity.usertype.equals("COR19ONLINE")||TestsActivity.usertype.equals("COR20")||TestsActivity.usertype.equals("COR20ONLINE")){
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "41");
                            intent.putExtra("sectionid", sharedprefintermediate.getString("arrayurl_2", null));
                            intent.putExtra("head", sharedprefintermediate.getString("arrayurlhead_2", null));
                            view.getContext().startActivity(intent);
                        }
                        else {
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "20");
                            intent.putExtra("sectionid",sharedprefintermediate.getString("arrayurl_2", null));
                            intent.putExtra("head",sharedprefintermediate.getString("arrayurlhead_2", null));
                            view.getContext().startActivity(intent);}
                    }
                });

                // Slot 3 of the intermediate file, course id "41" or "20" by user type.
                holder.lrbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TestsActivity.usertype.equals("CAT17") || TestsActivity.usertype.equals("cat17")||
                                TestsActivity.usertype.equals("COR17") || TestsActivity.usertype.equals("cor17") ||
                                TestsActivity.usertype.equals("MOCK18") ||
                                TestsActivity.usertype.equals("COR18ONLINE")||
                                TestsActivity.usertype.equals("COR18")||TestsActivity.usertype.equals("cor18") ||
                                TestsActivity.usertype.equals("MOCK17") || TestsActivity.usertype.equals("mock17") ||
                                TestsActivity.usertype.equals("CAT_FREEUSER") || TestsActivity.usertype.equals("cat_freeuser")||
                                TestsActivity.usertype.equals("COR19")||
                                TestsActivity.usertype.equals("COR19ONLINE")||TestsActivity.usertype.equals("COR20")||TestsActivity.usertype.equals("COR20ONLINE")){
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "41");
                            intent.putExtra("sectionid", sharedprefintermediate.getString("arrayurl_3", null));
                            intent.putExtra("head", sharedprefintermediate.getString("arrayurlhead_3", null));
                            view.getContext().startActivity(intent);
                        }
                        else {
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "20");
                            intent.putExtra("sectionid",sharedprefintermediate.getString("arrayurl_3", null));
                            intent.putExtra("head",sharedprefintermediate.getString("arrayurlhead_3", null));
                            view.getContext().startActivity(intent);}
                    }
                });

                // Same margins as row 0; a holder reused from row 2 has its larger bottom margin
                // replaced here.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params .setMargins(10, 10, 10, 10);
                holder.layout.setLayoutParams(params);
            } else {
                holder.layout.setVisibility(View.GONE);
            }
        } else if (position == 2) {
            // Advanced row: its own header and circle images, course ids "57" and "21", and only
            // three of the four buttons left visible.
            if (length > 2) {
                holder.button.setBackgroundResource(R.drawable.advancetxt);
                holder.qabtn.setBackgroundResource(R.drawable.acircle);
                holder.dibtn.setBackgroundResource(R.drawable.acircle);
                holder.vabtn.setBackgroundResource(R.drawable.acircle);
                holder.lrbtn.setBackgroundResource(R.drawable.acircle);
                 // Stored labels are applied first so the fallback below can overwrite them.
                 holder.qabtn.setText(sharedprefadvanced.getString("array_0",null));
                holder.dibtn.setText(sharedprefadvanced.getString("array_1",null));
                holder.vabtn.setText(sharedprefadvanced.getString("array_2",null));
                holder.lrbtn.setText(sharedprefadvanced.getString("array_3",null));
                // When the advanced file has no "array_size" or it is 0, the first three buttons
                // get the fixed labels QA, LRDI and VA, and the fourth is hidden below either way.
                // Any nonzero size keeps whatever array_0 to array_2 hold, and this check does not
                // look at those keys themselves.
                if(sizeadvanced==0){
                    holder.qabtn.setText("QA");
                    holder.dibtn.setText("LRDI");
                    holder.vabtn.setText("VA");
                }
                // Targets still come from the advanced file's arrayurl_N keys even when the fixed
                // labels are shown; if those keys are absent, the tap sends null section id and
                // head.
                holder.qabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TestsActivity.usertype.equals("CAT17") || TestsActivity.usertype.equals("cat17")||
                                TestsActivity.usertype.equals("COR17") || TestsActivity.usertype.equals("cor17") ||
                                TestsActivity.usertype.equals("MOCK18") ||
                                TestsActivity.usertype.equals("COR18ONLINE")||
                                TestsActivity.usertype.equals("COR18")||TestsActivity.usertype.equals("cor18") ||
                                TestsActivity.usertype.equals("MOCK17") || TestsActivity.usertype.equals("mock17") ||
                                TestsActivity.usertype.equals("CAT_FREEUSER") || TestsActivity.usertype.equals("cat_freeuser")||
                                TestsActivity.usertype.equals("COR19")||
                                TestsActivity.usertype.equals("COR19ONLINE")||TestsActivity.usertype.equals("COR20")||TestsActivity.usertype.equals("COR20ONLINE")){
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "57");
                            intent.putExtra("sectionid", sharedprefadvanced.getString("arrayurl_0", null));
                            intent.putExtra("head", sharedprefadvanced.getString("arrayurlhead_0", null));
                            view.getContext().startActivity(intent);
                        }
                        else {
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "21");
                            intent.putExtra("sectionid",sharedprefadvanced.getString("arrayurl_0", null));
                            intent.putExtra("head",sharedprefadvanced.getString("arrayurlhead_0", null));
                            view.getContext().startActivity(intent);}
                    }
                });

                // Slot 1 of the advanced file, course id "57" or "21" by user type.
                holder. dibtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TestsActivity.usertype.equals("CAT17") || TestsActivity.usertype.equals("cat17")||
                                TestsActivity.usertype.equals("COR17") || TestsActivity.usertype.equals("cor17") ||
                                TestsActivity.usertype.equals("MOCK18") ||
                                TestsActivity.usertype.equals("COR18ONLINE")||
                                TestsActivity.usertype.equals("COR18")||TestsActivity.usertype.equals("cor18") ||
                                TestsActivity.usertype.equals("MOCK17") || TestsActivity.usertype.equals("mock17") ||
                                TestsActivity.usertype.equals("CAT_FREEUSER") || TestsActivity.usertype.equals("cat_freeuser")||
                                TestsActivity.usertype.equals("COR19")||
                                TestsActivity.usertype.equals("COR19ONLINE")||TestsActivity.usertype.equals("COR20")||TestsActivity.usertype.equals("COR20ONLINE")){
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "57");
                            intent.putExtra("sectionid", sharedprefadvanced.getString("arrayurl_1", null));
                            intent.putExtra("head", sharedprefadvanced.getString("arrayurlhead_1", null));
                            view.getContext().startActivity(intent);
                        }
                        else {
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "21");
                            intent.putExtra("sectionid",sharedprefadvanced.getString("arrayurl_1", null));
                            intent.putExtra("head",sharedprefadvanced.getString("arrayurlhead_1", null));
                            view.getContext().startActivity(intent);}
                    }
                });

                // Slot 2 of the advanced file, course id "57" or "21" by user type.
                holder.vabtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TestsActivity.usertype.equals("CAT17") || TestsActivity.usertype.equals("cat17")||
                                TestsActivity.usertype.equals("COR17") || TestsActivity.usertype.equals("cor17") ||
                                TestsActivity.usertype.equals("MOCK18") ||
                                TestsActivity.usertype.equals("COR18ONLINE")||
                                TestsActivity.usertype.equals("COR18")||TestsActivity.usertype.equals("cor18") ||
                                TestsActivity.usertype.equals("MOCK17") || TestsActivity.usertype.equals("mock17") ||
                                TestsActivity.usertype.equals("CAT_FREEUSER") || TestsActivity.usertype.equals("cat_freeuser")||
                                TestsActivity.usertype.equals("COR19")||
                                TestsActivity.usertype.equals("COR19ONLINE")||TestsActivity.usertype.equals("COR20")||TestsActivity.usertype.equals("COR20ONLINE")){
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "57");
                            intent.putExtra("sectionid", sharedprefadvanced.getString("arrayurl_2", null));
                            intent.putExtra("head", sharedprefadvanced.getString("arrayurlhead_2", null));
                            view.getContext().startActivity(intent);
                        }
                        else {
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "21");
                            intent.putExtra("sectionid",sharedprefadvanced.getString("arrayurl_2", null));
                            intent.putExtra("head",sharedprefadvanced.getString("arrayurlhead_2", null));
                            view.getContext().startActivity(intent);}
                    }
                });

                // INVISIBLE keeps the button's space so the other three stay in place. An
                // invisible view receives no touches, so the listener set next does not fire while
                // the button stays hidden.
                holder.lrbtn.setVisibility(View.INVISIBLE);
                // Slot 3 of the advanced file, course id "57" or "21"; rows 0 and 1 replace this
                // listener and make the button visible again when the holder is reused.
                holder.lrbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TestsActivity.usertype.equals("CAT17") || TestsActivity.usertype.equals("cat17")||
                                TestsActivity.usertype.equals("COR17") || TestsActivity.usertype.equals("cor17") ||
                                TestsActivity.usertype.equals("MOCK18") ||
                                TestsActivity.usertype.equals("COR18ONLINE")||
                                TestsActivity.usertype.equals("COR18")||TestsActivity.usertype.equals("cor18") ||
                                TestsActivity.usertype.equals("MOCK17") || TestsActivity.usertype.equals("mock17") ||
                                TestsActivity.usertype.equals("CAT_FREEUSER") || TestsActivity.usertype.equals("cat_freeuser")||
                                TestsActivity.usertype.equals("COR19")||
                                TestsActivity.usertype.equals("COR19ONLINE")||TestsActivity.usertype.equals("COR20")||TestsActivity.usertype.equals("COR20ONLINE")){
                            intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "57");
                            intent.putExtra("sectionid", sharedprefadvanced.getString("arrayurl_3", null));
                            intent.putExtra("head", sharedprefadvanced.getString("arrayurlhead_3", null));
                            view.getContext().startActivity(intent);
                        }
                        else {
                                intent = new Intent(view.getContext(), TestActivity.class);
                            intent.putExtra("courseid", "21");
                            intent.putExtra("sectionid",sharedprefadvanced.getString("arrayurl_3", null));
                            intent.putExtra("head",sharedprefadvanced.getString("arrayurlhead_3", null));
                            view.getContext().startActivity(intent);}
                    }
                });

                // Bottom margin of 350 px, against 10 for rows 0 and 1, adds space below the last
                // row at the end of the list.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10,10, 350);
                holder.layout.setLayoutParams(params);
            } else {
                // Reached only when length is 2 or less.
                holder.layout.setVisibility(View.GONE);
            }
        }



    }

    /**
     * Only the list's size matters here. A null list gives no rows, and a list longer than three
     * creates positions that onBindViewHolder leaves untouched.
     */
    @Override
    public int getItemCount() {
        return friends != null ? friends.size() : 0;
    }

    /**
     * Looks up the header button, the four circle buttons and the row's background layout once per
     * inflated row, so each bind reuses these references instead of searching the view tree again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * button is the row header and only ever gets a background; qabtn, dibtn, vabtn and lrbtn
         * are the tappable slots 0 to 3 in that order.
         */
        private Button button,qabtn,dibtn,vabtn,lrbtn;
        private LinearLayout layout;

        public ViewHolder(View v) {
            super(v);
            // The casts assume testrow declares these ids as a Button and a LinearLayout; a view
            // of another type throws ClassCastException when the holder is created.
            button = (Button) v.findViewById(R.id.testhead);
            qabtn = (Button) v.findViewById(R.id.qa);
            dibtn = (Button) v.findViewById(R.id.di);
            vabtn = (Button) v.findViewById(R.id.va);
            lrbtn = (Button) v.findViewById(R.id.lr);
            // layout receives the row's margins and is set GONE for rows at or past length.
            layout = (LinearLayout) v.findViewById(R.id.testbg);
        }
    }


}
