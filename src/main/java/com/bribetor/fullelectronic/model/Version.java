package com.bribetor.fullelectronic.model;

/**
 * 服务器上的版本信息 (apk/version.data)
 * version: 版本号 (与 versionCode 比较); url: apk 地址; content: 更新说明 (HTML); isupdate: 1 为强制更新
 */
public class Version {

    private int version;
    private String url;
    private String content;
    private int isupdate;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public int getIsupdate() {
        return isupdate;
    }
}
