/*
 * Stand-in of the host program's API: the port through which a module's dialog lets the host work
 * while it is shown. Here the pump only sleeps, so the caller waits while Swing runs the dialog.
 */
package com.almenix.nfc.api;

public class NFXPort {
    public static boolean cueApiCalls;
    private static ComponentApp curComponent;

    public static ComponentApp getCurComponent() { return curComponent; }
    public static void setCurComponent(ComponentApp component) { curComponent = component; }
    public static void NFXEvent(int event, Object data) { }

    public static void pumpNFX() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
