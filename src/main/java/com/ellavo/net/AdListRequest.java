package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.entity.AdEntity;

import mapping.ConnectionMappings;
import com.ellavo.config.ApiConfig;

/**
 * 取得广告列表
 */
public class AdListRequest {
    /**
     * Fetches the ad list from a full path on the server host, not built from ApiConfig's base URL.
     */
    public AdListRequest(ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<AdEntity>(
                AdEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.getHost() + "/API/Common/GetAdList/0", true, handler
        ).execute();
    }
}
