package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.entity.DiseaseEntity;

import mapping.ConnectionMappings;
import com.ellavo.config.ApiConfig;

/**
 * 取得疾病分类
 */
public class DiseaseCategoryRequest {
    /**
     * The result is parsed as a list of DiseaseEntity. The path is written out rather than built from
     * ApiConfig's base URL.
     */
    public DiseaseCategoryRequest(ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<DiseaseEntity>(
                DiseaseEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.getHost() + "/API//Content/GetContentAttr/23",
                true, handler
        ).execute();
    }
}
