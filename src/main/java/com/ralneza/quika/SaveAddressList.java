/*
 * Shows the signed-in user's saved contact addresses and lets one be picked as either a pickup or
 * a delivery point. onCreate reads the user id and token from shared preferences, then
 * getSavedAddress posts them to the main endpoint and fills addressModelList from the JSON reply,
 * binding it to a RecyclerView through the inner AddressAdapter. The "check" extra received at
 * launch is kept in chooseStatus. When a card is tapped, that value decides whether the
 * coordinates and address go under the pickup keys or the delivery keys before the next screen
 * opens.
 */
package com.ralneza.quika;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralneza.quika.SupperClass.MyPreference;
import com.ralneza.quika.modelclass.AddressModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveAddressList extends AppCompatActivity {

    /**
     * Holds the session user id and token, and receives the coordinates and address of whichever
     * card is tapped; editor writes to it.
     */
    SharedPreferences preferences;

    SharedPreferences.Editor editor;
    AddressAdapter addressAdapter;
    RecyclerView recyclerView;
    TextView norecord,message;
    /**
     * Backing list for the adapter, created once in onCreate and appended to by each successful
     * response.
     */
    List<AddressModel> addressModelList ;
    Window window;
    MyPreference myPreference;
    ImageView reordimg;
    TextView addaddress;
    /**
     * Launch mode taken from the "check" extra. "pickup" sends taps to the pickup branch, and any
     * other value, including null, goes to the delivery branch.
     */
    String chooseStatus="";


    /**
     * Session credentials read in onCreate and sent with the address request; they are empty
     * strings when nothing is stored.
     */
    String userid, token;
    /**
     * Value of the "pickadr" extra, passed on unchanged when a delivery address is chosen.
     */
    String getpickadr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_addresslist);

        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, MODE_PRIVATE);
        editor = preferences.edit();


        userid = preferences.getString(StringConstants.userid, "");
        token = preferences.getString(StringConstants.tokenid, "");


        addressModelList = new ArrayList<>();


        recyclerView = findViewById(R.id.address_recycler);
        reordimg = findViewById(R.id.recordimg);
        norecord = findViewById(R.id.norecords);
        message = findViewById(R.id.message);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        addaddress=findViewById(R.id.addnewaddress);

        // Only queues the request; the list is filled later in the response callback.
        getSavedAddress();

        // Runs right after the request is queued, before any reply has been parsed, so the list is
        // still empty here. The response handler hides these placeholder views itself once entries
        // arrive.
        if (addressModelList.size() > 0) {
            norecord.setVisibility(View.GONE);
            reordimg.setVisibility(View.GONE);
            message.setVisibility(View.GONE);
        } else {

            norecord.setVisibility(View.VISIBLE);
            reordimg.setVisibility(View.VISIBLE);
            message.setVisibility(View.VISIBLE);
        }

        // getStringExtra returns null rather than throwing when an extra is absent, so
        // chooseStatus can be null here; the adapter's "pickup".equals(chooseStatus) test handles
        // that as the delivery case.
        try {
            chooseStatus = getIntent().getStringExtra("check");

            getpickadr = getIntent().getStringExtra("pickadr");


        } catch (Exception e) {
            chooseStatus = "-";
        }

        addaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "checktype" extra carries the current mode, so the address-entry screen
                // knows whether it was reached for pickup or delivery.
                Intent intent = new Intent(getApplicationContext(), SaveAddressActivity.class);
                intent.putExtra("check", "address");
                intent.putExtra("checktype", chooseStatus);
                SaveAddressList.this.startActivity(intent);
            }
        });


    }

    /*get records*/
    public void getSavedAddress() {

        // Fetches the user's addresses with a POST carrying method user_contact_addresses, user_id
        // and token. A non-cancelable progress dialog stays up until the reply or error callback
        // runs.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Authenticating..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();

        Date date = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") final String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat currentTime = new SimpleDateFormat("HH:mm:ss");

        final String time = currentTime.format(Calendar.getInstance().getTime());


        // A fresh queue is created per call with its cache cleared, and each callback stops it
        // once it finishes.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, StringConstants.mainUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                JSONArray responseArray = null;
                try {
                    JSONObject jsonResponse = new JSONObject(response.trim());

                    // Expected shape: {"response":[{"status":...,
                    // "user_contact_addresses":[...]}]}, and only the first element is read. A
                    // missing "response" key or an empty array shows nothing and only dismisses the
                    // dialog.
                    if (jsonResponse.has("response")) {
                        responseArray = jsonResponse.getJSONArray("response");

                        if (responseArray.length() > 0) {

                            JSONObject jsonObject = responseArray.getJSONObject(0);

                            if (jsonObject.has("status")) {

                                // Any status other than "success" shows the server's "message"
                                // text. If "message" is missing, a JSONException is thrown and the
                                // generic reply error is shown instead.
                                if (jsonObject.getString("status").equals("success")) {

                                    // A success reply without a "user_contact_addresses" array
                                    // throws JSONException and lands in the generic error alert.
                                    // An empty array leaves the placeholders visible.
                                    JSONArray contactArray = jsonObject.getJSONArray("user_contact_addresses");
                                    for (int i = 0; i < contactArray.length(); i++) {
                                        norecord.setVisibility(View.GONE);
                                        reordimg.setVisibility(View.GONE);
                                        message.setVisibility(View.GONE);

                                        AddressModel addressModel = new AddressModel();

                                        JSONObject jsonObject1 = contactArray.getJSONObject(i);

                                        // getString throws if any of these keys is absent, which
                                        // ends the loop and keeps only the entries already added.
                                        String id = jsonObject1.getString("id");
                                        String name = jsonObject1.getString("name");
                                        String address = jsonObject1.getString("address");
                                        String landmark = jsonObject1.getString("landmark");
                                        String mobileno = jsonObject1.getString("mobileno");
                                        String location = jsonObject1.getString("address_lat_log");
                                        String reg_datetime = jsonObject1.getString("reg_datetime");

                                        System.out.println("address" + location);


                                        addressModel.setId(id);
                                        addressModel.setName(name);
                                        addressModel.setAddress(address);
                                        addressModel.setLandmark(landmark);
                                        addressModel.setMobileno(mobileno);
                                        addressModel.setReg_datetime(reg_datetime);
                                        addressModel.setAddress_lat_log(location);
                                        // Entries are appended to addressModelList, which is
                                        // created only in onCreate.
                                        addressModelList.add(addressModel);

                                        // Ids are compared as strings, so the order is
                                        // lexicographic: ids "9" and "10" sort as "10", "9".
                                        Collections.sort(addressModelList, new Comparator<AddressModel>() {
                                            @Override
                                            public int compare(final AddressModel object1, final AddressModel object2) {
                                                return object1.getId().compareTo(object2.getId());
                                            }
                                        });
                                        // The adapter is rebuilt and reattached on every pass
                                        // through the loop, so after the last entry the view shows
                                        // the full sorted list.
                                        addressAdapter = new AddressAdapter(SaveAddressList.this, addressModelList);

                                        Context context = getApplicationContext();

                                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                        recyclerView.setLayoutManager(layoutManager);
                                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                                        recyclerView.setAdapter(addressAdapter);

                                    }
                                } else {

                                    StringConstants.showAlertDialog(jsonObject.getString("message"), SaveAddressList.this);

                                }
                            } else {
                                StringConstants.showAlertDialog(jsonObject.getString("message"), SaveAddressList.this);
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StringConstants.showAlertDialog(StringConstants.replyError, SaveAddressList.this);
                }

                // Reached after both success and a parse failure, so the dialog closes once any
                // reply is handled.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors close the dialog and stop the queue before the shared
                // helper reports the failure.
                pDialog.dismiss();
                queue.stop();
                StringConstants.ErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields; userid and token are the values read from preferences in
                // onCreate.
                Map<String, String> params = new HashMap<>();

                params.put("method", "user_contact_addresses");
                params.put("user_id", userid);
                params.put("token", token);

                return params;
            }
        };
        queue.add(stringRequest);
    }



    /**
     * Binds each AddressModel to a card and turns a tap into a stored pickup or delivery location.
     * It reads chooseStatus, getpickadr and editor from the enclosing SaveAddressList.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
        Context context;
        List<AddressModel> addressList;


        public AddressAdapter(Context context, List<AddressModel> addressList) {
            this.context = context;
            // The list is held by reference, so it is the same addressModelList the activity
            // appends to.
            this.addressList = addressList;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myaddress_list, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {

            final AddressModel addressModel = addressList.get(i);

            viewHolder.name.setText(addressModel.getName());
            // The landmark is appended after the address with one space, so "12 Main St" and "Near
            // Park" show as "12 Main St Near Park".
            String data = addressModel.getAddress() + " " + addressModel.getLandmark();
            viewHolder.place.setText(data);

            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Pickup mode stores the tapped address as the start point and opens
                    // Delivery2_pickup with its id, lat/long string and address.
                    if ("pickup".equals(chooseStatus)) {

                        Intent intent = new Intent(getApplicationContext(), Delivery2_pickup.class);
                        intent.putExtra("adr", addressModel.getId());
                        intent.putExtra("getpickadr1", addressModel.getAddress_lat_log());
                        intent.putExtra("daddr", addressModel.getAddress());

                        String getpickadr1 = addressModel.getAddress_lat_log();
                        // address_lat_log is expected as "lat,long". For "12.97,77.59", startlat
                        // is "12.97" (the text before the first comma) and startlong is "77.59"
                        // (the second comma-separated field).
                        String startlat = getpickadr1.substring(0, getpickadr1.indexOf(","));
                        String startlong = getpickadr1.split(",")[1];


                        // These keys keep the pickup point across screens. The delivery branch
                        // writes the separate stop keys, so choosing one leaves the other intact.
                        editor.putString(StringConstants.startlat, startlat);
                        editor.putString(StringConstants.startlong, startlong);
                        editor.putString(StringConstants.pickadr, addressModel.getAddress());
                        System.out.println("pickadr11" + addressModel.getAddress());


                        editor.apply();
                        editor.commit();
                        startActivity(intent);


                    } else {

                        // Any other mode treats the tap as the delivery point and opens
                        // Choose_pickuploction. The intent is tagged with check "savedadr" and
                        // also carries the earlier pickadr extra.
                        Intent intent = new Intent(getApplicationContext(), Choose_pickuploction.class);
                        intent.putExtra("adr", addressModel.getId());
                        intent.putExtra("pickadr", getpickadr);
                        intent.putExtra("check", "savedadr");
                        intent.putExtra("getdelivadr1", addressModel.getAddress_lat_log());
                        intent.putExtra("delivaddr", addressModel.getAddress());

                        String getdelivadr1 = addressModel.getAddress_lat_log();
                        // Same split as the pickup branch, stored here as the stop coordinates.
                        String stoplat = getdelivadr1.substring(0, getdelivadr1.indexOf(","));
                        String stoplong = getdelivadr1.split(",")[1];


                        editor.putString(StringConstants.stoplat, stoplat);
                        editor.putString(StringConstants.stoplong, stoplong);
                        editor.putString(StringConstants.deivadr, addressModel.getAddress());
                        System.out.println("pickadr11" + addressModel.getAddress());


                        editor.apply();
                        editor.commit();
                        startActivity(intent);


                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // Follows the current size of the shared list.
            return addressList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name,place;
            ImageView image;
            CardView cardView;


            /**
             * Looks up the name, address and card views once per inflated row, so each rebind
             * reuses them.
             */
            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);


                name = itemLayoutView.findViewById(R.id.Name);
                place = itemLayoutView.findViewById(R.id.Address);
                cardView = itemLayoutView.findViewById(R.id.cardview);

            }
        }
    }
}
