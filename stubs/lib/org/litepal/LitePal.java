/*
 * Stand-in for the LitePal library (org.litepal): a small replacement written from the app's calls.
 * The app declares no LitePal models and runs no LitePal queries, so there is nothing to set up.
 */
package org.litepal;

import android.content.Context;

public class LitePal {

    public static void initialize(Context context) {
    }
}
