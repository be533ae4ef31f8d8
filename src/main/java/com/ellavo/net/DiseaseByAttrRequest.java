/*
 * Looks up GetSicknessByAttr by attribute id and type, and has the reply parsed as a single
 * DiseaseEntity, not a list.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.DiseaseEntity;

import mapping.ConnectionMappings;

/**
 * 根据属性查找疾病
 */
public class DiseaseByAttrRequest {
    /**
     * Both id and type are sent unchanged under their own names; the request starts on
     * construction.
     */
    public DiseaseByAttrRequest(String id, String type, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<DiseaseEntity>(
                DiseaseEntity.class,
                BaseNetConnection.EntityType.Object,
                ApiConfig.contentApiUrl + "GetSicknessByAttr", true, handler,
                "id", id,
                "type", type
        ).execute();
    }
}
