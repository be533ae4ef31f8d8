/*
 * Searches GetContentList/16 on the content API by keyword, and has the matches parsed as a list
 * of BingLiEntity for the handler.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.BingLiEntity;

import mapping.ConnectionMappings;

/**
 * 关键词取得病例列表
 */
public class BingLiSearchRequest {
    /**
     * The key is sent unchanged under the name key; the request starts on construction.
     */
    public BingLiSearchRequest(String key, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<BingLiEntity>(
                BingLiEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetContentList/16", true, handler,
                "key", key
        ).execute();
    }
}
