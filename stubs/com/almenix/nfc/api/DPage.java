/*
 * Stand-in of the host program's API: the current page, whose file extension modules set.
 */
package com.almenix.nfc.api;

public class DPage {
    private static String extension = "html";

    public String getExtension() { return extension; }
    public void setExtension(String value) { extension = value; }
}
