/*
 * Stand-in of the Windows registry reader: reads the properties file that system property
 * nfx.registry names, whose entries are key\valueName=value, else gives the default.
 */
package com.almenix.nfxcomp.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class RegistryUtil {
    public static String readValue(String key, String valueName, String defaultValue) {
        String file = System.getProperty("nfx.registry");
        if (file == null)
            return defaultValue;
        Properties registry = new Properties();
        try {
            InputStream in = new FileInputStream(file);
            try {
                registry.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return defaultValue;
        }
        return registry.getProperty(key + "\\" + valueName, defaultValue);
    }
}
