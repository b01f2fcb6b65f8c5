/*
 * Stand-in for the LitePal library (org.litepal): a small replacement written from the app's calls.
 * The app's Application extends this class and calls LitePal.initialize itself.
 */
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
