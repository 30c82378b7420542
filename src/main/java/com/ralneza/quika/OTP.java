/*
 * Shows the number from the intent in the prompt. On submit it posts "verify_otp" with the stored
 * user id, that number and the typed code. A "success" reply's id and token are written to two
 * places: MyPreference's own file and the shared file under userid and tokenid. Home is then
 * opened and this screen finishes. Any other status shows the server's message. The code passes
 * through s_otp, which the click handler sets before verifyotp runs and getParams reads when the
 * request is sent.
 */
package com.ralneza.quika;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralneza.quika.SupperClass.MyPreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the code sent to the number that Signin passes as "mobileno", for the user id Signin
 * stored. On success it stores the id and token as Signin.login does and opens Home.
 */
public class OTP extends AppCompatActivity {
    EditText otp1;
    TextView submit, enterthe6;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    MyPreference myPreference;
    String mobileno, userid, s_otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, MODE_PRIVATE);
        editor = preferences.edit();
        myPreference = new MyPreference(getApplicationContext());
        // The number comes only from the intent and is shown and posted as received.
        mobileno = getIntent().getStringExtra("mobileno");
        // This is the id Signin stored, or "" if there is none, and it is posted as user_id.
        userid = preferences.getString(StringConstants.userid, "");

        otp1 = findViewById(R.id.otp1);
        submit = findViewById(R.id.submit);
        enterthe6 = findViewById(R.id.enter_the_6);
        enterthe6.setText("Enter the 6-digit code sent to " + mobileno);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_otp = otp1.getText().toString().trim();
                // Only empty input is refused; a code of any other length is sent as typed, less
                // its outer spaces.
                if (s_otp.isEmpty()) {
                    StringConstants.showAlertDialog("Please enter OTP", OTP.this);
                } else {
                    verifyotp();
                }
            }
        });
    }

    public void verifyotp() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Authenticating..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        // The back key cannot cancel the dialog; it stays until a listener dismisses it.
        pDialog.show();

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
                        if (jsonArray.length() > 0) {
                            JSONObject json1 = jsonArray.getJSONObject(0);
                            if (json1.has("status") && json1.getString("status").equals("success")) {
                                // MyPreference keeps the returned id under its booking_id key, in
                                // its own file.
                                myPreference.setBookingId(getApplicationContext(), json1.getString("id"));
                                myPreference.setToken(getApplicationContext(), json1.getString("token"));
                                // The shared file is updated too, so screens that read userid and
                                // tokenid see the new sign-in; the returned id replaces the one
                                // read in onCreate.
                                editor.putString(StringConstants.userid, json1.getString("id"));
                                editor.putString(StringConstants.tokenid, json1.getString("token"));
                                // apply makes the values visible in memory at once, before Home
                                // starts.
                                editor.apply();
                                startActivity(new Intent(getApplicationContext(), Home.class));
                                // Finishing takes the code screen off the back stack.
                                finish();
                            } else {
                                // A failure entry without "message" throws here, and the catch
                                // shows replyError instead.
                                StringConstants.showAlertDialog(json1.getString("message"), OTP.this);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StringConstants.showAlertDialog(StringConstants.replyError, OTP.this);
                }
                // The dialog is dismissed after every parsed reply and every parse error, even
                // when the activity is already finishing.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                queue.stop();
                // Failures are only logged, so no alert is shown.
                StringConstants.ErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("method", "verify_otp");
                params.put("user_id", userid);
                params.put("mobileno", mobileno);
                params.put("otp", s_otp);
                return params;
            }
        };
        queue.add(stringRequest);
    }
}
