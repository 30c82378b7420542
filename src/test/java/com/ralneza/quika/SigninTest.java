package com.ralneza.quika;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SigninTest extends AppTest {

    @Test
    public void launcherOpensSigninWhoseTabsSwitchItsButton() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Signin.class.getName(), launch.getComponent().getClassName());
        Signin signin = Robolectric.buildActivity(Signin.class, launch).setup().get();
        click(signin, R.id.otp);
        assertEquals("GET OTP", signin.signin.getText().toString());
        click(signin, R.id.password);
        assertEquals("SIGN IN", signin.signin.getText().toString());
    }

    @Test
    public void passwordSignInLandsOnHome() {
        Home home = signIn();
        assertEquals("1", home.preferences.getString(StringConstants.userid, ""));
    }
}
