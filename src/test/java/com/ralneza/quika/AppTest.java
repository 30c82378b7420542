package com.ralneza.quika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.Backend;

/**
 * Runs the app in Robolectric against the backend stand-in, started on a free port for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(0, Paths.get("stubs", "backend"));
        StringConstants.mainUrl = "http://localhost:" + backend.port() + "/api/";
        StringConstants.distanceUrl = "http://localhost:" + backend.port() + "/maps/api/distancematrix/json";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Idles the main looper, where Volley and the tasks deliver, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the screen that the activity started last, as the system would. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits for an alert and gives its message. */
    protected String alert() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected void register(String name, String mobileno, String password) {
        assertEquals("success", backend.answer(Map.of("method", "signup", "name", name, "mobileno", mobileno, "password", password)).get("status"));
    }

    /** Registers a user and signs in through Signin, as job 1 does. */
    protected Home signIn() {
        register("Asha", "9876543210", "secret");
        Signin signin = Robolectric.buildActivity(Signin.class).setup().get();
        type(signin, R.id.edittext_mobile, "9876543210");
        type(signin, R.id.edittext_password, "secret");
        click(signin, R.id.signin);
        waitFor(signin::isFinishing);
        return follow(signin, Home.class);
    }
}
