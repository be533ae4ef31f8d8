/*
 * Searches GetSicknessList/15 by keyword, the same path DiseaseFilterRequest uses, and has the
 * reply parsed as a list of DiseaseEntity.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.DiseaseEntity;

import mapping.ConnectionMappings;

/**
 * 根据关键词取得疾病
 */
public class DiseaseSearchRequest {
    /**
     * Only key is sent; the request starts as soon as the object is built.
     */
    public DiseaseSearchRequest(String key, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<DiseaseEntity>(
                DiseaseEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetSicknessList/15", true, handler,
                "key", key
        ).execute();
    }
}
