/*
 * One more level in the login answer, holding only the userinfo object with the user's details.
 */
package com.pririnia.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {

    @SerializedName("userinfo")
    @Expose
    private Userinfo userinfo;

    /**
     * 
     * @return
     *     The userinfo
     */
    public Userinfo getUserinfo() {
        return userinfo;
    }

}
