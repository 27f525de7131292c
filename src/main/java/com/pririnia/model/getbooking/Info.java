/*
 * Gson model that pairs the booking_data and driver_data objects of a booking response, each
 * mapped to its own class. The @Expose marks take effect only when the Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation. A field missing from the JSON stays null.
 */
package com.pririnia.model.getbooking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {

    @SerializedName("booking_data")
    @Expose
    private BookingData bookingData;
    @SerializedName("driver_data")
    @Expose
    private DriverData driverData;

    /**
     * 
     * @return
     *     The bookingData
     */
    public BookingData getBookingData() {
        return bookingData;
    }

    /**
     * 
     * @param bookingData
     *     The booking_data
     */
    public void setBookingData(BookingData bookingData) {
        this.bookingData = bookingData;
    }

    /**
     * 
     * @return
     *     The driverData
     */
    public DriverData getDriverData() {
        return driverData;
    }

    /**
     * 
     * @param driverData
     *     The driver_data
     */
    public void setDriverData(DriverData driverData) {
        this.driverData = driverData;
    }

}
