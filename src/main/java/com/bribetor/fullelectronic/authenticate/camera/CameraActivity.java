/*
 * Shows a portrait camera preview with a cropping frame sized for the document type, takes a
 * picture when the shutter view is tapped, and hands the saved crop back to the caller. The caller
 * passes "type" and "certype" extras, and onCreate uses them to size the preview and frame and to
 * pick the sample image. takePhoto gives CameraSurfacePreview a JPEG callback. A worker thread
 * then crops the picture, rotates it if needed and writes it to a file. It posts the path to
 * handler, which sets RESULT_OK with a "filePath" extra, finishes the activity and releases the
 * camera.
 */
package com.bribetor.fullelectronic.authenticate.camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribetor.fullelectronic.BaseActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.utils.AppConstants;
import com.bribetor.fullelectronic.utils.MIUIUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相机拍摄页
 */

public class CameraActivity extends BaseActivity {

    @BindView(R.id.camera_surface)
    CameraSurfacePreview cameraPreview;
    @BindView(R.id.camera_crop)
    ImageView cameraCrop;
    @BindView(R.id.camera_close)
    ImageView cameraClose;
    @BindView(R.id.camera_take)
    ImageView cameraTake;
    @BindView(R.id.camera_flash)
    ImageView cameraFlash;
    @BindView(R.id.camera_option)
    LinearLayout cameraOption;
    @BindView(R.id.camera_crop_container)
    LinearLayout cameraCropContainer;

    // 身份证正面
    public static final int TYPE_IDCARD_FRONT = 1;
    // 身份证反面
    public static final int TYPE_IDCARD_BACK = 2;
    // 个人手持身份证
    public static final int TYPE_IDCARD_HAND = 3;
    /**
     * Company types get a 30:43 frame instead of the card-shaped one, and their capture is never
     * rotated.
     */
    public static final int TYPE_COMPANY_PORTRAIT = 4;
    public static final int TYPE_COMPANY_HAND = 5;

    /**
     * Capture type read from the "type" extra; it is 0 when the extra is absent, which gets the
     * card-shaped frame and no rotation.
     */
    private int type;
    private String certype = ""; // 证件类型 用于添加不同证件类型的截取框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        // getStringExtra yields null when the extra is missing, and the null check below allows
        // for that.
        certype = getIntent().getStringExtra("certype");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_cameara);
        ButterKnife.bind(this);
        // 设置camera预览区域为9:16
        int wSize = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        // Preview width is the shorter screen side and its height is 16/9 of that, so a 1080 px
        // side gives a 1080×1920 preview centred in the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wSize, (int)(wSize / 9f * 16f));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        cameraPreview.setLayoutParams(params);
        // 添加图片裁剪示例框
        if(type != TYPE_COMPANY_PORTRAIT && type != TYPE_COMPANY_HAND){
            // The frame is 80% of the preview width with a 54:85.6 width-to-height ratio, so 1080
            // px gives 864 wide and 1369 high (1369.6 truncated). The container spans the full
            // width at the same height, and its top and bottom set the vertical crop bounds.
            int width = (int)(wSize * 0.8);
            int height = (int)(width * 85.6f / 54);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, height);
            cameraCropContainer.setLayoutParams(layoutParams1);
            cameraCrop.setLayoutParams(layoutParams2);
        }else{
            // Same 80% width but a 30:43 ratio, so 1080 px gives 864 wide by 1238 high (1238.4
            // truncated).
            int width = (int)(wSize * 0.8);
            int height = (int)(width * 43f / 30);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, height);
            cameraCropContainer.setLayoutParams(layoutParams1);
            cameraCrop.setLayoutParams(layoutParams2);
        }
        //根据证件类型add不同的截取框
        if(certype != null && certype.equals("1")){//1为身份证
            switch (type){
                case TYPE_IDCARD_FRONT:
                    cameraCrop.setImageResource(R.mipmap.bg_idcard_face);
                    break;
                case TYPE_IDCARD_BACK:
                    cameraCrop.setImageResource(R.mipmap.bg_idcard_back);
                    break;
                case TYPE_IDCARD_HAND:
                    cameraCrop.setImageResource(R.mipmap.bg_sample_hand_idcard);
                    break;
                case TYPE_COMPANY_PORTRAIT:
                    cameraCrop.setImageResource(R.mipmap.bg_idcard_company);
                    break;
                // TYPE_COMPANY_HAND sets no image and falls into default.
                case TYPE_COMPANY_HAND:

                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 切换后台时surfaceDestroyed移除了回调, 回来时重新添加, surfaceCreated才会再次打开相机
        cameraPreview.getHolder().addCallback(cameraPreview);
    }

    @OnClick(R.id.camera_take)
    public void onViewClicked(){
        takePhoto();
    }

    // 拍照
    private void takePhoto(){
        // Options are hidden and the preview is disabled before capture, and the screen stays this
        // way until the result handler finishes the activity.
        cameraOption.setVisibility(View.GONE);
        cameraPreview.setEnabled(false);
        cameraPreview.takePhoto(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                // Decoding, cropping, rotating and writing run on a new thread so the UI thread is
                // not blocked; the view positions below are only read.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 图片裁剪
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        // Crop edges are taken as fractions of the preview size and then scaled to
                        // the picture size. For example, a 1080-wide preview with the frame at
                        // 108..972 gives 0.1..0.9, so on a 4000-wide picture the crop starts at x
                        // 400 and is 3200 wide. The vertical span uses the container's top and
                        // bottom measured from the preview's top.
                        float xStart = (float)cameraCrop.getLeft() / cameraPreview.getWidth();
                        float yStart = ((float)cameraCropContainer.getTop() - cameraPreview.getTop()) / cameraPreview.getHeight();
                        float xEnd = (float)cameraCrop.getRight() / cameraPreview.getWidth();
                        float yEnd = ((float)cameraCropContainer.getBottom() - cameraPreview.getTop()) / cameraPreview.getHeight();
                        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, (int)(bitmap.getWidth() * xStart),
                                (int)(bitmap.getHeight() * yStart),
                                (int)(bitmap.getWidth() * (xEnd - xStart)),
                                (int)(bitmap.getHeight() * (yEnd - yStart)));
                        // 调整rotate旋转
                        if(type == TYPE_IDCARD_FRONT || type == TYPE_IDCARD_BACK || type == TYPE_IDCARD_HAND
                                ){//只有身份证需要旋转
                            // Rotation happens only when the MIUI property lookup returns empty
                            // text. Three quarter-turns add up to one 270° turn, so a W×H crop
                            // comes out H×W.
                            if(TextUtils.isEmpty(MIUIUtils.getOsType(context,"ro.miui.ui.version.name"))){//非MIUI系统需要旋转截图
                                cropBitmap = adjustPhotoRotation(cropBitmap, 90);
                                cropBitmap = adjustPhotoRotation(cropBitmap, 90);
                                cropBitmap = adjustPhotoRotation(cropBitmap, 90);
                            }
                        }
                        // The file name is the current time in milliseconds, so captures made in
                        // different milliseconds get different files.
                        String path = AppConstants.APP_FILE_ROOT + System.currentTimeMillis() + ".jpg";
                        File file = new File(path);
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                            cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                            bufferedOutputStream.flush();
                            bufferedOutputStream.close();

                            //向消息队列发送图片路径
                            Message msg=new Message();
                            msg.obj=path;
                            handler.sendMessage(msg);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }
    //接收子线程保存的图片路径
   private Handler handler=new Handler(){
       @Override
       public void handleMessage(Message msg) {
            String filePath=msg.obj.toString();
            Intent intent = new Intent();
            intent.putExtra("filePath", filePath);
            setResult(RESULT_OK, intent);
            finish();
            // After the result is set, the camera is stopped and closed through the preview.
            cameraPreview.release();
       }
   };
    /**
     * 调整图片旋转
     * @param origin 要调整的图片
     * @param angle  调整的角度
     * @return       调整之后的图片
     */
    private Bitmap adjustPhotoRotation(Bitmap origin, int angle) {
        Matrix matrix = new Matrix();
        // The bitmap is rotated about its centre, and the resulting translation is then replaced
        // by (translateX, translateY) so the picture lands inside a canvas of swapped size. For a
        // 300×200 origin at 90°, the pivot rotation leaves a translation of (250, −50). Adding
        // (−50, 50) turns it into (200, 0), so each (x, y) maps to (200 − y, x) inside the 200×300
        // canvas.
        matrix.setRotate(angle, origin.getWidth() / 2f, origin.getHeight() / 2f);
        float translateX = 0;
        float translateY = 0;
        if (angle == 90) {
            translateX = origin.getHeight();
            translateY = 0;
        } else {
            // Any angle other than 90 uses (height, width) as the target translation.
            translateX = origin.getHeight();
            translateY = origin.getWidth();
        }

        float[] values = new float[9];
        matrix.getValues(values);
        float targetX = translateX - values[2];
        float targetY = translateY - values[5];
        matrix.postTranslate(targetX, targetY);
        // The output is always the origin's height by its width, in ARGB_8888, whatever the angle.
        Bitmap canvasBitmap = Bitmap.createBitmap(origin.getHeight(), origin.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(origin, matrix, paint);
        return canvasBitmap;
    }
}
