/*
 * Holds one drawer entry: an int icon value and a display name.
 */
package com.pririnia.model;

public class DrawerModel {

    public int icon;
    public String name;

    public DrawerModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
