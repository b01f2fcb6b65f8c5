/*
 * Runs a landscape camera screen that captures one side of an ID card, crops the photo to the
 * on-screen card frame, and hands it back as a Base64 JPEG string. A caller starts it with
 * navToCamera, passing a side type and a request code. onCreate sizes a 16:9 preview and a
 * card-shaped frame from the screen's short side, then picks the overlay for that side. The
 * shutter stops the preview and crops on a worker thread. It stores the string in the static
 * Base64Holder and finishes with RESULT_OK back on the UI thread. Closing or pausing finishes with
 * RESULT_CANCELED, and Base64Holder is written only on the RESULT_OK path.
 */
package com.bribetor.idcardcollection.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bribetor.idcardcollection.R;
import com.bribetor.idcardcollection.utils.BitmapUtil;

public class CameraActivity extends Activity implements View.OnClickListener {
    public static final int TYPE_FRONT = 0;
    public static final int TYPE_BEHIND = 1;

    /**
     * The context is cast to Activity, so it must be one; the result arrives in that activity's
     * onActivityResult under requestCode.
     */
    public static void navToCamera(Context context, int imgType, int requestCode) {
        final Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(EXTRA_IMG_TYPE, imgType);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private static final String EXTRA_IMG_TYPE = "imgType";

    private CustomCameraPreview customCameraPreview;
    private View containerView;
    private ImageView cropView;
    private View optionView;
    private ImageView flashView;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // A missing extra falls back to TYPE_FRONT; any value other than the two types leaves the
        // frame without an overlay, since the switch has no default.
        final int imgType = intent.getIntExtra(EXTRA_IMG_TYPE, TYPE_FRONT);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_camera);
        customCameraPreview = (CustomCameraPreview) findViewById(R.id.camera_surface);
        containerView = findViewById(R.id.camera_crop_container);
        cropView = (ImageView) findViewById(R.id.camera_crop);
        optionView = findViewById(R.id.camera_option);
        flashView = (ImageView) findViewById(R.id.camera_flash);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        float shortSide = Math.min(width, height);
        // The preview gets a 16:9 size whose height is the screen's short side, e.g. a short side
        // of 1080 gives 1920x1080, the same ratio CameraUtil.getBestSize filters for.
        int w = (int) (shortSide / 9 * 16);
        int h = (int) shortSide;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        customCameraPreview.setLayoutParams(params);
        // The frame's height cw is 75% of the short side, and its width ch keeps a 75:47 ratio; a
        // short side of 1080 gives cw = 810 and ch = (int)(60750 / 47) = 1292.
        int cw = (int) (0.75 * shortSide);
        int ch = (int) (75.0f * cw / 47.0f);
        // The container fills the height at the frame's width.
        LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(ch, LinearLayout.LayoutParams.MATCH_PARENT);
        // ch is passed as the width and cw as the height, so the frame is wider than it is tall.
        LinearLayout.LayoutParams ccParams = new LinearLayout.LayoutParams(ch, cw);
        containerView.setLayoutParams(cParams);
        cropView.setLayoutParams(ccParams);
        switch (imgType) {
            case TYPE_FRONT:
                cropView.setImageResource(R.mipmap.camera_front);
                break;
            case TYPE_BEHIND:
                cropView.setImageResource(R.mipmap.camera_behind);
                break;
        }

        customCameraPreview.setOnClickListener(this);
        findViewById(R.id.camera_close).setOnClickListener(this);
        findViewById(R.id.camera_take).setOnClickListener(this);
        findViewById(R.id.camera_flash).setOnClickListener(this);

        // The flash icon starts out matching whatever state the preview reports.
        updateFlash();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_surface) {
            // clicks on the preview itself are ignored
        } else if (id == R.id.camera_close) {
            quit(false);
        } else if (id == R.id.camera_take) {
            takePhoto();
        } else if (id == R.id.camera_flash) {
            // The icon is refreshed from isFlashOn after toggling, so it follows the state the
            // preview reports rather than the requested value.
            customCameraPreview.flash(!customCameraPreview.isFlashOn());
            updateFlash();
        }
    }

    private void updateFlash() {
        if (customCameraPreview.isFlashOn()) {
            flashView.setImageResource(R.mipmap.flash_on);
        } else {
            flashView.setImageResource(R.mipmap.flash_off);
        }
    }

    private void takePhoto() {
        // The options stay hidden and the preview disabled while the picture is processed.
        optionView.setVisibility(View.GONE);
        customCameraPreview.setEnabled(false);
        customCameraPreview.takePhoto(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, final Camera camera) {
                // Stopped here on the UI thread, so onPause cannot release the camera first.
                camera.stopPreview();
                // Decoding, cropping and encoding run off the UI thread; only quit is posted back,
                // through mHandler, which was created with the activity on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        // If the data is null or cannot be decoded, no string is stored and quit
                        // is not called from here.
                        if (null != data) {
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        }

                        if (null != bitmap) {
                            // The crop rectangle is measured as fractions of the preview view and
                            // then scaled to the photo's pixels. For example, a 1920-wide preview
                            // at left 0 with the container spanning 314 to 1606 gives 0.1635 and
                            // 0.8365; on a 3840-wide photo that becomes x = 628 and width 2584.
                            float left = ((containerView.getLeft() - customCameraPreview.getLeft() + 0.0f) / customCameraPreview.getWidth());
                            float top = ((cropView.getTop() + 0.0f) / customCameraPreview.getHeight());
                            float right = ((containerView.getRight() - customCameraPreview.getLeft() + 0.0f) / customCameraPreview.getWidth());
                            float bottom = ((cropView.getBottom() + 0.0f) / customCameraPreview.getHeight());
                            // createBitmap needs the rectangle to lie inside the photo, which
                            // holds while the frame lies inside the preview.
                            Bitmap bitmap1 = Bitmap.createBitmap(bitmap,
                                    (int) (left * bitmap.getWidth()), (int) (top * bitmap.getHeight()),
                                    (int) ((right - left) * bitmap.getWidth()), (int) ((bottom - top) * bitmap.getHeight()));
                            final String base64 = BitmapUtil.bitmapToBase64(bitmap1);
                            Base64Holder.setBase64(base64);
                            // Once the string exists, both bitmaps are recycled; the string is the
                            // only output kept.
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            if (!bitmap1.isRecycled()) {
                                bitmap1.recycle();
                            }

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    quit(true);
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen for any reason ends it as cancelled. A capture still processing then
        // calls quit(true), which sees isFinishing and leaves the result unchanged.
        quit(false);
    }

    private void quit(boolean success) {
        customCameraPreview.surfaceDestroyed(null);
        // quit can run more than once, e.g. on close and then in the following onPause; only the
        // first call sets a result and finishes.
        if (!isFinishing()) {
            if (success) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    /**
     * Passes the cropped picture to the caller through a static field, because setResult carries
     * only a result code. The value stays until clear() or the next capture.
     */
    public static class Base64Holder {
        private static String sBase64;

        /**
         * The setter is package-private, so only this package can write the value.
         */
        static void setBase64(String base64) {
            sBase64 = base64;
        }

        public static String getBase64() {
            return sBase64;
        }

        public static void clear() {
            sBase64 = null;
        }
    }
}
