/*
 * Response model for the materials a business needs, grouped into categories. Each DataBean
 * carries a title and a fileList, and each FileListBean describes one required material by
 * fileName, state, materId and fileType. All fields are private with getters only, and a getter
 * returns null for any field that was never set.
 */
package com.bribetor.fullelectronic.MaterialUploading.model;

import com.bribetor.fullelectronic.model.BaseModel;

import java.util.List;

/**
 * 业务所需材料列表 (按分类)
 */
public class MaterialsListBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private List<FileListBean> fileList;

        public String getTitle() {
            return title;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        public static class FileListBean {

            private String fileName;
            private String state;
            private String materId;
            private String fileType;

            public String getFileName() {
                return fileName;
            }

            public String getState() {
                return state;
            }

            public String getMaterId() {
                return materId;
            }

            public String getFileType() {
                return fileType;
            }
        }
    }
}
