/*
 * Searches GetContentList/2 by keyword, the path UserListRequest pages through, and has the reply
 * parsed as a list of UserEntity.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.UserEntity;

import mapping.ConnectionMappings;

/**
 * 根据关键词取得用户列表
 */
public class UserSearchRequest {
    /**
     * Only key is sent; construction starts the request.
     */
    public UserSearchRequest(String key, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<UserEntity>(
                UserEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetContentList/2", true, handler,
                "key", key
        ).execute();
    }
}
