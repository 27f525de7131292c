/*
 * Holds the booking inside a latest-booking-status answer: id, place fields, price, payment and
 * current status as strings, and the driver as a nested DriverInfo. Gson fills each field from the
 * key in its annotation, so Java names need not match the keys.
 */
package com.pririnia.model.latestbookingstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("pickup_address")
    @Expose
    private String pickupAddress;
    @SerializedName("dropoff")
    @Expose
    private String dropoff;
    /**
     * The keys pick and drop are separate from pickup_address and dropoff; each fills its own
     * field, and any of them is null when its key is absent.
     */
    @SerializedName("pick")
    @Expose
    private String pick;
    @SerializedName("drop")
    @Expose
    private String drop;
    /**
     * Price is text as sent, so arithmetic on it needs a numeric parse first.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("payment_by")
    @Expose
    private String paymentBy;
    @SerializedName("current_status")
    @Expose
    private String currentStatus;
    /**
     * Null when the answer has no driver_info key, so a caller must check it before reading a
     * driver's name.
     */
    @SerializedName("driver_info")
    @Expose
    private DriverInfo driverInfo;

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
     *     The pickupAddress
     */
    public String getPickupAddress() {
        return pickupAddress;
    }

    /**
     * 
     * @return
     *     The dropoff
     */
    public String getDropoff() {
        return dropoff;
    }

    /**
     * 
     * @return
     *     The pick
     */
    public String getPick() {
        return pick;
    }

    /**
     * 
     * @return
     *     The drop
     */
    public String getDrop() {
        return drop;
    }

    /**
     * 
     * @return
     *     The price
     */
    public String getPrice() {
        return price;
    }

    /**
     * 
     * @return
     *     The paymentBy
     */
    public String getPaymentBy() {
        return paymentBy;
    }

    /**
     * 
     * @return
     *     The currentStatus
     */
    public String getCurrentStatus() {
        return currentStatus;
    }

    /**
     * 
     * @return
     *     The driverInfo
     */
    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

}
