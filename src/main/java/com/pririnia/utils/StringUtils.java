package com.pririnia.utils;

public class StringUtils {

    /**
     * The text is not trimmed, so a string of only spaces is not empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
