/*
 * Stand-in of the host program's API: the bounds of a dropped object.
 */
package com.almenix.nfc.api;

import java.io.Serializable;

public class DRect implements Serializable {
    private static final long serialVersionUID = 1L;
}
