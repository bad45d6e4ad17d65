/*
 * Shows each Videos item as a row with its name in tvName, recycling rows through a ViewHolder tag
 * and cutting names longer than 25 characters to 25 plus "...".
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.pojo.Videos;

import java.util.ArrayList;

public class VideosActorAdapter extends ArrayAdapter<Videos> {
    ViewHolder holder;
    /**
     * Names up to this length are shown whole.
     */
    int number=25;
    LayoutInflater inflater;
    int layoutResource;
    String mainword,subword;
    ArrayList<Videos> actorList;

    public VideosActorAdapter(Context context, int resource,
                                 ArrayList<Videos> actorList) {

        super(context, resource, actorList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResource = resource;
        this.actorList = actorList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates and caches tvName only when there is no recycled view; otherwise the holder
        // comes from the view's tag.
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
        if(mainword.length()>number)
        {
            // For a 31-character name the row shows characters 0 to 24 followed by "...".
            subword=mainword.substring(0, number );
            holder.tvName.setText(subword+"...");
        }
        else {
            holder.tvName.setText(actorList.get(position).getName());
        }




        return view;
    }

    /**
     * Kept as the row's tag so tvName is found only once per inflated view.
     */
    static class ViewHolder {
        public TextView tvName;
    }
}
