/*
 * Lets the user pick a pickup point on a Google map and hands it to Delivery_main. onCreate reads
 * intent extras and any saved start coordinates, then asks for fine location if needed.
 * getCurrentLocation reverse-geocodes the device's last position into pickuptext and centres the
 * map on that point, or on the "lat,long" in the getpickadr1 extra. Tapping the map instead
 * geocodes the tapped point through computeCentroid and getAddress. Both paths write the shared
 * fields pickupLat, pickupLong and addr, so whichever runs last decides what the submit button
 * saves in shared preferences and forwards.
 */
package com.ralneza.quika;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Delivery2_pickup extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * client is created in onCreate and is what getCurrentLocation asks for the last fused
     * location.
     */
    FusedLocationProviderClient client, mFusedLocationClient;
    TextView next,pickuptext;
    SupportMapFragment supportMapFragment;
    /**
     * pickupLat and pickupLong hold the chosen point as decimal strings and stay null until
     * getCurrentLocation or getAddress sets them; addr holds the shortened first address line.
     */
    String lat, longg, addr,pickupLong,pickupLat,getaddr;
    /**
     * getdeliadr, from the "daddr" extra, replaces the geocoded text when present. getpickadr1 is
     * a "lat,long" string that moves the map and marker. getpicadr1 reads the same extra and is
     * only forwarded to Delivery_main.
     */
    String getpickadr1,getpicadr1,getdeliadr;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Running sums filled by computeCentroid and passed straight to getAddress.
     */
    double latitude,longitude;
    /**
     * getpick1 and getpick2 are the saved start latitude and longitude, read once in onCreate. An
     * empty getpick1 makes submit write fresh coordinates.
     */
    String getpick1;
    String getpick2;
    private ArrayList<LatLng> markerPoints1;
    StringBuilder result;
    private GoogleMap mMap;
    LocationRequest mLocationRequest;
    Window window;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery2_pickup);
        setTitle("Choose Pickup Location");

        pickuptext=findViewById(R.id.pickuptext);



        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map);
        // This registers onMapReady, which installs the tap listener; getCurrentLocation requests
        // the same map again for its own marker.
        supportMapFragment.getMapAsync(this);

        preferences=getSharedPreferences(StringConstants.prefMySharedPreference,MODE_PRIVATE);
        editor=preferences.edit();

        try {
            getdeliadr=getIntent().getStringExtra("daddr");
            getpickadr1=getIntent().getStringExtra("getpickadr1");
        }
        catch (Exception e)
        {

        }

        try {
            // getString returns the "" default when the key is absent, so getpick1 is empty until
            // a start latitude has been saved.
            getpick1= preferences.getString(StringConstants.startlat,"");
            getpick2= preferences.getString(StringConstants.startlong,"");
        }
        catch (Exception e)
        {

        }

        System.out.println("pickadr11" + getpick1);


        try {
            // getStringExtra returns null for a missing extra, so getaddr and getpicadr1 can reach
            // the submit intent as null.
            getaddr = getIntent().getStringExtra("adr");
            getpicadr1=getIntent().getStringExtra("getpickadr1");
        }
        catch (Exception e)
        {
            getaddr="-";
            getpicadr1=pickupLat+","+pickupLong;
        }
        client = LocationServices.getFusedLocationProviderClient(Delivery2_pickup.this);
        next=findViewById(R.id.text_submit);

        // If permission is already granted, the location is read at once. Otherwise request code
        // 44 ties this request to onRequestPermissionsResult, which calls getCurrentLocation only
        // after a grant. On denial the text and map stay at their defaults.
        if (ActivityCompat.checkSelfPermission(Delivery2_pickup.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocation();
        } else {
            ActivityCompat.requestPermissions(Delivery2_pickup.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 44);
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Start coordinates are written only the first time. Once startlat is non-empty,
                // only the address text is updated. If no location has been resolved yet,
                // String.valueOf stores the text "null".
                if(getpick1.isEmpty())
                {

                    editor.putString(StringConstants.startlat, String.valueOf(pickupLat));
                    editor.putString(StringConstants.startlong, String.valueOf(pickupLong));
                    editor.putString(StringConstants.pickadr, pickuptext.getText().toString());
                    System.out.println("pickadr11" + pickuptext.getText().toString());

                    editor.apply();
                    editor.commit();
                    // The address shown goes out as "addr", the "adr" extra as "pickaddr" and the
                    // "getpickadr1" extra as "getpicadr1". finish() takes this screen off the back
                    // stack.
                    Intent intent=new Intent(Delivery2_pickup.this,Delivery_main.class);
                    intent.putExtra("addr",pickuptext.getText().toString());
                    intent.putExtra("pickaddr",getaddr);
                    intent.putExtra("getpicadr1",getpicadr1);
                    System.out.println("pickadr11" + pickuptext.getText().toString());
                    startActivity(intent);
                    finish();
                }
                else
                {
                    editor.putString(StringConstants.pickadr, pickuptext.getText().toString());
                    System.out.println("pickadr11" + pickuptext.getText().toString());

                    editor.apply();
                    editor.commit();
                    Intent intent=new Intent(Delivery2_pickup.this,Delivery_main.class);
                    intent.putExtra("addr",pickuptext.getText().toString());
                    intent.putExtra("pickaddr",getaddr);
                    intent.putExtra("getpicadr1",getpicadr1);
                    System.out.println("pickadr11" + pickuptext.getText().toString());
                    startActivity(intent);
                    finish();

                }
                // finish() only schedules the activity's end, so this line still runs after either
                // branch.
                System.out.println("pickadr11"+pickupLat+","+pickupLong);

            }
        });

        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation1);
        // Marks Delivery as the current section. Account and Home leave this screen on the back
        // stack, while Delivery and History finish it. Home also turns off the transition
        // animation.
        bottomNavigation.setSelectedItemId(R.id.delivery);
        bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.account:
                                Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);

                                startActivity(intent);
                                return true;

                            case R.id.delivery:
                                Intent intent1 = new Intent(getApplicationContext(), Delivery_main.class);
                                intent1.putExtra("keyName", "check");
                                startActivity(intent1);
                                finish();
                                return true;

                            case R.id.home:
                                Intent intent2 = new Intent(getApplicationContext(), Home.class);
                                intent2.putExtra("keyName", "check");
                                startActivity(intent2);
                                overridePendingTransition(0, 0);
                                return true;

                            case R.id.cart:
                                Intent intent3 = new Intent(getApplicationContext(), HistoryActivitity.class);
                                startActivity(intent3);
                                finish();
                                return true;
                        }
                        return false;
                    }
                });

    }

    /**
     * Nothing happens unless fine or coarse location is granted. The fused last location must be
     * non-null. The coordinates shown come from the network provider's last known fix, or from the
     * fused location when the network provider has none.
     */
    private void getCurrentLocation() {

        if (ActivityCompat.checkSelfPermission(Delivery2_pickup.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Delivery2_pickup.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Task<Location> task = client.getLastLocation();
        task.addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(final Location fusedLocation) {
                if (fusedLocation != null) {
                    // The map is requested inside the success callback, so the camera and marker
                    // are set only once both the location and the map are ready.
                    supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(final GoogleMap googleMap) {
                            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (location == null) {
                                location = fusedLocation;
                            }
                            if (location != null) {


                                double latitude = location.getLatitude();
                                double longitude = location.getLongitude();
                                // latLng is the device position and is used for the marker only
                                // when there is no getpickadr1 extra.
                                final LatLng latLng = new LatLng(latitude, longitude);
                                MarkerOptions options = new MarkerOptions().position(latLng);
                                options.title("");
                                options.draggable(true);
                                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                                try {
                                    // Only the first match is used. The text is cut at the last
                                    // comma, so "12 Main St, Springfield, Country" becomes "12
                                    // Main St, Springfield"; a line without a comma is kept whole.
                                    // When the list is empty, addr keeps its previous value.
                                    List<Address> addressList = geocoder.getFromLocation(
                                            latitude, longitude, 1);
                                    if (!addressList.isEmpty()) {


                                        String add=addressList.get(0).getAddressLine(0);
                                        addr=add.contains(",") ? add.substring(0, add.lastIndexOf(",")) : add;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // The coordinates are stored even when geocoding found nothing.
                                // pickupLat and pickupLong can then hold the new fix while addr
                                // still holds older text, which is null on a first run.
                                pickupLat= String.valueOf(latitude);
                               pickupLong= String.valueOf(longitude);
                               // When the "daddr" extra is present it is what the user sees, but
                               // pickupLat and pickupLong still hold the device's position.
                               if(getdeliadr==null)
                               {
                                   pickuptext.setText(addr);
                               }
                               else
                               {
                                   pickuptext.setText(getdeliadr);
                               }

                                // Without the "getpickadr1" extra, the map centres on the current
                                // location. With it, the map centres on the chosen address's
                                // "lat,long" that the extra carries.
                                if(getpickadr1==null)
                                {
                                    // clear() removes any earlier marker, including one from a map
                                    // tap, before the current-location marker is added.
                                    googleMap.clear();

                                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                    // Zoom in, animating the camera.
                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

                                    Bitmap icon1 = BitmapFactory.decodeResource(getResources(),
                                            R.drawable.address);
                                    googleMap.addMarker(options);

                                }
                                else {
                                    // For an extra of "12.5,77.25", lat1 is 12.5 and long1 is
                                    // 77.25. A value with no comma throws
                                    // ArrayIndexOutOfBoundsException at index 1, and a value that
                                    // is not a number throws NumberFormatException.
                                    double lat1 = Double.parseDouble(getpickadr1.split(",")[0]);

                                    final double long1 = Double.parseDouble(getpickadr1.split(",")[1]);
                                    final LatLng latLng2 = new LatLng(lat1, long1);
                                    // This marker sits at the extra's position, while pickupLat
                                    // and pickupLong keep the device position set above.
                                    MarkerOptions options3 = new MarkerOptions().position(latLng2);

                                    googleMap.clear();

                                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                    // Zoom in, animating the camera.
                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng2, 15));

                                    Bitmap icon1 = BitmapFactory.decodeResource(getResources(),
                                            R.drawable.address);
                                    googleMap.addMarker(options3);
                                }
                            }

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 44 matches the request made in onCreate. Only grantResults[0] is checked, since that
        // request names one permission.
        if (requestCode == 44) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCurrentLocation();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and Home is then started, so back from this screen always
        // lands on Home.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),Home.class));
        finish();
    }

   @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // mMap keeps this map so the tap listener can clear it and add markers.
        mMap = googleMap;

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                // This clears the current-location marker as well, so only the tapped point stays
                // marked.
                mMap.clear();

                // A one-element list makes the sums equal the tapped point, so getAddress geocodes
                // the tap itself and overwrites the pickup fields.
                computeCentroid(Collections.singletonList(latLng));

                // Placing a marker on the touched position
                mMap.addMarker(new MarkerOptions().position(latLng));
            }
        });
    }

    /**
     * Sums all latitudes and longitudes into the fields, passes those sums to getAddress, and
     * returns the mean. With the single point from the tap listener, sum and mean are the same. An
     * empty list makes n zero, and the double division yields NaN.
     */
    private LatLng computeCentroid(List<LatLng> markerPoints) {

        latitude=0;
        longitude=0;

        int n = markerPoints.size();

        for (LatLng loc : markerPoints) {

            latitude += loc.latitude;
            longitude+= loc.longitude;
        }
        Log.i("centerPointlat",""+latitude+longitude);
        getAddress(latitude,longitude,"");

        return new LatLng(latitude/ n, longitude / n);
    }

    /**
     * Reverse-geocodes one position and, on a match, sets pickuptext, pickupLat, pickupLong
     * and addr together. On no match or an IOException, all four keep their earlier values. The
     * returned string is the address lines joined with newlines.
     */
    public String getAddress(double lati, double longti, String getaddress) {
        // result is a field rebuilt on every call, so it only ever holds the latest lookup.
        result = new StringBuilder();
        try {
            System.out.println("get address");
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lati, longti, 1);
            if (addresses.size() > 0) {
                System.out.println("size====" + addresses.size());
                Address address = addresses.get(0);
                // getMaxAddressLineIndex is -1 when the address has no lines, so the loop is
                // skipped and result stays empty.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    result.append(address.getAddressLine(i)).append("\n");
                }
                String shortAddress = "";
                // Both branches compute the same cut, so a sub-locality does not change
                // shortAddress.
                if (address.getSubLocality() == null) {
                    String add=addresses.get(0).getAddressLine(0);
                    // Same cut as in getCurrentLocation: everything before the final comma of the
                    // first address line, or the whole line when it has none.
                    shortAddress=add.contains(",") ? add.substring(0, add.lastIndexOf(",")) : add;

                }
                else {
                    String add=addresses.get(0).getAddressLine(0);
                    shortAddress=add.contains(",") ? add.substring(0, add.lastIndexOf(",")) : add;
                }

                System.out.println("ad==" + address);
                System.out.println("result---" + result.toString());
               // The text and the three fields are updated together only after a match, so they
               // always describe the same geocoded point.
               pickuptext.setText(shortAddress);
                pickupLat= String.valueOf(lati);
                pickupLong= String.valueOf(longti);
                addr=shortAddress;

            }
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        return result.toString();
    }
}
