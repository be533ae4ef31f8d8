/*
 * Sends the username and password to the user API's Login endpoint, and has the reply parsed as a
 * single UserEntity.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.UserEntity;

import mapping.ConnectionMappings;

/**
 * 用户登录
 */
public class LoginRequest {
    /**
     * Unlike the other request classes, this one passes false as the boolean argument; both
     * credentials are sent unchanged.
     */
    public LoginRequest(String username, String password, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<UserEntity>(
                UserEntity.class,
                BaseNetConnection.EntityType.Object,
                ApiConfig.userApiUrl + "Login", false, handler,
                "username", username,
                "password", password
        ).execute();
    }
}
