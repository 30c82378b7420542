/*
 * Builds the account screen. Tapping a profile row opens the edit-profile, change-password,
 * order-history or saved-address screen. The call row opens the phone dialer with a fixed number.
 * The logout row asks for confirmation, then clears the stored user id and token and returns to
 * sign-in. The bottom bar is marked on the account item and can switch to the home, history or
 * delivery screen, finishing this one; the delivery route first deletes the saved route
 * coordinates and addresses. The preferences and their editor are opened once in onCreate and
 * shared by the navigation listener and the logout dialog, so both are ready before either
 * callback can run.
 */
package com.ralneza.quika;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralneza.quika.SupperClass.MyPreference;

public class ProfileActivity extends AppCompatActivity {
    /**
     * Clickable rows, each looked up in onCreate and given a listener that starts one other
     * screen.
     */
    LinearLayout lineareditProfile, linearlogout, linearchangepass, linearorders, linearaddress;
    MyPreference myPreference;
    TextView callus;
    /**
     * Created once in onCreate from the preferences below and reused by both the delivery tab and
     * logout, so every removal goes through this one editor.
     */
    SharedPreferences.Editor editor;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation1);
        // The item is marked before the listener is attached further down, so marking the current
        // tab triggers no navigation.
        bottomNavigationView.setSelectedItemId(R.id.account);
        lineareditProfile = findViewById(R.id.lineareditProfile);
        linearorders = findViewById(R.id.new_orders);
        linearaddress = findViewById(R.id.linearmyaddress);
        linearlogout = findViewById(R.id.linearlogout);
        linearchangepass = findViewById(R.id.linearchangepass);
        callus = findViewById(R.id.callus);
        callus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the number in the dialer and the user must place the
                // call, so no call-phone permission is involved.
                Uri number = Uri.parse("tel:5550100100");
                Intent intent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(intent);
            }
        });

        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, Context.MODE_PRIVATE);
        editor = preferences.edit();
        linearchangepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ChangePassword.class);
                startActivity(i);
            }
        });
        linearlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutDailog();
            }
        });
        lineareditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), EditProfileActivity.class);
                startActivity(i);
            }
        });
        linearorders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), HistoryActivitity.class);
                startActivity(i);
            }
        });
        linearaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), Myaddress.class);
                startActivity(i);
            }
        });
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true keeps the tapped item selected. The cart and account cases break
                // out to the shared return true, and any other id returns false, so the bar keeps
                // its current selection.
                switch (item.getItemId()) {
                    case R.id.home:
                        Intent intent1 = new Intent(getApplicationContext(), Home.class);
                        intent1.putExtra("keyName", "check");
                        startActivity(intent1);
                        finish();
                        // Passing zero for both animations makes the switch to Home appear
                        // instant; only this route does it.
                        overridePendingTransition(0, 0);
                        return true;
                    case R.id.cart:
                        Intent intent = new Intent(getApplicationContext(), HistoryActivitity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.delivery:
                        Intent intent2 = new Intent(getApplicationContext(), Delivery_main.class);
                        intent2.putExtra("keyName", "check");
                        // Deletes the six stored route values (start and stop coordinates, pickup
                        // and delivery addresses) before the delivery screen starts, so none from
                        // an earlier route remain in the preferences.
                        editor.remove(StringConstants.startlat);
                        editor.remove(StringConstants.startlong);
                        editor.remove(StringConstants.stoplat);
                        editor.remove(StringConstants.stoplong);
                        editor.remove(StringConstants.pickadr);
                        editor.remove(StringConstants.deivadr);
                        editor.apply();
                        // apply queues an asynchronous write and commit then writes synchronously,
                        // so the removals are on disk before startActivity runs.
                        editor.commit();
                        startActivity(intent2);
                        finish();
                        return true;
                    case R.id.account:
                        // This is the current screen, so nothing is started.
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Shows a dialog that cannot be dismissed by back or by an outside tap, so only Yes or No
     * closes it. Yes removes just the user id and token, keeping every other stored key, then
     * opens Signin and finishes this screen.
     */
    public void logoutDailog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
        builder.setMessage("Do you want to Logout?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                editor.remove(StringConstants.userid);
                editor.remove(StringConstants.tokenid);
                editor.apply();
                editor.commit();
                Intent intent = new Intent(ProfileActivity.this, Signin.class);
                startActivity(intent);
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Home.class);
        startActivity(intent);
        finish();
    }

}
