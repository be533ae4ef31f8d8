/*
 * Fetches one item by id from the content API's GetContentDetail, and has it parsed as a single
 * BingLiEntity for the handler.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.BingLiEntity;

import mapping.ConnectionMappings;

/**
 * 取得病例内容
 */
public class BingLiDetailRequest {
    /**
     * Building the object starts the request; nothing is kept.
     */
    public BingLiDetailRequest(String id, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<BingLiEntity>(
                BingLiEntity.class,
                BaseNetConnection.EntityType.Object,
                ApiConfig.contentApiUrl + "GetContentDetail", true, handler,
                "id", id
        ).execute();
    }
}
