/*
 * Stand-in for the PictureViewer library (com.SuperKotlin.pictureviewer): a small replacement written
 * from the app's calls. What ImagePagerActivity shows: the picture urls or local paths, their names,
 * the first position, whether to show "n/total" and whether the current picture may be saved.
 */
package com.SuperKotlin.pictureviewer;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureConfig implements Serializable {

    ArrayList<String> list = new ArrayList<>();
    ArrayList<String> nameList;
    int position;
    String downloadPath;
    boolean isShowNumber;
    boolean needDownload;

    public static class Builder {
        private final PictureConfig config = new PictureConfig();

        public Builder setListData(ArrayList<String> list) {
            config.list = list;
            return this;
        }

        public Builder setNameList(ArrayList<String> nameList) {
            config.nameList = nameList;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        /** 保存图片的文件夹名（在外部存储根目录下） */
        public Builder setDownloadPath(String downloadPath) {
            config.downloadPath = downloadPath;
            return this;
        }

        public Builder setIsShowNumber(boolean isShowNumber) {
            config.isShowNumber = isShowNumber;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            config.needDownload = needDownload;
            return this;
        }

        /** 浏览时不提供删除，只接受 false */
        public Builder needDelelete(boolean needDelete) {
            return this;
        }

        public PictureConfig build() {
            return config;
        }
    }
}
