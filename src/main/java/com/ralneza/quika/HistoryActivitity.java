/*
 * Shows the signed-in user's past orders as a scrolling list and lets each order be shared as
 * text. On creation the activity reads the user id and token from shared preferences and calls
 * getBookingHistory. That method posts them with method booking_history to the main URL through
 * Volley. The reply is parsed into HistoryModel rows appended to historyModelList, and the nested
 * HistoryAdapter binds that same list to the RecyclerView. The bottom navigation and the back key
 * move to other screens, and two of the navigation targets first clear stored trip points.
 */
package com.ralneza.quika;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralneza.quika.SupperClass.MyPreference;
import com.ralneza.quika.modelclass.HistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivitity extends AppCompatActivity {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Read once in onCreate with an empty-string default, then sent as user_id and token by
     * getParams, so a missing login posts empty values rather than failing locally.
     */
    String userid,token;
    RecyclerView recyclerView;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    MyPreference myPreference;
    TextView norecord;
    ImageView reordimg;
    /**
     * Shared by reference with every HistoryAdapter built below; rows are appended in server order
     * and nothing here clears the list.
     */
    List<HistoryModel> historyModelList;
    HistoryAdapter historyAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_activitity);
        setTitle("MY ORDER - QUIKA");
        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, MODE_PRIVATE);
        editor = preferences.edit();
        userid = preferences.getString(StringConstants.userid,"");
        token = preferences.getString(StringConstants.tokenid,"");
        reordimg = findViewById(R.id.recordimg);
        norecord = findViewById(R.id.norecords);
        // Created before the request is queued so the response handler always has a list to append
        // to.
        historyModelList = new ArrayList<>();
        recyclerView = findViewById(R.id.checklist_recycler);
        // This layout manager is replaced by a fresh one each time the response handler attaches
        // an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(HistoryActivitity.this));

        // The call only queues the request and Volley delivers the reply later on the main thread,
        // so the size check below always sees the empty list and shows the no-record text and
        // image. The response handler hides them again once a row is parsed.
        getBookingHistory();
        if (historyModelList.size() > 0) {
            norecord.setVisibility(View.GONE);
            reordimg.setVisibility(View.GONE);
        } else {
            norecord.setVisibility(View.VISIBLE);

            reordimg.setVisibility(View.VISIBLE);

        }

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation1);
        // Selected before the listener is attached, so no navigation runs for it.
        bottomNavigationView.setSelectedItemId(R.id.cart);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.account: {
                        // The six stored trip keys (start and stop coordinates, pickup and
                        // delivery addresses) are removed before the profile screen starts; this
                        // activity is not finished, so back returns here.
                        Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                        editor.remove(StringConstants.startlat);
                        editor.remove(StringConstants.startlong);
                        editor.remove(StringConstants.stoplat);
                        editor.remove(StringConstants.stoplong);
                        editor.remove(StringConstants.pickadr);
                        editor.remove(StringConstants.deivadr);
                        editor.apply();
                        editor.commit();
                        startActivity(intent);
                        return true;
                    }
                    // Already on this screen: break reaches the final return true, keeping the
                    // item selected without starting anything.
                    case R.id.cart: {
                        break;
                    }
                    case R.id.delivery: {
                        // Clears the same six trip keys as the account item, then break leads to
                        // return true so the item shows as selected.
                        Intent intent = new Intent(getApplicationContext(), Delivery_main.class);
                        editor.remove(StringConstants.startlat);
                        editor.remove(StringConstants.startlong);
                        editor.remove(StringConstants.stoplat);
                        editor.remove(StringConstants.stoplong);
                        editor.remove(StringConstants.pickadr);
                        editor.remove(StringConstants.deivadr);
                        editor.apply();
                        editor.commit();
                        startActivity(intent);
                        break;
                    }

                    case R.id.home: {
                        // Home receives the keyName extra; this activity finishes and the zero
                        // transition makes the switch without animation.
                        Intent intent = new Intent(getApplicationContext(), Home.class);
                        intent.putExtra("keyName", "check");
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                        return true;
                    }

                    // Unknown items return false, so the navigation view does not mark them
                    // selected.
                    default:
                        return false;
                }
                return true;
            }


        });
    }

    /**
     * Posts the booking history request and fills historyModelList from the reply. A
     * non-cancelable progress dialog stays up until the response or error listener dismisses it.
     * Each call builds its own request queue, which is stopped once its single request finishes.
     */
    public void getBookingHistory() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Authenticating..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String reg_date = dateFormat.format(new Date());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        String reg_time = timeFormat.format(Calendar.getInstance().getTime());
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        StringRequest requestHandler = new StringRequest(Request.Method.POST, StringConstants.mainUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    // The reply must be an object whose response array holds a status object; only
                    // the first element is read. If response is absent or the array is empty,
                    // nothing is shown and only the dialog is closed.
                    JSONObject jsonResponse = new JSONObject(response.trim());
                    if (jsonResponse.has("response")) {
                        JSONArray mainUserData = jsonResponse.getJSONArray("response");
                        if (mainUserData.length() > 0) {
                            JSONObject mainobjInner = mainUserData.getJSONObject(0);
                            if (mainobjInner.has("status")) {
                                // On success each entry in booking_history becomes one
                                // HistoryModel. A missing key throws JSONException, which jumps to
                                // the error alert and leaves rows already added in the list.
                                if (mainobjInner.getString("status").equals("success")) {

                                    JSONArray histroyArray = mainobjInner.getJSONArray("booking_history");
                                    for (int j = 0; j < histroyArray.length(); j++) {
                                        // Any parsed row hides the empty-state text and image set
                                        // in onCreate.
                                        norecord.setVisibility(View.GONE);

                                        reordimg.setVisibility(View.GONE);
                                        HistoryModel historyModel = new HistoryModel();
                                        JSONObject jsonObject = histroyArray.getJSONObject(j);

                                        String id = jsonObject.getString("id");
                                        String pickup_lat_log = jsonObject.getString("pickup_lat_log_address");
                                        String delivery_lat_log = jsonObject.getString("delivery_lat_log_address");
                                        String weight = jsonObject.getString("weight");
                                        String pickup_time = jsonObject.getString("pickup_time");
                                        String category = jsonObject.getString("category");
                                        String description = jsonObject.getString("description");
                                        String total_distance = jsonObject.getString("total_distance");
                                        String payable_amount = jsonObject.getString("payable_amount");
                                        String paid = jsonObject.getString("paid");
                                        String transaction_id = jsonObject.getString("transaction_id");

                                        String datestr = jsonObject.getString("reg_datetime");
                                        String price = jsonObject.getString("payable_amount");
                                        historyModel.setId(id);
                                        historyModel.setPickup_lat_log(pickup_lat_log);
                                        historyModel.setDelivery_lat_log(delivery_lat_log);
                                        historyModel.setWeight(weight);
                                        historyModel.setPickup_time(pickup_time);
                                        // The model's category field receives payable_amount, and
                                        // the adapter shows that field with a rupee sign as the
                                        // price; the category read from the reply is not stored.
                                        historyModel.setCategory(price);
                                        historyModel.setDescription(description);
                                        historyModel.setTotal_distance(total_distance);
                                        historyModel.setPayable_amount(payable_amount);
                                        historyModel.setPaid(paid);
                                        historyModel.setTransaction_id(transaction_id);
                                        String second_txt = "";
                                        String word = datestr;
                                        // reg_datetime is read as a date, one space, then a time
                                        // in HH:mm:ss form. Without a space, the whole text is
                                        // taken as the date and no time is shown.
                                        if (datestr.contains(" ")) {
                                            word = datestr.substring(0, datestr.indexOf(" "));
                                            System.out.println("" + word);
                                            String[] s = datestr.split(" ");
                                            System.out.println("second word is " + s[1]);
                                            // Only hours and minutes are used; the seconds after
                                            // the second colon are dropped.
                                            String hhmm[] = s[1].split(":");
                                            String hours = hhmm[0];
                                            String minutes = hhmm[1];
                                            // 12-hour clock: hour 0 and 12 are shown as 12
                                            int hour12 = Integer.parseInt(hours) % 12 == 0 ? 12 : Integer.parseInt(hours) % 12;
                                            // For example 14:07:30 gives hour12 2 and PM, so "2:07
                                            // PM"; 00:15:00 gives hour12 12 and AM, so "12:15 AM".
                                            second_txt = hour12 + ":" + minutes + " " + (Integer.parseInt(hours) >= 12 ? "PM" : "AM");
                                            System.out.println("password " + datestr);
                                            System.out.println(Integer.parseInt(hours) % 12 + ":" + minutes + " " + (Integer.parseInt(hours) < 12 ? "AM" : "PM"));
                                        }
                                        // Reorders the date part from year-month-day to
                                        // day-month-year; if it cannot be parsed an empty string
                                        // comes back and only the time text remains.
                                        String word1 = formateDateFromstring("yyyy-MM-dd", "dd-MM-yyyy", word);

                                        System.out.println("word is " + pickup_lat_log);
                                        // Stored as date, space, time; when the input had no space
                                        // the time part is empty, leaving a trailing space.
                                        historyModel.setReg_datetime(word1 + " " + second_txt);
                                        System.out.println("second is " + word1 + " " + second_txt);
                                        historyModelList.add(historyModel);
                                        // A new adapter over the same list is attached after every
                                        // row, together with a new layout manager and animator, so
                                        // the view ends up showing all parsed rows.
                                        historyAdapter = new HistoryAdapter(HistoryActivitity.this, historyModelList);
                                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                        recyclerView.setLayoutManager(layoutManager);
                                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                                        recyclerView.setAdapter(historyAdapter);


                                    }
                                } else { //for success false
                                    // A status other than success shows the server's message in an
                                    // alert and adds no rows.
                                    String message = mainobjInner.getString("message");
                                    StringConstants.showAlertDialog(message, HistoryActivitity.this);
                                }
                            } else { //no status field
                                // Without a status the message key is still read; if it too is
                                // missing, JSONException leads to the generic reply-error alert.
                                String message = mainobjInner.getString("message");
                                StringConstants.showAlertDialog(message, HistoryActivitity.this);
                            }
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSON shape problem, including a missing field in a history entry, ends
                    // in the same generic reply-error alert.
                    StringConstants.showAlertDialog(StringConstants.replyError, HistoryActivitity.this);
                }
                // Reached after success, server failure and caught parse errors alike, so the
                // dialog closes in each of those cases.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // The queue was made for this one request, so it is stopped once the reply is
                // handled.
                requestQueue.stop();
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors close the dialog, stop the queue and hand the
                // VolleyError to StringConstants.ErrorMessage for the user message.
                pDialog.dismiss();
                requestQueue.stop();
                StringConstants.ErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("method", "booking_history");
                params.put("user_id", userid);
                params.put("token", token);
                Log.i("sdbssbds", params.keySet().toString());
                return params;
            }

        };
        requestQueue.add(requestHandler);
    }

    /**
     * Reparses a date string from one pattern into another using the default locale. A
     * ParseException is swallowed and yields an empty string. parse reads from the start of the
     * text and can stop before its end, so trailing characters after a matching date are ignored.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat(outputFormat, Locale.getDefault());
        String date1 = "";
        try {
            date1 = formatter.format(inputParser.parse(inputDate));
        } catch (ParseException e) {
        }
        return date1;
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), Home.class));
        finish();

    }

    /**
     * Declared as an inner class, so startActivity in the click handler resolves to the enclosing
     * activity. The list is held by reference, so rows appended to historyModelList show up on the
     * next bind.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
        List<HistoryModel> historyList;
        Context context;

        public HistoryAdapter(Context context, List<HistoryModel> historyList) {
            this.context = context;
            this.historyList = historyList;

        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached, since
            // RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_list, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView pickadr, delivadr, name, distance, date,whatsapp,price;

            ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                pickadr = itemView.findViewById(R.id.pickadr);
                delivadr = itemView.findViewById(R.id.delivadr);
                name = itemView.findViewById(R.id.order);
                distance = itemView.findViewById(R.id.distance);
                date = itemView.findViewById(R.id.date);
                whatsapp = itemView.findViewById(R.id.whatsapp);
                price = itemView.findViewById(R.id.price);


            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Final so the share click listener can read this row's fields when it fires later.
            final HistoryModel historyModel = historyList.get(position);

            holder.pickadr.setText(historyModel.getPickup_lat_log());
            holder.delivadr.setText(historyModel.getDelivery_lat_log());
            // The id field is shown as the order number, prefixed with "Order Id - ".
            holder.name.setText("Order Id - " + historyModel.getId());
            holder.distance.setText(historyModel.getTotal_distance());
            // Shows the day-month-year date and 12-hour time built in the response handler.
            holder.date.setText(historyModel.getReg_datetime());
            // Shows the payable amount, which the response handler stored in the category field.
            holder.price.setText("₹ " + historyModel.getCategory());
            // Each bind sets a new listener on the recycled view, so a tap always shares the row
            // now shown.
            holder.whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share first targets the first package. If starting it throws, such as
                    // when that app is absent, the same text is sent to the second package. When
                    // neither is installed, a toast says so.
                    try {
                        Intent sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("text/plain");
                        sendIntent.setPackage("com.whatsapp");
                        // The shared text lists order id, date and time, distance, then the pickup
                        // and delivery addresses, one per line.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "QUIKA - MY ORDER \nOrder Id - "+historyModel.getId()+"\nDateTime - "+historyModel.getReg_datetime()+"\nDistance - "+historyModel.getTotal_distance()+"\nPickupAddress - "+historyModel.getPickup_lat_log()+"\nDeliveryAddress - "+historyModel.getDelivery_lat_log());
                        startActivity(sendIntent);
                    } catch (Exception e) {
                        // The second attempt sends the identical text, changing only the target
                        // package.
                        Intent sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("text/plain");
                        sendIntent.setPackage("com.whatsapp.w4b");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "QUIKA - MY ORDER \nOrder Id - "+historyModel.getId()+"\nDateTime - "+historyModel.getReg_datetime()+"\nDistance - "+historyModel.getTotal_distance()+"\nPickupAddress - "+historyModel.getPickup_lat_log()+"\nDeliveryAddress - "+historyModel.getDelivery_lat_log());
                        try {
                            startActivity(sendIntent);
                        } catch (ActivityNotFoundException notInstalled) {
                            Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            // Follows the shared list, so the count grows as the response handler appends rows.
            return historyList.size();
        }


    }
}
