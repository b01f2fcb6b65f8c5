/*
 * Shared base for fragments. It forwards toasts, loading dialogs and simple alerts to the host
 * BaseActivity captured in onAttach, and sets up a SharePreferencesHelper cache at the same time.
 * Each forwarding method goes through host, so calling one before onAttach throws
 * NullPointerException, and attaching to an activity that is not a BaseActivity fails the cast.
 */
package com.bribetor.fullelectronic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.bribetor.fullelectronic.ext.utils.PromptUtils;
import com.bribetor.fullelectronic.http.HttpClazz;
import com.bribetor.fullelectronic.utils.SharePreferencesHelper;

/**
 * 所有Fragment的父类: 页面跳转、网络请求、本地缓存、提示框和加载框等公共方法
 */
public class BaseFragment extends Fragment {

    /**页面跳转拦截器*/
    protected ContextInterceptor interceptor = ContextInterceptor.getInstance();
    /**网络请求(阻塞, 需在子线程中调用)*/
    protected HttpClazz clazz = new HttpClazz();
    /**本地缓存, onAttach之后可用*/
    protected SharePreferencesHelper shareCache;

    /**宿主Activity(都是BaseActivity), 提示框和加载框由它显示, onAttach之后可用*/
    private BaseActivity host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (BaseActivity) context;
        // getActivity() returns the activity just attached, so the cache is bound to the host.
        shareCache = new SharePreferencesHelper(getActivity());
    }

    public void showToast(String msg) {
        host.showToast(msg);
    }

    public void showToast(String msg, int duration) {
        host.showToast(msg, duration);
    }

    public void showDialog(String msg, boolean cancelable) {
        host.showDialog(msg, cancelable);
    }

    public void cancelDialog() {
        host.cancelDialog();
    }

    /**
     * 把结果发给handler(可在子线程中调用)
     */
    public void operateResult(Handler handler, Object obj, int what) {
        // The Message is built on the calling thread, and sendMessage queues it to the Looper the
        // handler was created on; this is why the method may run off the UI thread.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public PromptUtils.Alert simpleAlert(String msg) {
        return host.simpleAlert(msg);
    }
}
