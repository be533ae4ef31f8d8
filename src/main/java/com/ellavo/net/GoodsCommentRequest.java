/*
 * Posts a comment's content for the item id to the content API's Comment endpoint, and has the
 * reply parsed as a list of GoodsEntity.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.GoodsEntity;

import mapping.ConnectionMappings;

/**
 * 商品评论
 */
public class GoodsCommentRequest {
    /**
     * content and id are sent unchanged under their own names.
     */
    public GoodsCommentRequest(String content, String id, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<GoodsEntity>(
                GoodsEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "Comment", true, handler,
                "content", content,
                "id", id
        ).execute();
    }
}
