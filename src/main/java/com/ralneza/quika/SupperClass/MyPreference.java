/*
 * Opens its own file "quika_user" once, in the constructor, apart from the file the screens share,
 * and writes each value with apply.
 */
package com.ralneza.quika.SupperClass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user's id and token in preferences of its own.
 */
public class MyPreference {

    private static final String PREFERENCE_NAME = "quika_user";
    /**
     * Holds whatever id setBookingId receives; OTP passes the user id.
     */
    private static final String BOOKING_ID = "booking_id";
    private static final String TOKEN = "token";

    SharedPreferences preferences;

    public MyPreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void setBookingId(Context context, String id) {
        preferences.edit().putString(BOOKING_ID, id).apply();
    }

    public void setToken(Context context, String token) {
        preferences.edit().putString(TOKEN, token).apply();
    }
}
