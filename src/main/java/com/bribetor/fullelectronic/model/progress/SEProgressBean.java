package com.bribetor.fullelectronic.model.progress;

import java.util.List;

/**
 * 个体工商户 (entCate 为 ind) 的办理进度列表
 */
public class SEProgressBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private PageEtcBean pageEtc;

        public PageEtcBean getPageEtc() {
            return pageEtc;
        }

        public static class PageEtcBean {

            private List<ContentBean> content;

            public List<ContentBean> getContent() {
                return content;
            }

            /**
             * Same shape as ProgressBean's row, except that the name sits in traname, there is no
             * enttype, and the correction field is the lower-case iscorr.
             */
            public static class ContentBean {

                private String traname;
                private String workFlowType;
                private String uniscid;
                private String applyId;
                private String applyType;
                private String applyTime;
                private String authtime;
                private String jbpmState;
                private String jbpmRollback;
                private String iscorr;
                private String signState;

                public String getTraname() {
                    return traname;
                }

                public String getWorkFlowType() {
                    return workFlowType;
                }

                public String getUniscid() {
                    return uniscid;
                }

                public String getApplyId() {
                    return applyId;
                }

                public String getApplyType() {
                    return applyType;
                }

                public String getApplyTime() {
                    return applyTime;
                }

                public String getAuthtime() {
                    return authtime;
                }

                public String getJbpmState() {
                    return jbpmState;
                }

                public String getJbpmRollback() {
                    return jbpmRollback;
                }

                public String getIscorr() {
                    return iscorr;
                }

                public String getSignState() {
                    return signState;
                }
            }
        }
    }
}
