/*
 * Builds absolute storage paths once, when the class is first used, by appending configured string
 * resources to the application's external cache directory; resolveTempPath joins a caller's
 * relative name onto the temp path.
 */
package com.galrolor.baselibrary.cache;

import com.galrolor.baselibrary.R;

import obj.CApplication;

public class CachePaths {


    ///用户数据存储路径
    public static String rootPath = CApplication.getInstance().getExternalCacheDir().getAbsolutePath();

    public static String avatarCachePath = rootPath + CApplication.getInstance().getString(R.string.cfg_app_cachePath_avatar);
    public static String cachePath = rootPath + CApplication.getInstance().getString(R.string.cfg_app_cachePath);
    public static String tempPath = rootPath + CApplication.getInstance().getString(R.string.cfg_app_tempPath);
    public static String configPath = rootPath + CApplication.getInstance().getString(R.string.cfg_app_cachePath_config);

    /**
     * Plain concatenation adds no separator, so one must already end tempPath or start filePath.
     */
    public static String resolveTempPath(String filePath){
        return tempPath+filePath;
    }
}
