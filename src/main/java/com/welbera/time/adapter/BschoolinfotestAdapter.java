/*
 * Lists Bschoolinfotest names in one text view per row, cutting names over 20 characters to their
 * first 20 plus "...", and styles rows of type "url" apart from the rest. The layout's original
 * text colors are saved in each row's holder when the row is first inflated, so a recycled row can
 * be put back to them.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.pojo.Bschoolinfotest;

import java.util.ArrayList;

public class BschoolinfotestAdapter extends ArrayAdapter<Bschoolinfotest> {
    ArrayList<Bschoolinfotest> actorList;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    SharedPreferences sharedpref;
    String mainword, subword;
    /**
     * Truncation limit: a 24-character name shows as 20 characters plus "...", while a
     * 20-character name shows whole.
     */
    int number=20;

    public BschoolinfotestAdapter(Context context, int resource, ArrayList<Bschoolinfotest> objects) {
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
            // Captured before any styling is applied, so it is the layout's own color state list.
            // It travels with the row through setTag and is what the non-"url" branch restores.
            holder.textColors = holder.tvName.getTextColors();
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // getName() must not be null, as its length is read next.
        mainword = actorList.get(position).getName();
        if(mainword.length()>number){
            subword = mainword.substring(0, number);
            holder.tvName.setText(subword+"...");
        }else{
            holder.tvName.setText(actorList.get(position).getName());    
        }
        
        // "url" rows get the bold white style; other rows get the layout's plain one back, as a
        // reused view may have shown a "url" row. getType() must not be null.
        if(actorList.get(position).getType().equals("url")){
        	holder.tvName.setTypeface(null, Typeface.BOLD);
        	holder.tvName.setBackgroundResource(R.drawable.bschoolinforows);
        	holder.tvName.setTextColor(Color.parseColor("#ffffff"));
        }else{
        	holder.tvName.setTypeface(null, Typeface.NORMAL);
        	holder.tvName.setBackgroundResource(0);
        	holder.tvName.setTextColor(holder.textColors);
        }
        
        return v;

    }
    static class ViewHolder {
        public TextView tvName;
        public ColorStateList textColors;


    }
}
