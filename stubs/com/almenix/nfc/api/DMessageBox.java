/*
 * Stand-in of the host program's API: the host's message box prints the message on standard output.
 */
package com.almenix.nfc.api;

public class DMessageBox {
    public void Warning(String message) { System.out.println("Warning: " + message); }
    public void Alert(String message) { System.out.println("Alert: " + message); }
}
