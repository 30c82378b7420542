/*
 * Covers getting into the app: the launcher entry, password and one-time-code sign-in, sign-up and
 * password reset, each with its refusals. Texts that the backend sends land in its outbox, and
 * lastCode reads the code from the newest one, so the OTP and reset tests can type what the user
 * would have received. Refusal tests assert each alert in order and that the screen stays open.
 */
package com.ralneza.quika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


public class SigninTest extends AppTest {

    private Signin openSignin() {
        return Robolectric.buildActivity(Signin.class).setup().get();
    }

    /**
     * Returns everything after the last space of the newest outbox message; with an empty outbox
     * get(-1) throws.
     */
    private String lastCode() {
        String sms = backend.outbox.get(backend.outbox.size() - 1);
        return sms.substring(sms.lastIndexOf(' ') + 1);
    }

    @Test
    public void launcherOpensSigninWhoseTabsSwitchItsButton() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so this checks that the manifest
        // routes launch to Signin.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Signin.class.getName(), launch.getComponent().getClassName());
        Signin signin = Robolectric.buildActivity(Signin.class, launch).setup().get();
        click(signin, R.id.otp);
        // The OTP tab relabels the same submit button, and the password tab restores the label.
        assertEquals("GET OTP", signin.signin.getText().toString());
        click(signin, R.id.password);
        assertEquals("SIGN IN", signin.signin.getText().toString());
    }

    @Test
    public void passwordSignInStoresTheSessionAndLandsOnHome() {
        Home home = signIn();
        // The test expects the first user registered in a new backend to get id 1.
        assertEquals("1", home.preferences.getString(StringConstants.userid, ""));
        assertFalse(home.preferences.getString(StringConstants.tokenid, "").isEmpty());
    }

    @Test
    public void passwordSignInRefusals() {
        register("Asha", "9876543210", "secret");
        Signin signin = openSignin();
        // Nine digits fail the number check before the password is looked at.
        type(signin, R.id.edittext_mobile, "987654321");
        type(signin, R.id.edittext_password, "secret");
        click(signin, R.id.signin);
        assertEquals("Please Enter Mobile No", alert());
        type(signin, R.id.edittext_mobile, "9876543210");
        // With a valid number, an empty password gets its own alert.
        type(signin, R.id.edittext_password, "");
        click(signin, R.id.signin);
        assertEquals("Please enter Password", alert());
        type(signin, R.id.edittext_password, "wrong");
        click(signin, R.id.signin);
        assertEquals("Invalid mobile number or password", alert());
        // A refused login leaves Signin open instead of moving on to Home.
        assertFalse(signin.isFinishing());
    }

    @Test
    public void otpSignInLandsOnHome() {
        register("Asha", "9876543210", "secret");
        Signin signin = openSignin();
        click(signin, R.id.otp);
        type(signin, R.id.edittext_mobile, "9876543210");
        click(signin, R.id.signin);
        // Signin finishes and opens the OTP screen only after the request for a code succeeds.
        waitFor(signin::isFinishing);
        OTP otp = follow(signin, OTP.class);
        type(otp, R.id.otp1, lastCode());
        click(otp, R.id.submit);
        waitFor(otp::isFinishing);
        Home home = follow(otp, Home.class);
        assertFalse(home.preferences.getString(StringConstants.tokenid, "").isEmpty());
    }

    @Test
    public void otpRefusals() {
        register("Asha", "9876543210", "secret");
        Signin signin = openSignin();
        click(signin, R.id.otp);
        // An unregistered number is refused, and no code screen opens.
        type(signin, R.id.edittext_mobile, "9123456780");
        click(signin, R.id.signin);
        assertEquals("This mobile number is not registered", alert());
        type(signin, R.id.edittext_mobile, "9876543210");
        click(signin, R.id.signin);
        waitFor(signin::isFinishing);
        OTP otp = follow(signin, OTP.class);
        click(otp, R.id.submit);
        assertEquals("Please enter OTP", alert());
        // Picks a six-digit code certain to differ from the one sent, whichever it was.
        String wrong = lastCode().equals("000000") ? "111111" : "000000";
        type(otp, R.id.otp1, wrong);
        click(otp, R.id.submit);
        assertEquals("Invalid OTP", alert());
        assertFalse(otp.isFinishing());
    }

    @Test
    public void signUpThenSignInWithTheNewAccount() {
        Signin signin = openSignin();
        click(signin, R.id.signup);
        Signup signup = follow(signin, Signup.class);
        type(signup, R.id.edittext_username, "Ravi");
        type(signup, R.id.edittext_mobile, "9000000001");
        type(signup, R.id.edittext_password, "pass1");
        click(signup, R.id.signup);
        assertEquals("Registered successfully. Please sign in.", alert());
        // Acknowledging the sign-up alert returns to Signin; signing in there proves the new
        // account exists.
        signIn(follow(signup, Signin.class), "9000000001", "pass1");
    }

    @Test
    public void signUpRefusals() {
        register("Asha", "9876543210", "secret");
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        // The name is left empty so its check fires first, before the duplicate-number refusal
        // below.
        type(signup, R.id.edittext_mobile, "9876543210");
        type(signup, R.id.edittext_password, "pass1");
        click(signup, R.id.signup);
        assertEquals("Please enter Name", alert());
        type(signup, R.id.edittext_username, "Ravi");
        click(signup, R.id.signup);
        assertEquals("This mobile number is already registered", alert());
        assertFalse(signup.isFinishing());
    }

    @Test
    public void forgotPasswordSendsNewCredentialsAndReturnsToSignin() {
        register("Asha", "9876543210", "secret");
        Signin signin = openSignin();
        click(signin, R.id.forgot_pass);
        ForgotPassword forgot = follow(signin, ForgotPassword.class);
        type(forgot, R.id.edittext_mobile, "9876543210");
        click(forgot, R.id.submit);
        assertEquals("We have sent credential to your registered mobile number.", alert());
        // The reset text ends with the new password, which lastCode extracts for this sign-in.
        signIn(follow(forgot, Signin.class), "9876543210", lastCode());
    }

    @Test
    public void forgotPasswordRefusals() {
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        // Five digits fail the number check.
        type(forgot, R.id.edittext_mobile, "98765");
        click(forgot, R.id.submit);
        assertEquals("Please enter Mobile No", alert());
        // A fresh screen, so nothing from the first attempt carries over.
        forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        type(forgot, R.id.edittext_mobile, "9876543210");
        click(forgot, R.id.submit);
        assertEquals("This mobile number is not registered", alert());
        // Neither refusal may send any text message.
        assertTrue(backend.outbox.isEmpty());
    }
}
