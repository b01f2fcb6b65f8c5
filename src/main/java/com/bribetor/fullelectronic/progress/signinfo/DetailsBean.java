/*
 * Holds the parsed list of file signers, which is the same row shape as the auth list plus sign
 * time, urge time, signState and pkId. It uses getters only, so any value the response does not
 * set stays null. Callers must therefore check data, list and each field before using them, for
 * example before showing urgeTime.
 */
package com.bribetor.fullelectronic.progress.signinfo;

import java.util.List;

/**
 * 文件签字人列表(progress/getPersonList, progress/urgentMessage的返回)
 */
public class DetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the response has no list, distinct from an empty list, so check both before
         * iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String entName;
            private String blicno;
            private String name;
            private String cerno;
            private String tel;
            private String signTime;
            private String urgeTime;
            private String pkId;
            /**
             * Kept as a raw string and only returned by its getter.
             */
            private String signState;

            public String getEntName() {
                return entName;
            }

            public String getBlicno() {
                return blicno;
            }

            public String getName() {
                return name;
            }

            public String getCerno() {
                return cerno;
            }

            public String getTel() {
                return tel;
            }

            public String getSignTime() {
                return signTime;
            }

            public String getUrgeTime() {
                return urgeTime;
            }

            public String getPkId() {
                return pkId;
            }

            public String getSignState() {
                return signState;
            }
        }
    }
}
