/*
 * Posts a new question to QuestionDb/1 on the content API with no entity class, so the reply is
 * not mapped to a type.
 */
package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;
import com.ellavo.config.ApiConfig;

import mapping.ConnectionMappings;

/**
 * 发布问答
 */
public class QuestionPostRequest {
    /**
     * pics is sent as piclist and lookMe under the name sex; the other values keep their own
     * names.
     */
    public QuestionPostRequest(String title, String pics, String sound, String lookMe, String pid, String cid, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<Object>(
                ApiConfig.contentApiUrl + "QuestionDb/1", true, handler,
                "title", title,
                "piclist", pics,
                "sound", sound,
                "sex", lookMe,
                "pid", pid,
                "cid", cid
        ).execute();
    }
}
