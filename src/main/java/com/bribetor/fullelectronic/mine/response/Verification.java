/*
 * Holds the single string returned by the send-code request; it has no setter.
 */
package com.bribetor.fullelectronic.mine.response;

/**
 * 发送短信验证码的返回数据, verification 非空时即为验证码
 */
public class Verification {

    private String verification;

    public String getVerification() {
        return verification;
    }
}
