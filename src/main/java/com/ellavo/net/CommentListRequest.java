/*
 * Requests one page of comments for a content item from GetCommentList, and has them parsed as a
 * list of CommentEntity.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.CommentEntity;

import mapping.ConnectionMappings;

/**
 * 取得评论
 */
public class CommentListRequest {
    /**
     * contentId is sent under the name id; page 3 with pageSize 20 goes out as "3" and "20".
     */
    public CommentListRequest(int pageSize, int page, String contentId, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<CommentEntity>(
                CommentEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetCommentList", true, handler,
                "pagesize", pageSize + "",
                "page", page + "",
                "id", contentId
        ).execute();
    }
}
