/*
 * Reply of natural-person password login; its data holds userid, name and cerno, the same three
 * values LoginInfo's natural-person constructor takes.
 */
package com.bribetor.fullelectronic.model.login;

import com.bribetor.fullelectronic.model.BaseModel;

/**
 * 自然人密码登录的返回
 */
public class PersonalBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userid;
        private String name;
        private String cerno;

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getCerno() {
            return cerno;
        }
    }
}
