/*
 * Fills each list row with the name of a Sectionaltest entry, shortened to 25 characters plus
 * "..." when it is longer, reusing a ViewHolder kept as the view's tag.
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
import com.welbera.time.pojo.Sectionaltest;

import java.util.ArrayList;

public class SectionaltestAdapter extends ArrayAdapter<Sectionaltest> {
    ArrayList<Sectionaltest> actorList;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    String mainword;
    String subword;

    /**
     * Truncation limit. Example: a 30-character name keeps substring(0, 25) and gains "...", which
     * shows 28 characters.
     */
    int number = 25;
    SharedPreferences sharedpref;

    public SectionaltestAdapter(Context context, int resource, ArrayList<Sectionaltest> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(Resource, null);

            holder.tvName = (TextView) v.findViewById(R.id.tvName);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }


        mainword = actorList.get(position).getName();
        // A name of exactly 25 characters is shown in full; only longer names are cut.
        if(mainword.length()>number)
        {
            subword = mainword.substring(0, number);
            holder.tvName.setText(subword+"...");
        }
        else
        {
            holder.tvName.setText(actorList.get(position).getName());
        }


        return v;
    }

    static class ViewHolder {

        public TextView tvName;
    }
}
