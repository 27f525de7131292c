/*
 * Holds the driver object nested in a latest-booking-status answer: id, first and last name and a
 * profile picture value, all as strings.
 */
package com.pririnia.model.latestbookingstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverInfo {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * The JSON key is profilepic with no underscore, unlike first_name and last_name; Gson fills
     * this field only while the annotation keeps that exact key.
     */
    @SerializedName("profilepic")
    @Expose
    private String profilepic;

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @return
     *     The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * 
     * @return
     *     The lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * 
     * @return
     *     The profilepic
     */
    public String getProfilepic() {
        return profilepic;
    }

}
