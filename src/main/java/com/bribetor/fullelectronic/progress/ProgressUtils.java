/*
 * Merges two kinds of progress records into one flat UnitProgressBean so callers can read either
 * kind through the same getters. parse checks the runtime type of its argument and copies twelve
 * values from the matching ContentBean into a new UnitProgressBean in constructor order. It
 * returns null for anything else. The result holds only strings and has no setters, so it is fixed
 * once built.
 */
package com.bribetor.fullelectronic.progress;

import com.bribetor.fullelectronic.model.progress.ProgressBean;
import com.bribetor.fullelectronic.model.progress.SEProgressBean;

/**
 * 描    述：进度查询的相关工具
 */

public class ProgressUtils {


    /**
     * 对两个Bean进行简单的封装，方便使用。统一解析各个字段。
     *
     * @param o 需要进行解析的bean
     * @return 返回处理好后的bean
     */
    public static UnitProgressBean parse(Object o) {
        // A ProgressBean record supplies its own entname and enttype.
        if (o instanceof ProgressBean.DataBean.PageEtcBean.ContentBean) {
            ProgressBean.DataBean.PageEtcBean.ContentBean bean = (ProgressBean.DataBean.PageEtcBean.ContentBean) o;
            return new UnitProgressBean(bean.getEntname(), bean.getWorkFlowType(), bean.getUniscid(), bean.getEnttype(), bean.getApplyId(),
                    bean.getApplyType(), bean.getApplyTime(), bean.getAuthtime(), bean.getJbpmState(), bean.getJbpmRollback(), bean.getIsCorr(),
                    bean.getSignState());
        } else if (o instanceof SEProgressBean.DataBean.PageEtcBean.ContentBean) {
            SEProgressBean.DataBean.PageEtcBean.ContentBean bean = (SEProgressBean.DataBean.PageEtcBean.ContentBean) o;
            // An SEProgressBean record uses traname as the name, gets the constant 0000 as enttype
            // instead of a value read from the bean, and supplies its correction flag through
            // getIscorr.
            return new UnitProgressBean(bean.getTraname(), bean.getWorkFlowType(), bean.getUniscid(), "0000",
                    bean.getApplyId(), bean.getApplyType(), bean.getApplyTime(), bean.getAuthtime(), bean.getJbpmState(),
                    bean.getJbpmRollback(), bean.getIscorr(), bean.getSignState());
        }
        // Also reached for null, since instanceof is false for null; callers must handle a null
        // result.
        return null;
    }

    /**
     * All fields are private, set only in the constructor and read through getters.
     */
    public static class UnitProgressBean {

        /**
         * 合并字段后的封装类
         */
        private String name;
        private String workFlowType;
        private String uniscid;
        private String enttype;
        private String applyId;
        private String applyType;
        private String applyTime;
        private String authTime;
        private String jbpmState;
        private String jbpmRollback;
        private String isCorr;
        private String signState;

        /**
         * Every parameter is a String, so arguments swapped in parse still compile and silently
         * land in the wrong field.
         */
        public UnitProgressBean(String name, String workFlowType, String uniscid, String enttype, String applyId,
                                String applyType, String applyTime, String authTime, String jbpmState, 
                                String jbpmRollback, String isCorr, String signState) {
            this.name = name;
            this.workFlowType = workFlowType;
            this.uniscid = uniscid;
            this.enttype = enttype;
            this.applyId = applyId;
            this.applyType = applyType;
            this.applyTime = applyTime;
            this.authTime = authTime;
            this.jbpmState = jbpmState;
            this.jbpmRollback = jbpmRollback;
            this.isCorr = isCorr;
            this.signState = signState;
        }

        public String getName() {
            return name;
        }

        public String getWorkFlowType() {
            return workFlowType;
        }

        public String getUniscid() {
            return uniscid;
        }

        /**
         * For SEProgressBean records this is always 0000.
         */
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

        public String getAuthTime() {
            return authTime;
        }

        public String getJbpmState() {
            return jbpmState;
        }

        public String getJbpmRollback() {
            return jbpmRollback;
        }

        /**
         * Holds isCorr from ProgressBean records and iscorr from SEProgressBean records.
         */
        public String getIsCorr() {
            return isCorr;
        }

        public String getSignState() {
            return signState;
        }
    }
}
