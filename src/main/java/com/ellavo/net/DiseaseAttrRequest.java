/*
 * Requests GetContentAttr for the given id from the content API, and has the reply parsed as a
 * list of DiseaseEntity.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.DiseaseEntity;

import mapping.ConnectionMappings;

/**
 * 疾病大属性查询
 */
public class DiseaseAttrRequest {
    /**
     * The id is sent under the name id; building the object starts the request.
     */
    public DiseaseAttrRequest(String id, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<DiseaseEntity>(
                DiseaseEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetContentAttr", true, handler,
                "id", id
        ).execute();
    }
}
