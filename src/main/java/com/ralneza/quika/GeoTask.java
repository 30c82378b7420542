/*
 * The first execute argument is the request URL. doInBackground reads the whole body, and
 * onPostExecute passes the combined text to the Geo callback. The activity given to the
 * constructor serves as that callback.
 */
package com.ralneza.quika;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a Distance Matrix reply off the main thread, then hands "DURATION_SECONDS,DISTANCE_METRES"
 * of its first route to the activity's setDouble on the main thread. A failed fetch leaves
 * setDouble uncalled.
 */
public class GeoTask extends AsyncTask<String, Void, String> {

    Geo geo;

    public GeoTask(Activity activity) {
        // An activity that does not implement Geo throws ClassCastException here, before any
        // request is made.
        this.geo = (Geo) activity;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Only the first URL is used; any further arguments are ignored.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            StringBuilder reply = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    reply.append(line);
                }
            } finally {
                connection.disconnect();
            }
            // For {"rows":[{"elements":[{"duration":{"value":600},"distance":{"value":4200}}]}]},
            // the result is "600,4200".
            JSONObject element = new JSONObject(reply.toString()).getJSONArray("rows").getJSONObject(0)
                    .getJSONArray("elements").getJSONObject(0);
            return element.getJSONObject("duration").getLong("value") + "," + element.getJSONObject("distance").getLong("value");
        } catch (IOException | JSONException e) {
            Log.e("GeoTask", "Distance Matrix request failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            geo.setDouble(result);
        }
    }

    public interface Geo {
        void setDouble(String result);
    }
}
