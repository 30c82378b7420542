/*
 * Covers the delivery flow: choosing the pickup from a sheet and on the map, the rule that the
 * drop needs a pickup, the booking form's checks and distance, the booking history, and an expired
 * session. Map picks are simulated with touch events on the map fragment's view while the Geocoder
 * answer is swapped, so the text shown proves which lookup ran. Routes are written straight into
 * shared preferences and the booking form is built with its address extras. Bookings are read back
 * from the backend's history with the stored session.
 */
package com.ralneza.quika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class DeliveryTest extends AppTest {

    /**
     * Signs in and opens the delivery tab, the starting point for most tests here.
     */
    private Delivery_main openDeliveryTab() {
        Home home = signIn();
        tab(home, R.id.delivery);
        return follow(home, Delivery_main.class);
    }

    /**
     * A down and an up at the same point and time make a tap; x and y are in the view's own
     * pixels.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Chooses the pickup on the map: the current place, then a tap that moves it, then next. */
    private Delivery_main pickOnMap(Delivery_main delivery) {
        // The pickup field opens a bottom sheet tagged "pickup"; idling commits the fragment
        // transaction so findFragmentByTag can see it.
        click(delivery, R.id.pickupat);
        shadowOf(Looper.getMainLooper()).idle();
        PickupBottomsheet sheet = (PickupBottomsheet) delivery.getSupportFragmentManager().findFragmentByTag("pickup");
        sheet.getView().findViewById(R.id.choosemap).performClick();
        Delivery2_pickup pickup = follow(delivery, Delivery2_pickup.class);
        // The first text comes from the fix and Geocoder answer the caller set, shown without the
        // address line's last comma-separated part.
        waitFor(() -> pickup.pickuptext.getText().toString().equals("80 Feet Road, Koramangala"));

        geocoderAnswers("100 Feet Road, Indiranagar, Bengaluru");
        View map = pickup.supportMapFragment.getView();
        // A point right of and above the centre; the Geocoder answer was changed first, so new
        // text proves the tap made a fresh lookup.
        tap(map, map.getWidth() * 0.75f, map.getHeight() * 0.25f);
        // Read without waiting, so the test expects the tap's lookup to have updated the text by
        // the time dispatch returns; the last comma part is again dropped.
        assertEquals("100 Feet Road, Indiranagar", pickup.pickuptext.getText().toString());
        click(pickup, R.id.text_submit);
        return follow(pickup, Delivery_main.class);
    }

    @Test
    public void pickupSheetComesBackAfterARotation() {
        // Opening the sheet and then recreating the activity acts as a rotation; the restored
        // sheet's map button must still start the pickup screen.
        ActivityController<Delivery_main> controller = Robolectric.buildActivity(Delivery_main.class).setup();
        click(controller.get(), R.id.pickupat);
        shadowOf(Looper.getMainLooper()).idle();
        Delivery_main rotated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        PickupBottomsheet sheet = (PickupBottomsheet) rotated.getSupportFragmentManager().findFragmentByTag("pickup");
        sheet.getView().findViewById(R.id.choosemap).performClick();
        follow(rotated, Delivery2_pickup.class);
    }

    @Test
    public void pickupMapTakesAnyFixAndAddressLinesWithoutAComma() {
        // A GPS fix instead of the default network one, and address lines without any comma, which
        // are shown whole.
        hostLocation(LocationManager.GPS_PROVIDER, 12.9352, 77.6245, "Koramangala");
        Delivery2_pickup pickup = Robolectric.buildActivity(Delivery2_pickup.class).setup().get();
        waitFor(() -> pickup.pickuptext.getText().toString().equals("Koramangala"));
        geocoderAnswers("Indiranagar");
        View map = pickup.supportMapFragment.getView();
        tap(map, map.getWidth() * 0.75f, map.getHeight() * 0.25f);
        assertEquals("Indiranagar", pickup.pickuptext.getText().toString());
    }

    private void placeRoute(Delivery_main delivery) {
        // A fixed start and stop pair that gives the booking form a route; this pair produces the
        // 6 km checked in the booking test.
        delivery.preferences.edit().putString(StringConstants.startlat, "12.9352").putString(StringConstants.startlong, "77.6245")
                .putString(StringConstants.stoplat, "12.9784").putString(StringConstants.stoplong, "77.6408").apply();
    }

    private Place_order openBookingForm() {
        // "pickadr" and "adr" carry the pickup and drop text that the booking later sends as its
        // two addresses.
        Intent intent = new Intent().putExtra("pickadr", "4th Block, Koramangala").putExtra("adr", "12th Main, Indiranagar");
        Place_order order = Robolectric.buildActivity(Place_order.class, intent).setup().get();
        // The category spinner is filled by a request; 12 entries mean the reply has arrived.
        waitFor(() -> order.itemcat.getCount() == 12);
        return order;
    }

    private static void chooseWeightAndTime(Place_order order) {
        click(order, R.id.edittext_suggestion);
        // item2 is the weight range the booking test later reads back from the field.
        ShadowDialog.getLatestDialog().findViewById(R.id.item2).performClick();
        click(order, R.id.pickuptimee);
        // The time field opens a date picker first and the time picker only after the date is
        // accepted; idling between them lets the second dialog show.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow is picked so the chosen time is never in the past, whatever hour the test runs.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 14:05 in 24-hour form, which the field shows as 2:05 PM.
        time.updateTime(14, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> lastBooking(Place_order order) {
        // Asks the backend for the signed-in user's bookings; the newest is the last element of
        // the list.
        Map<String, Object> history = answerAs(order.preferences, Map.of("method", "booking_history"));
        List<?> bookings = (List<?>) history.get("booking_history");
        return (Map<String, Object>) bookings.get(bookings.size() - 1);
    }

    @Test
    public void pickupChosenOnTheMapIsStored() {
        hostLocation(12.9352, 77.6245, "80 Feet Road, Koramangala, Bengaluru");
        Delivery_main delivery = pickOnMap(openDeliveryTab());
        assertEquals("100 Feet Road, Indiranagar", delivery.pickupat.getText().toString());
        double latitude = Double.parseDouble(delivery.preferences.getString(StringConstants.startlat, ""));
        double longitude = Double.parseDouble(delivery.preferences.getString(StringConstants.startlong, ""));
        // The tap was right of and above the map centre, so the stored point must lie north and
        // east of the first fix.
        assertTrue(latitude > 12.9352 && longitude > 77.6245);
    }

    @Test
    public void dropIsChosenOnlyAfterThePickup() {
        hostLocation(12.9352, 77.6245, "80 Feet Road, Koramangala, Bengaluru");
        Delivery_main delivery = openDeliveryTab();
        click(delivery, R.id.deliverto);
        // Until a pickup is chosen the drop button only shows this alert.
        assertEquals("Please choose pickup location", alert());
        delivery = pickOnMap(delivery);
        click(delivery, R.id.deliverto);
        // Not followed, because only the extras matter: the list opens in "delivery" mode with the
        // chosen pickup text.
        Intent drops = shadowOf(delivery).getNextStartedActivity();
        assertEquals(SaveAddressList.class.getName(), drops.getComponent().getClassName());
        assertEquals("delivery", drops.getStringExtra("check"));
        assertEquals("100 Feet Road, Indiranagar", drops.getStringExtra("pickadr"));
    }

    @Test
    public void confirmedDropOpensTheBookingForm() {
        // The pickup text is seeded in the app's named preferences, the only place the drop screen
        // can read it from here.
        RuntimeEnvironment.getApplication().getSharedPreferences(StringConstants.prefMySharedPreference, Context.MODE_PRIVATE).edit()
                .putString(StringConstants.pickadr, "4th Block, Koramangala").apply();
        // as SaveAddressActivity's return to the list hands it on: no "pickadr" extra
        Intent intent = new Intent().putExtra("adr", "2").putExtra("check", "savedadr")
                .putExtra("getdelivadr1", "13.0358,77.597").putExtra("delivaddr", "2nd Cross, Hebbal");
        Choose_pickuploction drop = Robolectric.buildActivity(Choose_pickuploction.class, intent).setup().get();
        // The drop screen shows the "delivaddr" extra.
        assertEquals("2nd Cross, Hebbal", ((TextView) drop.findViewById(R.id.droptext)).getText().toString());
        click(drop, R.id.text_submit);
        Intent booking = shadowOf(drop).getNextStartedActivity();
        assertEquals(Place_order.class.getName(), booking.getComponent().getClassName());
        // With no extra given, the pickup reaches the booking from the stored preference.
        assertEquals("4th Block, Koramangala", booking.getStringExtra("pickadr"));
        assertEquals("2nd Cross, Hebbal", booking.getStringExtra("adr"));
    }

    @Test
    public void bookingSendsTheRouteDistanceAndLandsOnHome() {
        placeRoute(openDeliveryTab());
        Place_order order = openBookingForm();
        chooseWeightAndTime(order);
        assertEquals("5 - 10 kg", order.edittext_suggestion.getText().toString());
        assertTrue(order.pickuptimee.getText().toString().endsWith(" 2:05 PM"));
        // Position 3 is the category whose name is checked in the booking at the end.
        order.itemcat.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        type(order, R.id.itemdescrip, "Two books");
        // distan1 is set from the distance request; waiting for a positive value means the route
        // length is known before submitting.
        waitFor(() -> order.distan1 > 0);
        click(order, R.id.text_submit);
        waitFor(order::isFinishing);
        assertEquals("Your Booking Successfully", ShadowToast.getTextOfLatestToast());
        follow(order, Home.class);
        // Uses the form's preferences, which hold the session from sign-in.
        Map<String, Object> booking = lastBooking(order);
        // 5118 m between the two points, rounded up to whole kilometres
        assertEquals("6 km", booking.get("total_distance"));
        assertEquals("Documents/ Books", booking.get("category"));
        assertEquals("4th Block, Koramangala", booking.get("pickup_lat_log_address"));
        assertEquals("12th Main, Indiranagar", booking.get("delivery_lat_log_address"));
    }

    @Test
    public void bookingChecksItsFieldsInOrderAndSendsZeroKmWithoutARoute() {
        placeRoute(openDeliveryTab());
        // Points the distance request at a path with no answer, so no distance is ever filled in.
        StringConstants.distanceUrl = "http://localhost:" + backend.port() + "/missing";
        Place_order order = openBookingForm();
        click(order, R.id.text_submit);
        // The checks run in a fixed order, weight range, then category, then description, and each
        // alert stops the submit.
        assertEquals("Please Select Weight Range", alert());
        chooseWeightAndTime(order);
        click(order, R.id.text_submit);
        // Weight and time alone are not enough; with no category chosen yet the submit stops here.
        assertEquals("Please Select Category", alert());
        order.itemcat.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(order, R.id.text_submit);
        assertEquals("Please Enter Description", alert());
        type(order, R.id.itemdescrip, "A cake");
        // geo is the distance lookup; waiting for it to finish makes the submit send whatever it
        // left, which here is no distance.
        waitFor(() -> order.geo.getStatus() == AsyncTask.Status.FINISHED);
        click(order, R.id.text_submit);
        waitFor(order::isFinishing);
        // Without a distance the booking still goes through and records zero kilometres.
        assertEquals("0 km", lastBooking(order).get("total_distance"));
    }

    @Test
    public void historyListsTheBookingsAndSharesOne() {
        Delivery_main delivery = openDeliveryTab();
        // Bookings are made at the backend without the form; the second leaves out most fields and
        // gives a date with no time.
        Map<String, Object> booked = answerAs(delivery.preferences, Map.of("method", "delivery_booking_details", "pickup_address", "4th Block, Koramangala",
                "delivery_address", "12th Main, Indiranagar", "weight", "5 - 10 kg", "category", "3", "total_distance", "6 km",
                "datetime", "2026-12-01 14:05:00", "description", "Two books"));
        assertEquals("success", booked.get("status"));
        answerAs(delivery.preferences, Map.of("method", "delivery_booking_details", "category", "3", "datetime", "2026-12-02"));
        tab(delivery, R.id.cart);
        HistoryActivitity history = follow(delivery, HistoryActivitity.class);
        settle();
        assertEquals(View.GONE, history.norecord.getVisibility());
        View row = row(history.recyclerView, 0);
        // Rows keep the backend's order: the first booking has order id 1, and its date is shown
        // day first with a 12-hour time.
        assertEquals("Order Id - 1", ((TextView) row.findViewById(R.id.order)).getText().toString());
        assertEquals("01-12-2026 2:05 PM", ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals("₹ 120", ((TextView) row.findViewById(R.id.price)).getText().toString());
        // A date with no time is shown alone, possibly with trailing space, hence the trim.
        assertEquals("02-12-2026", ((TextView) row(history.recyclerView, 1).findViewById(R.id.date)).getText().toString().trim());
        // The share button builds a plain-text send intent with the order id, date and distance on
        // separate lines.
        row.findViewById(R.id.whatsapp).performClick();
        Intent share = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Order Id - 1\nDateTime - 01-12-2026 2:05 PM\nDistance - 6 km"));

        // neither messaging app is installed here
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no installed activity handles fails, so
        // the second tap reaches the app's fallback toast.
        row.findViewById(R.id.whatsapp).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStaleSessionIsRefusedWithTheServersMessage() {
        Delivery_main delivery = openDeliveryTab();
        // Replaces the stored token, so the next request carries a session the backend refuses.
        delivery.preferences.edit().putString(StringConstants.tokenid, "stale").apply();
        // Built directly so its first request uses the stale token; the alert carries the server's
        // message and the empty state stays visible.
        HistoryActivitity history = Robolectric.buildActivity(HistoryActivitity.class).setup().get();
        assertEquals("Your session has expired, please sign in again", alert());
        assertEquals(View.VISIBLE, history.norecord.getVisibility());
    }
}
