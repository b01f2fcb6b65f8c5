/*
 * Stand-in for the SenseTime SenseID silent-liveness SDK: a small replacement written from the app's calls.
 * Base of the detection library: keeps its state, checks the licence and creates the handle.
 * The stand-in has no licence verifier and holds no key, so checkLicense refuses every licence
 * and nothing after it (handle, detection, capture) is ever reached.
 */
package com.sensetime.senseid.sdk.liveness.silent.common;

import com.sensetime.senseid.sdk.liveness.silent.common.type.LibraryStatus;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

public abstract class FinanceLibrary {

    /** 是否已请求中止检测 */
    protected boolean mAbortRequest = false;

    private LibraryStatus mStatus = LibraryStatus.IDLE;

    protected abstract int createHandleMethod(String config);

    /** 授权校验：本替代实现不能校验授权，始终返回失败 */
    protected ResultCode checkLicense(String licenseContent) {
        return ResultCode.ERROR_CHECK_LICENSE_FAIL;
    }

    protected ResultCode createHandle(String config) {
        if (mStatus != LibraryStatus.IDLE) {
            return ResultCode.ERROR_WRONG_STATE;
        }
        if (createHandleMethod(config) != 0) {
            changeLibraryStatus(LibraryStatus.ERROR);
            return ResultCode.ERROR_CHECK_CONFIG_FAIL;
        }
        mAbortRequest = false;
        changeLibraryStatus(LibraryStatus.PREPARED);
        return ResultCode.OK;
    }

    protected LibraryStatus getLibraryState() {
        return mStatus;
    }

    protected void changeLibraryStatus(LibraryStatus status) {
        mStatus = status;
    }
}
