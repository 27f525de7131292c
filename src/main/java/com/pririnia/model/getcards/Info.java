/*
 * Holds card details from the info object of a cards answer, each as the string sent. Because info
 * maps to a single object, this model carries the fields of one card, not a list.
 */
package com.pririnia.model.getcards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {

    /**
     * A string field also takes a JSON number, since Gson reads numbers into String fields as
     * their text.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("card_number")
    @Expose
    private String cardNumber;
    @SerializedName("card_type")
    @Expose
    private String cardType;
    @SerializedName("name_on_card")
    @Expose
    private String nameOnCard;
    @SerializedName("cvv")
    @Expose
    private String cvv;
    /**
     * Month and year stay text, so a value sent as "07" keeps its leading zero; comparing dates
     * needs a parse first.
     */
    @SerializedName("expiry_month")
    @Expose
    private String expiryMonth;
    @SerializedName("expiry_year")
    @Expose
    private String expiryYear;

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
     *     The cardNumber
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * 
     * @return
     *     The cardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * 
     * @return
     *     The nameOnCard
     */
    public String getNameOnCard() {
        return nameOnCard;
    }

    /**
     * 
     * @return
     *     The cvv
     */
    public String getCvv() {
        return cvv;
    }

    /**
     * 
     * @return
     *     The expiryMonth
     */
    public String getExpiryMonth() {
        return expiryMonth;
    }

    /**
     * 
     * @return
     *     The expiryYear
     */
    public String getExpiryYear() {
        return expiryYear;
    }

}
