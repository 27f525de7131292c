/*
 * Top level of the Angel list answer as Gson parses it: the status string and the info object
 * holding the message and the driver lists.
 */
package com.pririnia.model.angellist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AngelList {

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
