/*
 * Adapts an array of ObjectItem values into rows that each show an item's name in one text view
 * and keep its id as that view's tag.
 */
package com.welbera.time.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.pojo.ObjectItem;

public class ArrayAdapterItem extends ArrayAdapter<ObjectItem>{
    Context mContext;
    int layoutResourceId;
    ObjectItem data[] = null;
 


    public ArrayAdapterItem(Context mContext, int layoutResourceId, ObjectItem[] data) {
 
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
      
    }
 
    @Override
       public View getView(int position, View convertView, ViewGroup parent) {
 
           View row = convertView;
          
               if(row == null)
               {
                   // The context must be an Activity, or this cast throws ClassCastException.
                   // Inflating with the parent and false applies the parent's layout params
                   // without attaching the row.
                   LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
                   row = inflater.inflate(layoutResourceId, parent, false);
               }
              
               ObjectItem objectItem = data[position];
             
               TextView tv = (TextView)row.findViewById(R.id.textViewItem);
               tv.setText(objectItem.itemName);
               // Code that gets hold of this text view can read the item id back with getTag().
               tv.setTag(objectItem.itemId); 
           return row;
       }
}
