// Stand-in for Google Maps, whose host (Google Play services on a device) is not here: a plain map
// view that draws its markers and turns a tap into the LatLng at that point.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    final View view;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnMapClickListener onMapClickListener;

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /** Only the plain map is drawn, whatever the type. */
    public void setMapType(int type) {
    }

    public void animateCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    /** Degrees of the map on one pixel: the whole world spans 256 pixels at zoom 0. */
    private double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density);
    }

    private class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
            paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Marker marker : markers) {
                float x = (float) (getWidth() / 2.0 + (marker.position.longitude - target.longitude) / degreesPerPixel());
                float y = (float) (getHeight() / 2.0 - (marker.position.latitude - target.latitude) / degreesPerPixel());
                paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
                canvas.drawCircle(x, y, paint.getTextSize() / 2, paint);
                if (marker.title != null) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(marker.title, x + paint.getTextSize(), y, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && onMapClickListener != null) {
                onMapClickListener.onMapClick(new LatLng(
                        target.latitude - (event.getY() - getHeight() / 2.0) * degreesPerPixel(),
                        target.longitude + (event.getX() - getWidth() / 2.0) * degreesPerPixel()));
            }
            return true;
        }
    }
}
