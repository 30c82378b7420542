/*
 * Collects a contact name, phone number, address and landmark, checks them in order, and sends
 * them to the server as a form POST with Volley. The user id and token come from shared
 * preferences in onCreate. The "check" and "checktype" intent extras decide where a successful
 * save goes: SaveAddressList when check is "address", otherwise Home. The click handler copies the
 * field text into instance fields that getParams reads later, so addcontact depends on that copy
 * having happened first. A non-cancelable progress dialog covers the request, and each request
 * uses its own queue, which is stopped once a response or error arrives.
 */
package com.ralneza.quika;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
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
import com.ralneza.quika.SupperClass.MyPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveAddressActivity extends AppCompatActivity {

    EditText fullnumber, phonenumber, homeaddress, landmark;
    CheckBox checkBox2;
    TextView saveaddress;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    /**
     * Filled by the save click handler and read later by getParams when Volley builds the request
     * body.
     */
    String strUserName, strphone, strhomeaddress, strlandmark, userid, token, getcheck, gettype;
    MyPreference myPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_address);
        // A missing extra gives null rather than an exception; the later
        // "address".equals(getcheck) treats null and "-" alike and sends the user to Home.
        try {
            getcheck = getIntent().getStringExtra("check");
            gettype = getIntent().getStringExtra("checktype");
        } catch (Exception e) {
            getcheck = "-";
        }

        fullnumber = findViewById(R.id.fullnumber);
        phonenumber = findViewById(R.id.phonenumber);
        homeaddress = findViewById(R.id.homeaddress);
        landmark = findViewById(R.id.landmark);
        saveaddress = findViewById(R.id.saveaddress);
        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Both default to an empty string when nothing is stored, and that empty value is posted
        // as is.
        userid = preferences.getString(StringConstants.userid, "");
        token = preferences.getString(StringConstants.tokenid, "");
        saveaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strUserName = fullnumber.getText().toString();
                strphone = phonenumber.getText().toString();
                strhomeaddress = homeaddress.getText().toString();
                strlandmark = landmark.getText().toString();
                // Checks stop at the first failure and show one alert. The phone must be exactly
                // ten ASCII digits, so "98765 43210" or "+911234567890" is rejected. The other
                // fields only need to be non-empty, so whitespace alone passes.
                if (strUserName.isEmpty()) {
                    StringConstants.showAlertDialog("Enter Name", SaveAddressActivity.this);
                } else if (!phonenumber.getText().toString().matches("[0-9]{10}")) {
                    StringConstants.showAlertDialog("Enter Mobile Number", SaveAddressActivity.this);
                } else if (strhomeaddress.isEmpty()) {
                    StringConstants.showAlertDialog("Enter Address", SaveAddressActivity.this);
                } else if (strlandmark.isEmpty()) {
                    StringConstants.showAlertDialog("Enter Landmark", SaveAddressActivity.this);
                } else {
                    addcontact();
                }
            }
        });
    }

    public void addcontact() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Authenticating..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();
        // Both parts use the device's default time zone at the moment of the call and are joined
        // with a space into the datetime parameter.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String hourStamp = new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime());
        // A new queue is made for every save and stopped in both listeners, so repeated taps each
        // get their own short-lived queue.
        RequestQueue requestQueue = Volley.newRequestQueue(SaveAddressActivity.this);
        requestQueue.getCache().clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StringConstants.mainUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    // The expected reply is an object with a "response" array whose first element
                    // holds "status". If "response" is missing or empty, no message is shown and
                    // the dialog just closes.
                    JSONObject jsonObject = new JSONObject(response.trim());
                    if (jsonObject.has("response")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("response");
                        if (jsonArray.length() > 0) {
                            JSONObject dataOBJ = jsonArray.getJSONObject(0);
                            if (dataOBJ.has("status")) {
                                if (dataOBJ.getString("status").equals("success")) {
                                    if ("address".equals(getcheck)) {
                                        Toast.makeText(getApplicationContext(), "Added Successfully", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(getApplicationContext(), SaveAddressList.class);
                                        // The incoming "checktype" value is passed on under the
                                        // key "check" for the list screen.
                                        i.putExtra("check", gettype);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Added Successfully", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(getApplicationContext(), Home.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    // A non-success status shows the server's "message"; if that
                                    // key is absent, getString throws and the catch below shows
                                    // the generic reply error instead.
                                    StringConstants.showAlertDialog(dataOBJ.getString("message"), SaveAddressActivity.this);
                                }
                            } else {
                                StringConstants.showAlertDialog(dataOBJ.getString("message"), SaveAddressActivity.this);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StringConstants.showAlertDialog(StringConstants.replyError, SaveAddressActivity.this);
                }
                // Reached after the success, failure and JSON-error paths alike; the guard skips
                // the dismiss when the dialog is already gone.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                requestQueue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures land here, and the dialog is closed before the error
                // is reported.
                pDialog.dismiss();
                requestQueue.stop();
                StringConstants.ErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("method", "contact_address_add");
                params.put("user_id", userid);
                params.put("name", strUserName);
                params.put("address", strhomeaddress);
                params.put("mobileno", strphone);
                params.put("landmark", strlandmark);
                params.put("token", token);
                params.put("datetime", date + " " + hourStamp);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
}
