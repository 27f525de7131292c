// Stand-in for Google Play services' Api, used because the real library can't be had here.
package com.google.android.gms.common.api;

/** Marks an API that a GoogleApiClient can add; carries only a name. */
public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Api(" + name + ")";
    }
}
