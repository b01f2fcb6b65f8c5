/*
 * Stand-in for the SenseTime SenseID silent-liveness SDK: a small replacement written from the app's calls.
 * A step of the detection that judges each frame's result (the result may be null).
 */
package com.sensetime.senseid.sdk.liveness.silent;

interface LivenessState {
    void checkResult(DetectResult result);
}
