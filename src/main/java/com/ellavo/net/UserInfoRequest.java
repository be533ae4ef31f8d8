/*
 * Fetches GetUserBase from the user API, and has the reply parsed as a single UserInfoEntity for
 * the handler.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.UserInfoEntity;

import mapping.ConnectionMappings;

/**
 * 用户基本信息
 */
public class UserInfoRequest {
    /**
     * No parameters are sent; construction starts the request.
     */
    public UserInfoRequest(ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<UserInfoEntity>(
                UserInfoEntity.class,
                BaseNetConnection.EntityType.Object,
                ApiConfig.userApiUrl + "GetUserBase", true, handler
        ).execute();
    }
}
