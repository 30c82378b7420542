/*
 * Collects a delivery booking. It loads item categories from the server into a spinner and lets
 * the user pick a weight range, a pickup date and time and a description, then posts the booking
 * with pickup and drop coordinates read from shared preferences. On creation it also starts a
 * GeoTask driving-route lookup between those two points, and the task reports back through
 * setDouble, which stores the route length rounded up to whole kilometres in distan1. The submit
 * handler checks the form fields and will not send until that lookup has finished, so
 * total_distance carries the looked-up value. A success reply returns to Home.
 */
package com.ralneza.quika;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralneza.quika.SupperClass.MyPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Place_order extends AppCompatActivity implements GeoTask.Geo {
   String[] courses={"Select item category","Cake","Clothes/ Accessories","Documents/ Books","Electronic Items/ mobile/ Laptop","Food(Hot /immediate consumption)",
           "Food(Snacks/Packaged)","Gift","Groceries","Meet/ Fish","Medicines","Others"};
    Spinner itemcat,itemcatid;
    MyPreference myPreference ;
    EditText itemdescrip;
    String token;
   private DatePickerDialog datePickerDialog;
   private int year;
   private int month;
   private int dayOfMonth;
    private String check, strSugge;
    String userid;
    private String getdelivadr, getpickadr;
    String dist;
    Calendar calendar;
    /**
     * Seed the date and time pickers with the current moment; hr and min are then overwritten by
     * each time selection, so the time picker reopens at the last chosen time.
     */
    private  int hr,min;
    private String time;
    /**
     * s_start_date holds the picked date year-first and gains a time suffix in onTimeSet, while
     * dateToStr holds the same date day-first for the pickup field's text.
     */
    private String s_start_date;
    private String dateToStr;
    Window window;
    TextView text_submit;
    EditText pickuptimee;
    private String description;
    private String itemCate;
    private String distance;
     /**
      * getpicklat and getdelivlat are "lat,long" strings sent as pickup_lat_log and
      * delivery_lat_log; id1 is the chosen category id and is null until a real category is
      * selected.
      */
     String getpicklat ,getdelivlat,id1;
    private String pickupLatlong,dropLatlang;
    Dialog dialog,dialog1;
    /**
     * Categories in server order; spinner position p maps to index p-1 here because position 0 of
     * the spinner is the prompt.
     */
    ArrayList<Building> buildingList;
    EditText edittext_suggestion;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Raw coordinate strings from preferences, empty when the key is absent.
     */
    String lat,longg,lat1,longg2;
    String distance11;
    String picklang,picklat,delivlat,delivlong;
    String picklang1,picklat1,delivlat1,delivlong1;
    String getdeliv1,getpick1;
    /**
     * Route length in whole kilometres, written by setDouble when the GeoTask result arrives.
     */
    int distan1;
    GeoTask geo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
// This extra is only printed; the distance sent with the booking comes from the GeoTask lookup
// instead.
distance11=getIntent().getStringExtra("distance");
        System.out.println("dissss"+distance11);
            buildingList = new ArrayList<>();

        text_submit =findViewById(R.id.text_submit);
        edittext_suggestion =findViewById(R.id.edittext_suggestion);
        pickuptimee =findViewById(R.id.pickuptimee);
        itemcat = findViewById(R.id.itemcat);
        itemdescrip =findViewById(R.id.itemdescrip);
// The category request is asynchronous, so the spinner stays empty until its reply fills
// buildingList and sets the adapter.
getcategory();
        itemcat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the "Select Item Category" prompt
                if (i >= 1) {
                    // Example: a server list of Cake (id "4") then Gift (id "7") gives spinner
                    // entries prompt, Cake, Gift; picking position 2 reads buildingList.get(1), so
                    // id1 becomes "7".
                    Building building = buildingList.get(i - 1);
                     id1 = building.getId();
                    String name = building.getName();
                    System.out.println(id1);
                    System.out.println(name);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
         // Kept as fields because confirmBooking later removes the coordinate keys through this
         // same editor.
         preferences = getSharedPreferences(StringConstants.prefMySharedPreference, Context.MODE_PRIVATE);
         editor = preferences.edit();
         // With "" as default, missing keys make the URL coordinates and the "lat,long" strings
         // below collapse to just ",".
         lat = preferences.getString(StringConstants.startlat, "");
         longg = preferences.getString(StringConstants.startlong, "");
         lat1 = preferences.getString(StringConstants.stoplat, "");
         longg2 = preferences.getString(StringConstants.stoplong, "");
        String mapkey = getResources().getString(R.string.mapKey);

        // Asks for a driving route from the pickup point (origins) to the drop point
        // (destinations), avoiding tolls, with the reply language set to French.
        String output1 = StringConstants.distanceUrl + "?origins=" +lat+","+longg+ "&destinations=" +lat1+","+longg2+"&mode=driving&language=fr-FR&avoid=tolls&key="+mapkey;
        // GeoTask gets this activity as its Geo callback, which is how its result reaches
        // setDouble.
        geo = new GeoTask(Place_order.this);

        // The result arrives later in setDouble, and submit waits for it. A failed lookup leaves
        // distan1 at its default 0, which is what total_distance then sends.
        geo.execute(output1);






        userid = preferences.getString(StringConstants.userid,"");
       token= preferences.getString(StringConstants.tokenid,"");
        // Example: lat "12.9" and longg "77.6" give "12.9,77.6".
        getpicklat = lat+","+longg;
        getdelivlat = lat1+","+longg2;
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, the same convention DatePickerDialog takes, so month is
        // passed through unchanged.
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        hr = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);
        Intent i = getIntent();



// getStringExtra returns null rather than throwing when an extra is missing; such nulls are
// replaced with "-" later in getParams.
try {
    getpickadr = i.getStringExtra("pickadr");
    getdelivadr = i.getStringExtra("adr");
    System.out.println("pickt" + getpickadr);
    System.out.println("pickt" + getdelivadr);
}catch (Exception e){
    getpickadr = "-";
    getdelivadr = "-";
}
                pickuptimee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        // Setting a date builds both date strings and then opens the time picker;
                        // the pickup field is written only after a time is set, so cancelling the
                        // time picker leaves the field unchanged.
                        datePickerDialog = new DatePickerDialog(Place_order.this, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                int mMonth;

                                // zero-pad single-digit day and month
                                if (dayOfMonth < 10 && (monthOfYear + 1) < 10)  {
                                    mMonth = monthOfYear + 1;
                                    // Example: dayOfMonth 5 and monthOfYear 2 give mMonth 3,
                                    // dateToStr "05-03-<year>" and s_start_date "<year>-03-05".
                                    Place_order.this.dateToStr = "0"+String.valueOf(dayOfMonth) + "-0" + String.valueOf(mMonth) + "-" + String.valueOf(year);
                                    Place_order.this.s_start_date = String.valueOf(year) + "-0" + String.valueOf(mMonth) + "-0" + String.valueOf(dayOfMonth);
                                } else {
                                    if (dayOfMonth < 10 && (monthOfYear + 1) >= 10) {
                                        mMonth = monthOfYear + 1;
                                        Place_order.this.dateToStr = "0"+String.valueOf(dayOfMonth) + "-"+String.valueOf(mMonth) + "-" + String.valueOf(year);
                                        Place_order.this.s_start_date = String.valueOf(year) + "-"+String.valueOf(mMonth) + "-0" + String.valueOf(dayOfMonth);
                                    } else {
                                        if (dayOfMonth >= 10 && (monthOfYear + 1) < 10) {
                                            mMonth = monthOfYear + 1;
                                            Place_order.this.dateToStr = String.valueOf(dayOfMonth) + "-0" + String.valueOf(mMonth) + "-" + String.valueOf(year);
                                            Place_order.this.s_start_date = String.valueOf(year) + "-0" + String.valueOf(mMonth) + "-" + String.valueOf(dayOfMonth);
                                        } else {
                                            // Both parts already have two digits here, e.g. day 15
                                            // and monthOfYear 10 give "15-11-<year>".
                                            Place_order.this.s_start_date = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
                                            Place_order.this.dateToStr = String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year);
                                        }
                                    }
                                }
                                Place_order.this.createdDialog().show();
                            }

                        }, year, month, dayOfMonth);
                        // The minimum date is now, so earlier days are greyed out in the picker.
                        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
                        datePickerDialog.show();

                    }


                });

        text_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: weight, time, category, description, then the route
                // lookup must have returned. Only the first missing one is reported, and the
                // booking is sent only when all five hold.
                strSugge = edittext_suggestion.getText().toString().trim();
                // This is the display text written by updateTime, e.g. "05-03-<year> 2:07 PM", and
                // it is what goes out as pickup_time.
                time = pickuptimee.getText().toString().trim();
                // Still null when no category past the prompt has been chosen, which the category
                // check below catches.
                itemCate = id1;
                description = itemdescrip.getText().toString().trim();


                    if (strSugge.equals("")) {
                        StringConstants.showAlertDialog("Please Select Weight Range", Place_order.this);
                    } else if (time.equals("")) {
                        StringConstants.showAlertDialog("Please Select Date and Time", Place_order.this);
                    } else if (itemCate == null || itemCate.equals("")) {
                        StringConstants.showAlertDialog("Please Select Category", Place_order.this);
                    } else if (description.equals("")) {
                        StringConstants.showAlertDialog("Please Enter Description", Place_order.this);
                    } else if (geo.getStatus() != AsyncTask.Status.FINISHED) {
                        StringConstants.showAlertDialog("Please wait, the route distance is being calculated", Place_order.this);
                    } else {

                        confirmBooking();
                    }



            }
        });
        edittext_suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on each tap; tapping any of the three options copies its
                // label into the weight field and closes the dialog.
                dialog1 = new Dialog(Place_order.this);
                dialog1.setContentView(R.layout.weight_range);
                dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                dialog1.setCancelable(true);
                final TextView item1 = dialog1.findViewById(R.id.item1);
                final TextView item2 = dialog1.findViewById(R.id.item2);
                final TextView item3 = dialog1.findViewById(R.id.item3);
                item1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edittext_suggestion.setText(item1.getText().toString());
                        dialog1.dismiss();
                    }
                });
                item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edittext_suggestion.setText(item2.getText().toString());
                        dialog1.dismiss();
                    }
                });
                item3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edittext_suggestion.setText(item3.getText().toString());
                        dialog1.dismiss();
                    }
                });

                dialog1.show();

            }
        });



        final BottomNavigationView navigation = findViewById(R.id.bottom_navigation1);
        // Marks the delivery tab as current; tapping it again does nothing but return true.
        navigation.setSelectedItemId(R.id.delivery);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.home:

                        // Home receives keyName "check", and overridePendingTransition(0, 0)
                        // removes the switch animation; none of the tabs finish this screen.
                        Intent intent2 = new Intent(getApplicationContext(), Home.class);
                        intent2.putExtra("keyName", "check");
                        startActivity(intent2);
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.delivery:
                        break;
                    case R.id.cart:
                        Intent intent = new Intent(getApplicationContext(), HistoryActivitity.class);
                        startActivity(intent);

                        break;
                    case R.id.account:
                        Intent intent4 = new Intent(getApplicationContext(), ProfileActivity.class);
                        startActivity(intent4);

                        break;
                    default:
                        return false;
                }
                // Returning true lets the bar show the tapped item as selected; unknown ids return
                // false and the selection stays as it was.
                return true;
            }
        });





    }


    @Override
    public void onBackPressed() {
        // After the default back handling, Home is started explicitly and this activity finished,
        // so back leads to Home.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Home.class);
        startActivity(intent);
        finish();

    }

    // Receives "duration,distance" from GeoTask; distance is rounded up to whole kilometres
    @Override
    public void setDouble(String result) {
        // Example: result "900,2500" gives 2.5 km, which has a fraction, so the integer division
        // 2500/1000 = 2 is bumped to distan1 = 3; "900,3000" gives exactly 3. The integer parse
        // needs the metres part to be a whole number.
        String[] separated = result.split(",");
        double duration = Double.parseDouble(separated[0]) / 60;
        double distance = (Double.parseDouble(separated[1])) / 1000;
       if(distance % 1 != 0){



        distan1 = (Integer.parseInt(separated[1])) / 1000;
               distan1=distan1+1;
           }else{
               distan1 = (Integer.parseInt(separated[1])) / 1000;
           }



        System.out.println("Distance= " + (distan1) + " kilometers");

    String getdeci;
       try {
           getdeci=String.valueOf(distan1).substring(0,String.valueOf(distan1).indexOf(","));
       }catch (Exception e){
           getdeci=String.valueOf(distan1);
       }
        System.out.println("getdeci= " + (getdeci) + " kilometers");
        int findeci;
        if(String.valueOf(distan1).contains(",")){
            findeci=Integer.parseInt(getdeci)+1;
        }
        else{
            findeci=Integer.parseInt(getdeci);
        }

        System.out.println("findeci= " + (findeci) + " kilometers");

    }

    /**
     * Each call makes its own request queue and shows a non-cancelable progress dialog; the queue
     * is stopped and the dialog closed once a reply or error arrives.
     */
    public void confirmBooking() {
        final ProgressDialog pDialog = new ProgressDialog(Place_order.this);
        pDialog.setMessage("Authenticating..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();
        // currentDate and currentTime form the booking timestamp "yyyy-MM-dd HH:mm:ss" in the
        // device's local time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String currentDate = df.format(date);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");
        String currentTime = df1.format(c.getTime());
        RequestQueue requestQueue = Volley.newRequestQueue(Place_order.this);
        requestQueue.getCache().clear();
        StringRequest bookingRequest = new StringRequest(Request.Method.POST, StringConstants.mainUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        try {
                            // Expected reply: an object whose "response" array has a first element
                            // with "status" and, when that is not success, "message"; a missing
                            // "response" or an empty array shows no alert at all.
                            JSONObject jsonObject = new JSONObject(response.trim());
                            if (jsonObject.has("response")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("response");
                                if (jsonArray.length() > 0) {
                                    JSONObject jsonResult = jsonArray.getJSONObject(0);
                                    if (jsonResult.has("status")) {
                                        // On success a toast is shown, Home is opened and this
                                        // screen is finished so back does not return to the filled
                                        // form.
                                        if (jsonResult.getString("status").equals("success")) {
                                            Toast.makeText(Place_order.this,"Your Booking Successfully",Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent (getApplicationContext(), Home.class);

                                            startActivity(intent);
                                            Place_order.this.finish();

                                        } else {
                                            StringConstants.showAlertDialog(jsonResult.getString("message"), Place_order.this);

                                        }
                                    } else {
                                        // With no status, getString("message") throws
                                        // JSONException if the message is absent too, which lands
                                        // in the catch and shows replyError.
                                        StringConstants.showAlertDialog(jsonResult.getString("message"), Place_order.this);

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            StringConstants.showAlertDialog(StringConstants.replyError, Place_order.this);
                        }
                        // Runs after both the parsed and the failed-parse paths, since the catch
                        // does not return.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        requestQueue.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                requestQueue.stop();
                // Network or server errors are reported through StringConstants.ErrorMessage after
                // the dialog is closed.
                StringConstants.ErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it encodes the POST body; null fields become "-" so
                // the server gets a placeholder.
                if(getpickadr==null){
                    getpickadr="-";
                }if(getdelivadr==null){
                    getdelivadr="-";
                }if(picklat==null){
                    picklat="-";
                }if(picklang==null){
                    picklang="-";
                }if(delivlat==null){
                    delivlat="-";
                }if(delivlong==null){
                    delivlong="-";
                }if(picklat1==null){
                    picklat1="-";
                }if(picklang1==null){
                    picklang1="-";
                }if(delivlat1==null){
                    delivlat1="-";
                }if(delivlong1==null){
                    delivlong1="-";
                }
                // Straight-line distance in metres from Location.distanceTo, turned into km only
                // for the log; parseDouble needs the preference strings to be numeric, and an
                // empty one throws NumberFormatException here.
                Location loc1 = new Location("locationA");

                loc1.setLatitude(Double.parseDouble(lat));
                loc1.setLongitude(Double.parseDouble(longg));
                Location loc2 = new Location("locationA");
                loc2.setLatitude(Double.parseDouble(lat1));
                loc2.setLongitude(Double.parseDouble(longg2));
                double distances = loc1.distanceTo(loc2);
                double diststr=distances/1000;
                System.out.println("distancess"+diststr);


                // category carries id1, not the name, and total_distance is distan1 with a unit,
                // e.g. 3 gives "3 km".
                Map<String, String> params = new HashMap<>();
                params.put("method", "delivery_booking_details");
                params.put("user_id", userid);
                params.put("pickup_lat_log", getpicklat);
                params.put("delivery_lat_log", getdelivlat);
                params.put("weight", strSugge);
                params.put("pickup_time", time);
                params.put("category", id1);
                params.put("description", description);
                params.put("token", token);
                params.put("datetime", currentDate+" "+currentTime);
                params.put("total_distance", String.valueOf(distan1)+" km");
                params.put("pickup_address", getpickadr);
                params.put("delivery_address", getdelivadr);
                // The stored coordinates are removed while the body is built, so they are gone
                // whether or not the booking succeeds, and a new order needs them written to
                // preferences again.
                editor.remove(StringConstants.startlat);
                editor.remove(StringConstants.startlong);
                editor.remove(StringConstants.stoplat);
                editor.remove(StringConstants.stoplong);
                editor.apply();
                editor.commit();


                Log.i("sdbssbds", params.keySet().toString() + "");
                Log.i("sdbssbds", userid + "");
                Log.i("sdbssbds", getpicklat + "");
                Log.i("sdbssbds", getdelivlat + "");
                Log.i("sdbssbds", getpickadr + "");
                Log.i("sdbssbds", getdelivadr + "");
                Log.i("sdbssbds", strSugge + "");
                Log.i("sdbssbds", id1 + "");
                Log.i("sdbssbds", time + "");
                Log.i("sdbssbds", description + "");
                // Logs the straight-line distance to two decimals, e.g. 2.4567 becomes "2.46 km".
                Log.i("distance", String.format("%.2f", diststr) + " km");
                return params;
            }
        };

        // Adding to the queue starts the request; this method returns at once and the outcome
        // arrives on the listeners above.
        requestQueue.add(bookingRequest);


    }
    /**
     * Posts method=category_list to mainUrl; on success each entry's id and name go into
     * buildingList and its name into categorylist at the same index, and then the prompt is put at
     * position 0, the offset the spinner listener undoes.
     */
    public void getcategory() {
        final ProgressDialog pDialog = new ProgressDialog(Place_order.this);
        pDialog.setMessage("Authenticating..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String currentDate = df.format(date);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");
        String currentTime = df1.format(c.getTime());
        RequestQueue requestQueue = Volley.newRequestQueue(Place_order.this);
        requestQueue.getCache().clear();
        StringRequest categoryRequest = new StringRequest(Request.Method.POST, StringConstants.mainUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.trim());
                            if (jsonObject.has("response")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("response");
                                if (jsonArray.length() > 0) {
                                    JSONObject jsonResult = jsonArray.getJSONObject(0);
                                    if (jsonResult.has("status")) {
                                        if (jsonResult.getString("status").equals("success")) {

                                            // Each entry needs both "id" and "name"; a missing one
                                            // throws JSONException, shows replyError and leaves
                                            // the spinner without an adapter.
                                            JSONArray category_list=jsonResult.getJSONArray("category_list");
                                            ArrayList<String> categorylist = new ArrayList<>();
                                            for(int i=0;i<category_list.length();i++){
                                                JSONObject jobj=category_list.getJSONObject(i);
                                                String id2=jobj.getString("id");
                                                String cat=jobj.getString("name");
                                                System.out.println("getname"+cat+","+id2);
                                                Building building = new Building(id2, cat);
                                                buildingList.add(building);

                                                categorylist.add(cat);
                                            }
                                            // Inserting the prompt after the loop shifts every
                                            // name one place, matching the i - 1 in the selection
                                            // listener.
                                            categorylist.add(0, "Select Item Category");
                                            ArrayAdapter arrayAdapter=new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item,categorylist);
                                            itemcat.setPrompt("Select Item Category");
                                            itemcat.setAdapter(arrayAdapter);
                                        } else {
                                            StringConstants.showAlertDialog(jsonResult.getString("message"), Place_order.this);

                                        }
                                    } else {
                                        StringConstants.showAlertDialog(jsonResult.getString("message"), Place_order.this);

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            StringConstants.showAlertDialog(StringConstants.replyError, Place_order.this);
                        }
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        requestQueue.stop();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                requestQueue.stop();
                StringConstants.ErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("method", "category_list");

                Log.i("sdbssbds", params.toString() + "");

                return params;
            }
        };
        requestQueue.add(categoryRequest);


    }
    protected Dialog createdDialog() {


        // The false argument selects the AM/PM picker instead of 24-hour mode, opening at hr:min.
        return new TimePickerDialog (this, timePickerListener, hr, min, false);

    }

    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hr = selectedHour;
            min = selectedMinute;
            // The time is appended unpadded, e.g. hour 14 and minute 7 give "<year>-03-05
            // 14:7:00".
            s_start_date = s_start_date + " " + String.valueOf(hr) + ":" + String.valueOf(selectedMinute) + ":00";
            updateTime(hr, min);
        }
    };

    /**
     * Converts the 24-hour pick to 12-hour text: 0 becomes 12 AM, 1-11 stay AM, 12 is PM, and
     * 13-23 lose 12 and are PM; the parameters shadow the fields, so the stored hr keeps its
     * 24-hour value.
     */
    private void updateTime(int hr, int min) {

        String timeSet = "";
        if (hr > 12) {
            hr -= 12;
            timeSet = "PM";
        } else if (hr == 0) {
            hr += 12;
            timeSet = "AM";
        } else if (hr == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        String minutes = "";
        if (min < 10)
            minutes = "0" + min;
        else
            minutes = String.valueOf(min);

        // Example: hr 14 and min 7 give "2:07 PM", and with dateToStr in front the field shows
        // "05-03-<year> 2:07 PM".
        String aTime = new StringBuilder().append(hr).append(':')
                .append(minutes).append(" ").append(timeSet).toString();

        aTime = dateToStr + " " + aTime;
        pickuptimee.setText(aTime);

    }
    /**
     * Holds one category's server id and name, with no setters after construction.
     */
    public class Building {
        private String id;
        private String name;

        public Building(String bid, String bname){
            this.id = bid; this.name = bname;

        }

        public String getId(){ return id;  }
        public String getName(){ return name;  }
    }
}
