/*
 * Fetches home.html from the server host.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;

import mapping.ConnectionMappings;
import com.ellavo.config.ApiConfig;

/**
 * 取出HTML页面
 */
public class HtmlPageRequest {
    /**
     * Uses the two-argument BaseNetConnection constructor, with no entity class, flag or
     * parameters.
     */
    public HtmlPageRequest(ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<Object>(
                ApiConfig.getHost() + "/home.html",
                handler
        ).execute();
    }
}
