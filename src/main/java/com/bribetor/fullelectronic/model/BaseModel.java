/*
 * Base for response beans, holding the result code and message that every reply carries;
 * subclasses add their own data field.
 */
package com.bribetor.fullelectronic.model;

/**
 * 接口返回的公共字段
 */
public class BaseModel {

    private String res_code;
    private String res_msg;

    public String getRes_code() {
        return res_code;
    }

    public String getRes_msg() {
        return res_msg;
    }
}
