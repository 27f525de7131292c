/*
 * The info object of a send-OTP answer, read for its one message string; null when the key is
 * missing.
 */
package com.pririnia.model.sendotp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * 
     * @return
     *     The message
     */
    public String getMessage() {
        return message;
    }

}
