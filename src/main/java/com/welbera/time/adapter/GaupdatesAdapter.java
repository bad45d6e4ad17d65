/*
 * Lists Gaupdates names in one text view per row, cutting names over 29 characters to their first
 * 29 followed by "...". Recycled rows are reused through a ViewHolder stored as the view's tag,
 * and the shared holder, mainword and subword fields hold only the row bound last.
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
import com.welbera.time.pojo.Gaupdates;

import java.util.ArrayList;

public class GaupdatesAdapter extends ArrayAdapter<Gaupdates> {
    ArrayList<Gaupdates> actorList;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;
    SharedPreferences sharedpref;
    String mainword, subword;
    int number=29;

    public GaupdatesAdapter(Context context, int resource, ArrayList<Gaupdates> objects) {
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
        // A 40-character name shows as 29 characters plus "...", 32 in all. A name of 29
        // characters or fewer shows unchanged, and getName() must not be null.
        if(mainword.length()>number){
            subword = mainword.substring(0, number);
            holder.tvName.setText(subword+"...");
        }else{
            holder.tvName.setText(actorList.get(position).getName());    
        }
        
        
        
        return v;

    }
    static class ViewHolder {
        public TextView tvName;


    }
}
