/*
 * Keeps latitude and longitude as the strings sent, so both must be parsed, e.g. "51.5" to 51.5,
 * before map use.
 */
package com.pririnia.model.getdriverlocation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {

    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;

    /**
     * 
     * @return
     *     The lat
     */
    public String getLat() {
        return lat;
    }

    /**
     * 
     * @return
     *     The lng
     */
    public String getLng() {
        return lng;
    }

}
