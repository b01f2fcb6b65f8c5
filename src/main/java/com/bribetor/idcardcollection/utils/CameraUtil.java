/*
 * Helpers for the android.hardware.Camera API: opening the default camera and choosing a 16:9
 * size.
 */
package com.bribetor.idcardcollection.utils;

import android.hardware.Camera;

import java.util.List;

public class CameraUtil {

    /**
     * Swallows any exception from Camera.open and returns null instead.
     */
    public static Camera openCamera(){
        Camera c = null;
        try{
            c = Camera.open();
        }catch (Exception e){
        }
        return c;
    }

    /**
     * Keeps only sizes whose float ratio equals 16/9 and returns the widest, e.g. 1920x1080 over
     * 1280x720; returns null if none match.
     */
    public static Camera.Size getBestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        for (Camera.Size s : sizes) {
            if (s.width / (float) s.height == 16 / 9.0f) {
                if (best == null) {
                    best = s;
                } else if (s.width > best.width) {
                    best = s;
                }
            }
        }
        return best;
    }

}
