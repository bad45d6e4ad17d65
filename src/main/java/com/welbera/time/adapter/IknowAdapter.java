/*
 * Lists vocabulary words with their meaning, antonyms and synonyms, and lets the user mark each
 * word with radio buttons. A click stores the choice in the "PROJECT_NAME" preferences keyed by
 * the word, sends it to the server through JSONAsyncTask, and drops the row. The listener records
 * the row in the shared pos field before calling JSONAsyncTask, which removes the item at pos
 * right after queuing the request. The row therefore vanishes at once, before any reply, and
 * replies and errors are not acted on.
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
import com.welbera.time.pojo.Iknow;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class IknowAdapter extends ArrayAdapter<Iknow> {
    LayoutInflater vi;
    /**
     * pos carries the clicked row index from a listener into JSONAsyncTask and must be set before
     * each call.
     */
    int Resource, pos = 0;
    ViewHolder holder;
    ArrayList<Iknow> actorList;
    SpannableString styledString;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Static, so one Volley queue is shared by every instance of this adapter once created.
     */
    static RequestQueue queue;

    public IknowAdapter(Context context, int resource, ArrayList<Iknow> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
        preferences = context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        // One editor is kept for the adapter's life, and each click writes and commits through it.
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
            holder.forreviewradio = (RadioButton) v.findViewById(R.id.radioForreview);
            holder.cancelradio = (RadioButton) v.findViewById(R.id.radioCancel);
            holder.radioempty = (RadioButton) v.findViewById(R.id.radioempty);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Resets each shown row to the empty choice, so a recycled row does not keep another
        // word's selection.
        holder.radioempty.setChecked(true);
        holder.forreviewradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pos = position;
                    String word = actorList.get(position).getWord();
                    // the server expects spaces in the word as '@'
                    String encodedWord = URLEncoder.encode(word.replace(" ", "@"), "UTF-8");
                    // For the word "ad hoc" the query carries "ad%40hoc": the space became '@',
                    // and URLEncoder escapes '@' as %40.
                    JSONAsyncTask("https://www.exam-coaching.example/moodlepages/getengword_status.asp?idcardno=" + MainActivity.idcard + "&word=" + encodedWord + "&status=forreview");
                    // Stored only after the request is queued and the row removed. commit writes
                    // synchronously. If encoding or the request step throws, nothing is stored.
                    editor.putString(word, "forreview");
                    editor.commit();
                } catch (Exception e) {

                }

            }
        });

        holder.cancelradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read outside the try so the write after the try can still use it.
                String word = actorList.get(position).getWord();
                try {
                    pos = position;
                    String encodedWord = URLEncoder.encode(word.replace(" ", "@"), "UTF-8");
                    // Clearing goes to a different endpoint, with status "iknow".
                    JSONAsyncTask("https://www.exam-coaching.example/moodlepages/remengword_status.asp?idcardno=" + MainActivity.idcard + "&word=" + encodedWord + "&status=iknow");
                    // The four-letter string "null" marks the word as cleared; no null value is
                    // stored.
                    editor.putString(word, "null");
                    editor.commit();
                } catch (Exception e) {

                }
                // Written again outside the try, so the mark is kept even when encoding or the
                // request step throws.
                editor.putString(word, "null");
                editor.commit();

            }
        });

        holder.tvWord.setText(actorList.get(position).getWord());

        // "Meaning: " is 9 characters, so the span 0 to 9 bolds the label and its space.
        styledString = new SpannableString("Meaning: " + actorList.get(position).getDescription());
        styledString.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, 0);
        holder.tvDescription.setText(styledString);

        styledString = new SpannableString("Antonyms:- " + actorList.get(position).getAntonyms());
        // "Antonyms:- " is 11 characters; the span 0 to 10 bolds "Antonyms:-" and leaves the
        // trailing space plain.
        styledString.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, 0);
        holder.tvAntonyms.setText(styledString);

        styledString = new SpannableString("Synonyms: " + actorList.get(position).getSynonymous());
        // "Synonyms: " is 10 characters; the span 0 to 9 bolds "Synonyms:" only.
        styledString.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, 0);
        holder.tvSynonymous.setText(styledString);

        return v;
    }

    static class ViewHolder {
        public TextView tvWord, tvDescription, tvSynonymous, tvAntonyms;
        public RadioButton forreviewradio, cancelradio, radioempty;
    }

    /**
     * Queues a GET to url, then removes the item at pos and redraws. The ArrayAdapter was built on
     * this same list, so removing from actorList changes the rows shown. The removal happens
     * before the response arrives.
     */
    private void JSONAsyncTask(String url) {
        //----------------------------------------------volley-----------------------------------------
        // One request queue, made at the first call, serves every call.
        if (queue == null) queue = Volley.newRequestQueue(getContext().getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The parsed object is discarded, and a reply that is not JSON is
                            // caught and ignored.
                            new JSONObject(response);
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(stringRequest);
        //----------------------------------------------volley-----------------------------------------
        actorList.remove(pos);
        notifyDataSetChanged();
    }
}
