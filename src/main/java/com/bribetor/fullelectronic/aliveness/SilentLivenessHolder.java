/*
 * Holds the last cropped face bitmap in a static field: the activity sets it, any code reads it,
 * and clear drops it.
 */
package com.bribetor.fullelectronic.aliveness;

import android.graphics.Bitmap;

public final class SilentLivenessHolder {
    private static Bitmap mAliveness;

    static void setAliveness(Bitmap aliveness) {
        mAliveness = aliveness;
    }

    public static Bitmap getAliveness() {
        return mAliveness;
    }

    private SilentLivenessHolder() {
    }

    public static void clear() {
        mAliveness = null;
    }
}
