/*
 * Requests one page of GetContentList/7 from the content API, and has it parsed as a list of
 * NewsEntity for the handler.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.NewsEntity;

import mapping.ConnectionMappings;

/**
 * 新闻列表
 */
public class NewsListRequest {
    /**
     * pageSize and page go out as decimal text, so page 2 is sent as "2".
     */
    public NewsListRequest(int pageSize, int page, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<NewsEntity>(
                NewsEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetContentList/7", true, handler,
                "pagesize", pageSize + "",
                "page", page + ""
        ).execute();
    }
}
