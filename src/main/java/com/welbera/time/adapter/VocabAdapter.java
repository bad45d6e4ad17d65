/*
 * Binds Vocab entries to rows that show the word, its meaning, antonyms and synonyms, with radio
 * buttons for a learning status. Each word's status lives in the private preferences file
 * "PROJECT_NAME", keyed by the word text, with the value "iknow" or "forreview". getView reads
 * that value to choose the checked button. Both status buttons' click handlers write the new value
 * and report it to a web endpoint through JSONAsyncTask, which queues a GET on one request queue
 * shared by every instance of the adapter.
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
import com.welbera.time.pojo.Vocab;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class VocabAdapter extends ArrayAdapter<Vocab>
{
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;


    Vocab actor;
    ArrayList<Vocab> actorList;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SpannableString styledString;
    /**
     * Static, so one queue serves every adapter instance; JSONAsyncTask creates it on its first
     * call.
     */
    static RequestQueue requestQueue;


    String value;
    public VocabAdapter(Context context, int resource, ArrayList<Vocab> objects) {
        super(context, resource, objects);

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        actorList = objects;
        actor=new Vocab();
        preferences = context.getSharedPreferences("PROJECT_NAME", context.MODE_PRIVATE);
        // One editor is taken here and reused by both click handlers on every row.
        editor = preferences.edit();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if(v != null){
            // The tag set below when the row is created hands back its holder, so a reused view
            // needs no further findViewById lookups.
            holder = (ViewHolder) v.getTag();

        }else{
            holder = new ViewHolder();
            /************ Inflate layout by resource Id ****************/
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.vocabrow, parent, false);
            holder.tvWord = (TextView)v.findViewById(R.id.tvWord);
            holder.tvDescription = (TextView)v.findViewById(R.id.tvDescription);
            holder.tvSynonymous = (TextView)v.findViewById(R.id.tvSynonymous);
            holder.tvAntonyms = (TextView)v.findViewById(R.id.tvAntonyms);
            holder.iknowradio = (RadioButton)v.findViewById(R.id.radioIknow);
            holder.forreviewradio = (RadioButton)v.findViewById(R.id.radioForreview);
            holder.forreviewradio = (RadioButton)v.findViewById(R.id.radioForreview);
            holder.radioempty = (RadioButton)v.findViewById(R.id.radioempty);
            v.setTag(holder);
        }


        // The stored status is looked up by the word itself; a word never marked returns the
        // default "", which falls to the empty button below.
        value=preferences.getString(actorList.get(position).getWord(),"");



        // One button is set checked on each bind, chosen from the stored value: "iknow",
        // "forreview", or anything else including the empty default.
        if(value.equals("iknow")){
            holder.iknowradio.setChecked(true);
        }else if(value.equals("forreview")){
            holder.forreviewradio.setChecked(true);
        }else{
            holder.radioempty.setChecked(true);
        }

        // Listeners are set again on every bind so they capture this call's final position; a
        // reused row would otherwise keep a listener acting on the word it showed before.
        holder.iknowradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String str = actorList.get(position).getWord();
                    // Spaces are sent as "@" in the query, URL-encoded with the rest of the word, so
                    // "give up" goes out as "give%40up". The preference key below keeps the real spaces.
                    String encodedWord = URLEncoder.encode(str.replace(" ", "@"), "UTF-8");
                    JSONAsyncTask("https://www.learning-portal.example/moodlepages/getengword_status.asp?idcardno=" + MainActivity.idcard + "&word=" + encodedWord + "&status=iknow");
                    // The request is queued before the preference is written, and commit writes
                    // synchronously. If encoding throws, neither step runs and the catch drops the
                    // error, so the old status stays stored.
                    editor.putString(actorList.get(position).getWord(),"iknow");
                    editor.commit();


                } catch (Exception e) {

                }
            }
        });
        holder.forreviewradio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String str = actorList.get(position).getWord();
                    // Same encoding as the handler above, with "@" standing for spaces; only the
                    // status sent and stored differs.
                    String encodedWord = URLEncoder.encode(str.replace(" ", "@"), "UTF-8");
                    JSONAsyncTask("https://www.learning-portal.example/moodlepages/getengword_status.asp?idcardno=" + MainActivity.idcard + "&word=" + encodedWord + "&status=forreview");
                    editor.putString(actorList.get(position).getWord(),"forreview");
                    editor.commit();


                } catch (Exception e) {

                }
            }
        });



        holder.tvWord.setText(actorList.get(position).getWord());
        // "Meaning: " is 9 characters, so the span 0 to 9 bolds the label including its trailing
        // space.
        styledString = new SpannableString("Meaning: "+actorList.get(position).getDescription());
        styledString.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, 0);
        holder.tvDescription.setText(styledString);


        styledString = new SpannableString("Antonyms:- "+actorList.get(position).getAntonyms());
        // "Antonyms:- " is 11 characters; the span ends at 10, so "Antonyms:-" is bold and the
        // space is not.
        styledString.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, 0);
        holder.tvAntonyms.setText(styledString);


        styledString = new SpannableString("Synonyms: "+actorList.get(position).getSynonymous());
        // "Synonyms: " is 10 characters; ending at 9 bolds "Synonyms:" but not the space.
        styledString.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, 0);
        holder.tvSynonymous.setText(styledString);



        return v;

    }

    static class ViewHolder {
        TextView tvWord,tvDescription,tvSynonymous,tvAntonyms;
        RadioButton iknowradio,forreviewradio,radioempty;


    }



    /**
     * Sends a one-off GET on one request queue, made at the first call. The reply is only parsed and then
     * dropped, and both parse failures and network errors are ignored, so callers get no result
     * back.
     */
    private void JSONAsyncTask(String url)
    {
        // The queue is built from the application context, so the static queue does not keep the
        // activity that first created it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                try {
                    new JSONObject(response);
                } catch (Exception e) {

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // add returns at once; Volley runs the request off the main thread and delivers the
        // callbacks back on it.
        requestQueue.add(stringRequest);

    }
}
