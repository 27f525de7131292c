package com.pririnia.model.angellist;

/**
 * A driver as the "used" list of the answer holds it: the same fields as DriverInfo.
 */
public class Used extends DriverInfo {

}
