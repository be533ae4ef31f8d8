/*
 * Requests one page of GetQuestionList/1 from the content API, filtered by category and the seeMe
 * flag, and has it parsed as a list of QuestionEntity.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;
import com.ellavo.entity.QuestionEntity;

import mapping.ConnectionMappings;

/**
 * 取得问题列表
 */
public class QuestionListRequest {
    /**
     * categoryID is sent as pid and seeMe as lookme; pageSize and page go out as decimal text.
     */
    public QuestionListRequest(int pageSize, int page, String seeMe, String categoryID, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<QuestionEntity>(
                QuestionEntity.class,
                BaseNetConnection.EntityType.List,
                ApiConfig.contentApiUrl + "GetQuestionList/1", true, handler,
                "pagesize", pageSize + "",
                "page", page + "",
                "pid", categoryID,
                "lookme", seeMe
        ).execute();
    }
}
