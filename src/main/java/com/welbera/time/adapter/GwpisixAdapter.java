/*
 * Displays Gwpisix items as one-line names, cut to 25 characters plus "..." when longer. getView
 * inflates a row only when no recycled view is passed in, and otherwise reuses the ViewHolder
 * stored in that view's tag.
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
import com.welbera.time.pojo.Gwpisix;

import java.util.ArrayList;

public class GwpisixAdapter extends ArrayAdapter<Gwpisix> {
    LayoutInflater vi;
    int Resource;
    GwpisixAdapter.ViewHolder holder;
    ArrayList<Gwpisix> actorList;
    SharedPreferences sharedpref;
    String mainword, subword;

    /**
     * A 30-character name shows its first 25 characters and "...", 28 characters in all; a name of
     * 25 or fewer shows unchanged.
     */
    int number = 25;

    public GwpisixAdapter(Context context, int resource, ArrayList<Gwpisix> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
        sharedpref = context.getSharedPreferences("Gwpisix", Context.MODE_PRIVATE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // The holder is created once per inflated row and reached later through the tag, so
            // findViewById runs once per row.
            holder = new GwpisixAdapter.ViewHolder();
            v = vi.inflate(Resource, null);
            holder.tvName = (TextView) v.findViewById(R.id.tvName);
            v.setTag(holder);
        } else {
            holder = (GwpisixAdapter.ViewHolder) v.getTag();
        }

        // A null name throws NullPointerException at length().
        mainword = actorList.get(position).getName();
        if (mainword.length() > number) {
            subword = mainword.substring(0, number);
            holder.tvName.setText(subword + "...");
        } else {
            holder.tvName.setText(actorList.get(position).getName());
        }

        return v;
    }

    static class ViewHolder {
        public TextView tvName;
    }


}
