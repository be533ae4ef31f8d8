package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;

import mapping.ConnectionMappings;

/**
 * 取出HTML页面
 */
public class HtmlPageRequest {
    /**
     * Fetches a fixed page by full address. No entity class or parameters are given.
     */
    public HtmlPageRequest(ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<Object>(
                "http://203.0.113.10:8080/home.html",
                handler
        ).execute();
    }
}
