/*
 * Searches GetContentList/3 on the content API by keyword, and has the matches parsed as a list of
 * XueWeiEntity for the handler.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.XueWeiEntity;

import mapping.ConnectionMappings;

/**
 * 根据关键词取得穴位列表
 */
public class XueWeiListRequest {
    /**
     * The key is sent unchanged under the name key; the request starts on construction.
     */
    public XueWeiListRequest(String key, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<XueWeiEntity>(
                XueWeiEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetContentList/3", true, handler,
                "key", key
        ).execute();
    }
}
