/*
 * Base class for every screen test here. Before each test it starts a Backend on a port the system
 * picks, points the app's request URLs at it and clears the Geocoder shadow's answers, and after
 * the test it stops it. Helpers drive screens the way a user would: type and click set and press
 * views, follow builds whichever activity the last one started, and waitFor, alert and settle idle
 * the main looper until replies arrive. Location helpers set the host fix and Geocoder answer, and
 * the sign-in helpers register a user and return Home.
 */
package com.ralneza.quika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.Backend;

/**
 * Runs the app in Robolectric against the backend stand-in, started on a free port for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public abstract class AppTest {
    /**
     * Recreated for every test, so accounts, bookings and sent messages never carry over between
     * tests.
     */
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 asks for a free port; the URLs below read the chosen one back.
        backend = new Backend(0, Paths.get("stubs", "backend"));
        // StringConstants holds these as static fields, so they must be set before any activity is
        // built.
        StringConstants.mainUrl = "http://localhost:" + backend.port() + "/api/";
        StringConstants.distanceUrl = "http://localhost:" + backend.port() + "/maps/api/distancematrix/json";
        // HostGeocoder.addresses is static and would otherwise keep the previous test's answer.
        HostGeocoder.addresses = List.of();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Idles the main looper, where Volley and the tasks deliver, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        // Gives up after fifteen seconds of wall time; each pass idles the looper, checks, then
        // sleeps 20 ms so Volley's threads can deliver.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws, so the loop ends here once the deadline has passed.
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an assertion failure, so the test stops instead of looping
                // on.
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the screen that the activity started last, as the system would. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Consumes the next started intent, so each start can be followed only once; if nothing
        // was started the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the returned screen is ready for clicks.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits for the app's alert, answers its OK and gives its message. */
    protected String alert() {
        // Both checks are needed: the latest dialog may be a progress dialog, or an alert that is
        // already dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // OK runs the app's handler, which may start another screen; idling delivers that before
        // the caller follows it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** Waits until the screen's request has been answered: its progress dialog is gone. */
    protected void settle() {
        // Needs a dialog to have been shown earlier in the test, because getLatestDialog is read
        // directly.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Lays the list out, so that its rows are bound, and gives one row. */
    protected static View row(RecyclerView list, int index) {
        // Robolectric binds no RecyclerView rows without a measure and layout pass; getChildAt
        // sees only rows laid out inside this 480 by 800 area, so index must fall within it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(index);
    }

    /** The host's part: location granted, a last known fix, and the Geocoder's answer for it. */
    protected static void hostLocation(double latitude, double longitude, String addressLine) {
        // Defaults to the network provider; DeliveryTest passes GPS to cover the other one.
        hostLocation(LocationManager.NETWORK_PROVIDER, latitude, longitude, addressLine);
    }

    protected static void hostLocation(String provider, double latitude, double longitude, String addressLine) {
        Application application = RuntimeEnvironment.getApplication();
        // Fine location is granted up front, so the app's permission check passes without a
        // prompt.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time so the fix reads as recent.
        location.setTime(System.currentTimeMillis());
        ShadowLocationManager locationManager = shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(provider, true);
        locationManager.setLastKnownLocation(provider, location);
        geocoderAnswers(addressLine);
    }

    protected static void geocoderAnswers(String addressLine) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, addressLine);
        // Every Geocoder instance answers with this single address until a test replaces it.
        HostGeocoder.addresses = List.of(address);
    }

    /** Taps a tab of the screen's bottom bar. */
    protected static void tab(Activity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation1)).setSelectedItemId(item);
    }

    protected void register(String name, String mobileno, String password) {
        assertEquals("success", backend.answer(Map.of("method", "signup", "name", name, "mobileno", mobileno, "password", password)).get("status"));
    }

    /** Calls the backend as the user whose session the app stored. */
    protected Map<String, Object> answerAs(SharedPreferences preferences, Map<String, String> form) {
        // Copied into a HashMap because Map.of is immutable and would reject put.
        Map<String, String> signed = new HashMap<>(form);
        // Empty strings are sent when no session is stored.
        signed.put("user_id", preferences.getString(StringConstants.userid, ""));
        signed.put("token", preferences.getString(StringConstants.tokenid, ""));
        return backend.answer(signed);
    }

    /** Registers a user and signs in through Signin, as job 1 does. */
    protected Home signIn() {
        register("Asha", "9876543210", "secret");
        // Uses the same number and password as register, so a test that calls this cannot register
        // that number a second time.
        return signIn(Robolectric.buildActivity(Signin.class).setup().get(), "9876543210", "secret");
    }

    protected Home signIn(Signin signin, String mobileno, String password) {
        type(signin, R.id.edittext_mobile, mobileno);
        type(signin, R.id.edittext_password, password);
        click(signin, R.id.signin);
        // Signin finishes only after the login reply, and only then has it started Home.
        waitFor(signin::isFinishing);
        return follow(signin, Home.class);
    }
}
