/*
 * Shows each Bschool's name in a single text view, cutting names over 25 characters to their first
 * 25 followed by "...". The shared holder, mainword and subword fields are overwritten on every
 * getView call and hold only the last row's values.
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
import com.welbera.time.pojo.Bschool;

import java.util.ArrayList;

public class BschoolAdapter extends ArrayAdapter<Bschool> {
    ArrayList<Bschool> actorList;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    SharedPreferences sharedpref;
    String mainword, subword;
    /**
     * This is the most characters shown before truncation. A 30-character name displays as 25
     * characters plus "...", 28 in all, while a name of exactly 25 characters shows unchanged.
     */
    int number=25;

    public BschoolAdapter(Context context, int resource, ArrayList<Bschool> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
        sharedpref = context.getSharedPreferences("Bschool", Context.MODE_PRIVATE);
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

        // getName() must not return null, since its length is read next.
        mainword = actorList.get(position).getName();
        if(mainword.length()>number){
            subword = mainword.substring(0, number);
            holder.tvName.setText(subword+"...");
        }else{
            holder.tvName.setText("" + actorList.get(position).getName());    
        }
        
                
        return v;

    }

    static class ViewHolder {
        public TextView tvName;


    }
    

}
