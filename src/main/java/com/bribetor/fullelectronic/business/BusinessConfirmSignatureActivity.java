/*
 * Captures a handwritten signature and uploads it. onCreate reads cerno, blicno, applyId and
 * workFlowType from the starting Intent and places a SignatureView in sign_container. Saving
 * renders the drawing to a PNG in the app files directory, shows a loading dialog that cannot be
 * cancelled, and posts the fields plus the file from a worker thread. The thread reports through
 * handler with what 1 for success and -1 for failure. Success returns RESULT_OK with the file path
 * under EXTRA_SIGN_PATH and finishes; failure only shows the server or network message.
 */
package com.bribetor.fullelectronic.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.ext.constants.Constant;
import com.bribetor.fullelectronic.http.HttpClazz;
import com.bribetor.fullelectronic.json.JsonTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 手写签名: 签名保存为PNG并上传, 成功后以RESULT_OK返回(Intent中"signPath"为图片路径)
 */
public class BusinessConfirmSignatureActivity extends BaseActivity {

	public static final String EXTRA_SIGN_PATH = "signPath";

	/**
	 * These empty defaults are overwritten in onCreate by getStringExtra, which gives null for a
	 * missing extra.
	 */
	private String cerno = "";
	private String blicno = "";
	private String applyId = "";
	private String workFlowType = "";
	private SignatureView signView;
	/**
	 * Set only after the PNG has been written, and read by handler on success.
	 */
	private String signPath;

	/**
	 * Built during construction on the UI thread, so handleMessage runs there; it dismisses the
	 * loading dialog before looking at what.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cancelDialog();
			switch (msg.what) {
			case 1:// 上传成功
				// Concatenating with "" turns a null res_msg into the text null instead of
				// throwing.
				showToast("" + msg.obj, Toast.LENGTH_LONG);
				Intent data = new Intent();
				data.putExtra(EXTRA_SIGN_PATH, signPath);
				setResult(Activity.RESULT_OK, data);
				finish();
				break;
			// A message with any what other than 1 or -1 only dismisses the dialog.
			case -1:
				showToast("" + msg.obj, Toast.LENGTH_LONG);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_confirm_signature);
		// rightMode 0 hides the right button, and leftMode 2 shows the back button, which finishes
		// without setting a result.
		initTopPanel(R.id.topPanel, "手写签名", 0, 2);
		Intent intent = getIntent();
		cerno = intent.getStringExtra("cerno");
		blicno = intent.getStringExtra("blicno");
		applyId = intent.getStringExtra("applyId");
		workFlowType = intent.getStringExtra("workFlowType");

		signView = new SignatureView(this);
		FrameLayout container = (FrameLayout) findViewById(R.id.sign_container);
		container.addView(signView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		findViewById(R.id.sign_clear_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signView.clear();
			}
		});
		findViewById(R.id.sign_save_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * 保存签名图片后在子线程中上传
	 */
	private void save() {
		// Empty until a move or up event has drawn something, and empty again after clear.
		if (signView.isEmpty()) {
			showToast("请先签名", Toast.LENGTH_LONG);
			return;
		}
		// The timestamped name gives each save its own file, so a retry after a failed upload
		// writes a new PNG.
		final File file = new File(getFilesDir(), "signature_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect.
			signView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			showToast("签名保存失败，请重试", Toast.LENGTH_LONG);
			return;
		}
		// The path is recorded only once the file exists, just before the upload starts.
		signPath = file.getAbsolutePath();
		// Cannot be cancelled, so it stays on screen while the thread runs until the handler
		// dismisses it.
		showDialog("签名上传中...", false);
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<>();
				params.put("cerno", cerno);
				params.put("blicno", blicno);
				params.put("applyId", applyId);
				params.put("workFlowType", workFlowType);
				Map<String, File> files = new HashMap<>();
				files.put(file.getAbsolutePath(), file);
				Message msg = new Message();
				try {
					// HttpClazz.post blocks, which is why it runs on this thread; a null reply is
					// treated as a network error.
					String json = HttpClazz.post(
							Constant.url("http://203.0.113.10:18080/mobile/servlet/SignUploadFileServlet"), params, files);
					if (json == null) {
						msg.what = -1;
						msg.obj = "网络异常，请稍后再试";
					} else {
						Map<String, Object> result = JsonTools.toMap(json);
						// Only a res_code of "0000" counts as success; String.valueOf turns a
						// missing code into the text null, which fails the check.
						msg.what = "0000".equals(String.valueOf(result.get("res_code"))) ? 1 : -1;
						msg.obj = result.get("res_msg");
					}
				} catch (IOException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = "网络异常，请稍后再试";
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 手写板: 手指轨迹画成黑色线条
	 */
	private static class SignatureView extends View {
		private Path path = new Path();
		private Paint paint = new Paint();
		/**
		 * True until a stroke has been drawn; save refuses to upload while it is true.
		 */
		private boolean empty = true;

		SignatureView(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// A width of 8 with round joins and caps keeps strokes smooth at corners and at their
			// ends.
			paint.setStrokeWidth(8);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// DOWN starts a new subpath without drawing, so separate strokes are not joined by
				// a line.
				path.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// MOVE and UP both extend the stroke to the touch point and mark the view as
				// drawn.
				path.lineTo(event.getX(), event.getY());
				empty = false;
				break;
			}
			invalidate();
			// Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
			return true;
		}

		boolean isEmpty() {
			return empty;
		}

		void clear() {
			// reset drops all strokes, and invalidate redraws the blank white background.
			path.reset();
			empty = true;
			invalidate();
		}

		/**
		 * 白底黑字的签名图片
		 */
		Bitmap getBitmap() {
			// Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero width or
			// height, as happens before layout.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Painted white because the view's background is not part of this bitmap; without it
			// the PNG would be transparent around the strokes.
			canvas.drawColor(Color.WHITE);
			canvas.drawPath(path, paint);
			return bitmap;
		}
	}
}
