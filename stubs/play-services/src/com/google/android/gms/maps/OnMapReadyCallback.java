// Stand-in for Google Play services' OnMapReadyCallback, used because the real library can't be had here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
