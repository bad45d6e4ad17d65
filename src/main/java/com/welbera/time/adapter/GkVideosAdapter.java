/*
 * Shows video rows as names only. getView builds or reuses a row and puts the item's name in
 * tvName, cut to its first 25 characters plus "..." when longer. No click handling is set here.
 * getFirst10Words is a standalone helper that returns the leading words of a text.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.pojo.GkVideos;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GkVideosAdapter extends ArrayAdapter<GkVideos> {
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    ArrayList<GkVideos> actorList;
    String mainword, subword;
    int number = 25;

    public GkVideosAdapter(Context context, int resource, ArrayList<GkVideos> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // The ViewHolder kept in the row's tag lets a recycled row skip findViewById.
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(Resource, null);
            holder.tvName = (TextView) v.findViewById(R.id.tvName);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // A null name throws NullPointerException at length(). A 30-character name shows as 25
        // characters plus "...".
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

    /**
     * Matches one to ten non-space runs with their trailing whitespace. Text with no non-space
     * character makes find fail, and group then throws IllegalStateException.
     */
    public String getFirst10Words(String state) {
        Pattern pattern = Pattern.compile("([\\S]+\\s*){1,10}");//10 is the number of words
        Matcher matcher = pattern.matcher(state);
        matcher.find();
        return matcher.group();
    }
}
