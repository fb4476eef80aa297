/*
 * Stand-in of the host program's API: the layout of a page. It keeps the objects and the HTML that
 * modules give it, and toString gives the page that these make.
 */
package com.almenix.nfc.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DLayout implements Serializable {
    private static final long serialVersionUID = 1L;
    public final List objects = new ArrayList();
    public final StringBuffer topOfFile = new StringBuffer();
    public final StringBuffer headHtml = new StringBuffer();

    public void AddObject(DDrawObj object) { objects.add(object); }
    public void setHTMLAtTopOfFile(String html) { topOfFile.append(html); }
    public void setBetweenHeadTagsHTML(String html) { headHtml.append(html); }

    public String toString() {
        StringBuffer page = new StringBuffer(topOfFile.toString());
        page.append("<html><head>").append(headHtml).append("</head><body>\r\n");
        for (Iterator i = objects.iterator(); i.hasNext();) {
            DDrawObj object = (DDrawObj) i.next();
            page.append(object.htmlBefore).append(object.htmlAfter).append("\r\n");
        }
        return page.append("</body></html>").toString();
    }
}
