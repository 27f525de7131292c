// Stand-in for Google Play services' BitmapDescriptor, used because the real library can't be had here.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image: either the default marker in a hue, or a bitmap. */
public final class BitmapDescriptor {
    private final float hue;
    private final Bitmap bitmap;

    BitmapDescriptor(float hue, Bitmap bitmap) {
        this.hue = hue;
        this.bitmap = bitmap;
    }

    /** The default marker's hue; NaN for a bitmap icon. */
    public float getHue() {
        return hue;
    }

    /** The icon's bitmap; null for a default marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        return bitmap != null ? "BitmapDescriptor{bitmap=" + bitmap + "}" : "BitmapDescriptor{hue=" + hue + "}";
    }
}
