// Stand-in for Google Maps, whose host (Google Play services on a device) is not here: a plain map
// view that draws its markers and turns a tap into the LatLng at that point.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
