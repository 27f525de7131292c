/*
 * Holds the data object of the booking answer as read by Gson: just an id string.
 */
package com.pririnia.model.bookdriver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

}
