/*
 * Response model whose data list has one DataBean per business entry that needs supplementary
 * material, carrying its applyId, entname and entType. The class declares getters only, and each
 * returns null for any field that was never set.
 */
package com.bribetor.fullelectronic.MaterialUploading.model;

import com.bribetor.fullelectronic.model.BaseModel;

import java.util.List;

/**
 * 需要补正材料的业务列表
 */
public class AgentListBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String applyId;
        private String entname;
        private String entType;

        public String getApplyId() {
            return applyId;
        }

        public String getEntname() {
            return entname;
        }

        public String getEntType() {
            return entType;
        }
    }
}
