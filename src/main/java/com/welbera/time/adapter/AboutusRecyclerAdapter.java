/*
 * Shows a short list of section titles, each with a circular badge, and opens an in-app web page
 * for the tapped row. onCreateViewHolder inflates the aboutusrow layout and attaches a click
 * listener once per holder. onBindViewHolder fills the title and picks a background by position.
 * The listener reads the current adapter position and starts WebActivity with a page address, a
 * header colour and a title. Only positions 0 to 2 lead anywhere, so the list's order must match
 * the switch.
 */
package com.welbera.time.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.activity.WebActivity;

import java.util.List;

public class AboutusRecyclerAdapter extends RecyclerView.Adapter<AboutusRecyclerAdapter.ViewHolder>{

	private List<String> friends;
	private Context context;
	private Activity activity;
	/**
	 * Shared by all holders and overwritten on each click, so it holds only the most recent
	 * launch.
	 */
	Intent intent;

	protected class ViewHolder extends RecyclerView.ViewHolder {
		public TextView item,about;
		public ViewHolder(View v) {
			super(v);
			// Both are framework ids looked up inside the aboutusrow layout; item takes the
			// clicks, and about only receives a background.
			item = (TextView) v.findViewById(android.R.id.text1);
			about = (TextView) v.findViewById(android.R.id.text2);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read at click time, so a recycled holder follows the row it now shows;
					// NO_POSITION (-1) and any position above 2 fall to default and start nothing.
					switch (getAdapterPosition()) {
						case 0:


							intent = new Intent(itemView.getContext(),WebActivity.class);
							intent.putExtra("url","https://www.institute-site.example/local/tempcms/content.php?timeid=131");

							// The header colour travels as a "#RRGGBB" hex string; the three cases
							// send the same three extra keys with different values.
							intent.putExtra("headcolor","#01d48f");
							intent.putExtra("head","Overview");
							itemView.getContext().startActivity(intent);

							break;

						case 1:


							intent = new Intent(itemView.getContext(),WebActivity.class);
							intent.putExtra("url","https://www.institute-site.example/local/tempcms/content.php?timeid=132");
							intent.putExtra("headcolor","#008884");
							intent.putExtra("head","Our Philosphy");
							itemView.getContext().startActivity(intent);
							break;

						case 2:


							intent = new Intent(itemView.getContext(),WebActivity.class);
							intent.putExtra("url","https://www.institute-site.example/local/tempcms/content.php?timeid=123");
							intent.putExtra("headcolor","#ffad09");
							intent.putExtra("head","Meet the Promoters");
							itemView.getContext().startActivity(intent);
							break;

						default:
							break;
					}
				}
			});
		}
	}

	public AboutusRecyclerAdapter(Activity activity,List<String> list) {
		this.friends = list;
		this.activity = activity;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = activity.getLayoutInflater();

		View view=inflater.inflate(R.layout.aboutusrow, parent,false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.item.setText(friends.get(position));
		holder.about.setBackgroundResource(R.drawable.aboutcircle);
		// Positions 0 and 1 get their own drawables; every other position, including any row
		// beyond the three the click switch handles, gets the promoters drawable.
		if(position==0) {
			holder.item.setBackgroundResource(R.drawable.overview);
		}else if(position==1){
			holder.item.setBackgroundResource(R.drawable.philosophy);
		}else {
			holder.item.setBackgroundResource(R.drawable.promoters);
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, giving zero rows instead of a NullPointerException.
		return friends != null ? friends.size() : 0;
	}




}
