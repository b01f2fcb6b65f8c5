/*
 * Stand-in for the Luban library (top.zibin.luban): a small replacement written from the app's calls.
 * Callbacks of one image compression; all are called on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
