/*
 * Stand-in for the SenseTime SenseID silent-liveness SDK: a small replacement written from the app's calls.
 * Where the detected face is relative to the capture circle.
 */
package com.sensetime.senseid.sdk.liveness.silent.type;

public enum FaceState {
    NORMAL,
    CHANGED,
    OUT_OF_BOUND,
    MISSED,
    UNKNOWN
}
