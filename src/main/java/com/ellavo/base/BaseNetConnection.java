/*
 * Posts name-value parameters to a URL and parses the JSON reply into a NetResponse, optionally
 * turning its "Data" object into an entity, a list or a map of the given class. The constructors
 * supply defaults to the superclass: utf-8, POST and a 10 * 1000 timeout, with the static
 * isEncrypted and isCached flags (both initialised false). They also record the entity shape.
 * prepareParams appends the logged-in user's id and code when login is needed, parseResponse sets
 * status and data, and onResult toasts the server's "Msg" on failure.
 */
package com.ellavo.base;

import mapping.ConnectionMappings;

import com.ellavo.AJBApplication;
import com.ellavo.entity.UserEntity;

import java.util.List;

import net.NetParams;
import net.NetConnectionTask;
import net.NetResponse;

import org.json.JSONObject;

import utils.JsonUtils;
import utils.LogUtils;
import utils.ToastUtils;

public class BaseNetConnection<T> extends NetConnectionTask {

    public enum EntityType {
        Object, List, Map, None
    }

    /**
     * Shared by all instances and passed as defaults by the shorter constructors.
     */
    private static boolean isCached = false, isEncrypted = false;
    private String cacheKey, url;
    private boolean needToast = false, needLogin = false;
    Class entityClass;
    private EntityType entityType;

    public BaseNetConnection(Class<T> entityClass, EntityType entityType, String url, boolean needLogin, ConnectionMappings.ConnectionHandler handler, String... params) {
        this(entityClass, entityType, null, isEncrypted, isCached, "utf-8", url, needLogin, NetParams.HttpMethod.Post, handler, 10 * 1000, params);
    }

    public BaseNetConnection(Class<T> entityClass, EntityType entityType, String cacheKey, boolean isEncrypted, boolean isCached, String encoding, String url, boolean needLogin, NetParams.HttpMethod httpMethod, ConnectionMappings.ConnectionHandler handler, int timeout, String... params) {
        super(isEncrypted, isCached, encoding, url, httpMethod, null, handler, timeout, params);

        this.url = url;
        this.entityType = entityType;
        this.entityClass = entityClass;
        this.cacheKey = cacheKey;
        this.needLogin = needLogin;
    }

    public BaseNetConnection(String url, boolean needLogin, ConnectionMappings.ConnectionHandler handler, String... params) {
        this(null, EntityType.None, null, isEncrypted, isCached, "utf-8", url, needLogin, NetParams.HttpMethod.Post, handler, 10 * 1000, params);
    }

    /**
     * This constructor does not delegate; it passes false for encryption and caching directly and
     * records no entity class.
     */
    public BaseNetConnection(String url, ConnectionMappings.ConnectionHandler handler, String... params) {
        super(false, false, "utf-8", url, NetParams.HttpMethod.Post, null, handler, 10 * 1000, params);

        this.url = url;
        this.entityType = EntityType.None;
        this.entityClass = null;
        this.cacheKey = null;
        this.needLogin = false;
    }

    @Override
    protected NetResponse parseResponse(String content) {
        NetResponse response = new NetResponse();
        response.detail = content;

        try {
            JSONObject result = new JSONObject(content);
            // Status 1 is success and other numbers fail. A missing Status or content that is not
            // JSON throws into the catch and yields "response_error".
            switch (result.getInt("Status")) {
                case 1:
                    response.status = "operate_success";
                    if (result.has("Data")) {
                        // From here on, result is the Data object, so on success with Data, raw
                        // holds Data rather than the whole reply.
                        result = result.getJSONObject("Data");
                        switch (entityType) {
                            case Object:
                                response.data = JsonUtils.fromJsonObject(result, entityClass);
                                break;
                            case List:
                                // A List reply expects its entities in a "rows" array inside Data,
                                // and a Map reply expects them in a "list" array. EntityType.None
                                // assigns no data.
                                response.data = JsonUtils.fromJsonArray(result.getJSONArray("rows"), entityClass);
                                break;
                            case Map:
                                response.data = JsonUtils.fromJsonArrayToMap(result.getJSONArray("list"), entityClass);
                                break;
                        }
                    }
                    break;

                default:
                    response.status = "operate_fail";
                    break;
            }
            response.raw = result;
        } catch (Exception e) {
            LogUtils.logException(BaseNetConnection.class, e);
            response.status = "response_error";
        } finally {
            return response;
        }
    }

    @Override
    protected void prepareParams(List<String> params) {
        if (needLogin) {
            // Names and values alternate in the list: "userid", then the id, then "somecode", then
            // the code.
            params.add("userid");
            params.add(UserEntity.loginUser.getId());
            params.add("somecode");
            params.add(UserEntity.loginUser.getSomecode());
        }
    }

    @Override
    protected void onResult(NetResponse response) {
        if (response.raw != null) {
            JSONObject json = (JSONObject) response.raw;
            String msg = json.optString("Msg");
            if (response.status.equals("operate_fail") && !msg.isEmpty())
                ToastUtils.showToast(AJBApplication.getContext(), msg);
        }
    }
}
