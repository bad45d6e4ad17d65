/*
 * Shows handout titles, cut to 40 characters plus "..." when longer. Each newly inflated row's
 * text gets the shared typeface held in MainActivity.font.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.pojo.Handouts;

import java.util.ArrayList;

public class HandoutsAdapter extends ArrayAdapter<Handouts> {
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    ArrayList<Handouts> actorList;
    SharedPreferences sharedpref;
    String mainword, subword;

    /**
     * A 50-character title shows its first 40 characters and "...", 43 in all.
     */
    int number = 40;

    public HandoutsAdapter(Context context, int resource, ArrayList<Handouts> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
        sharedpref = context.getSharedPreferences("Bschool", Context.MODE_PRIVATE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(Resource, null);
            holder.tvName = (TextView) v.findViewById(R.id.tvName);
            // The typeface is set only when a row is inflated, and recycled rows keep it. Any
            // exception here is caught and ignored, leaving the default font.
            try {
                holder.tvName.setTypeface(MainActivity.font);
            } catch (Exception e) {

            }
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // A null name throws NullPointerException at length(), before the "" + concatenation below
        // is reached.
        mainword = actorList.get(position).getName();
        if (mainword.length() > number) {
            subword = mainword.substring(0, number);
            holder.tvName.setText(subword + "...");
        } else {
            holder.tvName.setText("" + actorList.get(position).getName());
        }

        return v;
    }

    static class ViewHolder {
        public TextView tvName;
    }
}
