/*
 * Binds each Scholartests entry to a row with the sample test name, the test date and time, an
 * image that launches the sample test and a button that launches the main test. Both launchers
 * branch the same way. A type of "web" opens the link in WebActivity. Any other type sends a view
 * intent restricted to one fixed browser package, and if no activity accepts it, openchrome is
 * called. Views are cached in a ViewHolder tagged on each recycled row, and both listeners write
 * the one shared intent field.
 */
package com.welbera.time.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.WebActivity;
import com.welbera.time.pojo.Scholartests;

import java.util.ArrayList;

public class ScholartestsAdapter extends ArrayAdapter<Scholartests> {
    ArrayList<Scholartests> actorList;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    String mainword;
    String subword;

    int number = 25;
    SharedPreferences sharedpref;
/**
 * Rebuilt on every click by either handler, so it only holds the most recently launched intent.
 */
Intent intent;
    public TextView btn_launchtest;
    public TextView tvSampleTest;
    public TextView tvScholardate;
    public TextView tvScholartime;
    public ImageView tvTaketest;
    public ScholartestsAdapter(Context context, int resource, ArrayList<Scholartests> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(Resource, null);

            holder.tvSampleTest = (TextView) v.findViewById(R.id.tvSampleTest);
            holder.tvTaketest=(ImageView)v.findViewById(R.id.tvTaketest);
            holder.tvScholardate=(TextView) v.findViewById(R.id.tvScholardate);
            holder.tvScholartime=(TextView) v.findViewById(R.id.tvScholartime);
            // Cast to Button, so the layout's btn_launchtest view must be a Button or a subclass
            // of it.
            holder.btn_launchtest=(Button) v.findViewById(R.id.btn_launchtest);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Applies the static MainActivity.rlp layout params to the sample-test image on every
        // bind.
        holder.tvTaketest.setLayoutParams(MainActivity.rlp);

        holder.tvTaketest.setBackgroundResource(R.drawable.samcattest);
        holder.tvTaketest.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {


                 // The sample test has its own type and link, separate from the main test's
                 // getTesttype and getTestlink read by the button handler.
                 String type=actorList.get(position).getSamptesttype();


                 // Only the exact lowercase "web" picks the in-app viewer; every other value,
                 // including an empty one, goes to the external browser branch.
                 if (type.equals("web"))
                 {
                     intent = new Intent(getContext(), WebActivity.class);
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                     intent.putExtra("headcolor", "#e94639");
                     // Concatenating with "" turns a null link into the text "null" rather than a
                     // null extra.
                     intent.putExtra("url", ""+actorList.get(position).getSamptestlink());
                     intent.putExtra("head", actorList.get(position).getSamptestname());
                     getContext().startActivity(intent);


                 }
                 else
                 {

                     intent = new Intent(Intent.ACTION_VIEW, Uri.parse( actorList.get(position).getSamptestlink()));
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                     // setPackage limits resolution to the single named browser package; when it
                     // is absent, startActivity throws ActivityNotFoundException, which is caught
                     // below.
                     intent.setPackage("com.android.chrome");
                     try {
                         getContext().startActivity(intent);
                     } catch (ActivityNotFoundException ex) {
                         // The failed launch is replaced by a view of the browser's store listing.
                         openchrome();
                     }
                 }


             }
         });
        holder.btn_launchtest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This uses the same branching as the sample-test handler, but it reads the main
                // test's type, link and name.
                String type=actorList.get(position).getTesttype();


                if (type.equals("web"))
                {
                    intent = new Intent(getContext(), WebActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("headcolor", "#e94639");
                    intent.putExtra("url", ""+actorList.get(position).getTestlink());
                    intent.putExtra("head", actorList.get(position).getTestname());
                    getContext().startActivity(intent);


                }
                else
                {

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse( actorList.get(position).getTestlink()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.setPackage("com.android.chrome");
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        openchrome();
                    }
                }


            }
        });
        // The row shows the sample test name; the main test name only reaches WebActivity as its
        // title.
        holder.tvSampleTest.setText(actorList.get(position).getSamptestname());
        holder.tvScholardate.setText(actorList.get(position).getTestdate());
        holder.tvScholartime.setText(actorList.get(position).getTesttime());


        return v;
    }

    static class ViewHolder {

        public TextView tvSampleTest;
        public ImageView tvTaketest;
        public TextView tvScholardate;
        public TextView tvScholartime;
        public Button btn_launchtest;

    }

    /**
     * Starts a plain ACTION_VIEW intent for the browser's store listing; both launch handlers call
     * it when the fixed browser package cannot be resolved.
     */
    public void openchrome() {
       Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.android.chrome"));
        getContext().startActivity(intent);
    }
}
