package net;

/**
 * 网络连接参数
 */
public class NetParams {

    /**
     * 请求方式
     */
    public enum HttpMethod {Post, Get}



}
