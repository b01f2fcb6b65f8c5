/*
 * Stand-in for the SenseTime SenseID silent-liveness SDK: a small replacement written from the app's calls.
 * Callbacks of a running detection.
 */
package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceDistance;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceState;

import java.util.List;

public interface OnLivenessListener {

    void onStatusUpdate(FaceState faceState, FaceDistance distance);

    void onError(ResultCode resultCode);

    void onDetectOver(ResultCode resultCode, byte[] livenessData, List<byte[]> images, Rect faceRect);

    void onMotionSet(int totalSteps, int currentStep);

    void onAligned();
}
