/*
 * Uploads the given files to Common/UpFile/ plus a folder name chosen from the upload type, and
 * starts the request as soon as the object is built.
 */
package com.ellavo.net;

import com.ellavo.base.ApiNetConnection;

import java.io.File;
import java.util.Map;

import mapping.ConnectionMappings;

/**
 * 上传文件
 */
public class Api_Upload {

    public Api_Upload(Type type, Map<String, File> files,
                      ConnectionMappings.ConnectionCallbacks connectionCallbacks) {

        String path = null;
        // Each case sets path to the constant's own name, so Type.avatar gives
        // "Common/UpFile/avatar". All eight constants are covered, and a null type throws
        // NullPointerException at the switch.
        switch (type) {
            case img:
                path = "img";
                break;
            case avatar:
                path = "avatar";
                break;
            case doc:
                path = "doc";
                break;
            case video:
                path = "video";
                break;
            case sound:
                path = "sound";
                break;
            case file:
                path = "file";
                break;
            case swf:
                path = "swf";
                break;
            case excel:
                path = "excel";
                break;
        }

        // 执行http请求
        new ApiNetConnection("Common/UpFile/" + path, true, null, files, connectionCallbacks).execute();
    }

    public enum Type {
        img, avatar, doc, video, sound, file, swf, excel
    }
}
