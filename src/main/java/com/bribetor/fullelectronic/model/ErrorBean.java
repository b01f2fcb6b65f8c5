package com.bribetor.fullelectronic.model;

/**
 * 接口出错时的返回 (res_code, res_msg)
 */
public class ErrorBean extends BaseModel {
}
