/*
 * Requests GetContentAttr/4 from the content API, and has the reply parsed as a list of
 * KeShiEntity for the handler.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.KeShiEntity;

import mapping.ConnectionMappings;

/**
 * 中医科室
 */
public class KeShiListRequest {
    /**
     * No parameters are sent; construction starts the request.
     */
    public KeShiListRequest(ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<KeShiEntity>(
                KeShiEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetContentAttr/4", true, handler
        ).execute();
    }
}
