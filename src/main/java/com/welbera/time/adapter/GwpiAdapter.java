/*
 * Shows rows of item names, shortening any name longer than 25 characters. getView inflates a row
 * only when no recycled one is given, otherwise it reuses the ViewHolder held in the row's tag.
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
import com.welbera.time.pojo.Gwpi;

import java.util.ArrayList;

public class GwpiAdapter extends ArrayAdapter<Gwpi> {
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    ArrayList<Gwpi> actorList;
    SharedPreferences sharedpref;
    String mainword, subword;

    int number = 25;

    public GwpiAdapter(Context context, int resource, ArrayList<Gwpi> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
        sharedpref = context.getSharedPreferences("Gwpi", Context.MODE_PRIVATE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            // With a null root, the layout_ attributes on the row's root view are not applied from
            // a parent.
            v = vi.inflate(Resource, null);
            holder.tvName = (TextView) v.findViewById(R.id.tvName);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // A null name throws NullPointerException at length().
        mainword = actorList.get(position).getName();
        if (mainword.length() > number) {
            subword = mainword.substring(0, number);
            // No ellipsis is added here: a 40-character name shows as exactly its first 25
            // characters.
            holder.tvName.setText(subword);
        } else {
            holder.tvName.setText(actorList.get(position).getName());
        }

        return v;
    }

    static class ViewHolder {
        public TextView tvName;
    }


}
