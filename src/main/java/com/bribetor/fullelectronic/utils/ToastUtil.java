/*
 * Keeps a long toast on screen for a chosen time by reshowing it on the main thread until a timer
 * thread cancels it. Call setText before showToast; the text is reread and parsed as HTML on each
 * repeat.
 */
package com.bribetor.fullelectronic.utils;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil{
	private Context context;
	private Toast toast = null;
	private Handler handler = null;
	private String content = "";
	public ToastUtil(Context ctx) {
		this.context = ctx;
		// The handler runs on the main looper, so the repeating runnable always shows the toast on
		// the UI thread, whichever thread calls showToast.
		handler = new Handler(context.getMainLooper());
		// 创建一个Toast提示消息
		toast = Toast.makeText(context, "", Toast.LENGTH_LONG); 
		LinearLayout layout = (LinearLayout) toast.getView();
        TextView tv = (TextView) layout.findViewById(android.R.id.message);
        tv.setTextSize(16);
	}
	
	public void setText(String content) {
		this.content = content;
	}
	
	public void showToast(final long length) {
		// Posts the first show at once; the runnable then reschedules itself.
		handler.post(toastThread);
		new Thread() {
			@Override
			public void run() {
				try {
					// length is in milliseconds; if the sleep is interrupted, the toast is stopped
					// early.
					Thread.sleep(length);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				stopToast();
			}
		}.start();
	}
	
	public void stopToast() {
		handler.removeCallbacks(toastThread);
		toast.cancel();
	}

	// 循环显示Toast, 直到stopToast被调用
	private Runnable toastThread = new Runnable() {
		public void run() {
			toast.setText(Html.fromHtml(content));
			toast.show();

			// Reposting every 3300 ms keeps the toast visible until stopToast removes the pending
			// callback.
			handler.postDelayed(toastThread, 3300);
		}
	};
}
