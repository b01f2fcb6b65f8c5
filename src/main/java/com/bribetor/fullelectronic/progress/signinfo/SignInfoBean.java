/*
 * Holds the parsed list of files to be signed, giving each file's name, a tip, and how many
 * signatures it has against how many it needs.
 */
package com.bribetor.fullelectronic.progress.signinfo;

import java.util.List;

/**
 * 签字文件列表(progress/getFileList的返回)
 */
public class SignInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String fileName;
            private String tip;
            /**
             * Primitive ints, so a missing value reads as 0 rather than null; a file with no
             * counts shows 0 of 0.
             */
            private int signCount;
            private int needCount;

            public String getFileName() {
                return fileName;
            }

            public String getTip() {
                return tip;
            }

            public int getSignCount() {
                return signCount;
            }

            public int getNeedCount() {
                return needCount;
            }
        }
    }
}
