/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.pririnia;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.pririnia.permission.C2D_MESSAGE";
  }
}
