/*
 * Three-level reply for the progress list: data, then pageEtc, then a content list of rows, each
 * describing one application. A row carries the enterprise name, workflow type, uniscid, enttype,
 * applyId, applyType, applyTime, authtime, the jbpm state and rollback, isCorr and signState.
 * Every value is a String, so codes and times are compared as text. Any level missing from the
 * reply is null.
 */
package com.bribetor.fullelectronic.model.progress;

import java.util.List;

/**
 * 企业/自然人的办理进度列表
 */
public class ProgressBean {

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
             * Differs from SEProgressBean's row: it names the business in entname, adds enttype,
             * and spells the correction field isCorr where the individual variant uses iscorr.
             */
            public static class ContentBean {

                private String entname;
                private String workFlowType;
                private String uniscid;
                private String enttype;
                private String applyId;
                private String applyType;
                private String applyTime;
                private String authtime;
                private String jbpmState;
                private String jbpmRollback;
                private String isCorr;
                private String signState;

                public String getEntname() {
                    return entname;
                }

                public String getWorkFlowType() {
                    return workFlowType;
                }

                public String getUniscid() {
                    return uniscid;
                }

                public String getEnttype() {
                    return enttype;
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

                public String getIsCorr() {
                    return isCorr;
                }

                public String getSignState() {
                    return signState;
                }
            }
        }
    }
}
