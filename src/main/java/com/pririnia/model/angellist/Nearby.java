package com.pririnia.model.angellist;

/**
 * A driver as the "nearby" list of the answer holds it: the same fields as DriverInfo.
 */
public class Nearby extends DriverInfo {

}
