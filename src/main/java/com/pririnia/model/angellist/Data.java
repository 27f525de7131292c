/*
 * Holds the data object of the Angel list answer: two lists that Gson fills from "used" and
 * "nearby", with the same driver fields in each. A list missing from the JSON stays null.
 */
package com.pririnia.model.angellist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("used")
    @Expose
    private List<Used> used;
    @SerializedName("nearby")
    @Expose
    private List<Nearby> nearby;

    /**
     * 
     * @return
     *     The used
     */
    public List<Used> getUsed() {
        return used;
    }

    /**
     * 
     * @return
     *     The nearby
     */
    public List<Nearby> getNearby() {
        return nearby;
    }

}
