/*
 * Builds server URLs from a host held in a system property.
 */
package com.ellavo.config;

public class ApiConfig {
    /**
     * Computed once when the class loads, so a later change to the property reaches getBaseUrl but
     * not these two constants.
     */
    public static final String userApiUrl = getBaseUrl() + "User/";
    public static final String contentApiUrl = getBaseUrl() + "Content/";

    public static String getBaseUrl() {
        return getHost() + "/API/";
    }

    /**
     * The server: system property "ellavo.server", default this machine.
     */
    public static String getHost() {
        return System.getProperty("ellavo.server", "http://127.0.0.1:8360");
    }
}
