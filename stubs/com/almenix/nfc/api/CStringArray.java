/*
 * Stand-in of the host program's API: the string list that the inspector hands to a module.
 */
package com.almenix.nfc.api;

import java.util.ArrayList;
import java.util.List;

public class CStringArray {
    public final List items = new ArrayList();

    public void Set(String value) { items.add(value); }
}
