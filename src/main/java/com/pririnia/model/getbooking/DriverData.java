package com.pririnia.model.getbooking;

/**
 * The app reads nothing of the driver data in a booking answer, so this class has no fields and
 * Gson keeps nothing from the driver_data object.
 */
public class DriverData {

}
