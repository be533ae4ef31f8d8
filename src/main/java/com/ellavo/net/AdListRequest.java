package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.entity.AdEntity;

import mapping.ConnectionMappings;

/**
 * 取得广告列表
 */
public class AdListRequest {
    /**
     * Fetches the ad list from a fixed address that does not use ApiConfig.
     */
    public AdListRequest(ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<AdEntity>(
                AdEntity.class,
                BaseNetConnection.EntityType.List,
                "http://203.0.113.20/API/Common/GetAdList/0", true, handler
        ).execute();
    }
}
