/*
 * Holds no route state of its own. The pickup and drop are written to the shared preferences by
 * the screens it opens, and onResume reads pickadr and deivadr back each time the screen returns
 * to the front. The pickup text opens PickupBottomsheet, and myaddress opens SaveAddressList for
 * the pickup. The drop text opens SaveAddressList for the drop, along with the stored pickup
 * address, but only when startlat is stored. The bottom bar switches tabs as Home's does: it
 * starts the chosen tab, finishes this one and turns off the transition.
 */
package com.ralneza.quika;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Delivery tab: shows the stored pickup and drop addresses and starts the route. Pickup is chosen
 * on the map or from the saved addresses; the drop is chosen from the saved addresses once a
 * pickup is stored.
 */
public class Delivery_main extends AppCompatActivity {
    TextView pickupat, deliverto, myaddress;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_main);
        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, MODE_PRIVATE);
        pickupat = findViewById(R.id.pickupat);
        deliverto = findViewById(R.id.deliverto);
        myaddress = findViewById(R.id.myaddress);

        pickupat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is shown over this screen under the tag "pickup", with this activity
                // handed to it.
                new PickupBottomsheet(Delivery_main.this).show(getSupportFragmentManager(), "pickup");
            }
        });
        myaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SaveAddressList.class);
                // The "check" extra is "pickup" here and "delivery" on the drop tap; the drop
                // start also carries the pickup address.
                intent.putExtra("check", "pickup");
                startActivity(intent);
            }
        });
        deliverto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Place_order needs the pickup's coordinates, so the drop comes second.
                if (preferences.getString(StringConstants.startlat, "").isEmpty()) {
                    StringConstants.showAlertDialog("Please choose pickup location", Delivery_main.this);
                } else {
                    Intent intent = new Intent(getApplicationContext(), SaveAddressList.class);
                    intent.putExtra("check", "delivery");
                    // The pickup address is passed along, or "" when none is stored.
                    intent.putExtra("pickadr", preferences.getString(StringConstants.pickadr, ""));
                    startActivity(intent);
                }
            }
        });

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation1);
        // Because the tab is selected before the listener is set, marking it starts no navigation.
        bottomNavigationView.setSelectedItemId(R.id.delivery);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home:
                        startActivity(new Intent(getApplicationContext(), Home.class));
                        break;
                    case R.id.delivery:
                        // Tapping the current tab is accepted without leaving the screen.
                        return true;
                    case R.id.cart:
                        startActivity(new Intent(getApplicationContext(), HistoryActivitity.class));
                        break;
                    case R.id.account:
                        startActivity(new Intent(getApplicationContext(), ProfileActivity.class));
                        break;
                    default:
                        // Returning false leaves the bar's selection as it was.
                        return false;
                }
                // Finishing keeps tab activities from piling up on the back stack, and the zero
                // transitions make the switch instant.
                finish();
                overridePendingTransition(0, 0);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each return, since the route is chosen on the screens this one opens.
        pickupat.setText(preferences.getString(StringConstants.pickadr, ""));
        deliverto.setText(preferences.getString(StringConstants.deivadr, ""));
    }
}
