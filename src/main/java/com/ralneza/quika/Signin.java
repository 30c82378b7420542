/*
 * Signs a user in by mobile number, either with a password or by requesting a one-time code. Two
 * tabs switch the same signin button between "SIGN IN" and "GET OTP", and its click handler reads
 * that label to choose between login() and getotp(). Both post form fields to the main endpoint
 * and parse a {"response":[{...}]} reply, reading only the first element. A successful password
 * login saves the returned id and token and opens Home. A successful OTP request saves the user id
 * and opens the OTP screen with the number.
 */
package com.ralneza.quika;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralneza.quika.SupperClass.MyPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Signin extends AppCompatActivity {

    /**
     * signin doubles as the action button; its text is the mode flag read in its click handler.
     */
    TextView signin, passwordlo, otplo, signup,forgotpass;
    EditText editmobile;
    EditText editpassword;
    View line, lineotp;
    String token = "";
    LinearLayout password, otp, keepsignin;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Trimmed mobile number and password captured on click and read later by login()'s getParams.
     */
    String s_login_id, s_password;
    MyPreference myPreference;
    Window window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT < 16) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_signin);


        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, MODE_PRIVATE);
        editor = preferences.edit();
        // MyPreference receives a copy of the id and token in addition to the raw shared
        // preferences written in login().
        myPreference = new MyPreference(getApplicationContext());

        signin = findViewById(R.id.signin);
        password = findViewById(R.id.password);
        otp = findViewById(R.id.otp);
        line = findViewById(R.id.line);
        lineotp = findViewById(R.id.line_otp);
        passwordlo = findViewById(R.id.password_lo);
        otplo = findViewById(R.id.otp_lo);
        editmobile = findViewById(R.id.edittext_mobile);
        editpassword = findViewById(R.id.edittext_password);
        keepsignin = findViewById(R.id.keepsignin);
        signup = findViewById(R.id.signup);
        forgotpass = findViewById(R.id.forgot_pass);


        // Signup and forgot-password both finish this screen, so going back from them does not
        // return here.
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Signin.this, Signup.class);
                startActivity(intent);
                finish();
            }
        });

        forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Signin.this, ForgotPassword.class);
                startActivity(intent);
                finish();
            }
        });

        // Password tab: shows both inputs and the keep-signed-in row, and sets the button label
        // that selects login().
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lineotp.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
                otplo.setTextColor(Color.GRAY);
                passwordlo.setTextColor(Color.BLACK);
                signin.setText("SIGN IN");
                keepsignin.setVisibility(View.VISIBLE);
                editmobile.setVisibility(View.VISIBLE);
                editpassword.setVisibility(View.VISIBLE);

            }
        });

        // OTP tab: hides the password field and the keep-signed-in row; the "GET OTP" label routes
        // the button to getotp().
        otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                line.setVisibility(View.GONE);
                lineotp.setVisibility(View.VISIBLE);
                passwordlo.setTextColor(Color.GRAY);
                otplo.setTextColor(Color.BLACK);
                keepsignin.setVisibility(View.GONE);
                editmobile.setVisibility(View.VISIBLE);
                editpassword.setVisibility(View.GONE);
                signin.setText("GET OTP");

            }
        });


        editmobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Marks the field on every edit until exactly ten digits are entered: "98765" gets
                // the error, "9876543210" does not. It only marks the field and blocks nothing.
                if (!editmobile.getText().toString()
                        .matches("[0-9]{10}")) {
                    editmobile.setError("Please Enter 10 digit Mobile No");

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Case-insensitive comparison on the button label; any other text, in practice
                // "GET OTP", takes the OTP path.
                if (signin.getText().toString().equalsIgnoreCase("SIGN IN")) {


                    s_login_id = editmobile.getText().toString().trim();
                    s_password = editpassword.getText().toString().trim();


                    // The pattern is checked on the untrimmed text, so a number with surrounding
                    // spaces fails here even though s_login_id is trimmed.
                    if (editmobile.getText().toString()
                            .matches("[0-9]{10}")) {

                        if (!s_password.isEmpty()) {

                            login();


                        } else {
                            showAlertDialog("Please enter Password");
                        }
                    } else {
                        showAlertDialog("Please Enter Mobile No");
                    }
                } else {

                    // The OTP path checks only for empty input, not the ten-digit pattern, so any
                    // non-empty text is sent.
                    if (editmobile.getText().toString().isEmpty()) {
                        showAlertDialog("Please enter Mobile No");
                    } else {
                        getotp();
                    }
                }
            }
        });


    }


    /**
     * Posts login_with_password with the trimmed mobile number, the password and the device's
     * local time as "yyyy-MM-dd HH:mm:ss". A non-cancelable progress dialog stays up until the
     * reply or error callback runs.
     */
    public void login() {

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Authenticating..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();

        Date date = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") final String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm:ss");

        // Date and time come from two separate clock reads and are joined with a space into the
        // datetime field in getParams.
        final String time = currentTime.format(Calendar.getInstance().getTime());


        // A new queue is created per call with its cache cleared, and whichever callback runs
        // stops it.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StringConstants.mainUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                JSONArray responseArray = null;
                try {
                    JSONObject jsonResponse = new JSONObject(response.trim());

                    if (jsonResponse.has("response")) {
                        responseArray = jsonResponse.getJSONArray("response");

                        if (responseArray.length() > 0) {

                            JSONObject jsonObject = responseArray.getJSONObject(0);

                            if (jsonObject.has("status")) {
                                // Only an exact "success" status signs the user in. Other statuses
                                // show the server's "message", and a missing "message" raises
                                // JSONException, which shows the generic reply error.
                                if (jsonObject.getString("status").equals("success")) {

                                    // The returned id is stored as the booking id in MyPreference
                                    // and as the user id in shared preferences. The saved-address
                                    // list reads the user id and token back from those shared
                                    // preferences.
                                    myPreference.setBookingId(getApplicationContext(), jsonObject.getString("id"));
                                    myPreference.setToken(getApplicationContext(), jsonObject.getString("token"));


                                    editor.putString(StringConstants.userid, jsonObject.getString("id"));
                                    editor.putString(StringConstants.tokenid, jsonObject.getString("token"));
                                    editor.apply();
                                    editor.commit();
                                    Intent intent = new Intent(getApplicationContext(), Home.class);
                                    startActivity(intent);
                                    // Finishing removes the sign-in screen from the back stack, so
                                    // Home does not return here on back.
                                    Signin.this.finish();
                                } else {
                                    showAlertDialog(jsonObject.getString("message"));
                                }
                            } else {
                                showAlertDialog(jsonObject.getString("message"));
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showAlertDialog(StringConstants.replyError);
                }

                // Reached after success, a server error and a parse failure alike, so the dialog
                // closes in each case. A reply without "response", or with an empty array, does
                // nothing else.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors close the dialog and leave reporting to the shared helper.
                pDialog.dismiss();
                queue.stop();
                StringConstants.ErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("method", "login_with_password");
                params.put("mobileno", s_login_id);
                params.put("password", s_password);
                params.put("datetime", currentDate + " " + time);

                return params;
            }
        };
        queue.add(stringRequest);
    }


    /**
     * Posts send_otp with the raw mobile text and the current datetime. On success it stores the
     * returned user_id and moves to the OTP screen with the typed number.
     */
    public void getotp() {

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Authenticating..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();

        Date date = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") final String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm:ss");

        final String time = currentTime.format(Calendar.getInstance().getTime());


        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StringConstants.mainUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Response", response);

                JSONArray responseArray = null;
                try {
                    JSONObject jsonResponse = new JSONObject(response.trim());

                    if (jsonResponse.has("response")) {
                        responseArray = jsonResponse.getJSONArray("response");

                        if (responseArray.length() > 0) {

                            JSONObject jsonObject = responseArray.getJSONObject(0);

                            if (jsonObject.has("status")) {
                                if (jsonObject.getString("status").equals("success")) {

                                    // Only user_id is saved on this path; no token is written
                                    // here.
                                    editor.putString(StringConstants.userid, jsonObject.getString("user_id"));

                                    editor.apply();
                                    editor.commit();

                                    Toast.makeText(getApplicationContext(), "OTP sent to Register Mobile No", Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(getApplicationContext(), OTP.class);
                                    // The number is read from the field again at this point,
                                    // untrimmed.
                                    intent.putExtra("mobileno", editmobile.getText().toString());
                                    startActivity(intent);
                                    Signin.this.finish();

                                } else {
                                    showAlertDialog(jsonObject.getString("message"));
                                }
                            } else {
                                showAlertDialog(jsonObject.getString("message"));
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showAlertDialog(StringConstants.replyError);
                }

                if (pDialog.isShowing())
                    pDialog.dismiss();
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                queue.stop();
                StringConstants.ErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("method", "send_otp");
                params.put("mobileno", editmobile.getText().toString());
                params.put("datetime", currentDate + " " + time);

                Log.i("sdbssbds", params.toString());
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Modal alert titled QUIKA that can only be closed with OK; every validation and server
     * message on this screen goes through it.
     */
    public void showAlertDialog(String message) {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        alertDialog.setTitle("QUIKA");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();
    }

    /**
     * Back opens the home screen in a new task instead of finishing, so this activity is not
     * destroyed by the back press.
     */
    @Override
    public void
    onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
