/*
 * Shows each VideoLecturessub in a list row with only its name in tvName, cutting names longer
 * than 25 characters and adding "...". Rows are recycled: a new row is inflated and its TextView
 * cached in a ViewHolder tag only when the list has no view to reuse.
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
import com.welbera.time.pojo.VideoLecturessub;

import java.util.ArrayList;

public class VideoLecturessubAdapter extends ArrayAdapter<VideoLecturessub> {
    /**
     * Reassigned on every getView call, so it only refers to the row being built at that moment.
     */
    ViewHolder holder;
    /**
     * Cut-off length for names; a name of exactly 25 characters is shown whole.
     */
    int number=25;
    LayoutInflater inflater;
    int layoutResource;
    String mainword,subword;
    ArrayList<VideoLecturessub> actorList;
    SharedPreferences sharedpref;
    public VideoLecturessubAdapter(Context context, int resource,
                                   ArrayList<VideoLecturessub> actorList) {

        super(context, resource, actorList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResource = resource;
        this.actorList = actorList;

        sharedpref = context.getSharedPreferences("Bschool",Context.MODE_PRIVATE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(layoutResource, null);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }



        mainword =  actorList.get(position).getName();

        // Long names are cut to the first "number" characters
        if(mainword.length()>number)
        {
            // A 30-character name becomes its first 25 characters plus "...", 28 characters in
            // all.
            subword=mainword.substring(0, number );
            holder.tvName.setText(subword+"...");
        }
        else {
            holder.tvName.setText(""+actorList.get(position).getName());
        }



        return view;
    }

    static class ViewHolder {
        public TextView tvName;
    }
}
