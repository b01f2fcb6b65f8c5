/*
 * Writes bitmaps as JPEG files into an appdev folder under external storage, copies an asset to a
 * device path and joins path segments with "/". saveBitmap and getImgPath share the static
 * imgPath, so getImgPath reports the path chosen by the most recent saveBitmap call.
 */
package com.bribetor.fullelectronic.ext.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    private static final String DST_FOLDER_NAME = "appdev";

    private static String imgPath;
    private static String storagePath = "";
    private static final File parentPath = Environment.getExternalStorageDirectory();

    private static String initPath() {
        // The empty string means the path is not built yet. The folder path is computed and the
        // folder created on the first call, and later calls return the cached value; mkdir creates
        // only the last directory level.
        if (storagePath.equals("")) {
            storagePath = parentPath.getAbsolutePath() + "/" + DST_FOLDER_NAME;
            File f = new File(storagePath);
            if (!f.exists()) {
                f.mkdir();
            }
        }
        return storagePath;
    }

    public static void saveBitmap(Bitmap bm) {
        // The file is named after the current millisecond, so two saves in the same millisecond
        // share a name. imgPath is set before writing, so it holds the new path even when the
        // write throws.
        imgPath = initPath() + "/" + System.currentTimeMillis() + ".jpg";
        try {
            FileOutputStream fos = new FileOutputStream(imgPath);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getImgPath() {
        return imgPath;
    }

    /**
     * 将assets中的文件复制到设备上
     *
     * @param srcFileName 原文件名
     * @param destFileName 新文件名
     */
    public static boolean copyAssetsToDevice(Context context, String srcFileName,String destFileName) {
        File dstFile = new File(destFileName);
        // An existing destination is deleted first. False comes back if that delete, creating the
        // parent folders, or any read or write fails.
        if (dstFile.exists()) {
            if (!dstFile.delete()) {
                return false;
            }
        }
        if (!dstFile.getParentFile().exists()) {
            if (!dstFile.getParentFile().mkdirs()) {
                return false;
            }
        }
        // 用于建立新文件的字节数组
        byte[] buf = new byte[1024];
        int read;
        try {
            // 用于读取原文件的文件输入流
            InputStream is = context.getApplicationContext().getAssets().open(srcFileName);
            // 用于建立新文件的文件输出流
            FileOutputStream fos = new FileOutputStream(destFileName);
            // read returns -1 at the end of the asset, which ends the loop, and each pass writes
            // only the bytes actually read.
            while ((read = is.read(buf)) > 0) {
                fos.write(buf, 0, read);
            }
            fos.close();
            is.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 生成新的文件路径
     * @param paths 路径数组
     */
    public static String joinPath(String... paths) {
        // Needs at least one element. joinPath("a","b","c") gives "a/b/c", a single element comes
        // back as is, and separators are not trimmed, so "a/" and "b" give "a//b".
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = paths.length - 1; i < len; i++) {
            sb.append(paths[i]);
            sb.append("/");
        }
        sb.append(paths[paths.length - 1]);
        return sb.toString();
    }

}
