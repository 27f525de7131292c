/*
 * The cancel booking answer as parsed by Gson: only a status and a message string, with no nested
 * info object.
 */
package com.pririnia.model.cancelbooking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelBooking {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @return
     *     The message
     */
    public String getMessage() {
        return message;
    }

}
