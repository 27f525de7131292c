/*
 * Holds the user record of a login answer, each field a string as sent. Field and getter names
 * copy the JSON keys with their underscores, such as first_name and getFirst_name; a field can be
 * renamed as long as its annotation keeps the key.
 */
package com.pririnia.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Userinfo {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("first_name")
    @Expose
    private String first_name;
    @SerializedName("last_name")
    @Expose
    private String last_name;
    /**
     * The date of birth is kept as sent, with no parsing or format check here.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("profilepic")
    @Expose
    private String profilepic;
    /**
     * The type is read as the raw string; no set of values is checked here.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("device_token")
    @Expose
    private String device_token;
    @SerializedName("licence_no")
    @Expose
    private String licence_no;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Balance is text, e.g. "12.50", so sums need a numeric parse, which throws on a null or empty
     * value.
     */
    @SerializedName("balance")
    @Expose
    private String balance;
    /**
     * is_online is a string, not a boolean, so checks compare text; Gson also reads a JSON boolean
     * into it, giving "true" or "false".
     */
    @SerializedName("is_online")
    @Expose
    private String is_online;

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
     *     The first_name
     */
    public String getFirst_name() {
        return first_name;
    }

    /**
     * 
     * @return
     *     The last_name
     */
    public String getLast_name() {
        return last_name;
    }

    /**
     * 
     * @return
     *     The dob
     */
    public String getDob() {
        return dob;
    }

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail() {
        return email;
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
     *     The profilepic
     */
    public String getProfilepic() {
        return profilepic;
    }

    /**
     * 
     * @return
     *     The type
     */
    public String getType() {
        return type;
    }

    /**
     * 
     * @return
     *     The device_token
     */
    public String getDevice_token() {
        return device_token;
    }

    /**
     * 
     * @return
     *     The licence_no
     */
    public String getLicence_no() {
        return licence_no;
    }

    /**
     * 
     * @return
     *     The country
     */
    public String getCountry() {
        return country;
    }

    /**
     * 
     * @return
     *     The balance
     */
    public String getBalance() {
        return balance;
    }

    /**
     * 
     * @return
     *     The is_online
     */
    public String getIs_online() {
        return is_online;
    }

}
