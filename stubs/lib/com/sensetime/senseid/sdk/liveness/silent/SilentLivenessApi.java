/*
 * Stand-in for the SenseTime SenseID silent-liveness SDK: a small replacement written from the app's calls.
 * Entry point of the silent liveness detection. init reads the licence file and goes through
 * LivenessLibrary, whose licence check (FinanceLibrary) refuses every licence: init never returns OK,
 * so no detection starts and the listener is never called. The library here has no native detector.
 */
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class SilentLivenessApi {

    private static SilentLivenessLibrary sLibrary;

    private SilentLivenessApi() {
    }

    public static ResultCode init(Context context, String licensePath, String modelPath, OnLivenessListener listener) {
        cancel();
        sLibrary = new SilentLivenessLibrary();
        return sLibrary.init(context, readText(licensePath), modelPath);
    }

    public static void setDetectTimeout(long timeout) {
        if (sLibrary != null) {
            sLibrary.setDetectTimeout(timeout);
        }
    }

    public static void cancel() {
        if (sLibrary != null) {
            sLibrary.release();
            sLibrary = null;
        }
    }

    /** 只在检测已开始时处理帧（LivenessLibrary 自行检查状态） */
    public static void inputData(byte[] data, PixelFormat format, Size frameSize, Size screenSize,
            Size previewSize, boolean frontCamera, int orientation) {
        if (sLibrary != null) {
            sLibrary.inputData(data, format, frameSize, screenSize, previewSize, frontCamera, orientation, null);
        }
    }

    /** 读取授权文件内容，文件不存在或不可读时为 null */
    private static String readText(String path) {
        try {
            return path == null ? null : new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The library without a native detector: every native hook reports failure or nothing.
     * None of them is reached, because the licence check fails first.
     */
    private static final class SilentLivenessLibrary extends LivenessLibrary {

        @Override
        protected void wrapperSetStaticInfo(int keyValue, String info) {
        }

        @Override
        protected void wrapperAddSequentialInfo(int keyValue, String info) {
        }

        @Override
        protected DetectResult wrapperInput(byte[] buffer, int format, int width, int height, int stride,
                int orientation, double timestamp) {
            return null;
        }

        @Override
        protected int wrapperBegin(int bitFlag) {
            return -1;
        }

        @Override
        protected int wrapperEnd() {
            return -1;
        }

        @Override
        protected byte[] wrapperGetResult() {
            return null;
        }

        @Override
        protected DetectResult wrapperGetImagesAndFaces() {
            return null;
        }

        @Override
        protected int createWrapperHandle(String configString) {
            return -1;
        }

        @Override
        protected void destroyWrapperHandle() {
        }

        @Override
        protected String getVersionName() {
            return "stand-in";
        }
    }
}
