/*
 * Stand-in for the SenseTime SenseID silent-liveness SDK: a small replacement written from the app's calls.
 * Pixel format of an input frame: its code for the detector and the bytes per pixel of its luma row.
 */
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public enum PixelFormat {
    NV21(3, 1);

    private final int code;
    private final int stride;

    PixelFormat(int code, int stride) {
        this.code = code;
        this.stride = stride;
    }

    public int getCode() {
        return code;
    }

    public int getStride() {
        return stride;
    }
}
