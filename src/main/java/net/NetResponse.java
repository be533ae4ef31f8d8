package net;

/**
 * 网络连接响应参数
 */
public class NetResponse {

    /**
     * 返回状态：
     * "operate_success"
     * "operate_fail"
     * "connect_fail"
     * "response_error"
     */
    public String status = "connect_fail";
    /**
     * 实体
     */
    public Object data;
    /**
     * 原始数据
     */
    public Object raw;
    /**
     * Not assigned by any parser shown here.
     */
    public String detail;

}
