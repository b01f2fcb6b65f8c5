/*
 * Copies a bundled asset onto the device, replacing any existing file, and saves bitmaps as
 * full-quality JPEGs under millisecond-named paths on external storage. Both methods build the
 * parent folders they need and report or ignore failure instead of throwing.
 */
package com.bribetor.idcardcollection.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Replaces destPath with the asset. Returns false if the old file cannot be deleted, the
     * parent cannot be created, or any IO error occurs; a partly written file is removed.
     */
    public static boolean copyAssetsToDevice(Context context, String assetPath, String destPath) {
        File _file = new File(destPath);
        if (_file.exists()) {
            boolean b = _file.delete();
            if (!b) {
                return false;
            }
        }
        if (!_file.getParentFile().exists()) {
            boolean b = _file.getParentFile().mkdirs();
            if (!b) {
                return false;
            }
        }

        // Try-with-resources closes both streams before the catch block runs, so the partly
        // written file can be deleted there.
        try (InputStream bais = context.getApplicationContext().getAssets().open(assetPath);
             FileOutputStream baos = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[1024];
            int length = -1;
            // The loop ends when read returns -1 at the end of the asset; each pass writes only
            // the bytes actually read.
            while ((length = bais.read(buffer)) > 0) {
                baos.write(buffer, 0, length);
            }

        } catch (IOException e) {
            _file.delete();
            return false;
        }
        return true;
    }

    /**
     * Writes the bitmap at JPEG quality 100 to archie/bitmaps/<millis>.jpg under external storage.
     * It returns silently if the folder cannot be created, and IO errors are swallowed, so the
     * caller gets no sign of success or failure.
     */
    public static void saveBitmap(Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "archie" +
                File.separatorChar + "bitmaps" + File.separatorChar + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                return;
            }
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
        } catch (IOException e) {
        }
    }

}
