/*
 * Turns packed RGB pixels into a black-and-white image by local adaptive thresholding.
 * filter_matrix first overwrites each source pixel with its 0–255 gray value, then compares it
 * with the mean of a clamped window around it, which matrixMean computes through the
 * running-statistics Calculator.
 */
package com.bribetor.idcardcollection.utils;

public class MatrixBinarization {
    /**
     * 计算均值
     */
    public static int matrixMean(int[] data, int left, int top, int right, int bottom, int width) {
        // Bounds are inclusive, and the mean is truncated, so values 10 and 11 give 10.
        Calculator calculator = new Calculator();

        int height = bottom - top + 1;
        int widthNew = right - left + 1;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < widthNew; col++) {
                calculator.addDataValue(data[((row + top) * width + col + left)]);
            }
        }
        return (int) calculator.mean();
    }

    public static int[] filter_matrix(int width, int height, int[] source, double threshold) {
        int[] result = new int[width * height];
        double winX, winY;

        // Integer arithmetic comes before the square root: for 400×300, (700*300)/400 = 525 gives
        // about 22.9, and 400/300 = 1 makes winX the same, so windows reach 23×23.
        winY = Math.sqrt((width + height) * height / width);
        winX = (width / height) * winY;
        int r1, g1, b1, gray1;
        //灰度化
        int offset = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                offset = i * width + j;
                gray1 = source[offset];
                r1 = gray1 >> 16 & 0xff;
                g1 = gray1 >> 8 & 0xff;
                b1 = gray1 & 0xff;
                source[offset] = (int)(r1 * 0.3 + g1 * 0.59 + b1 * 0.11);
            }
        }

        // 动态阈值算法
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int top = (y - (int) (Math.floor(winY / 2.0)));
                int bottom = (y + (int) (Math.floor(winY / 2.0)));
                int left = (x - (int) (Math.floor(winX / 2.0)));
                int right = (x + (int) (Math.floor(winX / 2.0)));

                // Clamping shrinks windows at the border instead of padding them.
                if (top < 0) {
                    top = 0;
                }
                if (bottom >= height) {
                    bottom = height - 1;
                }
                if (left < 0) {
                    left = 0;
                }
                if (right >= width) {
                    right = width - 1;
                }
                offset = y * width + x;
                // With a local mean of 120 and threshold 0.9, gray values below 108 become opaque
                // black and the rest opaque white.
                if (source[offset] < (matrixMean(source, left, top, right, bottom, width) * threshold)) {
                    result[offset] = 0xff000000;
                } else {
                    result[offset] = 0xffffffff;
                }
            }
        }
        return result;
    }

    public static class Calculator {
        private int count;
        private double meanValue;
        private double m2;

        public void addDataValue(double data) {
            count++;
            // m2 must use the previous mean, so it is updated first; adding 2 then 4 gives m2 =
            // 1/2·(4−2)² = 2 and mean 3.
            m2 = m2 + (count - 1) * 1.0 / count * (data - meanValue) * (data - meanValue);
            meanValue = meanValue + (data - meanValue) / count;
        }

        public double mean() {
            return meanValue;
        }

        public double var() {
            return (m2 / (count - 1));
        }

        public double stddev() {
            return Math.sqrt(var());
        }
    }
}
