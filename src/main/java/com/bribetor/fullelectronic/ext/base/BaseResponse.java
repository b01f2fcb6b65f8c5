/*
 * Read-only envelope of a result code, a message and a payload of type T; it has no setters, so
 * values come from deserialization.
 */
package com.bribetor.fullelectronic.ext.base;

/**
 * 接口返回的统一结构, res_code 为 "0000" 表示成功
 */
public class BaseResponse<T> {

    private String res_code;
    private String res_msg;
    private T data;

    public String getRes_code() {
        return res_code;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public T getData() {
        return data;
    }
}
