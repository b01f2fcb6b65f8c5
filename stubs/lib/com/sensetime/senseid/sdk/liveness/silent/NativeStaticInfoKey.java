/*
 * Stand-in for the SenseTime SenseID silent-liveness SDK: a small replacement written from the app's calls.
 * Keys of the device facts handed to the detector.
 */
package com.sensetime.senseid.sdk.liveness.silent;

enum NativeStaticInfoKey {
    DEVICE,
    OS,
    SDK_VERSION,
    SYS_VERSION,
    IS_ROOT,
    CUSTOMER_ID;

    int getKeyValue() {
        return ordinal();
    }
}
