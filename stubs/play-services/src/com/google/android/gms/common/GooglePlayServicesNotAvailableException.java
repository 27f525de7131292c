// Stand-in for Google Play services' GooglePlayServicesNotAvailableException, used because the real library can't be had here.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException() {
    }

    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
