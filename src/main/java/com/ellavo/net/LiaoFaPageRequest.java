/*
 * Fetches the content API's Page endpoint for one id, and has the reply parsed as a single
 * LiaoFaEntity for the handler.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.LiaoFaEntity;

import mapping.ConnectionMappings;

/**
 * 取得疗法内容
 */
public class LiaoFaPageRequest {
    /**
     * The id is sent under the name id; building the object starts the request.
     */
    public LiaoFaPageRequest(String id, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<LiaoFaEntity>(
                LiaoFaEntity.class,
                BaseNetConnection.EntityType.Object,
                ApiConfig.contentApiUrl + "Page", true, handler,
                "id", id
        ).execute();
    }
}
