/*
 * Requests GetCategoryList/3 from the common API with ontop set to "1", and has the reply parsed
 * as a list of AcuPointEntity for the handler.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.entity.AcuPointEntity;

import mapping.ConnectionMappings;
import com.ellavo.config.ApiConfig;

/**
 * 取得穴位列表
 */
public class AcuPointListRequest {
    /**
     * Building the object sends the request at once; the object keeps no state.
     */
    public AcuPointListRequest(ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<AcuPointEntity>(
                AcuPointEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.getHost() + "/API/Common/GetCategoryList/3", true, handler,
                "ontop", "1"
        ).execute();
    }
}
