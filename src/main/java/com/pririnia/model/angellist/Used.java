package com.pririnia.model.angellist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Used {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("is_online")
    @Expose
    private String isOnline;
    @SerializedName("licence_no")
    @Expose
    private String licenceNo;
    @SerializedName("profilepic")
    @Expose
    private String profilepic;
    @SerializedName("star")
    @Expose
    private String star;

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
     *     The distance
     */
    public String getDistance() {
        return distance;
    }

    /**
     * 
     * @return
     *     The phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 
     * @return
     *     The isOnline
     */
    public String getIsOnline() {
        return isOnline;
    }

    /**
     * 
     * @return
     *     The licenceNo
     */
    public String getLicenceNo() {
        return licenceNo;
    }

    /**
     * 
     * @return
     *     The profilepic
     */
    public String getProfilepic() {
        return profilepic;
    }

    /**
     * 
     * @return
     *     The star
     */
    public String getStar() {
        return star;
    }

}
