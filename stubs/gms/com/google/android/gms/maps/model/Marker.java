// Stand-in for Google Maps, whose host (Google Play services on a device) is not here: a plain map
// view that draws its markers and turns a tap into the LatLng at that point.
package com.google.android.gms.maps.model;

public final class Marker {
    public final LatLng position;
    public final String title;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }
}
