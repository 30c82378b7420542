/*
 * Lets the user replace the password. onCreate reads the stored user id and token once, and the
 * button checks that neither field is empty. changePassword then posts a "change_password" call
 * with the id, the token and both passwords. The reply is read as an object whose "response" array
 * holds an entry with "status" and "message": "success" shows a toast and finishes the screen, and
 * any other status shows the message in an alert. The typed passwords pass through s_oldpass and
 * s_newpass, so the click handler must set them before changePassword runs, because getParams
 * reads them when the request is sent.
 */
package com.ralneza.quika;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the signed-in user's password; the old one must be given. Closes on success.
 */
public class ChangePassword extends AppCompatActivity {
    EditText oldpass, newpass;
    TextView changepassword;
    SharedPreferences preferences;
    /**
     * s_oldpass and s_newpass hold the trimmed input of the last click; getParams reads these
     * fields, not the EditTexts.
     */
    String userid, token, s_oldpass, s_newpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, MODE_PRIVATE);
        // Both default to "" when no one has signed in, and an empty id or token is then posted as
        // it is.
        userid = preferences.getString(StringConstants.userid, "");
        token = preferences.getString(StringConstants.tokenid, "");
        oldpass = findViewById(R.id.oldpass);
        newpass = findViewById(R.id.newpass);
        changepassword = findViewById(R.id.changepassword);

        changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes all-space input count as empty and strips the outer spaces from
                // what is sent, so " abc " is posted as "abc".
                s_oldpass = oldpass.getText().toString().trim();
                s_newpass = newpass.getText().toString().trim();
                // The old password is checked first, so only one alert shows when both fields are
                // empty.
                if (s_oldpass.isEmpty()) {
                    StringConstants.showAlertDialog("Please enter Old Password", ChangePassword.this);
                } else if (s_newpass.isEmpty()) {
                    StringConstants.showAlertDialog("Please enter New Password", ChangePassword.this);
                } else {
                    changePassword();
                }
            }
        });
    }

    public void changePassword() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Authenticating..");
        // The back key cannot cancel the dialog; it stays until one of the two listeners dismisses
        // it.
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();

        // Each call builds its own queue, and both listeners stop it once the single request has
        // finished.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StringConstants.mainUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response.trim());
                    if (jsonObject.has("response")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("response");
                        // A reply without "response", or with an empty array, shows nothing,
                        // though the dialog is still dismissed below.
                        if (jsonArray.length() > 0) {
                            JSONObject json1 = jsonArray.getJSONObject(0);
                            if (json1.has("status") && json1.getString("status").equals("success")) {
                                Toast.makeText(getApplicationContext(), "Password changed successfully", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // A failure entry without "message" throws JSONException here, and
                                // the catch turns it into the replyError alert.
                                StringConstants.showAlertDialog(json1.getString("message"), ChangePassword.this);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StringConstants.showAlertDialog(StringConstants.replyError, ChangePassword.this);
                }
                // Reached after success, failure and parse errors alike, and the finish() above
                // does not skip it.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                queue.stop();
                // Network and HTTP failures are only logged, so the user sees the dialog close
                // with no alert.
                StringConstants.ErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the form body, so the values are those set
                // by the last click.
                Map<String, String> params = new HashMap<>();
                params.put("method", "change_password");
                params.put("user_id", userid);
                params.put("token", token);
                params.put("old_password", s_oldpass);
                params.put("new_password", s_newpass);
                return params;
            }
        };
        queue.add(stringRequest);
    }
}
