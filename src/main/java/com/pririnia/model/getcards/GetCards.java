/*
 * Wraps a cards answer as a status string and an info object. There is no message field, so Gson
 * drops any message key the answer carries.
 */
package com.pririnia.model.getcards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCards {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("info")
    @Expose
    private Info info;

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
     *     The info
     */
    public Info getInfo() {
        return info;
    }

}
