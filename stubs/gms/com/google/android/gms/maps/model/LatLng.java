// Stand-in for Google Maps, whose host (Google Play services on a device) is not here: a plain map
// view that draws its markers and turns a tap into the LatLng at that point.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
