/*
 * Reads the ID number or the validity-period line from a card photo with on-device Tesseract OCR.
 * The constructor copies the chi_sim language file from assets to external storage, and the
 * collector is marked ready only if that copy succeeds. Each public method checks readiness, then
 * on a new thread crops and binarizes a fixed fractional region and hands it to parse, which runs
 * Tesseract with a character whitelist. Results and engine-init failures reach the Callback on the
 * UI thread; the not-ready failure is reported at once on the caller's thread.
 */
package com.bribetor.idcardcollection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.bribetor.idcardcollection.utils.FileUtil;
import com.bribetor.idcardcollection.utils.MatrixBinarization;

/**
 * 本地图像OCR采集器
 */

public class IDInfoCollector {
    private static String LANGUAGE = "chi_sim";
    private static String TESS_NAME = String.format("%s.%s", LANGUAGE, "traineddata");
    /**
     * Tesseract's init takes the folder that holds tessdata, so the file is copied into
     * DATA_PATH/tessdata and init receives DATA_PATH alone.
     */
    private static String DATA_PATH = Environment.getExternalStorageDirectory().getPath();
    private static String TESS_PATH = String.format("%s/%s/%s", DATA_PATH, "tessdata", TESS_NAME);
    /**
     * Set only by a successful asset copy in the constructor and never reset.
     */
    private boolean ready;
    private Activity mActivity;

    /**
     * @param activity 用于拷贝语言文件及回调到UI线程的Activity
     */
    public IDInfoCollector(Activity activity) {
        this.mActivity = activity;
        if (FileUtil.copyAssetsToDevice(activity, TESS_NAME, TESS_PATH)) {
            ready = true;
        }
    }

    public void getIDNumber(final Bitmap bmp, final Callback callback) {
        if (!ready) {
            callback.onFailed("拷贝校验文件失败");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cropping and binarization also run on this worker thread, not on the caller's.
                parse(getNumberRect(bmp), "0123456789Xx", callback);
            }
        }).start();
    }

    public void getIDLimitTime(final Bitmap bmp, final Callback callback) {
        if (!ready) {
            callback.onFailed("拷贝校验文件失败");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                parse(getTimeLimitRect(bmp), "有效0123456789", callback);
            }
        }).start();
    }

    /**
     * A new engine is created and ended on each call, so calls on different threads each use their
     * own instance; bmp here is the processed crop, which is also the bitmap onSuccess receives.
     */
    private void parse(final Bitmap bmp, String tessChars, final Callback callback) {
        TessBaseAPI tessBaseAPI = new TessBaseAPI();
        if (!tessBaseAPI.init(DATA_PATH, LANGUAGE)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed("初始化失败");
                }
            });
            return;
        }
        tessBaseAPI.setPageSegMode(TessBaseAPI.PageSegMode.PSM_SINGLE_LINE);
        tessBaseAPI.setImage(bmp);
        tessBaseAPI.setVariable("tessedit_char_whitelist", tessChars);
        String tessResult = tessBaseAPI.getUTF8Text();
        tessBaseAPI.clear();
        tessBaseAPI.end();
        // Spaces are stripped and the text uppercased, so a recognized lowercase x is returned as
        // X.
        final String finalRes = tessResult.replaceAll(" ", "").toUpperCase();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(bmp, finalRes);

            }
        });
    }


    /**
     * 本地图片二值化预处理
     */
    private Bitmap getNumberRect(Bitmap sourceBitmap) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        // For a 1000x600 photo: rectWidth = 600, rectHeight = 96 and origin (330, 450), so the
        // region ends at (930, 546) inside the image; the origin is truncated while the size is
        // rounded.
        int rectWidth = (int) (0.6 * sourceBitmap.getWidth() + 0.5); // 四舍五入,计算身份证核准号码矩形区域
        int rectHeight = (int) (0.16 * sourceBitmap.getHeight() + 0.5);// 四舍五入
        int[] inPixels = new int[rectWidth * rectHeight];

        //参数(数据,偏移量,步长,起始点的x,起始点的y,区域宽度,区域高度)
        sourceBitmap.getPixels(inPixels, 0, rectWidth, (int) (width * 0.33), (int) (height * 0.75), rectWidth, rectHeight);

        //二值化
        int[] outPixels = MatrixBinarization.filter_matrix(rectWidth, rectHeight, inPixels, 0.7f);

        Bitmap outputBitmap = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
        outputBitmap.setPixels(outPixels, 0, rectWidth, 0, 0, rectWidth, rectHeight);
        return outputBitmap;
    }

    private Bitmap getTimeLimitRect(Bitmap sourceBitmap) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        // Same scheme with a wider, lower strip and rate 0.6: a 1000x600 photo gives 700x84 pixels
        // starting at (200, 480).
        int rectWidth = (int) (0.7 * sourceBitmap.getWidth() + 0.5);
        int rectHeight = (int) (0.14 * sourceBitmap.getHeight() + 0.5);
        int[] inPixels = new int[rectWidth * rectHeight];

        //参数(数据,偏移量,步长,起始点的x,起始点的y,区域宽度,区域高度)
        sourceBitmap.getPixels(inPixels, 0, rectWidth, (int) (width * 0.2), (int) (height * 0.8), rectWidth, rectHeight);

        //二值化
        int[] outPixels = MatrixBinarization.filter_matrix(rectWidth, rectHeight, inPixels, 0.6f);

        Bitmap outputBitmap = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
        outputBitmap.setPixels(outPixels, 0, rectWidth, 0, 0, rectWidth, rectHeight);
        return outputBitmap;
    }


    public interface Callback {
        void onSuccess(@Nullable Bitmap bitmap, String result);

        void onFailed(String msg);
    }
}
