/*
 * Exercises saved addresses: the list in its empty and filled states, the save form's checks in
 * their order, and choosing a saved address first as the pickup and then as the drop. Addresses
 * are seeded by calling the backend with the signed-in session through answerAs, so the list
 * screens find them on their first request. The location tests set the host's last fix and
 * Geocoder answer before any screen opens.
 */
package com.ralneza.quika;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class AddressTest extends AppTest {

    /** Saves an address for the signed-in user straight at the backend. */
    private void saveAddress(SharedPreferences preferences, String name, String address) {
        // answerAs adds the user id and token stored at sign-in; the landmark and contact number
        // are fixed, so rows can be matched on name and address alone.
        assertEquals("success", answerAs(preferences, Map.of("method", "contact_address_add", "name", name, "address", address,
                "landmark", "Near the park", "mobileno", "9000000002", "datetime", "2026-12-01 10:00:00")).get("status"));
    }

    @Test
    public void myAddressesShowTheEmptyStateThenTheListAndAddNew() {
        Home home = signIn();
        // Built directly because no screen started it; settle waits out its load before the empty
        // state is read.
        Myaddress empty = Robolectric.buildActivity(Myaddress.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, empty.norecord.getVisibility());
        click(empty, R.id.addnewaddress);
        Intent add = shadowOf(empty).getNextStartedActivity();
        assertEquals(SaveAddressActivity.class.getName(), add.getComponent().getClassName());
        // The add button passes the same "noo" check extra that the form test below gives
        // SaveAddressActivity.
        assertEquals("noo", add.getStringExtra("check"));

        saveAddress(home.preferences, "Office", "4th Block, Koramangala");
        // A new instance is built because the first one loaded its list before the address was
        // saved.
        Myaddress listed = Robolectric.buildActivity(Myaddress.class).setup().get();
        settle();
        assertEquals(View.GONE, listed.norecord.getVisibility());
        View row = row(listed.recyclerView, 0);
        assertEquals("Office", ((TextView) row.findViewById(R.id.Name)).getText().toString());
        // The address row joins the address and the landmark with a single space.
        assertEquals("4th Block, Koramangala Near the park", ((TextView) row.findViewById(R.id.Address)).getText().toString());
    }

    @Test
    public void saveAddressChecksEachFieldThenSaves() {
        signIn();
        Intent intent = new Intent().putExtra("check", "noo");
        SaveAddressActivity save = Robolectric.buildActivity(SaveAddressActivity.class, intent).setup().get();
        click(save, R.id.saveaddress);
        assertEquals("Enter Name", alert());
        type(save, R.id.fullnumber, "Home");
        // Nine digits do not count as a mobile number, so after the name check passes the alert
        // asks for the number.
        type(save, R.id.phonenumber, "900000000");
        click(save, R.id.saveaddress);
        assertEquals("Enter Mobile Number", alert());
        type(save, R.id.phonenumber, "9000000002");
        click(save, R.id.saveaddress);
        assertEquals("Enter Address", alert());
        type(save, R.id.homeaddress, "12 Unknown Street");
        click(save, R.id.saveaddress);
        assertEquals("Enter Landmark", alert());
        type(save, R.id.landmark, "Opposite the bakery");
        click(save, R.id.saveaddress);
        // This landmark is refused with an alert asking for the area, and the one typed next is
        // accepted.
        assertEquals("We could not locate this address, please name its area", alert());
        type(save, R.id.landmark, "Behind Indiranagar metro");
        click(save, R.id.saveaddress);
        waitFor(save::isFinishing);
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
        // After saving with the "noo" check the form returns to Home.
        follow(save, Home.class);
    }

    @Test
    public void savedAddressChosenAsPickupThenAsDrop() {
        Home home = signIn();
        hostLocation(12.97, 77.59, "1, Residency Road, Bengaluru");
        saveAddress(home.preferences, "Office", "4th Block, Koramangala");
        tab(home, R.id.delivery);
        Delivery_main delivery = follow(home, Delivery_main.class);

        click(delivery, R.id.myaddress);
        SaveAddressList pickups = follow(delivery, SaveAddressList.class);
        settle();
        // Rows exist only after row lays the list out; tapping the first saved address opens the
        // pickup map with that address stored as the start.
        row(pickups.recyclerView, 0).performClick();
        Delivery2_pickup pickup = follow(pickups, Delivery2_pickup.class);
        // These coordinates belong to the saved address, not to the host fix set above (12.97,
        // 77.59).
        assertEquals("12.9352", pickup.preferences.getString(StringConstants.startlat, ""));
        assertEquals("77.6245", pickup.preferences.getString(StringConstants.startlong, ""));
        waitFor(() -> pickup.pickuptext.getText().toString().equals("4th Block, Koramangala"));

        // A second address is saved before the drop list opens, so it appears as row 1 after the
        // first.
        saveAddress(home.preferences, "Friend", "2nd Cross, Hebbal");
        click(pickup, R.id.text_submit);
        delivery = follow(pickup, Delivery_main.class);
        assertEquals("4th Block, Koramangala", delivery.pickupat.getText().toString());
        click(delivery, R.id.deliverto);
        SaveAddressList drops = follow(delivery, SaveAddressList.class);
        settle();
        // Row 1 is the second saved address; its intent carries the pickup text, the drop text and
        // the drop coordinates as one "lat,long" string.
        row(drops.recyclerView, 1).performClick();
        Intent chosen = shadowOf(drops).getNextStartedActivity();
        assertEquals(Choose_pickuploction.class.getName(), chosen.getComponent().getClassName());
        assertEquals("4th Block, Koramangala", chosen.getStringExtra("pickadr"));
        assertEquals("2nd Cross, Hebbal", chosen.getStringExtra("delivaddr"));
        assertEquals("13.0358,77.597", chosen.getStringExtra("getdelivadr1"));
        // The drop latitude is also stored as the stop latitude in shared preferences.
        assertEquals("13.0358", drops.preferences.getString(StringConstants.stoplat, ""));
    }

    @Test
    public void savedPickupShowsEvenWhenNoStartIsStored() {
        hostLocation(12.97, 77.59, "1, Residency Road, Bengaluru");
        // Opens the pickup map as a saved-address choice: "adr" set, the coordinates as one
        // "lat,long" extra and the address text, with no start held in preferences.
        Intent intent = new Intent().putExtra("adr", "1").putExtra("getpickadr1", "12.9352,77.6245").putExtra("daddr", "4th Block, Koramangala");
        Delivery2_pickup pickup = Robolectric.buildActivity(Delivery2_pickup.class, intent).setup().get();
        waitFor(() -> pickup.pickuptext.getText().toString().equals("4th Block, Koramangala"));
        // Showing the saved address leaves the stored start latitude unset.
        assertEquals("", pickup.preferences.getString(StringConstants.startlat, ""));
    }
}
