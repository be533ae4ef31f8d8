package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;

import mapping.ConnectionMappings;
import com.ellavo.config.ApiConfig;

/**
 * 书籍录入
 */
public class BookRequest {
    /**
     * Sends content to a fixed full address that does not use ApiConfig.
     */
    public BookRequest(String content, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<Object>(
                ApiConfig.getHost() + "/API/Common/Book", true, handler,
                "content", content
        ).execute();
    }
}
