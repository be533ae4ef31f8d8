/*
 * Turns a JSON reply into a NetResponse for plain HTTP requests made through NetConnectionTask. A
 * reply whose status field is 1 becomes a success, with its data field mapped through JsonUtils
 * according to entityType and entityClass. Any other status becomes a failure, and malformed JSON
 * or a failed mapping becomes a response error. Parameter preparation and the result hook are left
 * empty.
 */
package net;

import java.util.List;

import org.json.JSONObject;

import utils.JsonUtils;
import utils.LogUtils;

public class DemoBaseNetConnection<T> extends NetConnectionTask {

    public static enum EntityType {
        Object, List, Map, None
    }

    Class entityClass;
    private   EntityType entityType = EntityType.None;

    /**
     * With useSsl and encodeParams off, values are sent unencoded over plain HTTP, and the zero
     * timeout leaves the connection's default timeouts in place.
     */
    protected DemoBaseNetConnection(String charset, String url, NetParams.HttpMethod httpMethod) {
        // The other settings start empty or zero; the null varargs array becomes an empty
        // parameter list.
        super(false, false, charset, url, httpMethod, null, null, 0, (String[]) null);
    }

    @Override
    protected NetResponse parseResponse(String responseStr) {
        NetResponse netResponse = new NetResponse();
        try{
            try {

                JSONObject responseJson = new JSONObject(responseStr);

                switch (responseJson.getInt("status")){
                    case 0:
                        break;
                    case 1:
                        netResponse.status = "operate_success";
                        // With the default entityType None, data stays null even on success; if a
                        // mapping throws, the catch below replaces the success status with
                        // response_error.
                        switch (entityType) {
                            case Object:
                                netResponse.data = JsonUtils.fromJsonObject(responseJson.getJSONObject("data"), entityClass);
                                break;
                            case List:
                                netResponse.data = JsonUtils.fromJsonArray(responseJson.getJSONArray("data"), entityClass);
                                break;
                            case Map:
                                netResponse.data = JsonUtils.fromJsonArrayToMap(responseJson.getJSONArray("data"), entityClass);
                                break;
                        }

                        break;

                    case 2:

                        break;
                }



                // Status 0, 2 or any other number ends up here; for example {"status":2} yields
                // operate_fail, with raw holding the parsed object.
                if (!"operate_success".equals(netResponse.status)) {
                    netResponse.status = "operate_fail";
                }
                netResponse.raw = responseJson;

            } catch (Exception e) {
                LogUtils.logException(DemoBaseNetConnection.class, e);
                netResponse.status = "response_error";
            }
        }catch(Throwable e){
            //do nothing
        }
        return netResponse;
    }

    @Override
    protected void prepareParams(List<String> params) {
    }


    @Override
    protected void onResult(NetResponse netResponse) {

    }
}
