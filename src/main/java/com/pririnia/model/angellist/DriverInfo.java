package com.pririnia.model.angellist;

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
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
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
     * @param firstName
     *     The first_name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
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
     * @param lastName
     *     The last_name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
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
     * @param distance
     *     The distance
     */
    public void setDistance(String distance) {
        this.distance = distance;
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
     * @param phone
     *     The phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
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
     * @param isOnline
     *     The is_online
     */
    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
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
     * @param licenceNo
     *     The licence_no
     */
    public void setLicenceNo(String licenceNo) {
        this.licenceNo = licenceNo;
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
     * @param profilepic
     *     The profilepic
     */
    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }

    /**
     * 
     * @return
     *     The star
     */
    public String getStar() {
        return star;
    }

    /**
     * 
     * @param star
     *     The star
     */
    public void setStar(String star) {
        this.star = star;
    }

}
