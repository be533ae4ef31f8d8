package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;

import mapping.ConnectionMappings;
import com.ellavo.config.ApiConfig;

/**
 * 书籍录入
 */
public class BookRequest {
    /**
     * Sends content to a full path on the server host, not built from ApiConfig's base URL.
     */
    public BookRequest(String content, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<Object>(
                ApiConfig.getHost() + "/API/Common/Book", true, handler,
                "content", content
        ).execute();
    }
}
