/*
 * Copies the chi_sim Tesseract data from the app assets to a tessdata folder on external storage,
 * then recognizes digits and X in a bitmap on a background thread. prepare must have succeeded
 * before scan, because scan initialises Tesseract from that same external storage path.
 */
package com.bribetor.idcardcollection.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OcrUtil {

    private static String LANGUAGE = "chi_sim";
    private static String TESS_NAME = String.format("%s.%s", LANGUAGE, "traineddata");
    private static String DATA_PATH = Environment.getExternalStorageDirectory().getPath();
    private static String TESS_PATH = String.format("%s/%s/%s", DATA_PATH, "tessdata", TESS_NAME);

    /**
     * 加载tess训练库到sdcard的/tessdata目录下
     */
    public static boolean prepare(Context context) {
        File file = new File(TESS_PATH);
        // An existing file is kept as is, so the asset is copied only on the first successful
        // call.
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    return false;
                }
            }
            try (InputStream inputStream = context.getApplicationContext().getAssets().open(TESS_NAME);
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int count;
                // read returns -1 at end of stream, which ends the loop.
                while ((count = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
            } catch (IOException e) {
                // Returns false when the directory cannot be created or the asset copy fails; a
                // partly written file is removed so that the next call copies again.
                file.delete();
                return false;
            }
        }
        return true;
    }

    /**
     * 识别（识别文字为白名单）
     */
    public static void scan(final Bitmap bitmap, final CallBack callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                TessBaseAPI tessBaseApi = new TessBaseAPI();
                // The callback runs on this worker thread, not on the caller's thread, and
                // receives null when initialisation fails.
                if (tessBaseApi.init(DATA_PATH, LANGUAGE)) {
                    tessBaseApi.setPageSegMode(TessBaseAPI.PageSegMode.PSM_AUTO);
                    tessBaseApi.setVariable(TessBaseAPI.VAR_CHAR_WHITELIST, "0123456789X");
                    tessBaseApi.setImage(bitmap);
                    String result = tessBaseApi.getUTF8Text();
                    // end releases the native engine; each scan creates its own instance, so
                    // concurrent scans do not share one.
                    tessBaseApi.clear();
                    tessBaseApi.end();
                    callBack.onResult(result);
                } else {
                    callBack.onResult(null);
                }
            }
        });
        thread.start();
    }

    public interface CallBack {
        void onResult(String result);
    }
}
