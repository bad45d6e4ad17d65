/*
 * Fills each row's text view from the "Bschooltestanalysis" SharedPreferences file rather than
 * from the list items: row n reads the key "array_" plus n, such as "array_3" for row 3. The list
 * passed in only decides how many rows exist, so whatever writes those keys needs one entry per
 * position.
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
import com.welbera.time.pojo.Bschooltestanalysis;

import java.util.ArrayList;

public class BschooltestanalysisAdapter extends ArrayAdapter<Bschooltestanalysis> {
    ArrayList<Bschooltestanalysis> actorList;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    SharedPreferences sharedpref;
    String mainword, subword;
    int number=32;

    public BschooltestanalysisAdapter(Context context, int resource, ArrayList<Bschooltestanalysis> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
        sharedpref = context.getSharedPreferences("Bschooltestanalysis",Context.MODE_PRIVATE);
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

        
        // A missing key returns null, which the string concatenation turns into the four
        // characters "null" shown in the row. Values over 32 characters are cut to the first 32
        // with no "..." added.
        mainword = "" + sharedpref.getString("array_" + position, null);
        if(mainword.length()>number){
            subword = mainword.substring(0, number);
            holder.tvName.setText(subword);
        }else{
            holder.tvName.setText("" + sharedpref.getString("array_" + position, null));    
        }
       
        
        
        return v;

    }

    static class ViewHolder {
        public TextView tvName;


    }
}
