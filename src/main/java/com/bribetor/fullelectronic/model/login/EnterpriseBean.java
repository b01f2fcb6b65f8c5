/*
 * Reply of enterprise password login. Its payload carries entCate, an enUser record (enUserId,
 * entname, uniscid, cerno) and a priBaseInfoForAnrep record with legal. These line up with the
 * parameters of LoginInfo's enterprise constructor.
 */
package com.bribetor.fullelectronic.model.login;

import com.bribetor.fullelectronic.model.BaseModel;

/**
 * 企业 (法人) 密码登录的返回
 */
public class EnterpriseBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * An object missing from the reply stays null, so a chain like getData().getEnUser() needs a
     * check at each level.
     */
    public static class DataBean {

        private String entCate;
        private EnUserBean enUser;
        private PriBaseInfoForAnrepBean priBaseInfoForAnrep;

        public String getEntCate() {
            return entCate;
        }

        public EnUserBean getEnUser() {
            return enUser;
        }

        public PriBaseInfoForAnrepBean getPriBaseInfoForAnrep() {
            return priBaseInfoForAnrep;
        }

        public static class EnUserBean {

            private String enUserId;
            private String entname;
            private String uniscid;
            private String cerno;

            public String getEnUserId() {
                return enUserId;
            }

            public String getEntname() {
                return entname;
            }

            public String getUniscid() {
                return uniscid;
            }

            public String getCerno() {
                return cerno;
            }
        }

        public static class PriBaseInfoForAnrepBean {

            private String legal;

            public String getLegal() {
                return legal;
            }
        }
    }
}
