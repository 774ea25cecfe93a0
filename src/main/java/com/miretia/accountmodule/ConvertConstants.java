/*
 * Holds one shared string key, FIRST_INSTALL, for callers to use.
 */
package com.miretia.accountmodule;

public class ConvertConstants {

    public static String firstInstall = "FIRST_INSTALL";
}
