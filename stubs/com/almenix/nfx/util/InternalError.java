/*
 * Stand-in of the host program's error that its site browser throws when it can't show the site.
 */
package com.almenix.nfx.util;

public class InternalError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InternalError(String message) { super(message); }
}
