/*
 * Drives the account tab end to end through the AppTest harness. Each test signs a fresh user in,
 * opens ProfileActivity from Home's bottom bar and then follows the intents that each screen
 * starts. It asserts on alerts, toasts, started intents and stored preferences. The password
 * change is confirmed by logging in at the backend directly, and the last test walks the tab pairs
 * to check where the bottom bar routes each one.
 */
package com.ralneza.quika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class AccountTest extends AppTest {

    /**
     * Signs in, selects the account tab on Home and builds the ProfileActivity that the tab
     * started; every test here that needs the profile screen begins with it.
     */
    private ProfileActivity openAccount() {
        Home home = signIn();
        tab(home, R.id.account);
        return follow(home, ProfileActivity.class);
    }

    @Test
    public void changePasswordFromTheAccountScreen() {
        ProfileActivity profile = openAccount();
        click(profile, R.id.linearchangepass);
        ChangePassword change = follow(profile, ChangePassword.class);
        // Submitting with every field empty must stop at the first check, the old password.
        click(change, R.id.changepassword);
        assertEquals("Please enter Old Password", alert());
        type(change, R.id.oldpass, "wrong");
        type(change, R.id.newpass, "better");
        // A wrong old password comes back as a refusal alert; the new password stays typed in its
        // field for the next attempt.
        click(change, R.id.changepassword);
        assertEquals("Old password is incorrect", alert());
        type(change, R.id.oldpass, "secret");
        click(change, R.id.changepassword);
        // The screen finishes only once the reply arrives, so the toast is read after waiting
        // rather than straight after the click.
        waitFor(change::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // Proves the change was stored: the new password now logs in at the backend itself,
        // without going through the app.
        assertEquals("success", backend.answer(Map.of("method", "login_with_password", "mobileno", "9876543210", "password", "better")).get("status"));
    }

    @Test
    public void editProfileBackArrowClosesIt() {
        ProfileActivity profile = openAccount();
        click(profile, R.id.lineareditProfile);
        EditProfileActivity edit = follow(profile, EditProfileActivity.class);
        click(edit, R.id.back);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void accountRowsOpenTheirScreensCallUsDialsAndLogoutClearsTheSession() {
        ProfileActivity profile = openAccount();
        click(profile, R.id.new_orders);
        // follow also checks the component class, so each row must start exactly this screen; the
        // profile stays the source for the next started intent.
        follow(profile, HistoryActivitity.class);
        click(profile, R.id.linearmyaddress);
        follow(profile, Myaddress.class);
        click(profile, R.id.callus);
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100100", dial.getDataString());

        click(profile, R.id.linearlogout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button queued on the main looper, so the started Signin
        // intent exists before it is followed.
        shadowOf(Looper.getMainLooper()).idle();
        follow(profile, Signin.class);
        assertFalse(profile.preferences.contains(StringConstants.userid));
        assertFalse(profile.preferences.contains(StringConstants.tokenid));
    }

    @Test
    public void tabBarMovesBetweenTabs() {
        Home home = signIn();
        // Seeds a stale pickup so the delivery tab can be shown to clear it when it opens.
        home.preferences.edit().putString(StringConstants.startlat, "12.9").putString(StringConstants.pickadr, "Old pickup").apply();
        tab(home, R.id.delivery);
        Delivery_main delivery = follow(home, Delivery_main.class);
        assertFalse(delivery.preferences.contains(StringConstants.startlat));
        assertEquals("", delivery.pickupat.getText().toString());
        tab(delivery, R.id.cart);
        HistoryActivitity history = follow(delivery, HistoryActivitity.class);
        // History loads behind a progress dialog; settling lets its request finish before leaving,
        // so its reply does not land on the next screen.
        settle();
        tab(history, R.id.account);
        ProfileActivity profile = follow(history, ProfileActivity.class);
        tab(profile, R.id.home);
        home = follow(profile, Home.class);
        tab(home, R.id.cart);
        history = follow(home, HistoryActivitity.class);
        settle();
        tab(history, R.id.home);
        home = follow(history, Home.class);
        tab(home, R.id.account);
        profile = follow(home, ProfileActivity.class);
        tab(profile, R.id.delivery);
        delivery = follow(profile, Delivery_main.class);
        tab(delivery, R.id.home);
        follow(delivery, Home.class);
    }
}
