/*
 * The sign-up button checks the name, then the mobile number, then the password, and shows only
 * the first failure. signup then posts a "signup" call with the trimmed values. On "success", the
 * one-argument showAlertDialog of this class shows a dialog whose only button leads to Signin. A
 * failure status uses the shared alert, which just closes. The sign-in link also leaves for Signin
 * and finishes this screen.
 */
package com.ralneza.quika;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
 * Registers a new account with name, ten-digit mobile number and password, then leads to Signin.
 */
public class Signup extends AppCompatActivity {
    EditText editusername, editmobile, editpassword;
    TextView signup, signin;
    /**
     * These hold the trimmed input of the last click, which getParams reads when the request is
     * sent.
     */
    String s_name, s_mobile, s_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        editusername = findViewById(R.id.edittext_username);
        editmobile = findViewById(R.id.edittext_mobile);
        editpassword = findViewById(R.id.edittext_password);
        signup = findViewById(R.id.signup);
        signin = findViewById(R.id.signin);

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Signup.this, Signin.class));
                // Finishing keeps Signup off the back stack behind Signin.
                finish();
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s_name = editusername.getText().toString().trim();
                s_mobile = editmobile.getText().toString().trim();
                s_password = editpassword.getText().toString().trim();
                if (s_name.isEmpty()) {
                    StringConstants.showAlertDialog("Please enter Name", Signup.this);
                } else if (!editmobile.getText().toString().matches("[0-9]{10}")) {
                    StringConstants.showAlertDialog("Please Enter Mobile No", Signup.this);
                } else if (s_password.isEmpty()) {
                    StringConstants.showAlertDialog("Please enter Password", Signup.this);
                } else {
                    signup();
                }
            }
        });
    }

    public void signup() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Authenticating..");
        // The back key cannot cancel the dialog; it stays until a listener dismisses it.
        pDialog.setCancelable(false);
        pDialog.setTitle("");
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
                                // This calls the local one-argument showAlertDialog, whose OK
                                // leads to Signin, not the shared two-argument one.
                                showAlertDialog("Registered successfully. Please sign in.");
                            } else {
                                // A failure entry without "message" throws here, and the catch
                                // shows replyError.
                                StringConstants.showAlertDialog(json1.getString("message"), Signup.this);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StringConstants.showAlertDialog(StringConstants.replyError, Signup.this);
                }
                // The progress dialog is dismissed behind the success dialog, which stays open
                // until OK is tapped.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                queue.stop();
                // Failures are only logged, so the user gets no alert.
                StringConstants.ErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("method", "signup");
                params.put("name", s_name);
                params.put("mobileno", s_mobile);
                params.put("password", s_password);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Non-cancelable dialog whose OK opens Signin and finishes this screen.
     */
    public void showAlertDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setTitle("QUIKA");
        // Because the dialog is not cancelable, OK is the only way on.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Signin is opened and this screen finished before the dialog closes, so Signup
                // does not stay under Signin.
                startActivity(new Intent(getApplicationContext(), Signin.class));
                finish();
                dialog.cancel();
            }
        });
        alertDialogBuilder.create().show();
    }
}
