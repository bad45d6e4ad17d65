/*
 * Lists vocabulary entries, each showing a word with its meaning, antonyms and synonyms under bold
 * labels, plus two radio buttons that mark the word. Tapping either button sets the shared pos
 * field to the row's position, builds a status URL from the word and MainActivity.idcard, and
 * calls JSONAsyncTask, which queues a GET request and removes the row at pos. The "iknow" choice
 * also stores "iknow" under the word in the "PROJECT_NAME" preferences, while the cancel choice
 * stores the string "null" there.
 */
package com.welbera.time.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welbera.time.R;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.pojo.Forreview;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class ForreviewAdapter extends ArrayAdapter<Forreview> {
	ArrayList<Forreview> actorList;
	LayoutInflater vi;
	int Resource;
	ViewHolder holder;
	SpannableString styledString;
	/**
	 * Holds the position of the row to remove. A click listener must set it before calling
	 * JSONAsyncTask, which reads it.
	 */
	int pos=0;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * Static, so one queue is shared by every instance of this adapter.
	 */
	static RequestQueue queue;

	public ForreviewAdapter(Context context, int resource,
			ArrayList<Forreview> objects) {
		super(context, resource, objects);
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		actorList = objects;
		preferences = context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
			v = vi.inflate(Resource, null);
			holder.tvWord = (TextView) v.findViewById(R.id.tvWord);
			holder.tvDescription = (TextView) v.findViewById(R.id.tvDescription);
			holder.tvSynonymous = (TextView) v.findViewById(R.id.tvSynonymous);
			holder.tvAntonyms = (TextView) v.findViewById(R.id.tvAntonyms);

			holder.iknowradio = (RadioButton) v.findViewById(R.id.radioIknow);
			holder.cancelradio = (RadioButton) v.findViewById(R.id.radioCancel);
			holder.radioempty = (RadioButton) v.findViewById(R.id.radioempty);
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// Resets each bound row to the empty choice, so a recycled row never shows the button
		// picked on the row it displayed before.
		holder.radioempty.setChecked(true);

		holder.iknowradio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If any step in this block throws, the exception is swallowed and the later steps
				// (request, removal, preference write) are skipped.
				try{
					pos=position;
					String word = actorList.get(position).getWord();
					// Spaces in the word become "@" before going into the query string; the word
					// is then URL-encoded.
					String encodedWord = URLEncoder.encode(word.replace(" ", "@"), "UTF-8");
					JSONAsyncTask("https://www.prep-portal.example/moodlepages/getengword_status.asp?idcardno="+MainActivity.idcard+"&word="+encodedWord+"&status=iknow");
					editor.putString(word, "iknow");
					editor.commit();
				}catch(Exception s){}
			}
		});
		holder.cancelradio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String word = actorList.get(position).getWord();
				try{
					pos=position;
					// For example, the word "make up" becomes "make@up" and then "make%40up",
					// since URLEncoder escapes "@".
					String encodedWord = URLEncoder.encode(word.replace(" ", "@"), "UTF-8");
					JSONAsyncTask("https://www.prep-portal.example/moodlepages/remengword_status.asp?idcardno="+MainActivity.idcard+"&word="+encodedWord+"&status=forreview");
					editor.putString(word, "null");
					editor.commit();
				}catch(Exception s){}

				// Runs after the try block whether or not it threw, so the word ends up stored as
				// "null" even when the request could not be built.
				editor.putString(word, "null");
				editor.commit();
			}
		});

		holder.tvWord.setText(actorList.get(position).getWord());
		styledString = new SpannableString("Meaning: "+actorList.get(position).getDescription());
		// The span ends match the label lengths: 9 covers "Meaning: " including its space, 10
		// covers "Antonyms:-" without its space, and 9 covers "Synonyms:" without its space.
		// Changing a label means changing these numbers.
		styledString.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, 0);
		holder.tvDescription.setText(styledString);

		styledString = new SpannableString("Antonyms:- "+actorList.get(position).getAntonyms());
		styledString.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, 0);
		holder.tvAntonyms.setText(styledString);

		styledString = new SpannableString("Synonyms: "+ actorList.get(position).getSynonymous());
		styledString.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, 0);
		holder.tvSynonymous.setText(styledString);
		
		return v;

	}

	static class ViewHolder {
		public TextView tvWord, tvDescription, tvAntonyms, tvSynonymous;
		public RadioButton iknowradio, cancelradio, radioempty;

		
	}
	
	// Sends the status update and removes the word at pos from the list right away
	private void JSONAsyncTask(String url) {
		// One request queue, made at the first call, serves every call. The response is parsed and
		// discarded and errors are ignored, so the row removal below neither waits for nor depends
		// on the server.
		if (queue == null) queue = Volley.newRequestQueue(getContext().getApplicationContext());
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					new JSONObject(response);
				} catch (Exception e) {}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {}
		});
		queue.add(stringRequest);
		// actorList is the list given to the superclass, so removing from it shrinks the adapter's
		// count. pos must be a valid index, or remove throws IndexOutOfBoundsException.
		actorList.remove(pos);
		notifyDataSetChanged();
	}

}
