/*
 * Lazily creates one shared instance that reports the offline-resource folder path relative to
 * external storage.
 */
package com.bribetor.fullelectronic.utils;

/**
 * 离线资源目录 (相对外部存储根目录)
 */
public class OfflineResourcesHelper {

    private static OfflineResourcesHelper instance;

    private OfflineResourcesHelper() {
    }

    public static OfflineResourcesHelper getInstance() {
        if (instance == null) {
            instance = new OfflineResourcesHelper();
        }
        return instance;
    }

    /**
     * 以 "/" 开头的目录, 与 AppConstants.APP_FILE_ROOT 同一目录
     */
    public String getFilePath() {
        // Needs the storage root prefixed to form an absolute path.
        return "/fullelectronic";
    }
}
