/*
 * Stand-in of the host program's API: the open site, one for all instances. Its settings are the
 * system properties nfx.site.name, nfx.site.scriptlanguage (0 to 5), nfx.site.cssstyles and
 * nfx.site.pages (comma-separated); the site variables live in memory.
 */
package com.almenix.nfc.api;

import java.util.HashMap;
import java.util.Map;

public class DSite {
    private static final Map siteVars = new HashMap();

    public String getName() { return System.getProperty("nfx.site.name", "Site"); }
    public Object getSiteVar(String name) { return siteVars.get(name); }
    public void setSiteVar(String name, Object value) { siteVars.put(name, value); }
    public int getGetServerScriptLanguage() { return Integer.parseInt(System.getProperty("nfx.site.scriptlanguage", "4")); }
    public String[] getCssStyleNames() { return list("nfx.site.cssstyles"); }
    public String getEncoding() { return "UTF-8"; }
    public static String[] getPages() { return list("nfx.site.pages"); }

    private static String[] list(String property) {
        String value = System.getProperty(property, "").trim();
        return value.length() == 0 ? new String[0] : value.split("\\s*,\\s*");
    }
}
