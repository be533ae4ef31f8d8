/*
 * Sends a multipart request to one named API endpoint and turns the JSON reply into a NetResponse
 * whose status is one of three fixed strings. The superclass gets the full URL, params, files and
 * callback. fillParams adds the logged-in user's id and code when login is needed. parseResponse
 * maps the reply's "Status" field, and onResult shows the server's "Msg" as a toast when the
 * operation failed.
 */
package com.ellavo.base;

import mapping.ConnectionMappings;

import com.ellavo.AJBApplication;
import com.ellavo.entity.UserEntity;

import java.io.File;
import java.util.Map;

import net.MultipartUploadTask;
import net.NetResponse;

import org.json.JSONObject;

import utils.LogUtils;
import utils.ToastUtils;
import com.ellavo.config.ApiConfig;

public class ApiNetConnection extends MultipartUploadTask {

    private String apiName;
    private boolean needLogin;

    public ApiNetConnection(String apiName, boolean needLogin, Map<String, String> params, Map<String, File> files, ConnectionMappings.ConnectionCallbacks callback) {
        super(ApiConfig.getBaseUrl() + apiName, params, files, callback);
        this.apiName = apiName;
        this.needLogin = needLogin;
    }

    @Override
    protected NetResponse parseResponse(String content) {
        NetResponse response = new NetResponse();

        try {
            JSONObject result = new JSONObject(content);
            // Only a Status of 1 is success and any other number is a failure; a missing Status or
            // content that is not JSON throws, so the status becomes "response_error" and raw
            // stays null.
            switch (result.getInt("Status")) {
                case 1:
                    response.status = "operate_success";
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
    protected void fillParams(Map<String, String> params) {
        if (needLogin) {
            // Reads the static logged-in user, so a user must be set before a request with
            // needLogin runs.
            params.put("userid", UserEntity.loginUser.getId());
            params.put("somecode", UserEntity.loginUser.getSomecode());
        }
    }

    @Override
    protected void onResult(NetResponse response) {
        try {
            // raw is null after a parse error, so no toast is shown in that case.
            if (response.raw != null) {
                JSONObject json = (JSONObject) response.raw;
                String msg = json.optString("Msg");
                if (!msg.isEmpty() && response.status.equals("operate_fail"))
                    ToastUtils.showToast(AJBApplication.getContext(), msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
