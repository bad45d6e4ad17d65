/*
 * Binds each Aimct record to a row showing its test number with a state label plus start date, end
 * date and mode, and makes the row's circle view respond to taps. The label and the tap result
 * both come from three string fields, checked in the same order: visibility "no" first, then
 * eligible "yes", then status. The single holder field is overwritten by every getView call and
 * refers only to the row being bound.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbera.time.R;
import com.welbera.time.activity.AimcatsubmActivity;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.app.MyApplication;
import com.welbera.time.pojo.Aimct;

import java.util.ArrayList;

public class AimctAdapter extends ArrayAdapter<Aimct> {
	ArrayList<Aimct> actorList;
	LayoutInflater vi;
	int Resource;
	ViewHolder holder;

	public AimctAdapter(Context context, int resource, ArrayList<Aimct> objects) {
		super(context, resource, objects);
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		actorList = objects;
	}

	/**
	 * Inflates the layout and caches its child views in a new holder only when no recycled row is
	 * given; otherwise it reuses the holder tagged on that row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
			v = vi.inflate(Resource, null);
			holder.tvName = (TextView) v.findViewById(R.id.tvName);
			holder.rel = (LinearLayout) v.findViewById(R.id.testbg);
			holder.aimcatcircle = (TextView) v.findViewById(R.id.aimcatcircle);
			holder.start_date = (TextView) v.findViewById(R.id.start_date);
			holder.end_date = (TextView) v.findViewById(R.id.end_date);
			holder.mode = (TextView) v.findViewById(R.id.mode);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.start_date
				.setText("Start Date : " + actorList.get(position).getStartdate());
		holder.end_date
				.setText("End Date : " + actorList.get(position).getEnddate());
		holder.mode
				.setText("Mode : " + actorList.get(position).getMode());
		// Visibility "no" overrides eligibility and shows "<testno> - Inactive" with the alternate
		// circle. Every other branch sets the regular circle, which also resets a recycled row
		// that last showed the alternate one.
		if (actorList.get(position).getVisibility().equals("no")) {
			holder.aimcatcircle.setBackgroundResource(R.drawable.aimcatcirclea);
			holder.tvName.setText(actorList.get(position).getTestno()
					+ " - Inactive");
		} else {
			if (actorList.get(position).getEligible().equals("yes")) {
				if(actorList.get(position).getStatus().equals("Missed")
						){
					holder.aimcatcircle.setBackgroundResource(R.drawable.aimcatcircle);
				holder.tvName.setText(actorList.get(position).getTestno()
						+ " - " + actorList.get(position).getStatus());	
				}else{
					holder.aimcatcircle.setBackgroundResource(R.drawable.aimcatcircle);
					holder.tvName.setText(actorList.get(position).getTestno()
							+ " - " + actorList.get(position).getStatus());
				}
			} else {
				holder.aimcatcircle.setBackgroundResource(R.drawable.aimcatcircle);
				holder.tvName.setText(actorList.get(position).getTestno()
						+ " - Not Eligible");
			}
		}

		// A new listener replaces the previous one on each bind and uses the captured position.
		// Inactive rows ignore taps, and eligible rows react only to status "Missed" (a message)
		// or "Attempted" (the results screen).
		holder.aimcatcircle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!actorList.get(position).getVisibility().equals("no")){
				if (actorList.get(position).getEligible().equals("yes")) {
					if(actorList.get(position).getStatus().equals("Missed")
							){
						Toast.makeText(getContext(), "Missed AIMCATs will be provided in the future.",
								Toast.LENGTH_LONG).show();
					}else if(actorList.get(position).getStatus().equals("Attempted")
							){
					MyApplication.getInstance().trackEvent(actorList.get(position).getTestno(),
								"Attempts", MainActivity.usertype);
						// Characters 6 to 9 of the test number, four in all, become the test id. A
						// test number shorter than 10 characters throws
						// StringIndexOutOfBoundsException here.
						String test = actorList
								.get(position)
								.getTestno()
								.substring(6, 10);
						String loadUrl = "https://www.prep-portal.example/moodle/aimcatresults/aimcatperformance.asp?idcardno="
								+ MainActivity.idcard + "&testno=" + test;
						Intent launchMyIntent = new Intent(getContext(),
								AimcatsubmActivity.class);
						launchMyIntent.putExtra("testno", test);
						launchMyIntent.putExtra("url", loadUrl);
						launchMyIntent.putExtra("headcolor", "#f58220");
						launchMyIntent.putExtra("head", actorList.get(position)
								.getTestno());
						// Lets the activity start from a context that is not an Activity.
						launchMyIntent
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(launchMyIntent);
					}
				} else {
					Toast.makeText(getContext(),
							"You are Not Eligible for this Test",
							Toast.LENGTH_LONG).show();
				}
				}
			}
		});
		return v;
	}

	static class ViewHolder {
		public TextView tvName, aimcatcircle, start_date, end_date, mode;
		public LinearLayout rel;
	}

}
