/*
 * Stand-in of the host program's exception handler that it hands to its site browser.
 */
package com.almenix.nfx.util;

public class ComponentExceptionHandler {
    public ComponentExceptionHandler(Object owner) {
    }
}
