package com.pririnia.model;

/**
 * This is the title of one section of the Angel list.
 */
public class Header {

    private String header;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
