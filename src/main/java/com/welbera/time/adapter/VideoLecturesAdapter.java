/*
 * Binds each VideoLectures entry's name to a list row through a ViewHolder tagged on each recycled
 * row, truncating names to 25 characters plus "..." when they are longer. The constructor also
 * opens the "Bschool" shared preferences from the given context.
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
import com.welbera.time.pojo.VideoLectures;

import java.util.ArrayList;

public class VideoLecturesAdapter extends ArrayAdapter<VideoLectures> {
    ArrayList<VideoLectures> actorList;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    String mainword;
    String subword;

    int number = 25;
    SharedPreferences sharedpref;

    public VideoLecturesAdapter(Context context, int resource, ArrayList<VideoLectures> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
        // MODE_PRIVATE keeps the "Bschool" preferences file readable only by this app.
        sharedpref = context.getSharedPreferences("Bschool", Context.MODE_PRIVATE);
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


            mainword = actorList.get(position).getName();
            // Example: a 26-character name shows its first 25 characters followed by "...", while
            // a 25-character name is shown whole.
            if(mainword.length()>number)
            {
                subword = mainword.substring(0, number);
                holder.tvName.setText(subword+"...");
            }
            else
            {
                holder.tvName.setText(""+ actorList.get(position).getName());
            }


        return v;
    }

    static class ViewHolder {

        public TextView tvName;
    }
}
