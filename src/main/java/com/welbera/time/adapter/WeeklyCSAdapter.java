/*
 * Shows WeeklyClassSchedule items as rows that hold only the name, cut to 25 characters plus "..."
 * when it is longer. The row layout comes from the constructor's resource id, and each row's tag
 * keeps its holder so reused views skip findViewById.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.pojo.WeeklyClassSchedule;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeeklyCSAdapter extends ArrayAdapter<WeeklyClassSchedule>
{
    LayoutInflater         vi;
    int                    Resource;
    ViewHolder             holder;


    ArrayList<WeeklyClassSchedule> actorList;

    public WeeklyCSAdapter(Context context, int resource, ArrayList<WeeklyClassSchedule> objects) {
        super(context, resource, objects);

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if(v != null){
            // A reused view already carries its holder from the tag set at creation.
            holder = (ViewHolder) v.getTag();

        }else{
            holder = new ViewHolder();
            /************ Inflate layout by resource Id ****************/
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(Resource, null);
            holder.tvName = (TextView)v.findViewById(R.id.tvName);
            v.setTag(holder);
        }

        mainword = actorList.get(position).getName();


        // With number at 25, a 40-character name shows its first 25 characters and "..."; a name
        // of 25 or fewer shows unchanged.
        if (mainword.length() > number) {
            subword = mainword.substring(0, number);
            holder.tvName.setText(subword+ "...");
        } else {
            holder.tvName.setText(actorList.get(position).getName());
        }
        return v;

    }

    /**
     * The text must contain a non-whitespace character for find to succeed, or group throws
     * IllegalStateException; the result keeps each word's trailing whitespace.
     */
    public String getFirst10Words(String text){
        String regex = "([\\S]+\\s*){1,10}";

        Matcher m = Pattern.compile(regex).matcher(text);
        m.find();

        return  m.group();
    }

    static class ViewHolder {
        TextView tvName;


    }

    /**
     * Truncation limit read by getView.
     */
    int number=25;
    String mainword;
    String subword;
}
