/*
 * The info object of an OTP check answer, carrying the user id as a string; null when absent.
 */
package com.pririnia.model.verifyotp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {

    @SerializedName("userid")
    @Expose
    private String userid;

    /**
     * 
     * @return
     *     The userid
     */
    public String getUserid() {
        return userid;
    }

}
