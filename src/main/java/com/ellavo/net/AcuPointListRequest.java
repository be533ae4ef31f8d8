package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.entity.AcuPointEntity;

import mapping.ConnectionMappings;

/**
 * 取得穴位列表
 */
public class AcuPointListRequest {
    /**
     * Sends ontop as the constant "1" on every call.
     */
    public AcuPointListRequest(ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<AcuPointEntity>(
                AcuPointEntity.class,
                BaseNetConnection.EntityType.List,
                "http://203.0.113.20/API/Common/GetCategoryList/3", true, handler,
                "ontop", "1"
        ).execute();
    }
}
