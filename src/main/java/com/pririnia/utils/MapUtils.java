package com.pririnia.utils;

import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapUtils {

    /**
     * The system property "pririnia.directions_url" replaces the Directions endpoint, so a run or
     * a test can point the route lookup at a server on this machine.
     */
    public static final String DIRECTIONS_URL_SETTING = "pririnia.directions_url";
    private static final String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json";

    // The route drawn last, taken off the map when a new one is drawn.
    private static Polyline routeLine;

    /**
     * Returns the address lines of the first address the Geocoder finds, joined by commas, or an
     * empty string when it finds none.
     */
    public static String latLngToAddress(Context context, double lat, double lng) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i > 0)
                        builder.append(", ");
                    builder.append(address.getAddressLine(i));
                }
                return builder.toString();
            }
        } catch (IOException e) {
            Log.e("MapUtils", "" + e.getMessage());
        }
        return "";
    }

    public static boolean isGPSEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * A Directions request for a driving route from the source point to the destination point.
     */
    public static String makeURL(double sourcelat, double sourcelog, double destlat, double destlog) {
        return System.getProperty(DIRECTIONS_URL_SETTING, DIRECTIONS_URL)
                + "?origin=" + sourcelat + "," + sourcelog
                + "&destination=" + destlat + "," + destlog
                + "&sensor=false&mode=driving";
    }

    /**
     * Draws the first route of a Directions answer on the map, from its encoded overview polyline.
     */
    public static void drawPath(Context context, String result, GoogleMap map) {
        try {
            String encoded = new JSONObject(result).getJSONArray("routes").getJSONObject(0)
                    .getJSONObject("overview_polyline").getString("points");
            if (routeLine != null)
                routeLine.remove();
            routeLine = map.addPolyline(new PolylineOptions()
                    .addAll(decodePoly(encoded))
                    .width(AppUtils.dpToPixcel(context, 4))
                    .color(Color.BLUE)
                    .geodesic(true));
        } catch (JSONException e) {
            Log.e("MapUtils", "" + e.getMessage());
        }
    }

    /**
     * Decodes the encoded polyline format: each value is a difference from the one before, in
     * 1e-5 degrees, written as 5-bit chunks plus 63, where 0x20 marks that another chunk follows.
     */
    private static List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int[] values = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                values[k] = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            }
            lat += values[0];
            lng += values[1];
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }
}
