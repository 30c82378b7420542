/*
 * Shows the drop point picked before this screen and forwards the route to Place_order. The pickup
 * address comes from the shared preferences, while the drop address ("delivaddr") and its
 * coordinates ("getdelivadr1") come from the intent. The map loads asynchronously, and onMapReady
 * places its one marker from the coordinates.
 */
package com.ralneza.quika;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Confirms the drop point chosen in SaveAddressList: it shows the address, marks its "lat,long" on
 * the map, and its next opens the booking form with both addresses.
 */
public class Choose_pickuploction extends AppCompatActivity implements OnMapReadyCallback {
    TextView droptext, next;
    SupportMapFragment supportMapFragment;
    String getpickadr, getdelivadr, getdelivadr1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pickuploction);
        // A missing pickup stays null and is forwarded as a null "pickadr" extra.
        getpickadr = getSharedPreferences(StringConstants.prefMySharedPreference, MODE_PRIVATE).getString(StringConstants.pickadr, null);
        getdelivadr = getIntent().getStringExtra("delivaddr");
        getdelivadr1 = getIntent().getStringExtra("getdelivadr1");

        droptext = findViewById(R.id.droptext);
        droptext.setText(getdelivadr);
        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map);
        supportMapFragment.getMapAsync(this);

        next = findViewById(R.id.text_submit);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Place_order.class);
                intent.putExtra("pickadr", getpickadr);
                intent.putExtra("adr", getdelivadr);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The coordinates must read "lat,long": "12.97,77.59" gives point[0] "12.97" and point[1]
        // "77.59". Text without a comma throws ArrayIndexOutOfBoundsException, and parts that are
        // not numbers throw NumberFormatException.
        String[] point = getdelivadr1.split(",");
        LatLng latLng = new LatLng(Double.parseDouble(point[0]), Double.parseDouble(point[1]));
        // Clearing first keeps a single marker on the map.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(latLng).title(getdelivadr));
        // Zoom level 15 frames the streets around the point.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }
}
