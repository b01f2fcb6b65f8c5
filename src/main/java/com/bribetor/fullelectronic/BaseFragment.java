package com.bribetor.fullelectronic;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.bribetor.fullelectronic.dialog.SystemDialog;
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

    /**加载框, 同一时间只有一个*/
    private AlertDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        shareCache = new SharePreferencesHelper(getActivity());
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg, int duration) {
        Toast.makeText(getActivity(), msg, duration).show();
    }

    /**
     * 显示加载框, 已有加载框时先关闭它
     */
    public void showDialog(String msg, boolean cancelable) {
        cancelDialog();
        loadingDialog = SystemDialog.initDownloadProcessBar(getActivity(), msg);
        loadingDialog.setCancelable(cancelable);
    }

    /**
     * 关闭加载框, 没有加载框时什么也不做
     */
    public void cancelDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * 把结果发给handler(可在子线程中调用)
     */
    public void operateResult(Handler handler, Object obj, int what) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * 只有一个确定按钮的提示框, 由调用者show()
     */
    public PromptUtils.Alert simpleAlert(String msg) {
        final PromptUtils.Alert alert = new PromptUtils.Alert(getActivity());
        alert.setMessage(msg).setConfirm("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        return alert;
    }
}
