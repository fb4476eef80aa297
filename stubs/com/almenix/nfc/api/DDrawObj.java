/*
 * Stand-in of the host program's API: an object on a page, with the HTML published before and
 * after it.
 */
package com.almenix.nfc.api;

import java.io.Serializable;

public class DDrawObj implements Serializable {
    private static final long serialVersionUID = 1L;
    public String htmlBefore = "";
    public String htmlAfter = "";

    public void setHTMLBefore(String html) { htmlBefore = html; }
    public void setHTMLAfter(String html) { htmlAfter = html; }
}
