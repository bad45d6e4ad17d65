/*
 * Builds one rating row per string in feedback_questions, each row bound to its own MyQuestion.
 * Star changes write into that question, and send later reads every question back. The answer
 * arrives through the CloudHelperInterface methods response and errorResponce, which either close
 * the form or leave it open with a message.
 */
package com.welbera.time.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welbera.time.R;
import com.welbera.time.pojo.MyQuestion;
import com.welbera.time.service.CloudHelperInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The free user's feedback form: each question is rated from one to five stars, and comments may
 * be added. A form with no rating and no comment is not sent. The rest is posted to the feedback
 * page that enrolled users reach in WebActivity, with the user's ID card and name.
 */
public class FeedbackActivity extends AppCompatActivity implements CloudHelperInterface {
    /**
     * Kept in the same order as the rating rows; each row's listener holds a reference to its own
     * element.
     */
    ArrayList<MyQuestion> questions = new ArrayList<>();
    EditText comments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        WebActivity.header(this, getString(R.string.feedback), "#26a562");
        LinearLayout list = (LinearLayout) findViewById(R.id.questions);
        for (String text : getResources().getStringArray(R.array.feedback_questions)) {
            final MyQuestion question = new MyQuestion();
            question.setmQuestion(text);
            questions.add(question);
            View row = getLayoutInflater().inflate(R.layout.feedbackrow, list, false);
            ((TextView) row.findViewById(R.id.question)).setText(text);
            ((RatingBar) row.findViewById(R.id.rating)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The cast drops any fraction, so a rating of 3.5 is stored as 3.
                    question.setQuestion_answed((int) rating);
                }
            });
            list.addView(row);
        }
        comments = (EditText) findViewById(R.id.comments);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    /**
     * Sends each rated question as "question: n/5", then the comments, joined by "; ".
     */
    void send() {
        ArrayList<String> parts = new ArrayList<>();
        for (MyQuestion question : questions) {
            // Only ratings above zero are sent. For example, ratings 4, 0 and 5 on three questions
            // give the two parts "Q1: 4/5" and "Q3: 5/5".
            if (question.getQuestion_answed() > 0) {
                parts.add(question.getmQuestion() + ": " + question.getQuestion_answed() + "/5");
            }
        }
        // Comments go last, after the ratings, and only if something other than whitespace was
        // typed.
        if (comments.getText().toString().trim().length() > 0) {
            parts.add(comments.getText().toString().trim());
        }
        if (parts.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.feedback_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("idcardno", MainActivity.idcard);
        params.put("name", MainActivity.username);
        // For example, "Q1: 4/5; Q3: 5/5; Great classes" is sent as the single feedback value.
        params.put("feedback", TextUtils.join("; ", parts));
        StringRequest request = new StringRequest(Request.Method.POST, "https://edu-portal.example/moodle/careers/studreq-app.asp",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        response(result);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        errorResponce(String.valueOf(error));
                    }
                }) {
            // Volley reads getParams for a POST and sends the map form-encoded. The map is final
            // so that this anonymous request can return it.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // A new request queue is created on each submit.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * The server answers {"data":[{"status","result"}]}: success thanks the user and closes the form.
     */
    @Override
    public void response(String response) {
        try {
            // A body that is not JSON, or that lacks data or status, falls into the catch and is
            // handled like a network error.
            JSONObject answer = new JSONObject(response).getJSONArray("data").getJSONObject(0);
            if (answer.getString("status").equals("success")) {
                Toast.makeText(getApplicationContext(), getString(R.string.feedback_thanks), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(getApplicationContext(), answer.getString("result"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            errorResponce(response);
        }
    }

    @Override
    public void errorResponce(String error) {
        // Shows the same network message whatever text is passed in, and leaves the form open.
        Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
    }
}
