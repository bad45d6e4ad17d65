/*
 * Shows a list of strings in a RecyclerView, one per row, using the bschoolrow layout inflated
 * through the given Activity's inflater.
 */
package com.welbera.time.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbera.time.R;

import java.util.List;

public class BschoolRecyclerAdapter extends RecyclerView.Adapter<BschoolRecyclerAdapter.ViewHolder> {
	private List<String> friends;
	private Context context;
	private Activity activity;
	Intent intent;

	public BschoolRecyclerAdapter(Activity activity,List<String> friends) {
		this.friends = friends;
		this.activity = activity;
	}

	@Override
	public BschoolRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = activity.getLayoutInflater().inflate(R.layout.bschoolrow,parent,false);
		return new ViewHolder(root); 
	}

	@Override
	public void onBindViewHolder(BschoolRecyclerAdapter.ViewHolder holder, int position) {
		holder.item.setText(friends.get(position));
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty, so no rows are created and onBindViewHolder is never
		// reached.
		return friends != null ? friends.size():0;
	}

	protected class ViewHolder extends RecyclerView.ViewHolder {

		private  TextView item;

		public ViewHolder(View itemView) {
			super(itemView);
			// The bschoolrow layout must contain a TextView with the platform id text1. Otherwise
			// item is null and setting the listener below throws.
			item = (TextView) itemView.findViewById(android.R.id.text1);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getAdapterPosition();
				}
			});
		}
	}
}
