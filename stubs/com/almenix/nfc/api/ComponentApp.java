/*
 * Stand-in of the host program's API: the base class of a page module. The host can't be had here;
 * this keeps the module's name and answers its install folder from system property nfx.codebase.
 */
package com.almenix.nfc.api;

import java.io.Serializable;

public class ComponentApp implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;

    public void setName(String name) { this.name = name; }
    public String getName() { return name; }
    public String getNFXCodeBase() { return System.getProperty("nfx.codebase"); }

    public String onInstall(DAssetManager assetManager, String fullPath) { return fullPath; }
    public void onPublish(DAssetManager assetManager, int state) { }
    public void onFinalize() { }
    public void onInspect(CStringArray names, CStringArray types) { }
    public String PropertyListener(String name, String value, int field, int flags, IDInspector source) { return ""; }
}
