/*
 * Requests one page of GetContentList/2 from the content API, and has it parsed as a list of
 * UserEntity.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.UserEntity;

import mapping.ConnectionMappings;

/**
 * 取得用户列表
 */
public class UserListRequest {
    /**
     * pageSize and page go out as decimal text, so page 4 with pageSize 15 is sent as "4" and
     * "15".
     */
    public UserListRequest(int pageSize, int page, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<UserEntity>(
                UserEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetContentList/2", true, handler,
                "pagesize", pageSize + "",
                "page", page + ""
        ).execute();
    }
}
