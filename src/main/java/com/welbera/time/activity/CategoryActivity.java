/*
 * Decides at launch whether the form is needed at all. If the "LoginDetails" preferences already
 * hold both an ID card and a user type, it opens the home screen at once; otherwise it shows the
 * form. Sign-in and registration both end in save, which writes the profile to those same
 * preferences, then opens MainActivity and finishes. Because of that, the start check passes on
 * the next launch. The registration fields are visible only while the free-user category is
 * selected.
 */
package com.welbera.time.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welbera.time.R;
import com.welbera.time.pojo.MultipleResource;
import com.welbera.time.service.APIClient;
import com.welbera.time.service.APIInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start and the screen logout returns to. The user picks a category and signs in with an ID
 * card number and name; a new free user can register instead. An already signed-in user goes
 * straight on to MainActivity.
 */
public class CategoryActivity extends AppCompatActivity {
    /**
     * Compared with the spinner's selection to show or hide the registration block, and saved as
     * the user type of every account registered here.
     */
    static final String FREE_USER = "CAT_FREEUSER";
    Spinner category;
    EditText idcard, name, password, email, lastname, mobile, city, otp;
    View registration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences login = getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
        // Both values must be non-empty, so a record with either one missing shows the form again.
        // The return skips setContentView, so on this path none of the view fields are ever
        // assigned.
        if (!login.getString("idcard", "").equals("") && !login.getString("usertype", "").equals("")) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_category);
        category = (Spinner) findViewById(R.id.category);
        idcard = (EditText) findViewById(R.id.idcardno);
        name = (EditText) findViewById(R.id.name);
        password = (EditText) findViewById(R.id.password);
        email = (EditText) findViewById(R.id.email);
        lastname = (EditText) findViewById(R.id.lastname);
        mobile = (EditText) findViewById(R.id.mobile);
        city = (EditText) findViewById(R.id.city);
        otp = (EditText) findViewById(R.id.otp);
        registration = findViewById(R.id.registration);
        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // equals is called on the constant, so a null selection just hides the block.
                registration.setVisibility(FREE_USER.equals(category.getSelectedItem()) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /**
     * Stand-in for the institute's sign-in, which the code names no address for: an ID card
     * number and a name are all it asks for. The student's course and centre come from the ID card
     * lookup; an ID card it doesn't know, or no answer, signs in without them.
     */
    private void signIn() {
        final String id = idcard.getText().toString().trim();
        final String user = name.getText().toString().trim();
        if (id.equals("") || user.equals("")) {
            Toast.makeText(this, "Please enter your ID card number and name", Toast.LENGTH_SHORT).show();
            return;
        }
        // Read before the request goes out, so the saved type is the category chosen when sign-in
        // was pressed, even if the spinner changes while waiting.
        final String usertype = category.getSelectedItem().toString();
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET,
                "https://www.learnhub.example/local/tempcms/student_idcard.php?username=" + id,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String answer) {
                        JSONObject card = null;
                        try {
                            // Takes the first element of the "data" array. optJSONObject gives
                            // null for an empty array or a non-object, and a parse error leaves
                            // card null, so in each of those cases course and centre are saved
                            // empty.
                            card = new JSONObject(answer).getJSONArray("data").optJSONObject(0);
                        } catch (JSONException e) {
                            // no card in the answer
                        }
                        // The email is empty on both sign-in paths; only registration supplies
                        // one.
                        save(id, user, usertype, "", card);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        save(id, user, usertype, "", null);
                    }
                }));
    }

    private void register() {
        final String username = idcard.getText().toString().trim();
        final String firstname = name.getText().toString().trim();
        final String emailid = email.getText().toString().trim();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // The ID card field is sent as the username and the name field as the first name. The
        // password is sent untrimmed, while the other fields are trimmed.
        Call<MultipleResource> call = apiInterface.doRegister(username, password.getText().toString(), emailid,
                firstname, lastname.getText().toString().trim(), mobile.getText().toString().trim(),
                city.getText().toString().trim(), otp.getText().toString().trim());
        call.enqueue(new Callback<MultipleResource>() {
            @Override
            public void onResponse(Call<MultipleResource> call, Response<MultipleResource> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status. That case is
                // reported through onFailure with a null throwable, which onFailure never reads.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                MultipleResource.Datum answer = response.body().data.get(0);
                Toast.makeText(getApplicationContext(), answer.result, Toast.LENGTH_LONG).show();
                // Only a "success" status saves the account as a free user and moves on. Any other
                // status leaves the filled form in place, after showing the server's result text.
                if ("success".equals(answer.status)) {
                    save(username, firstname, FREE_USER, emailid, null);
                }
            }

            @Override
            public void onFailure(Call<MultipleResource> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void save(String id, String firstname, String usertype, String emailid, JSONObject card) {
        // City is always taken from the registration field, even on a sign-in where that field is
        // hidden. commit writes synchronously, so the values are stored before openHome starts
        // MainActivity.
        getSharedPreferences("LoginDetails", Context.MODE_PRIVATE).edit()
                .putString("idcard", id)
                .putString("firstname", firstname)
                .putString("usertype", usertype)
                .putString("email", emailid)
                .putString("city", city.getText().toString().trim())
                .putString("course", card == null ? "" : card.optString("course"))
                .putString("centre", card == null ? "" : card.optString("centre"))
                .commit();
        openHome();
    }

    private void openHome() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // finish removes this screen from the back stack.
        finish();
    }
}
