/*
 * Requests one page of GetContentList/9 from the content API, and has it parsed as a list of
 * VideoEntity for the handler.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.VideoEntity;

import mapping.ConnectionMappings;

/**
 * 取得视频列表
 */
public class VideoListRequest {
    /**
     * pageSize and page go out as decimal text, so page 1 is sent as "1".
     */
    public VideoListRequest(int pageSize, int page, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<VideoEntity>(
                VideoEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetContentList/9", true, handler,
                "pagesize", pageSize + "",
                "page", page + ""
        ).execute();
    }
}
