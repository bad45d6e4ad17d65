/*
 * Shows the month name of each Dailyga item in a row's text view, reusing recycled rows through a
 * ViewHolder stored as the view's tag.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.pojo.Dailyga;

import java.util.ArrayList;

public class DailygaAdapter extends ArrayAdapter<Dailyga> {
	ArrayList<Dailyga> actorList;
	LayoutInflater vi;
	int Resource;
	ViewHolder holder;

	public DailygaAdapter(Context context, int resource, ArrayList<Dailyga> objects) {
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
			// The weeklygatest view is looked up and cached with the row, but only tvName receives
			// text in getView.
			holder.weeklygatest = (TextView) v.findViewById(R.id.weeklygatest);
            v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

	    // The month name is set as it is, with no truncation.
	    holder.tvName.setText(actorList.get(position).getMonthname());
		return v;

	}

	static class ViewHolder {
		public TextView tvName;
		public TextView weeklygatest;

	}
}
