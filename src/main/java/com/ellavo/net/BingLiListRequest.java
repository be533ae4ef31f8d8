/*
 * Requests one page of GetContentList from the content API, filtered by categoryID, and has the
 * reply parsed as a list of BingLiEntity.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.BingLiEntity;

import mapping.ConnectionMappings;

/**
 * 取得病例列表
 */
public class BingLiListRequest {
    /**
     * pageSize and page go out as decimal text, so page 2 is sent as "2"; categoryID is sent under
     * the name id.
     */
    public BingLiListRequest(String categoryID, int pageSize, int page, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<BingLiEntity>(
                BingLiEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetContentList", true, handler,
                "id", categoryID,
                "pagesize", pageSize + "",
                "page", page + "",
                "id", categoryID
        ).execute();
    }
}
