/*
 * Stand-in of the host program's API: the inspector that calls PropertyListener.
 */
package com.almenix.nfc.api;

public interface IDInspector {
}
