/*
 * Wraps a list of return comments; data is null rather than empty when the reply lacks it, so
 * check it before iterating.
 */
package com.bribetor.fullelectronic.model.progress;

import java.util.List;

/**
 * 退回意见列表 (message: 意见内容, createTime: 退回时间)
 */
public class BackCommentsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String message;
        private String createTime;

        public String getMessage() {
            return message;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
