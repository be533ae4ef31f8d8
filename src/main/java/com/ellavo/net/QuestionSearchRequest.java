/*
 * Searches GetQuestionList/1 by keyword, the same path QuestionListRequest pages through, and has
 * the reply parsed as a list of QuestionEntity.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.QuestionEntity;

import mapping.ConnectionMappings;

/**
 * 根据关键词取得问题列表
 */
public class QuestionSearchRequest {
    /**
     * Only key is sent; the request starts on construction.
     */
    public QuestionSearchRequest(String key, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<QuestionEntity>(
                QuestionEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetQuestionList/1", true, handler,
                "key", key
        ).execute();
    }
}
