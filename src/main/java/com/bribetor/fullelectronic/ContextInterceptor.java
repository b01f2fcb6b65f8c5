/*
 * Routes page switches through one shared object so that each navigation first checks network
 * connectivity and, when offline, shows a toast and stays put. The public entry points all
 * delegate to the private startActivity. One also finishes the caller afterwards, and another
 * allows navigation only if the account loaded through MineUtils is certified.
 */
package com.bribetor.fullelectronic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Enterprise;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.utils.SystemUtils;

/*
	负责拦截startActivity操作,并判断其它业务操作
 */
public class ContextInterceptor {

    /**
     * Created lazily on the first getInstance call and then reused for every later call.
     */
    private static ContextInterceptor instance;

    private ContextInterceptor() {
    }

    public static ContextInterceptor getInstance() {
        if (instance == null) {
            instance = new ContextInterceptor();
        }
        return instance;
    }

    /**
     * 执行页面切换
     */
    private void startActivity(Activity activity, Class<?> toClass, Bundle bundle) {
        // When offline no Intent is built, and the method returns without telling the caller
        // whether navigation happened.
        if (!SystemUtils.checkNet(activity)) {
            Toast.makeText(activity, "未连接网络,请打开网络", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(activity, toClass);
        // A null bundle simply launches the target with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * 执行页面切换,并销毁(finish)当前页面
     */
    public void startActivityAndFinishCurrent(Activity activity, Class<?> toClass, Bundle bundle) {
        this.startActivity(activity, toClass, bundle);
        // Repeats the network check so the caller is finished only when startActivity actually
        // launched; when offline the current page stays open under the toast.
        if (SystemUtils.checkNet(activity)) {
            activity.finish();
        }
    }

    /**
     * 执行页面切换,不会销毁(finish)当前页面
     */
    public void startActivityNotFinishCurrent(Activity activity, Class<?> toClass, Bundle bundle) {
        this.startActivity(activity, toClass, bundle);
    }

    /**
     * 执行页面切换,不会销毁(finish)当前页面,但要进行是否身份认证判断
     */
    public void startActivityNotFinishCurrentAndCheckFlag(Activity activity, Class<?> toClass, Bundle bundle) {
        // An enterprise account needs no identity certification; a personal one goes ahead only
        // with a flag of "1". Anything else, no account included, shows a centred toast instead.
        Object object = MineUtils.loadAccount();
        if (object instanceof Enterprise || object instanceof Personal && "1".equals(((Personal) object).getFlag())) {
            this.startActivity(activity, toClass, bundle);
        } else {
            Toast toast = Toast.makeText(activity, "您未完成身份认证，请先完成身份认证", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }
}
