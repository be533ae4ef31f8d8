/*
 * Requests one page of GetContentList/8 from the content API, and has it parsed as a list of
 * GoodsEntity.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.GoodsEntity;

import mapping.ConnectionMappings;

/**
 * 商品列表
 */
public class GoodsListRequest {
    /**
     * pageSize and page go out as decimal text, so page 1 with pageSize 10 is sent as "1" and
     * "10".
     */
    public GoodsListRequest(int pageSize, int page, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<GoodsEntity>(
                GoodsEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetContentList/8", true, handler,
                "pagesize", pageSize + "",
                "page", page + ""
        ).execute();
    }
}
