/*
 * Filters GetSicknessList/15 on the content API by three criteria, and has the matches parsed as a
 * list of DiseaseEntity.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.DiseaseEntity;

import mapping.ConnectionMappings;

/**
 * 根据科室与检索完成刷选
 */
public class DiseaseFilterRequest {
    /**
     * The parameters are renamed on the wire: subjectsId as subjects, shouciPos as showed and
     * commontypeId as commontype.
     */
    public DiseaseFilterRequest(String subjectsId, String shouciPos, String commontypeId, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<DiseaseEntity>(
                DiseaseEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetSicknessList/15", true, handler,
                "subjects", subjectsId,
                "showed", shouciPos,
                "commontype", commontypeId
        ).execute();
    }
}
