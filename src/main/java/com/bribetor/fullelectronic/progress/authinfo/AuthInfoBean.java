/*
 * Holds the parsed auth-person list: data wraps a list of rows, and each row carries the
 * enterprise name, licence number, person name, certificate number, phone, auth time and auth
 * state as strings. The class has getters only, and any field that is never assigned stays null,
 * so callers must null-check data, list and each string.
 */
package com.bribetor.fullelectronic.progress.authinfo;

import java.util.List;

/**
 * 收件认证信息列表(progress/getAuthPerList的返回)
 */
public class AuthInfoBean {

    /**
     * Null until assigned, so getData().getList() throws if the response carried no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * May be null as well as empty; the row count comes from here.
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
            private String authTime;
            private String authState;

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

            public String getAuthTime() {
                return authTime;
            }

            public String getAuthState() {
                return authState;
            }
        }
    }
}
