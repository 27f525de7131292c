// Stand-in for Google Play services' Marker, used because the real library can't be had here.
package com.google.android.gms.maps.model;

/** A marker on a GoogleMap, made by GoogleMap.addMarker from a snapshot of its options. */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final Runnable onRemove;
    private boolean removed;

    /** onRemove takes the marker off the map that made it. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            onRemove.run();
        }
    }

    @Override
    public String toString() {
        return "Marker{title=" + title + ", position=" + position + ", icon=" + icon + "}";
    }
}
