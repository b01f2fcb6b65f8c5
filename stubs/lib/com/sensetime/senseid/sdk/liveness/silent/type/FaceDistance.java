/*
 * Stand-in for the SenseTime SenseID silent-liveness SDK: a small replacement written from the app's calls.
 * How far the face is from the camera.
 */
package com.sensetime.senseid.sdk.liveness.silent.type;

public enum FaceDistance {
    FAR,
    NORMAL,
    CLOSE
}
