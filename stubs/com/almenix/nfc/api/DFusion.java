/*
 * Stand-in of the host program's API: the host's settings, here the system properties of the same
 * name (nfx.profilespath, nfx.componentspath).
 */
package com.almenix.nfc.api;

public class DFusion {
    public String GetProperty(String name) { return System.getProperty(name); }
}
