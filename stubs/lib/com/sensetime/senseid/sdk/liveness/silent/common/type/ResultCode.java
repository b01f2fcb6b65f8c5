/*
 * Stand-in for the SenseTime SenseID silent-liveness SDK: a small replacement written from the app's calls.
 * Result of the SDK calls.
 */
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public enum ResultCode {
    OK,
    ERROR_WRONG_STATE,
    ERROR_CHECK_CONFIG_FAIL,
    /** 授权校验失败（本替代实现对任何授权都返回此结果） */
    ERROR_CHECK_LICENSE_FAIL
}
