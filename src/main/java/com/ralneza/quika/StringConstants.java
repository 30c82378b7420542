package com.ralneza.quika;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;

/**
 * Names and addresses that the screens share, and the alert and error report they all use.
 */
public class StringConstants {

    // The one preferences file that the screens share, and its keys.
    public static final String prefMySharedPreference = "quika_preferences";
    public static final String userid = "userid";
    public static final String tokenid = "tokenid";
    public static final String startlat = "startlat";
    public static final String startlong = "startlong";
    public static final String stoplat = "stoplat";
    public static final String stoplong = "stoplong";
    public static final String pickadr = "pickadr";
    public static final String deivadr = "deivadr";

    // Shown when a reply cannot be read or lacks a field the screen needs.
    public static final String replyError = "Something went wrong, please try again";

    // Settings: the backend and the Distance Matrix service, here the stand-in of stubs/backend.
    public static String mainUrl = "http://localhost:8642/api/";
    public static String distanceUrl = "http://localhost:8642/maps/api/distancematrix/json";

    /**
     * Modal alert titled QUIKA: not cancelable, closed only by its OK.
     */
    public static void showAlertDialog(String message, Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(message);
        alertDialog.setTitle("QUIKA");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Logs a failed request: its HTTP status when the server answered, else the failure itself.
     */
    public static void ErrorMessage(VolleyError error) {
        if (error.networkResponse != null) {
            Log.e("QUIKA", "Request failed with HTTP " + error.networkResponse.statusCode, error);
        } else {
            Log.e("QUIKA", "Request failed: " + error, error);
        }
    }
}
