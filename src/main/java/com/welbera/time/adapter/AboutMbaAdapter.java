/*
 * Fills a list with AboutMba names, one TextView per row, reusing rows through a holder stored as
 * the view's tag. Names longer than twenty characters are cut and given an ellipsis, and a
 * separate helper returns the first ten words of a string.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbera.time.R;
import com.welbera.time.pojo.AboutMba;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AboutMbaAdapter extends ArrayAdapter<AboutMba> {

	LayoutInflater inflater;
	ArrayList<AboutMba> actorList;
	ViewHolder holder;
	int resource;
	String mainword,subword;
	int number=20;

	public AboutMbaAdapter(Context context, int resource,
							 ArrayList<AboutMba> ts) {
		super(context, resource, ts);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resource = resource;
		this.actorList = ts;
	}

	@Override 
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(resource, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
			mainword = actorList.get(position).getName();
		// Long names are cut to the first "number" characters
		if(mainword.length()>number){
			// For example, a 25-character name shows its first 20 characters plus "...", 23
			// characters in all, while a name of exactly 20 characters is shown whole.
			subword = mainword.substring(0,number);

			holder.tvName.setText(subword+"...");

		}else {

			holder.tvName.setText(actorList.get(position).getName());
		}
		return convertView;
	}

	static class ViewHolder{
		public TextView tvName;
	}
	/**
	 * Returns up to ten runs of non-whitespace, each with any whitespace after it, starting at the
	 * first non-whitespace character. An eleven-word string stops after the tenth word's trailing
	 * space. If the string has no non-whitespace, find() fails and group() throws
	 * IllegalStateException.
	 */
	public String getFirst10Words(String s) {
		Pattern pattern = Pattern.compile("([\\S]+\\s*){1,10}");
		Matcher matcher = pattern.matcher(s);
		matcher.find();
		return matcher.group();
	}
}
