/*
 * Stand-in for the afinal library (net.tsz.afinal): a small replacement written from the app's calls.
 * Callbacks of one FinalHttp request; FinalHttp calls them on the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /**
     * @param errorNo HTTP 状态码；没有收到响应时为 0
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
