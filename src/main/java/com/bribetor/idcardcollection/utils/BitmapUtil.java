/*
 * Static helpers that turn bitmaps into Base64 JPEG strings and back, resize and recompress them,
 * sharpen them, and reduce them to black and white. Every string conversion goes through JPEG
 * compression and the android Base64 DEFAULT codec, so one helper's output feeds another's input;
 * base64Resize, for example, decodes, scales and re-encodes. Binarization comes in three forms: a
 * fixed per-channel threshold (convertToBMW), a searched global gray threshold (binarization), and
 * the stateful Binarization class, whose thresholds come from the image's middle row. Two helpers
 * write JPEG files into a folder on external storage.
 */
package com.bribetor.idcardcollection.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Sharpens pix in place, a row-major w*h ARGB array, with a 3x3 kernel: centre weight 9 and
     * all eight neighbours -1. Flat areas keep their value and differences from neighbours are
     * amplified; the output alpha is always 255.
     */
    public static void sharpenImageAmeliorate(int[] pix, int w, int h) {
        int delta = 1;

        int idx = 0;
        // 拉普拉斯矩阵
        int[] laplacian = new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1};

        // The outer one-pixel ring is skipped because the kernel reads one pixel in every
        // direction; those pixels keep their input values.
        for (int i = delta; i < h - delta; i++) {
            for (int j = delta; j < w - delta; j++) {
                int pixR = 0;
                int pixG = 0;
                int pixB = 0;

                int pixColor = 0;

                int newR = 0;
                int newG = 0;
                int newB = 0;

                idx = 0;
                for (int k = -delta; k <= delta; k++) {
                    for (int m = -delta; m <= delta; m++) {
                        pixColor = pix[((i + k) * w + j + m)];
                        pixR = Color.red(pixColor);
                        pixG = Color.green(pixColor);
                        pixB = Color.blue(pixColor);

                        newR += (int) (pixR * laplacian[idx] * 1.0f);
                        newG += (int) (pixG * laplacian[idx] * 1.0f);
                        newB += (int) (pixB * laplacian[idx] * 1.0f);
                        idx++;
                    }
                }

                // Each channel is clamped to 0..255. For example, a centre of 200 with every
                // neighbour at 100 gives 9*200 - 8*100 = 1000, which clamps to 255.
                newR = Math.min(255, Math.max(0, newR));
                newG = Math.min(255, Math.max(0, newG));
                newB = Math.min(255, Math.max(0, newB));

                pix[i * w + j] = Color.argb(255, newR, newG, newB);
            }
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        return bitmapToBase64(bitmap, 100);
    }

    /**
     * efficiency is the JPEG quality, 0 to 100. It returns null for a null bitmap or on
     * IOException; DEFAULT output is wrapped with newlines.
     */
    public static String bitmapToBase64(Bitmap bitmap, int efficiency) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, efficiency, baos);

                // ByteArrayOutputStream.close has no effect, so toByteArray still works after it
                // and the repeated close in finally is harmless.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input; decodeByteArray returns
     * null when the bytes are not a decodable image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] decode = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    /**
     * 转化为BMW
     *
     * @param img    源图
     * @param thresh 阈值
     * @return 黑白图
     */
    public static Bitmap convertToBMW(Bitmap img, int thresh) {
        // Each output pixel is either opaque white or opaque black.
        int width = img.getWidth();
        int height = img.getHeight();
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int pixels[] = new int[width * height];

        img.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int idx = y * width + x;
                int pixel = pixels[idx];
                // The signed shift makes alpha -1 for an opaque pixel, and shifting it back by 24
                // restores the top byte 0xff.
                int alpha = (pixel & 0xff000000) >> 24;
                int red = (pixel & 0x00ff0000) >> 16;
                int green = (pixel & 0x0000ff00) >> 8;
                int blue = pixel & 0x000000ff;
                red = red > thresh ? 255 : 0;
                green = green > thresh ? 255 : 0;
                blue = blue > thresh ? 255 : 0;
                pixels[idx] = alpha<<24 | red << 16 | green << 8 | blue;
                // A pixel becomes white only when its alpha is 0xff and all three channels exceed
                // thresh, because only then does the rebuilt value equal -1. With thresh 128, a
                // pixel with channels 200, 140, 90 gets blue 0 and turns black.
                if (pixels[idx] == -1) {
                    pixels[idx] = 0xffffffff;
                } else {
                    pixels[idx] = 0xff000000;
                }
            }
        }

        bm.setPixels(pixels, 0, width, 0, 0, width, height);
        return bm;
    }

    /**
     * Posting to the view lets callers on any thread set the image, which happens on the view's UI
     * thread.
     */
    public static void showImage(final Bitmap bmp, final ImageView imageView) {
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bmp);
            }
        });
    }

    /**
     * The scale factor is the target length divided by the current string length, applied to both
     * dimensions. For a 200000-character string and length 100000 the factor is 0.5, so a
     * 1600x1200 image becomes 800x600 before re-encoding at quality 100.
     */
    public static String base64Resize(String base64, int length) {
        float compression = ((float) length / base64.length());

        Bitmap bmp = base64ToBitmap(base64);
        int oldWidth = bmp.getWidth();
        int oldHeight = bmp.getHeight();
        // 创建操作图片是用的matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(compression, compression);
        Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, oldWidth, oldHeight, matrix, true);
        String ret = bitmapToBase64(newBmp);
        newBmp.recycle();
        return ret;
    }

    /**
     * Same as the length-based version, but the caller gives the scale factor directly, applied to
     * width and height.
     */
    public static String base64Resize(String base64, float compression) {
        Bitmap bmp = base64ToBitmap(base64);
        int oldWidth = bmp.getWidth();
        int oldHeight = bmp.getHeight();
        // 创建操作图片是用的matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(compression, compression);
        Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, oldWidth, oldHeight, matrix, true);
        String ret = bitmapToBase64(newBmp);
        newBmp.recycle();
        return ret;
    }

    /**
     * Drops the first 22 characters, the length of the PNG data-URI prefix, without checking them,
     * and cuts the rest at the first '=' found past index 0. It then subtracts 2 for every full 8
     * characters: 1000 remaining characters give 1000 - 250 = 750, the byte count of 3 bytes per 4
     * Base64 characters.
     */
    public static Integer imageSize(String image) {
        String prefix = "data:image/png;base64,";
        String base64 = image.substring(prefix.length());
        Integer equalIndex = base64.indexOf("=");
        if (base64.indexOf("=") > 0) {
            base64 = base64.substring(0, equalIndex);
        }
        Integer strLength = base64.length();
        return strLength - (strLength / 8) * 2;
    }

    /**
     * In both branches h is the shorter side, so the image is scaled until its shorter side equals
     * imageSize: 1920x1080 with imageSize 540 gives factor 0.5 and 960x540.
     */
    public static Bitmap resize(Bitmap bmp, int imageSize) {
        int w;
        int h;
        int oldWidth = bmp.getWidth();
        int oldHeight = bmp.getHeight();
        if (oldWidth > oldHeight) {
            w = imageSize;
            h = oldHeight;
        } else {
            w = imageSize;
            h = oldWidth;
        }
        float compression = (float) w / (float) h;

        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(compression, compression);
        return Bitmap.createBitmap(bmp, 0, 0, oldWidth, oldHeight, matrix, true);
    }

    /**
     * Re-encodes at qualities 100, 95, ..., 0 until the JPEG fits expectSize or quality 0 has been
     * tried. It returns the last attempt decoded back to a bitmap, so the result carries that
     * quality's JPEG loss.
     */
    public static Bitmap qualityResize(Bitmap bitmap, int expectSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int efficiency = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, efficiency, baos);
        while (baos.size() > expectSize && efficiency >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, efficiency, baos);
            Log.d("archie", "baosSize[" + baos.size() + "]");
            efficiency -= 5;
        }
        byte[] ret = baos.toByteArray();
        return BitmapFactory.decodeByteArray(ret, 0, ret.length);
    }

    /**
     * Lowers quality in steps of 5, from 100 down to at least 5, until the buffered JPEG fits
     * expectSize. The file is then a fresh compression at the chosen quality, written to a
     * millisecond-named path on external storage. It returns the path, or null on an IO error.
     */
    public static String qualityCompress(Bitmap bitmap, int expectSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int efficiency = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, efficiency, baos);
        while (baos.size() > expectSize && efficiency > 5) {
            baos.reset();
            efficiency -= 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG, efficiency, baos);
        }

        String path = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "archie" +
                File.separatorChar + "bitmaps" + File.separatorChar + System.currentTimeMillis() + ".jpg";
        File out = new File(path);
        // The parent folders are created only when the file does not exist; an existing file of
        // the same name is deleted first.
        if (!out.exists()) {
            out.getParentFile().mkdirs();
        } else {
            out.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, efficiency, fos);
            fos.flush();
            fos.close();
            return out.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Thresholds the image to opaque black and white. Gray is 0.3R + 0.59G + 0.11B, truncated, and
     * packed into all three colour bytes, so & 0xFF reads it back. Candidate thresholds run from
     * the dark-class mean to the light-class mean, and the one with the largest between-class
     * variance is chosen. The chosen threshold is multiplied by proportion before use.
     */
    public static Bitmap binarization(Bitmap bitmap, float proportion) {
        int totalGrayPixel = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int totalPixels = width * height;
        //二维矩阵
        int[][] graphics = new int[width][height];
        int[] data = new int[totalPixels];
        bitmap.getPixels(data, 0, width, 0, 0, width, height);
        // 根据每个像素的三个分量，决定单个像素的灰度值。
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int idx = j * width + i;
                int R = (data[idx] >> 16) & 0xFF;
                int G = (data[idx] >> 8) & 0xFF;
                int B = data[idx] & 0xFF;
                int grayPixel = (int) (0.3 * R + 0.59 * G + 0.11 * B);
                //保存三个分量的加权值，作为像素的灰度值
                graphics[i][j] = (grayPixel << 16) + (grayPixel << 8) + (grayPixel);
                //记录全图所有像素的总灰度值
                totalGrayPixel += grayPixel;
            }
        }
        //计算平均灰度
        int averageGrayPixel = totalGrayPixel / totalPixels;
        //定义黑白像素总灰度值
        int blackTotalGrayPixel = 0;
        int whiteTotalGrayPixel = 0;
        //定义黑白像素个数
        int whitePixelCount = 0;
        int blackPixelCount = 0;
        // Pixels strictly below the overall average count as dark and the rest as light; the two
        // class means then bound the search.
        for (int j = 0; j < width; j++) {
            for (int k = 0; k < height; k++) {
                if ((graphics[j][k] & 0xFF) < averageGrayPixel) {
                    blackTotalGrayPixel += (graphics[j][k] & 0xFF);
                    blackPixelCount++;
                } else {
                    whiteTotalGrayPixel += (graphics[j][k] & 0xFF);
                    whitePixelCount++;
                }
            }
        }
        // 计算灰度阈值
        int maxThres = (int) ((float) whiteTotalGrayPixel / whitePixelCount);
        // For example, half the pixels at gray 50 and half at 200 give an average of 125, minThres
        // 50, maxThres 200, and 151 candidates.
        int minThres = (int) ((float) blackTotalGrayPixel / blackPixelCount);
        //最佳值的容量
        float[] cvaluearr = new float[maxThres - minThres + 1];
        int m = 0;
        // Each candidate rescans every pixel, so the cost is (maxThres - minThres + 1) * width *
        // height.
        for (int j = minThres; j < maxThres + 1; j++) {
            int blackTotalGrayPixel1 = 0;
            int whiteTotalGrayPixel1 = 0;
            int blackPixelCount1 = 0;
            int whitePixelCount1 = 0;
            for (int k = 0; k < width; k++) {
                for (int l = 0; l < height; l++) {
                    if ((graphics[k][l] & 0xFF) < j) { // 如果是黑色像素
                        blackTotalGrayPixel1 += (graphics[k][l] & 0xFF);
                        blackPixelCount1++;
                    } else {
                        whiteTotalGrayPixel1 += (graphics[k][l] & 0xFF);
                        whitePixelCount1++;
                    }
                }
            }
            // An empty class gets mean 0, but its weight is also 0, so it adds nothing to the
            // score.
            int whiteAverageGray = whitePixelCount1 == 0 ? 0 : whiteTotalGrayPixel1 / whitePixelCount1;
            int blackAverageGray = blackPixelCount1 == 0 ? 0 : blackTotalGrayPixel1 / blackPixelCount1;
            float a = (float) blackPixelCount1 / totalPixels;
            float b = (float) whitePixelCount1 / totalPixels;
            float value = a * (blackAverageGray - averageGrayPixel) * (blackAverageGray - averageGrayPixel) + b
                    * (whiteAverageGray - averageGrayPixel) * (whiteAverageGray - averageGrayPixel);
            cvaluearr[m] = value;
            m += 1;
        }
        //求类间方差最大值
        float max = cvaluearr[0];
        // The strict comparison keeps the first maximum, so ties resolve to the lower threshold.
        int k = 0;
        for (int l = 1; l < cvaluearr.length; l++) {
            if (max < cvaluearr[l]) {
                max = cvaluearr[l];
                k = l;
            }
        }
        // Adding minThres turns the array index back into a gray level.
        int thre = k + minThres;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int index = j * width + i;
                // proportion scales the cut. With thre 120, proportion 1 makes gray 119 black and
                // gray 120 white, while 0.8 moves the cut to 96.
                if ((graphics[i][j] & 0xFF) < thre * proportion) {
                    data[index] = Color.rgb(0, 0, 0);
                } else {
                    data[index] = Color.rgb(255, 255, 255);
                }
            }
        }

        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.setPixels(data, 0, width, 0, 0, width, height);
        return image;
    }

    /**
     * A proportion of 1 uses the searched threshold unchanged.
     */
    public static Bitmap binarization(Bitmap bitmap){
        return binarization(bitmap,1);
    }


    /**
     * Thresholds pixel arrays of a fixed width*height in place, one threshold per channel. The
     * setters return this for chaining. Call order matters: measureThresh uses the current
     * proportion, so adjustThresh must come before it, and binarization uses the default of 130
     * until measureThresh runs.
     */
    public static class Binarization {
        private final int PX_WHITE = 0xffffffff;
        private final int PX_BLACK = 0xff000000;
        private int width;
        private int height;
        /**
         * proportion is kept within 0 to 1.
         */
        private float proportion = 0.5f;
        private int redThresh = 130;
        private int blueThresh = 130;
        private int greenThresh = 130;

        public Binarization(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Adds a delta rather than setting the value, then clamps: 0.5 + 0.3 gives 0.8, while 0.5
         * + 0.7 gives 1.
         */
        public Binarization adjustThresh(float proportion) {
            this.proportion += proportion;
            if (this.proportion > 1) {
                this.proportion = 1;
            }
            if (this.proportion < 0) {
                this.proportion = 0;
            }
            return this;
        }

        public Binarization measureThresh(int[] pixels) {
            // Only the middle row, height / 2, is sampled, so pixels must hold at least width *
            // (height / 2 + 1) entries.
            int middleH = height / 2;
            int rSum = 0;
            int bSum = 0;
            int gSum = 0;
            for (int j = 0; j < width; j++) {
                int nowIdx = width * middleH + j;
                int nowPixel = pixels[nowIdx];
                int r = (nowPixel & 0x00ff0000) >> 16;
                int g = (nowPixel & 0x0000ff00) >> 8;
                int b = nowPixel & 0x000000ff;
                rSum += r;
                gSum += g;
                bSum += b;
            }
            // Each threshold is the row's channel mean, after integer division, times 1.5 times
            // proportion. A mean red of 120 gives 90 at proportion 0.5 and 180 at proportion 1.
            redThresh = (int) (rSum / width * 1.5f * proportion);
            blueThresh = (int) (bSum / width * 1.5f * proportion);
            greenThresh = (int) (gSum / width * 1.5f * proportion);
            return this;
        }

        /**
         * A pixel stays white only when its alpha is 0xff and every channel is above its
         * threshold; all other pixels become opaque black.
         */
        public void binarization(int[] pixels) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int pixel = pixels[width * y + x];
                    pixels[width * y + x] = getColor(pixel);
                    if (pixels[width * y + x] != PX_WHITE) {
                        pixels[width * y + x] = PX_BLACK;
                    }
                }
            }
        }

        private int getColor(int pixel) {
            int alpha = (pixel & 0xff000000) >> 24;
            int red = (pixel & 0x00ff0000) >> 16;
            int green = (pixel & 0x0000ff00) >> 8;
            int blue = pixel & 0x000000ff;
            red = red > redThresh ? 255 : 0;
            green = green > greenThresh ? 255 : 0;
            blue = blue > blueThresh ? 255 : 0;
            return alpha << 24 | red << 16 | green << 8 | blue;
        }
    }


    /**
     * Fills a buffer sized from file.length() with a single read call and encodes it with DEFAULT
     * flags; exceptions propagate to the caller.
     */
    public static String fileToBase64(String paht) throws Exception {
        File file = new File(paht);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    /**
     * Decodes the string and overwrites targetPath with the raw bytes; exceptions propagate.
     */
    public static void base64ToFile(String base64Code, String targetPath) throws Exception {
        byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
        FileOutputStream out = new FileOutputStream(targetPath);
        out.write(buffer);
        out.close();
    }

}
