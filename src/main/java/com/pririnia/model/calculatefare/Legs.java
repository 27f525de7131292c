/*
 * Empty Gson target for the fare response's legs object; Gson drops any fields inside it.
 */
package com.pririnia.model.calculatefare;

public class Legs {

}
