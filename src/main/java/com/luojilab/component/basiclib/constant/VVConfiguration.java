package com.luojilab.component.basiclib.constant;

import android.text.TextUtils;

import com.luojilab.component.basiclib.baseUI.BaseApplication;
import com.luojilab.component.basiclib.utils.util.SPUtils;

import java.io.File;

public class VVConfiguration {

    /**
     * A non-empty saved TAG_IP overrides HOST. It is returned exactly as stored, with no scheme or
     * port added.
     */
    public static String getHost() {
        String ip = SPUtils.getInstance(ExternConstant.SP_NAME).getString(Constant.TAG_IP);
        // 未保存或保存为空时使用默认地址
        if (TextUtils.isEmpty(ip)) {
            return ExternConstant.HOST;
        }
        return ip;
    }

    /**
     * Each type starts with a slash because getCachePath joins it to the base path by plain
     * concatenation.
     */
    private static final String CACHE_IMAGE_PATH = "/image";
    private static final String CACHE_AUDIO_PATH = "/audio";
    private static final String CACHE_VIDEO_PATH = "/video";
    private static final String CACHE_TEMP_PATH = "/temp";

    public static String getImageCachePath() {
        return getCachePath(CACHE_IMAGE_PATH);
    }
    public static String getAudioCachePath() {
        return getCachePath(CACHE_AUDIO_PATH);
    }
    public static String getVideoCachePath() {
        return getCachePath(CACHE_VIDEO_PATH);
    }
    public static String getTempCachePath() {
        return getCachePath(CACHE_TEMP_PATH);
    }

    /**
     * Appends type to the external cache directory, or to the internal cache directory when external
     * storage is unavailable, and creates the directory if it is missing. For
     * example, "/image" gives the cache path followed by /image.
     */
    public static String getCachePath(String type) {
        File cacheFile = getBaseCachePath();
        if (cacheFile == null) {
            cacheFile = BaseApplication.getAppContext().getCacheDir();
        }
        String filePath = cacheFile.getPath() + type;
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    public static File getBaseCachePath() {
        return BaseApplication.getAppContext().getExternalCacheDir();
    }
}
