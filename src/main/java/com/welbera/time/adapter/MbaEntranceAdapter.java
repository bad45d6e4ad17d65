/*
 * Shows MBA entrance rows as names, cut to 20 characters plus "..." when longer. getView inflates
 * a row only when no recycled view is passed in, and otherwise reuses the ViewHolder kept in the
 * view's tag. getFirst10Words is a standalone helper that returns the leading words of a text.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.pojo.MbaEntrance;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MbaEntranceAdapter extends ArrayAdapter<MbaEntrance> {
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    ArrayList<MbaEntrance> actorList;
    String mainword, subword;
    /**
     * A 24-character name shows its first 20 characters and "...", 23 in all; 20 or fewer show
     * unchanged.
     */
    int number = 20;

    public MbaEntranceAdapter(Context context, int resource, ArrayList<MbaEntrance> objects) {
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
            holder.tvName = (TextView) v.findViewById(R.id.tvName);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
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

    /**
     * Returns up to ten leading words with their trailing whitespace, skipping leading whitespace.
     * Text with no non-space character makes find fail, so group throws IllegalStateException.
     */
    public String getFirst10Words(String state) {
        Pattern pattern = Pattern.compile("([\\S]+\\s*){1,10}");//10 is the number of words
        Matcher matcher = pattern.matcher(state);
        matcher.find();
        return matcher.group();
    }
}
