/*
 * Stand-in for the SenseTime SenseID silent-liveness SDK: a small replacement written from the app's calls.
 * Keys of the sensor readings handed to the detector.
 */
package com.sensetime.senseid.sdk.liveness.silent;

enum SequentialInfoKey {
    SEN_ACCELEROMETER,
    SEN_LINEAR_ACCELERATION,
    SEN_GYRO,
    SEN_MAGNETIC_FIELD;

    int getKeyValue() {
        return ordinal();
    }
}
