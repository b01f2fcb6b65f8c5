/*
 * Verifies that a card photo contains an expected ID number or validity date by running Tesseract
 * on a cropped, binarized strip. The static init copies the language file only when it is missing
 * and returns null if that copy fails, so an instance exists only once the data file is in place.
 * Each check method works on a background thread, trying the binarization rates in RATES in order
 * and stopping at the first OCR text that contains the target; the verdict is posted to the
 * SimpleCallback on the UI thread through runOnUIThread. Target-length rejections in checkIDNum
 * and checkIDTimeLimit are reported synchronously instead.
 */
package com.bribetor.idcardcollection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.bribetor.idcardcollection.utils.BitmapUtil;
import com.bribetor.idcardcollection.utils.FileUtil;
import com.bribetor.idcardcollection.utils.MatrixBinarization;

import java.io.File;

/**
 * 校验器,基于tesseract实现
 */
public class Inspector {
    /**
     * 语言选择
     */
    private static String LANGUAGE = "chi_sim";
    /**
     * 语言文件
     */
    private static String TESS_NAME = String.format("%s.%s", LANGUAGE, "traineddata");
    private static String DATA_PATH = Environment.getExternalStorageDirectory().getPath();
    private static String TESS_PATH = String.format("%s/%s/%s", DATA_PATH, "tessdata", TESS_NAME);
    /**
     * Rates are tried in this order and the first match ends the loop, so later entries cost time
     * only when earlier ones fail.
     */
    private static final float[] RATES = new float[]{0.65f, 0.78f, 0.91f}; // 暴力尝试
    private Activity mActivity;

    /**
     * Callers must handle a null return, which means the language file was absent and could not be
     * copied.
     */
    public static Inspector init(Activity activity) {
        if (new File(TESS_PATH).exists()) {
            return new Inspector(activity);
        } else {
            if (!FileUtil.copyAssetsToDevice(activity, TESS_NAME, TESS_PATH)) {
                return null;
            } else {
                return new Inspector(activity);
            }
        }
    }

    private Inspector(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Unlike the other checks, the target is not length-checked and the input bitmap is never
     * recycled here.
     */
    public void check(final Bitmap bitmap, final String msg, final SimpleCallback callback, final boolean debug) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isPass = false;
                String finalRes = "";
                // The region is derived from height alone: for a 600-pixel-high photo top = 456,
                // left = 76, height = 90 and width = 810, so the photo must be at least 886 pixels
                // wide or createBitmap throws.
                int top = (int) (0.76f * bitmap.getHeight());
                int left = top / 6;
                int height = (int) (0.15f * bitmap.getHeight());
                int width = 9 * height;
                for (float rate : RATES) {
                    long s1 = System.currentTimeMillis();
                    Bitmap tempBitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
                    Bitmap handleBitmap = BitmapUtil.binarization(tempBitmap, rate);
                    tempBitmap.recycle();

                    if (debug) FileUtil.saveBitmap(handleBitmap);
                    long s2 = System.currentTimeMillis();
                    // A fresh engine is initialized for every rate, whereas checkIDNum reuses one
                    // engine across rates.
                    TessBaseAPI tessBaseAPI = new TessBaseAPI();
                    if (!tessBaseAPI.init(DATA_PATH, LANGUAGE)) {
                        finalRes = "扫描初始化失败，请重试";
                        handleBitmap.recycle();
                        // Breaking leaves isPass false and finalRes holding the init message for
                        // the callback.
                        break;
                    }
                    tessBaseAPI.setPageSegMode(TessBaseAPI.PageSegMode.PSM_SINGLE_LINE);
                    tessBaseAPI.setVariable("tessedit_char_whitelist", "0123456789X");
                    tessBaseAPI.setImage(handleBitmap);

                    String tessResult = tessBaseAPI.getUTF8Text();
                    tessBaseAPI.clear();
                    tessBaseAPI.end();
                    long s3 = System.currentTimeMillis();
                    if (debug) Log.d("ocr_debug", "result[" + tessResult + "] process[" + (s2 - s1) + "] analysis[" + (s3 - s2) + "]");
                    finalRes = tessResult.replaceAll(" ", "").toUpperCase();

                    // A match only needs the target somewhere in the recognized text, so extra
                    // characters before or after it are tolerated.
                    if (finalRes.contains(msg.toUpperCase())) {
                        isPass = true;
                        handleBitmap.recycle();
                        break;
                    }
                    handleBitmap.recycle();
                    // Overwrites the OCR text, so on failure the callback gets this message rather
                    // than what was read; on success it gets the OCR text.
                    finalRes = "扫描失败，请确保光线充足证件信息清晰可见，并核查用户信息与证件信息是否一致";
                }
                runOnUIThread(callback, isPass, finalRes);
            }
        }).start();
    }

    /**
     * 比对身份证号码
     *
     * @param bitmap          源图
     * @param targetIdNum     目标证件
     * @param showLocalBitmap true则保存生成的图片到sdcard
     */
    public void checkIDNum(final Bitmap bitmap, final String targetIdNum, final SimpleCallback simpleCallback, final boolean showLocalBitmap) {
        // Rejection happens on the caller's thread before any work starts and recycles the
        // caller's bitmap; on the accepted path the source bitmap is left to the caller.
        if (TextUtils.isEmpty(targetIdNum) || (targetIdNum.length() != 18 && targetIdNum.length() != 15)) {
            simpleCallback.onResult(false, "校验值不是有效身份证号码");
            bitmap.recycle();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The number strip spans 30% to 93% of the width and 75% to 91% of the height.
                Bitmap rawBitmap = crop(bitmap, 0.3f, 0.75f, 0.63f, 0.16f, showLocalBitmap);
                // One engine serves all rates: it is cleared between attempts and ended once on
                // either exit.
                TessBaseAPI tessBaseAPI = new TessBaseAPI();
                if (!tessBaseAPI.init(DATA_PATH, LANGUAGE)) {
                    runOnUIThread(simpleCallback, false, "检测程序无法初始化");
                    rawBitmap.recycle();
                    return;
                }
                tessBaseAPI.setPageSegMode(TessBaseAPI.PageSegMode.PSM_SINGLE_LINE);
                tessBaseAPI.setVariable("tessedit_char_whitelist", "0123456789Xx");
                for (float rate : RATES) {
                    Bitmap secBitmap = preProcess(rawBitmap, rate, showLocalBitmap);
                    tessBaseAPI.setImage(secBitmap);

                    // Whitelisting lowercase x and then uppercasing makes both cases of the check
                    // character compare equal to the uppercased target.
                    String tessID = tessBaseAPI.getUTF8Text().replaceAll(" ", "").toUpperCase();
                    if (showLocalBitmap) Log.d("ocr_debug", "tessID[" + tessID + "]");
                    if (tessID.contains(targetIdNum.toUpperCase())) {
                        // The result is posted before the engine and bitmaps are released; the
                        // callback runs later on the UI thread and receives the OCR text, not the
                        // target.
                        runOnUIThread(simpleCallback, true, tessID);
                        tessBaseAPI.clear();
                        tessBaseAPI.end();
                        secBitmap.recycle();
                        rawBitmap.recycle();
                        return;
                    }
                    tessBaseAPI.clear();
                    secBitmap.recycle();
                }
                tessBaseAPI.end();
                runOnUIThread(simpleCallback, false, "扫描失败，请确保光线充足证件信息清晰可见，并核查用户信息与证件信息是否一致");
                rawBitmap.recycle();
            }
        }).start();
    }

    /**
     * 比对身份证有效期限
     *
     * @param bitmap          源图
     * @param targetTimeLimit 有效期限
     * @param showLocalBitmap true则保存生成的图片到sdcard
     */
    public void checkIDTimeLimit(final Bitmap bitmap, final String targetTimeLimit, final SimpleCallback simpleCallback, final boolean showLocalBitmap) {
        // Accepts 8 or 16 characters, but only the first 8 are searched for in the OCR text, so
        // for a 16-character value the second half is never compared.
        if (TextUtils.isEmpty(targetTimeLimit) || (targetTimeLimit.length() != 8 && targetTimeLimit.length() != 16)) {
            simpleCallback.onResult(false, "校验值与预设不符");
            bitmap.recycle();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The date strip spans 30% to 66% of the width and 80% to 94% of the height; only
                // digits are whitelisted.
                Bitmap rawBitmap = crop(bitmap, 0.3f, 0.8f, 0.36f, 0.14f, showLocalBitmap);
                TessBaseAPI tessBaseAPI = new TessBaseAPI();
                if (!tessBaseAPI.init(DATA_PATH, LANGUAGE)) {
                    runOnUIThread(simpleCallback, false, "检测程序无法初始化");
                    rawBitmap.recycle();
                    return;
                }
                tessBaseAPI.setPageSegMode(TessBaseAPI.PageSegMode.PSM_SINGLE_LINE);
                tessBaseAPI.setVariable("tessedit_char_whitelist", "0123456789");
                for (float rate : RATES) {
                    Bitmap secBitmap = preProcess(rawBitmap, rate, showLocalBitmap);
                    tessBaseAPI.setImage(secBitmap);

                    String tessTime = tessBaseAPI.getUTF8Text().replaceAll(" ", "").toUpperCase();
                    // Logged on every attempt, regardless of the showLocalBitmap flag.
                    Log.d("ocr_debug", "tessTime[" + tessTime + "]");
                    if (tessTime.contains(targetTimeLimit.substring(0, 8))) {
                        runOnUIThread(simpleCallback, true, tessTime);
                        tessBaseAPI.clear();
                        tessBaseAPI.end();
                        secBitmap.recycle();
                        rawBitmap.recycle();
                        return;
                    }
                    tessBaseAPI.clear();
                    secBitmap.recycle();
                }
                tessBaseAPI.end();
                runOnUIThread(simpleCallback, false, "扫描失败，请确保光线充足证件信息清晰可见，并核查用户信息与证件信息是否一致");
                rawBitmap.recycle();
            }
        }).start();
    }


    /**
     * 预处理,二值化
     */
    private Bitmap preProcess(Bitmap sourceBitmap, float rate, boolean writePicture) {
        // Reads every pixel of the crop, binarizes it with the given rate and returns a new
        // ARGB_8888 bitmap; the source is left untouched and the caller must recycle the result.
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        int[] inPixels = new int[width * height];

        //参数(数据,偏移量,步长,起始点的x,起始点的y,区域宽度,区域高度)
        sourceBitmap.getPixels(inPixels, 0, width, 0, 0, width, height);

        int[] outPixels;
        outPixels = MatrixBinarization.filter_matrix(width, height, inPixels, rate);

        Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        outputBitmap.setPixels(outPixels, 0, width, 0, 0, width, height);
        //写到本地
        if (writePicture) {
            FileUtil.saveBitmap(outputBitmap);
        }
        return outputBitmap;
    }

    /**
     * Fractions are truncated to pixels; width and height are clamped to at least 1 because
     * createBitmap rejects zero sizes, while x and y are not clamped.
     */
    private Bitmap crop(final Bitmap srcBitmap, float startWidthRate, float startHeightRate, float widthRate, float heightRate, boolean writePicture) {
        int x = (int) (startWidthRate * srcBitmap.getWidth());
        int y = (int) (startHeightRate * srcBitmap.getHeight());
        int width = (int) (widthRate * srcBitmap.getWidth());
        int height = (int) (heightRate * srcBitmap.getHeight());
        Bitmap resultBitmap = Bitmap.createBitmap(srcBitmap, x, y, width < 1 ? 1 : width, height < 1 ? 1 : height);
        if (writePicture) {
            FileUtil.saveBitmap(resultBitmap);
        }
        return resultBitmap;
    }


    /**
     * Every threaded verdict goes through here so that SimpleCallback.onResult runs on the
     * Activity's UI thread.
     */
    private void runOnUIThread(final SimpleCallback simpleCallback, final boolean flag, final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                simpleCallback.onResult(flag, msg);
            }
        });
    }

    public interface SimpleCallback {
        void onResult(boolean result, String msg);
    }
}
