// Stand-in for Google Play services' PlaceAutocomplete, used because the real library can't be had here.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * The picker is an activity started for a result. Its result intent carries the chosen
 * place in the EXTRA_* extras below; getPlace/getStatus read them back.
 */
public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = 2;

    private static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    private static final String EXTRA_MODE = "mode";
    public static final String EXTRA_NAME = "place_name";
    public static final String EXTRA_ADDRESS = "place_address";
    public static final String EXTRA_LAT = "place_lat";
    public static final String EXTRA_LNG = "place_lng";
    public static final String EXTRA_STATUS = "place_status_message";

    private static final int STATUS_ERROR = 13;
    private static final int STATUS_SUCCESS = 0;

    private PlaceAutocomplete() {
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION_PICK_PLACE);
            intent.putExtra(EXTRA_MODE, mode);
            return intent;
        }
    }

    /** The place in a picker's result; null when data is null. getLatLng() is null unless both EXTRA_LAT and EXTRA_LNG are there. */
    public static Place getPlace(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        LatLng latLng = null;
        if (data.hasExtra(EXTRA_LAT) && data.hasExtra(EXTRA_LNG)) {
            latLng = new LatLng(data.getDoubleExtra(EXTRA_LAT, 0d), data.getDoubleExtra(EXTRA_LNG, 0d));
        }
        return new PickedPlace(data.getCharSequenceExtra(EXTRA_NAME),
                data.getCharSequenceExtra(EXTRA_ADDRESS), latLng);
    }

    /** Status 13 with EXTRA_STATUS as its message when that extra is there, else status 0 with no message. */
    public static Status getStatus(Context context, Intent data) {
        if (data != null && data.hasExtra(EXTRA_STATUS)) {
            return new Status(STATUS_ERROR, data.getStringExtra(EXTRA_STATUS));
        }
        return new Status(STATUS_SUCCESS, null);
    }

    private static class PickedPlace implements Place {
        private final CharSequence name;
        private final CharSequence address;
        private final LatLng latLng;

        PickedPlace(CharSequence name, CharSequence address, LatLng latLng) {
            this.name = name;
            this.address = address;
            this.latLng = latLng;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }

        @Override
        public String toString() {
            return "Place{name=" + name + ", address=" + address + ", latLng=" + latLng + "}";
        }
    }
}
