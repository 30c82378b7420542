/*
 * Sends a password-reset request for a ten-digit mobile number. The submit button checks the
 * number, then forgotPassword posts it with Volley behind a progress dialog that cannot be
 * cancelled. On success the returned user id is saved to shared preferences. Every outcome,
 * success or failure, is shown through showAlertDialog, whose OK button opens Signin with the
 * typed number.
 */
package com.ralneza.quika;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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

public class ForgotPassword extends AppCompatActivity {
/**
 * The typed number is read both when the request is built and when Signin is opened from the
 * dialog.
 */
EditText editmobile;
TextView submit;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    MyPreference myPreference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        editmobile=findViewById(R.id.edittext_mobile);
        submit=findViewById(R.id.submit);

        preferences=getSharedPreferences(StringConstants.prefMySharedPreference,MODE_PRIVATE);
        editor=preferences.edit();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches tests the whole string, so only exactly ten digits pass. "98765 43210"
                // and a nine-digit number both fail.
                if (!(editmobile.getText().toString().matches("[0-9]{10}"))) {

                    showAlertDialog("Please enter Mobile No");
                }
                else
                {
                   forgotPassword();
                }

            }
        });
    }

    /**
     * Each call builds its own RequestQueue. Both listeners dismiss the progress dialog and stop
     * that queue, so the dialog never outlives the request.
     */
    public void forgotPassword()
    {
        final ProgressDialog pDialog = new ProgressDialog(ForgotPassword.this);
        pDialog.setMessage("Authenticating..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");
        Calendar c = Calendar.getInstance();
        String time = df1.format(c.getTime());



        RequestQueue requestQueue = Volley.newRequestQueue(ForgotPassword.this);
        requestQueue.getCache().clear();
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, StringConstants.mainUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("Response", response);

                        try {
                            // The expected reply is an object whose "response" array holds one
                            // object with "status", and "id" on success or "message" otherwise.
                            // Without "response", or with an empty array, no alert appears and
                            // only the progress dialog closes.
                            JSONObject jsonObject1 = new JSONObject(response.trim());

                            if (jsonObject1.has("response")) {
                                JSONArray jsonArray = jsonObject1.getJSONArray("response");

                                if (jsonArray.length() > 0) {
                                    JSONObject json1 = jsonArray.getJSONObject(0);
                                    if(json1.has("status"))
                                    {
                                String status = json1.getString("status");
                                    if (status.equals("success"))
                                    {
                                        // getString throws JSONException when "id" is absent. The
                                        // catch then shows replyError instead of the success
                                        // message.
                                        editor.putString(StringConstants.userid,json1.getString("id"));
                                        editor.apply();
                                        editor.commit();
                                       showAlertDialog("We have sent credential to your registered mobile number.");
                                    }
                                    else
                                    {
                                        showAlertDialog(json1.getString("message"));
                                    }
                                    }
                                    else
                                    {
                                        // Reading "message" throws JSONException when the key is
                                        // absent. The catch below then shows the general error.
                                        showAlertDialog(json1.getString("message"));
                                    }
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showAlertDialog(StringConstants.replyError);
                        }
                        // This sits outside the try, so it runs after every parse outcome,
                        // including the error alert.
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        requestQueue.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        requestQueue.stop();
                        // Network and server errors skip showAlertDialog, so the user stays on
                        // this screen.
                        StringConstants.ErrorMessage(error);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("method", "forgot_password");
                params.put("mobileno", editmobile.getText().toString());

                Log.i("sdbssbds", "" + params.toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);



    }
    /**
     * The dialog cannot be dismissed without OK. OK always opens Signin and closes this screen,
     * even after the "Please enter Mobile No" message.
     */
    public void showAlertDialog(String myData) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(myData);
        alertDialogBuilder.setTitle("QUIKA");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent=new Intent(getApplicationContext(),Signin.class);
                intent.putExtra("mobileno",editmobile.getText().toString());
                startActivity(intent);
                finish();
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(),Signin.class));

    }


}
