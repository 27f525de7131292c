// Stand-in for Google Play services' LocationServices, used because the real library can't be had here.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new LocationManagerFusedApi();

    private LocationServices() {
    }

    /**
     * Hands on the fixes of Android's LocationManager (GPS and network providers)
     * to the Play-services listener, on the main looper.
     */
    private static class LocationManagerFusedApi implements FusedLocationProviderApi {
        private static final String[] PROVIDERS = {
                LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER
        };

        private final Map<LocationListener, Registration> registrations = new IdentityHashMap<>();

        @Override
        public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        final LocationListener listener) {
            // Whether the client is connected is not checked in this stub, while Play services
            // throws IllegalStateException for a client that is not connected yet.
            LocationManager manager = locationManager(client);
            // A new request for the same listener replaces the old one.
            Registration old = registrations.remove(listener);
            if (old != null) {
                old.manager.removeUpdates(old.forwarder);
            }
            android.location.LocationListener forwarder = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            List<String> available = manager.getAllProviders();
            boolean registered = false;
            for (String provider : PROVIDERS) {
                if (available != null && available.contains(provider)) {
                    // Only the request's interval reaches LocationManager, with a minimum distance
                    // of 0; its priority and fastest interval are ignored here, while Play
                    // services applies them.
                    manager.requestLocationUpdates(provider, request.getInterval(), 0f, forwarder,
                            Looper.getMainLooper());
                    registered = true;
                }
            }
            if (registered) {
                registrations.put(listener, new Registration(manager, forwarder));
            }
        }

        @Override
        public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            Registration registration = registrations.remove(listener);
            if (registration != null) {
                registration.manager.removeUpdates(registration.forwarder);
            }
        }

        private static LocationManager locationManager(GoogleApiClient client) {
            LocationManager manager =
                    (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                throw new IllegalStateException("no LocationManager in " + client.getContext());
            }
            return manager;
        }
    }

    private static class Registration {
        final LocationManager manager;
        final android.location.LocationListener forwarder;

        Registration(LocationManager manager, android.location.LocationListener forwarder) {
            this.manager = manager;
            this.forwarder = forwarder;
        }
    }
}
