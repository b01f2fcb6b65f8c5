/*
 * Stand-in for tess-two (com.googlecode.tesseract.android): a small replacement written from the app's calls.
 * Hands the OCR to the system's tesseract command: getUTF8Text writes the image as a binary PPM to a
 * temp file and runs "tesseract <file> stdout -l <language> --tessdata-dir <dataPath>/tessdata"
 * with --psm and -c <variable>=<value> for what was set.
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TessBaseAPI {

    private static final String TAG = "TessBaseAPI";
    private static final String TESSERACT = "tesseract";

    public static final String VAR_CHAR_WHITELIST = "tessedit_char_whitelist";

    /** 页面分割模式，取值与 tesseract 的 --psm 相同 */
    public static final class PageSegMode {
        public static final int PSM_AUTO = 3;
        public static final int PSM_SINGLE_LINE = 7;
    }

    private String tessdataDir;
    private String language;
    private int pageSegMode = -1;
    private final Map<String, String> variables = new LinkedHashMap<>();
    private int width;
    private int height;
    private int[] pixels;

    /**
     * dataPath 下须有 tessdata/<language>.traineddata，否则返回 false
     */
    public boolean init(String dataPath, String language) {
        File dir = new File(dataPath, "tessdata");
        if (!new File(dir, language + ".traineddata").isFile()) {
            return false;
        }
        this.tessdataDir = dir.getPath();
        this.language = language;
        return true;
    }

    public void setPageSegMode(int mode) {
        this.pageSegMode = mode;
    }

    /**
     * Stores the pair for the -c arguments of every later run and always returns true, whereas
     * tess-two hands it to the native engine and returns false when tesseract does not know the
     * variable.
     */
    public boolean setVariable(String var, String value) {
        variables.put(var, value);
        return true;
    }

    /** 复制位图像素，调用方之后可以回收位图 */
    public void setImage(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** 识别当前图像，返回去掉末尾换行的文字；识别失败时为空串 */
    public String getUTF8Text() {
        // Instead of the native engine used by tess-two, each call here writes the pixels to a
        // temporary PPM file and runs the tesseract command found on the system path; without a
        // set image or a successful init it returns an empty string.
        if (pixels == null || tessdataDir == null) {
            return "";
        }
        File image = null;
        try {
            image = File.createTempFile("tess", ".ppm");
            writePpm(image);
            List<String> command = new ArrayList<>();
            command.add(TESSERACT);
            command.add(image.getPath());
            command.add("stdout");
            command.add("-l");
            command.add(language);
            command.add("--tessdata-dir");
            command.add(tessdataDir);
            if (pageSegMode >= 0) {
                command.add("--psm");
                command.add(String.valueOf(pageSegMode));
            }
            for (Map.Entry<String, String> entry : variables.entrySet()) {
                command.add("-c");
                command.add(entry.getKey() + "=" + entry.getValue());
            }
            Process process = new ProcessBuilder(command)
                    .redirectError(ProcessBuilder.Redirect.to(new File("/dev/null")))
                    .start();
            process.getOutputStream().close();
            String text = readAll(process.getInputStream());
            int exit = process.waitFor();
            if (exit != 0) {
                Log.e(TAG, "tesseract exited with " + exit);
                return "";
            }
            return text.replaceAll("[\\r\\n\\f]+$", "");
        } catch (IOException e) {
            Log.e(TAG, "tesseract failed", e);
            return "";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        } finally {
            if (image != null) {
                image.delete();
            }
        }
    }

    /** 清除图像（设置的变量保留） */
    public void clear() {
        pixels = null;
    }

    public void end() {
        clear();
        variables.clear();
        tessdataDir = null;
        language = null;
    }

    private void writePpm(File file) throws IOException {
        byte[] rgb = new byte[width * height * 3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgb[i * 3] = (byte) (p >> 16);
            rgb[i * 3 + 1] = (byte) (p >> 8);
            rgb[i * 3 + 2] = (byte) p;
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(("P6\n" + width + " " + height + "\n255\n").getBytes("US-ASCII"));
            out.write(rgb);
        } finally {
            out.close();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
