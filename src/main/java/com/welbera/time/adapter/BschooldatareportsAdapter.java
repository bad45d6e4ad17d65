/*
 * Lists Bschooldatareports names in one text view per row, cutting names over 25 characters to
 * their first 25 plus "...". It also offers a helper that returns the first ten words of a string.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.pojo.Bschooldatareports;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BschooldatareportsAdapter extends ArrayAdapter<Bschooldatareports> {
    ArrayList<Bschooldatareports> actorList;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    String mainword, subword;
    int number=25;

    public BschooldatareportsAdapter(Context context, int resource, ArrayList<Bschooldatareports> objects) {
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
       
        
        mainword = actorList.get(position).getName();
        // A 40-character name shows as its first 25 characters followed by "...". getName() must
        // not be null.
        if(mainword.length()>number){
            subword = mainword.substring(0, number);
            holder.tvName.setText(subword+"...");
        }else{
            holder.tvName.setText(actorList.get(position).getName());    
        }
        return v;

    }
    /**
     * Matches the first run of one to ten non-whitespace words, each with the whitespace after it.
     * For example, "a b c" returns "a b c", and a twelve-word string returns its first ten words
     * plus the space after the tenth. A string with no non-whitespace character makes find() fail,
     * and group() then throws IllegalStateException.
     */
    public String getFirst10Words(String str) {
        Pattern pattern = Pattern.compile("([\\S]+\\s*){1,10}");
        Matcher matcher = pattern.matcher(str);
        matcher.find();
        return matcher.group();
    }
    static class ViewHolder {
        public TextView tvName;


    }
}
