/*
 * Maps a booking object whose only read key is current_status, kept as the raw string; Gson skips
 * every other key.
 */
package com.pririnia.model.getbooking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingData {

    @SerializedName("current_status")
    @Expose
    private String currentStatus;

    /**
     * 
     * @return
     *     The currentStatus
     */
    public String getCurrentStatus() {
        return currentStatus;
    }

}
