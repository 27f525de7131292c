// Stand-in for Google Play services' Polyline, used because the real library can't be had here.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A polyline on a GoogleMap, made by GoogleMap.addPolyline from a snapshot of its options. */
public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean geodesic;
    private final Runnable onRemove;
    private boolean removed;

    /** onRemove takes the polyline off the map that made it. */
    public Polyline(PolylineOptions options, Runnable onRemove) {
        this.points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        this.width = options.getWidth();
        this.color = options.getColor();
        this.geodesic = options.isGeodesic();
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            onRemove.run();
        }
    }

    @Override
    public String toString() {
        return "Polyline{" + points.size() + " points, width=" + width + ", color=#"
                + Integer.toHexString(color) + ", geodesic=" + geodesic + "}";
    }
}
