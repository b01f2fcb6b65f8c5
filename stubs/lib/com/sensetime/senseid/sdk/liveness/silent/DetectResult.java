/*
 * Stand-in for the SenseTime SenseID silent-liveness SDK: a small replacement written from the app's calls.
 * One frame's detection: face rectangle, face count and the derived distance and state.
 */
package com.sensetime.senseid.sdk.liveness.silent;

import com.sensetime.senseid.sdk.liveness.silent.type.FaceDistance;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceState;

class DetectResult {
    int left;
    int top;
    int right;
    int bottom;
    int faceCount;
    FaceDistance faceDistance;
    FaceState faceState;
}
