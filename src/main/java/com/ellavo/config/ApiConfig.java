package com.ellavo.config;

public class ApiConfig {
    public static final String userApiUrl = getBaseUrl() + "User/";
    public static final String contentApiUrl = getBaseUrl() + "Content/";

    public static String getBaseUrl() {
        return "http://203.0.113.10/API/";
    }
}
