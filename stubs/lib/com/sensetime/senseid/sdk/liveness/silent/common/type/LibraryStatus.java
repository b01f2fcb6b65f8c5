/*
 * Stand-in for the SenseTime SenseID silent-liveness SDK: a small replacement written from the app's calls.
 * States of the detection library.
 */
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public enum LibraryStatus {
    IDLE,
    PREPARED,
    STARTED,
    STOPPED,
    ERROR
}
