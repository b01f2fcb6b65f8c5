/*
 * Checks whether the text read from a card photo contains a target string fixed at construction.
 * scan first has OcrUtil prepare synchronously and fails immediately if it cannot; otherwise a new
 * thread crops a strip from the lower part of the photo, binarizes it with an Otsu-style threshold
 * search done here, and passes the result to OcrUtil.scan. The comparison ignores spaces and case,
 * but the Callback receives the raw OCR text. The Callback is invoked from whatever thread OcrUtil
 * reports on; nothing here moves it to the UI thread.
 */
package com.bribetor.idcardcollection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.bribetor.idcardcollection.utils.OcrUtil;

/**
 * 本地图像OCR校验器
 */

public class Scanner {
    private String mTargetMsg;
    private Context mContext;

    /**
     * @param context   上下文
     * @param targetMsg 待检验内容
     */
    public Scanner(Context context, String targetMsg) {
        this.mContext = context;
        this.mTargetMsg = targetMsg;
    }

    public void scan(final Bitmap bitmap, final Callback callback) {
        if (!OcrUtil.prepare(mContext)) {
            callback.onResult(false, "初始化失败");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                OcrUtil.scan(binarization(crop(bitmap)), new OcrUtil.CallBack() {
                    @Override
                    public void onResult(String result) {
                        // Empty or null OCR output counts as failure; otherwise spaces are removed
                        // and both sides uppercased before a substring test.
                        if (!TextUtils.isEmpty(result) && result.replaceAll(" ", "").toUpperCase().contains(mTargetMsg.toUpperCase())) {
                            callback.onResult(true, result);
                        } else {
                            callback.onResult(false, result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 图像裁剪
     */
    private Bitmap crop(Bitmap bitmap) {
        // For a 600-pixel-high photo: top = 450, left = 75, height = 90 and width = 810, so the
        // photo must be at least 885 pixels wide.
        int top = (int) (bitmap.getHeight() * 0.75);
        int left = top / 6;
        int height = (int) (bitmap.getHeight() * 0.15);
        int width = 9 * height;
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /**
     * 图像二值化
     */
    private Bitmap binarization(Bitmap bitmap) {
        // Searches thresholds between the mean gray of the darker and lighter halves for the one
        // with the largest between-class variance, then maps pixels below it to black and the rest
        // to white; cost grows with that range times the pixel count.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int total = width * height;

        int tt = 0;//总灰度
        int w = 0;//白色区域总灰度
        int wPointCount = 0;//白色区域内总像素点
        int b = 0;//黑色区域总灰度
        int bPointCount = 0;//黑色区域内总像素点

        int paintPoint = 0;//平均灰度
        int paintPix = 0;

        int[][] argb = new int[width][height];
        int[] pixels = new int[total];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        //遍历图像的每一个像素点
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // pixels is row-major while argb is indexed [x][y]; index converts between the
                // two.
                int index = y * width + x;

                int red = (pixels[index] >> 16) & 0XFF;     //转成红色
                int green = (pixels[index] >> 8) & 0xFF;    //转成绿色
                int blue = pixels[index] & 0xFF;              //转成蓝色
                //计算像素值的灰度值
                paintPix = (int) (0.3 * red + 0.59 * green + 0.11 * blue);
                // Stores an opaque gray value; later passes read only its low byte.
                argb[x][y] = 0xff << 24 | (paintPix << 16) | (paintPix << 8) | paintPix;
                tt += paintPix;
            }
        }
        paintPoint = tt / total;

        //segma 记录每次遍历像素灰度阈值最大类间方差的值
        float[] segma = null;
        //初始化最大类间方差值
        float max_segma = 0.0f;
        //记录最大类间方差时的灰度阈值
        int bestPaint = 0;

        //计算出白色区域的平均灰度和黑色区域的平均灰度
        for (int j = 0; j < width; j++) {
            for (int k = 0; k < height; k++) {
                // Pixels are split at the integer mean; if no pixel falls below it, bPointCount is
                // 0, 0/0f is NaN, and the cast gives bAverage = 0.
                if ((argb[j][k] & 0xff) < paintPoint) {
                    b += (argb[j][k] & 0xff);
                    bPointCount++;
                } else {
                    w += (argb[j][k] & 0xff);
                    wPointCount++;
                }
            }
        }

        //白色的平均灰度(前景色)
        int wAverage = (int) (w / (float) wPointCount);
        //黑色的平均灰度(后景色)
        int bAverage = (int) (b / (float) bPointCount);

        segma = new float[wAverage - bAverage + 1];

        //遍历一遍图像的像素，取出前景色和背景色的最大类间方差
        for (int i = bAverage; i < wAverage + 1; i++) {
            int whiteP = 0;
            int w1 = 0;
            int blackP = 0;
            int b1 = 0;
            //循环遍历图像的宽高
            for (int j = 0; j < width; j++) {
                for (int k = 0; k < height; k++) {
                    //当灰度值小于当前所遍历的灰度值时，黑色像素加一
                    if ((argb[j][k] & 0xff) < i) {
                        b1 += (argb[j][k] & 0xff);
                        blackP++;
                    }
                    //否则 白色像素加一
                    else {
                        w1 += (argb[j][k] & 0xff);
                        whiteP++;
                    }
                }
            }
            //白色求平均
            int wa = whiteP == 0 ? 0 : w1 / whiteP;
            //黑色求平均
            int ba = blackP == 0 ? 0 : b1 / blackP;
            //求白色和黑色平均灰度在整个图像灰度平均值的偏差
            float p1 = wa - paintPoint;
            // p1 and p2 are each class mean's offset from the global mean; the variance below
            // weights their squares by each class's share of pixels.
            float p2 = ba - paintPoint;
            //计算出目前灰度阈值的最大类间方差
            segma[i - bAverage] = (blackP / (float) total) * (p2 * p2) + (whiteP / (float) total) * (p1 * p1);
        }
        max_segma = segma[0];

        //找出segma最大的值
        for (int x = 1; x < segma.length; x++) {
            // The strict comparison keeps the earliest threshold on ties; bestPaint is an offset
            // from bAverage, not a gray level.
            if (max_segma < segma[x]) {
                max_segma = segma[x];
                bestPaint = x;
            }
        }
        //根据最佳阈值进行二值化
        for (int y = 0; y < width; y++) {
            for (int z = 0; z < height; z++) {
                int index1 = z * width + y;

                // Example: bAverage = 40 and bestPaint = 60 give threshold 100, so gray 99 becomes
                // black and gray 100 white; a uniform image gives all-zero variances, bestPaint 0,
                // and every pixel white.
                if ((argb[y][z] & 0xff) < (bestPaint + bAverage)) {
                    pixels[index1] = Color.rgb(0, 0, 0);
                } else {
                    pixels[index1] = Color.rgb(255, 255, 255);
                }
            }
        }

        Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        outputBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return outputBitmap;
    }

    public interface Callback {
        void onResult(boolean result, String msg);
    }
}
