/*
 * Only the delivery item changes state before leaving: it removes the six route keys from the
 * shared preferences, so Delivery_main opens with no pickup or drop. The other items each start
 * their tab's activity. Every switch away ends by finishing Home with no transition.
 */
package com.ralneza.quika;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Home tab, where sign-in, a saved address and a booking land. The bottom bar switches tabs by
 * starting the target activity and finishing this one.
 */
public class Home extends AppCompatActivity {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, MODE_PRIVATE);
        editor = preferences.edit();
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation1);
        // Because this is set before the listener, marking the home tab starts no navigation.
        bottomNavigationView.setSelectedItemId(R.id.home);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home:
                        // Reselecting home keeps this screen open.
                        return true;
                    case R.id.delivery:
                        Intent intent = new Intent(getApplicationContext(), Delivery_main.class);
                        // The "keyName" extra is sent with the value "check".
                        intent.putExtra("keyName", "check");
                        // The delivery tab starts without the previous route.
                        editor.remove(StringConstants.startlat);
                        editor.remove(StringConstants.startlong);
                        editor.remove(StringConstants.stoplat);
                        editor.remove(StringConstants.stoplong);
                        editor.remove(StringConstants.pickadr);
                        editor.remove(StringConstants.deivadr);
                        // apply changes the in-memory values at once, so Delivery_main reads them
                        // as removed even before the file is written.
                        editor.apply();
                        startActivity(intent);
                        break;
                    case R.id.cart:
                        startActivity(new Intent(getApplicationContext(), HistoryActivitity.class));
                        break;
                    case R.id.account:
                        startActivity(new Intent(getApplicationContext(), ProfileActivity.class));
                        break;
                    default:
                        // Unknown items return false and leave the selection unchanged.
                        return false;
                }
                // Finishing keeps only one tab activity open at a time.
                finish();
                overridePendingTransition(0, 0);
                return true;
            }
        });
    }
}
