/*
 * Requests GetContentAttr/3 from the content API, and has the reply parsed as a list of
 * KeShiEntity, the same type KeShiListRequest uses.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.KeShiEntity;

import mapping.ConnectionMappings;

/**
 * 中医其他属性
 */
public class KeShiOtherListRequest {
    /**
     * No parameters are sent; construction starts the request.
     */
    public KeShiOtherListRequest(ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<KeShiEntity>(
                KeShiEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetContentAttr/3", true, handler
        ).execute();
    }
}
