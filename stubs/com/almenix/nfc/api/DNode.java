/*
 * Stand-in of the host program's API: a page of the site; new DNode() is the current page, the
 * first of the site's pages.
 */
package com.almenix.nfc.api;

public class DNode {
    public final String pageName;

    public DNode() { this(DSite.getPages().length > 0 ? DSite.getPages()[0] : "index"); }
    public DNode(String pageName) { this.pageName = pageName; }

    public String toString() { return pageName; }
}
