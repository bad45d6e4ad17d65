/*
 * Binds each Samcattests entry to a list row that shows its name and two image buttons. The
 * take-test image opens the entry's test link in whatever app handles a view intent. The review
 * image is drawn dimmed or normal depending on the entry's solution value, and when a solution is
 * present it opens that solution inside WebActivity. Rows are recycled through a ViewHolder stored
 * as the view's tag, so each bind resets both images, their click listeners and the name text.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.WebActivity;
import com.welbera.time.pojo.Samcattests;

import java.util.ArrayList;

public class SamcatstestsAdapter extends ArrayAdapter<Samcattests> {
    ArrayList<Samcattests> actorList;
    LayoutInflater vi;
    int Resource;
    /**
     * Shared field reassigned on every getView call; the click listeners read the final position
     * parameter rather than this holder.
     */
    ViewHolder holder;
    String mainword;
    String subword;

    int number = 25;
    SharedPreferences sharedpref;

    public SamcatstestsAdapter(Context context, int resource, ArrayList<Samcattests> objects) {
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
            // Inflating with a null root means layout params from the row's root element are not
            // applied.
            v = vi.inflate(Resource, null);
            holder.tvName = (TextView) v.findViewById(R.id.tvName);
            holder.tvTaketest=(ImageView)v.findViewById(R.id.tvTaketest);
            holder.tvForreview=(ImageView)v.findViewById(R.id.tvForreview);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Both images take the static MainActivity.rlp on every bind, so a change to that object
        // shows up in rows bound afterwards.
        holder.tvTaketest.setLayoutParams(MainActivity.rlp);

        holder.tvForreview.setLayoutParams(MainActivity.rlp);

        holder.tvTaketest.setBackgroundResource(R.drawable.samcattest);
String testsolution=actorList.get(position).getTestsolution();
        // A solution counts as absent when it is "No", empty, "NULL" or "null"; any other string
        // gets the normal review image.
        if (testsolution.equals("No")||testsolution.equals("")||testsolution.isEmpty()||testsolution.equals("NULL")||testsolution.equals("null"))
        {
            holder.tvForreview.setBackgroundResource(R.drawable.samcatreviewdull);

        }
        else {
            holder.tvForreview.setBackgroundResource(R.drawable.samcatreview);
        }

        holder.tvTaketest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is parsed as a URI and handed to any ACTION_VIEW handler; NEW_TASK lets
                // the start work from a context that is not an activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actorList.get(position).getTestlink()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                getContext().startActivity(intent);
            }
        });

        holder.tvForreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String testsolution=actorList.get(position).getTestsolution();
                // The absence check is repeated at click time, so tapping a dimmed review image
                // does nothing.
                if (testsolution.equals("No")||testsolution.equals("")||testsolution.isEmpty()||testsolution.equals("NULL")||testsolution.equals("null"))
                 {}
                else {
                    // WebActivity receives the solution string as "url", a fixed header color as
                    // "headcolor", and the entry name as its title under "head".
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("url", testsolution);
                    intent.putExtra("headcolor", "#2B77FF");
                    intent.putExtra("head", actorList.get(position).getName());
                    getContext().startActivity(intent);
                }

            }
        });
        holder.tvName.setText(actorList.get(position).getName());
        return v;
    }

    /**
     * Caches the row's three child views once per inflated row, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        public TextView tvName;
        public ImageView tvTaketest;
        public ImageView tvForreview;
    }
}
