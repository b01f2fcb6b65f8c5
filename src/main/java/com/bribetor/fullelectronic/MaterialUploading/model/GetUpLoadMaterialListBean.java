/*
 * Holds a response whose payload is a list of DataBean records, each describing one stored file
 * through ids, names, path, type, size and state fields. BaseModel supplies whatever else the
 * response carries. Every field is private and reached only through its getter and setter, with no
 * checks or conversion in between.
 */
package com.bribetor.fullelectronic.MaterialUploading.model;

import com.bribetor.fullelectronic.model.BaseModel;

import java.util.List;

public class GetUpLoadMaterialListBean extends BaseModel {

    /**
     * Stays null until setData is called; setData keeps the given list reference itself, so later
     * changes made through either reference are seen by both.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One file record, static so it can be created without an enclosing GetUpLoadMaterialListBean
     * instance.
     */
    public static class DataBean {
        private String applyId;
        private String authState;
        private String fileAlias;
        private String fileExt;
        private String fileMapName;
        private String fileName;
        private String filePath;
        /**
         * Kept as an int, so it reads 0 rather than null when never set and cannot hold values
         * above Integer.MAX_VALUE.
         */
        private int fileSize;
        private String fileType;
        private String fileTypeName;
        private String materId;
        /**
         * Also an int that defaults to 0, while every String field in this class defaults to null.
         */
        private int orderFlag;
        private String pkId;
        private String proType;
        private String realName;
        private String zimgId;

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getAuthState() {
            return authState;
        }

        public void setAuthState(String authState) {
            this.authState = authState;
        }

        public String getFileAlias() {
            return fileAlias;
        }

        public void setFileAlias(String fileAlias) {
            this.fileAlias = fileAlias;
        }

        public String getFileExt() {
            return fileExt;
        }

        public void setFileExt(String fileExt) {
            this.fileExt = fileExt;
        }

        public String getFileMapName() {
            return fileMapName;
        }

        public void setFileMapName(String fileMapName) {
            this.fileMapName = fileMapName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getFileSize() {
            return fileSize;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getFileTypeName() {
            return fileTypeName;
        }

        public void setFileTypeName(String fileTypeName) {
            this.fileTypeName = fileTypeName;
        }

        public String getMaterId() {
            return materId;
        }

        public void setMaterId(String materId) {
            this.materId = materId;
        }

        public int getOrderFlag() {
            return orderFlag;
        }

        public void setOrderFlag(int orderFlag) {
            this.orderFlag = orderFlag;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getProType() {
            return proType;
        }

        public void setProType(String proType) {
            this.proType = proType;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getZimgId() {
            return zimgId;
        }

        public void setZimgId(String zimgId) {
            this.zimgId = zimgId;
        }
    }
}
