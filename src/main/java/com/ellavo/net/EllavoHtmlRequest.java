package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;

import mapping.ConnectionMappings;

/**
 * 版本检查: the raw reply is handed over in response.detail.
 */
public class EllavoHtmlRequest {

    public EllavoHtmlRequest(ConnectionMappings.ConnectionHandler handler) {
        // The request starts as soon as this object is built; the handler gets all of its
        // callbacks.
        new BaseNetConnection<Object>(
                ApiConfig.getHost() + "/API/Common/GetVersion",
                handler
        ).execute();
    }
}
