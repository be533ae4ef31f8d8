package com.ellavo.net;

import com.ellavo.base.BaseNetConnection;

import mapping.ConnectionMappings;

/**
 * 书籍录入
 */
public class BookRequest {
    /**
     * Sends content to a fixed full address that does not use ApiConfig.
     */
    public BookRequest(String content, ConnectionMappings.ConnectionHandler handler) {
        new BaseNetConnection<Object>(
                "http://203.0.113.20/API/Common/Book", true, handler,
                "content", content
        ).execute();
    }
}
