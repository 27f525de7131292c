// Stand-in for Google Play services' GooglePlayServicesRepairableException, used because the real library can't be had here.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException() {
    }

    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
