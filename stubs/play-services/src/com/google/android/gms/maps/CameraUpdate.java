// Stand-in for Google Play services' CameraUpdate, used because the real library can't be had here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** What a CameraUpdateFactory method asked for; the parts it did not set are null / NaN / 0. */
public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public int getPadding() {
        return padding;
    }

    @Override
    public String toString() {
        return "CameraUpdate{target=" + target + ", zoom=" + zoom + ", bounds=" + bounds
                + ", padding=" + padding + "}";
    }
}
