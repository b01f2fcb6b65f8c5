/*
 * Base for the silent-liveness engine: subclasses supply the native calls, and this class runs the
 * library state machine around them while turning each frame's face result into screen
 * coordinates. init checks the license and creates the handle, and prepare begins detection and
 * registers motion sensors. inputData then feeds frames and passes each result to the current
 * LivenessState. stop ends detection, getResult and getImagesAndFaces read output only after stop,
 * and release tears everything down.
 */
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sensetime.senseid.sdk.liveness.silent.common.FinanceLibrary;
import com.sensetime.senseid.sdk.liveness.silent.common.type.LibraryStatus;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;
import com.sensetime.senseid.sdk.liveness.silent.common.util.DeviceUtil;
import com.sensetime.senseid.sdk.liveness.silent.type.BoundInfo;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceDistance;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceState;

import org.json.JSONException;
import org.json.JSONObject;

abstract class LivenessLibrary extends FinanceLibrary {

    /** 识别到人脸时，人脸宽度占图像宽度的最小比例 */
    private static final float RATE_FACE_FAR = 0.3f;

    /** 识别到人脸时，人脸宽度占图像宽度的最大比例 */
    private static final float RATE_FACE_CLOSE = 0.8f;

    /** 开始时间（刚进入state step1的时间） */
    long mStartTime = -1;

    /** 首帧时间 */
    long mFirstFrameTime = -1;

    /** 人脸识别时间(超过后失败) */
    long mDetectTimeout = 10000;

    /** 是否正在识别 */
    private boolean mIsDetecting = false;

    /** 是否需要释放SDK资源,目前只有当mIsDetecting == true 时才可能为true*/
    private boolean mIsCanceled = false;

    /** 是否已经注册传感器监听 */
    private boolean mIsSensorListenerSet = false;

    /** 传感器管理 */
    private SensorManager mSensorManager = null;

    /** 当前的state step */
    private LivenessState mState = null;

    /**
     * Filled from the package name in init and sent as static info in start; with a null context
     * it stays null, and setStaticInfo skips it.
     */
    private String mCustomerID = null;

    /** 传感器监听 */
    private SensorEventListener mSensorListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // All four registered sensor types report three axes, so indices 0 to 2 exist. Values
            // go straight to the wrapper and arrive only between registration in start and removal
            // in stop.
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Readings are sent as "x,y,z".
            switch ( event.sensor.getType() ) {
                case Sensor.TYPE_ACCELEROMETER:
                    wrapperAddSequentialInfo(SequentialInfoKey.SEN_ACCELEROMETER.getKeyValue(), x + "," + y + "," + z);
                    break;
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    wrapperAddSequentialInfo(SequentialInfoKey.SEN_LINEAR_ACCELERATION.getKeyValue(), x + "," + y + "," + z);
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    wrapperAddSequentialInfo(SequentialInfoKey.SEN_GYRO.getKeyValue(), x + "," + y + "," + z);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    wrapperAddSequentialInfo(SequentialInfoKey.SEN_MAGNETIC_FIELD.getKeyValue(), x + "," + y + "," + z);
                    break;
            }
        }
    };

    abstract protected void wrapperSetStaticInfo(int keyValue, String info);

    abstract protected void wrapperAddSequentialInfo(int keyValue, String info);

    /**
     * timestamp is wall-clock seconds with a fractional part, and orientation is a quarter-turn
     * count from 0 to 3, as prepared in inputData.
     */
    abstract protected DetectResult wrapperInput(byte[] buffer, int format, int width, int height, int stride, int orientation, double timestamp);

    abstract protected int wrapperBegin(int bitFlag);

    abstract protected int wrapperEnd();

    abstract protected byte[] wrapperGetResult();

    abstract protected DetectResult wrapperGetImagesAndFaces();

    abstract protected int createWrapperHandle(String configString);

    abstract protected void destroyWrapperHandle();

    abstract protected String getVersionName();

    @Override
    protected int createHandleMethod(String configString) {
        // Forwards the base class handle hook to the subclass's native handle creation.
        return createWrapperHandle(configString);
    }

    /**
     * 转换图片至屏幕上的坐标 (图像的宽高和屏幕的宽高不一定相同，需要转换)
     */
    private void convertFaceRectImageToScreen(DetectResult result, Size img, Size sc, int orientation) {
        // For orientations 1 and 3 the rectangle is rotated and the image size swapped; any other
        // value outside 0 to 3 leaves result untouched. Left and top scale from the origin, while
        // right and bottom keep their scaled margin from the far edge. With a 640×480 image, a
        // 1280×960 screen and orientation 0, the rate is 2, so left 100 becomes 200 and right 300
        // becomes 1280 − 340·2 = 600.
        Rect src = null;
        switch( orientation ) {
            case 0:
                src = new Rect(result.left, result.top, result.right, result.bottom);
                break;
            case 1:
                src = new Rect(img.getHeight() - result.bottom, result.left, img.getHeight() - result.top, result.right);
                img = new Size(img.getHeight(), img.getWidth());
                break;
            case 2:
                src = new Rect(img.getWidth() - result.right, img.getHeight() - result.bottom, img.getWidth() - result.left, img.getHeight() - result.top);
                break;
            case 3:
                src = new Rect(result.top, img.getWidth() - result.right, result.bottom, img.getWidth() - result.left);
                img = new Size(img.getHeight(), img.getWidth());
                break;
        }
        if( src == null ) {
            return;
        }
        float rate = sc.getHeight() / (float) img.getHeight();
        result.left = (int) (src.left * rate);
        result.top = (int) (src.top * rate);
        result.right = sc.getWidth() - (int) ((img.getWidth() - src.right) * rate);
        result.bottom = sc.getHeight() - (int) ((img.getHeight() - src.bottom) * rate);
    }

    /**
     * 生成人脸距离状态
     * 
     * @param result
     *            人脸
     * @param sc
     *            图像大小
     * @param orientation
     *            方向
     */
    private void generateFaceDistance(DetectResult result, Size sc, int orientation) {
        // Face size is measured against frame width for orientations 0 and 2 and against frame
        // height for 1 and 3. For example, 128 of 640 pixels is 0.2, which is FAR, and 600 of 640
        // is about 0.94, which is CLOSE. Any other orientation leaves rate at 0 and so gives FAR.
        float rate = 0;
        switch( orientation ) {
            case 0:
            case 2:
                rate = (result.right - result.left) / (float) sc.getWidth();
                break;
            case 1:
            case 3:
                rate = (result.bottom - result.top) / (float) sc.getHeight();
                break;
        }
        result.faceDistance = ( (rate < RATE_FACE_FAR) ? FaceDistance.FAR
                : (rate > RATE_FACE_CLOSE) ? FaceDistance.CLOSE : FaceDistance.NORMAL);
    }

    /**
     * 生成人脸坐标状态
     *
     * @param result
     *            识别结果
     * @param si      传入的图片的尺寸
     * @param sc      屏幕大小 (相对于屏幕坐标系)
     * @param bound   识别范围信息
     */
    private void generateFaceState(DetectResult result, Size si, Size sc, BoundInfo bound) {
        // No face gives MISSED before the sizes are checked; missing sizes or a bound circle
        // outside the screen give UNKNOWN.
        FaceState state = FaceState.UNKNOWN;
        if (result.faceCount<=0) {
            state = FaceState.MISSED;
        } else {
            if(si==null || sc==null || bound==null || !verifyBoundInfo(sc, bound)) {
                state = FaceState.UNKNOWN;
            } else {
                Rect face = new Rect(result.left, result.top, result.right, result.bottom);
                Rect boundBox = new Rect(bound.getX() - bound.getRadius(), bound.getY() - bound.getRadius(),
                        bound.getX() + bound.getRadius(), bound.getY() + bound.getRadius());
                // The face may reach two radii above and below the circle centre: with y 500 and
                // radius 200, top must be at least 100 and bottom at most 900. Horizontally it
                // must stay between si width minus sc width and the screen width.
                if (face.left<(si.getWidth()-sc.getWidth()) ||
                        face.top<(boundBox.top-bound.getRadius()) ||
                        face.right>sc.getWidth() ||
                        face.bottom>(boundBox.bottom+bound.getRadius())) {
                    state = FaceState.OUT_OF_BOUND;
                } else {
                    state = FaceState.NORMAL;
                }

            }
        }
        result.faceState = state;
    }

    /**
     * 镜像人脸坐标(适用于前置摄像头)
     */
    private void mirrorFaceRect(DetectResult result, Size size, int orientation) {
        // Orientations 0 and 2 flip across the vertical centre line, 3 flips across the horizontal
        // one, and 1 keeps the rectangle.
        Rect src = new Rect(result.left, result.top, result.right, result.bottom);
        Rect rect = new Rect(src);
        switch( orientation ) {
            case 0:
            case 2:
                rect = new Rect(size.getWidth() - src.right, src.top, size.getWidth() - src.left, src.bottom);
                break;
            case 1:
                // 不需要处理
                break;
            case 3:
                rect = new Rect(src.left, size.getHeight() - src.bottom, src.right, size.getHeight() - src.top);
                break;
        }
        result.left = rect.left;
        result.top = rect.top;
        result.right = rect.right;
        result.bottom = rect.bottom;
    }

    /**
     * 镜像人脸坐标(适用于前置摄像头)
     */
    private void mirrorRect(DetectResult result, Size size, int orientation) {
        // Unlike mirrorFaceRect, every orientation from 0 to 3 flips horizontally: with width
        // 1080, edges 100 and 400 become 680 and 980. Other values leave the rectangle as is.
        Rect src = new Rect(result.left, result.top, result.right, result.bottom);
        Rect rect = new Rect(src);
        switch( orientation ) {
            case 0:
            case 2:
                rect = new Rect(size.getWidth() - src.right, src.top, size.getWidth() - src.left, src.bottom);
                break;
            case 1:
                rect = new Rect(size.getWidth() - src.right, src.top, size.getWidth() - src.left, src.bottom);
                break;
            case 3:
                rect = new Rect(size.getWidth() - src.right, src.top, size.getWidth() - src.left, src.bottom);
                break;
        }
        result.left = rect.left;
        result.top = rect.top;
        result.right = rect.right;
        result.bottom = rect.bottom;
    }

    /**
     * 注册传感器监听
     */
    private void registerSensorListener() {
        if( mSensorManager == null ) {
            return;
        }
        // getDefaultSensor returns null on devices without that sensor, and that sensor is then
        // not registered. The flag below is still set, so start does not try again.
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
        mIsSensorListenerSet = true;
    }

    /**
     * 旋转人脸信息
     */
    private void rotateDeg(DetectResult result, Size size, int orientation) {
        // Every case yields coordinates in a frame size-height wide and size-width tall; for
        // orientation 1 with a 640×480 frame, edges (100, 50, 200, 150) become (330, 100, 430,
        // 200).
        Rect src = new Rect(result.left, result.top, result.right, result.bottom);
        Rect rect = new Rect(src);
        switch( orientation ) {
            case 0:
            case 2:
                rect = new Rect(size.getHeight() - src.right, size.getWidth() - src.bottom, size.getHeight() - src.left,
                    size.getWidth() - src.top);
                break;
            case 1:
                rect = new Rect(size.getHeight() - src.bottom, src.left, size.getHeight() - src.top, src.right);
                break;
            case 3:
                rect = new Rect(src.top, size.getWidth() - src.right, src.bottom, size.getWidth() - src.left);
                break;
        }
        result.left = rect.left;
        result.top = rect.top;
        result.right = rect.right;
        result.bottom = rect.bottom;
    }

    /**
     * 转换人脸坐标至屏幕坐标 (图像的宽高和屏幕的宽高不一定相同，需要转换)
     */
    private void scaleToScreen(DetectResult result, Size image, Size screen) {
        Rect rect = new Rect(result.left, result.top, result.right, result.bottom);
        // One factor, screen height over image height, scales all four edges: a 480-high image on
        // a 1920-high screen multiplies them by 4.
        float rate = screen.getHeight() / (float) image.getHeight();
        result.left = (int) (rect.left * rate);
        result.top = (int) (rect.top * rate);
        result.right = (int) (rect.right * rate);
        result.bottom = (int) (rect.bottom * rate);
    }

    /**
     * 设置数据
     */
    private void setStaticInfo(int keyValue, String info) {
        // Values are dropped unless the library is STARTED, the key is non-negative and the text
        // is non-empty.
        if( getLibraryState() == LibraryStatus.STARTED && keyValue>=0 && !TextUtils.isEmpty(info) ) {
            wrapperSetStaticInfo(keyValue, info);
        }
    }

    /**
     * 启动算法
     */
    private ResultCode start(int bitFlag) {
        int ret = Integer.MIN_VALUE;

        // STARTED is accepted too, so begin can be repeated on a running library.
        if( getLibraryState() == LibraryStatus.PREPARED || getLibraryState() == LibraryStatus.STOPPED
                || getLibraryState() == LibraryStatus.STARTED ) {
            ret = wrapperBegin(bitFlag);
        } else {
            return ResultCode.ERROR_WRONG_STATE;
        }

        if( ret == 0 ) {
            // The status must be STARTED before the setStaticInfo calls below, which otherwise
            // drop every value.
            changeLibraryStatus(LibraryStatus.STARTED);

            // Skips registering again when a repeated start finds the sensors already registered.
            if( !mIsSensorListenerSet ) {
                registerSensorListener();
            }
            setStaticInfo(NativeStaticInfoKey.DEVICE.getKeyValue(), Build.MODEL);
            setStaticInfo(NativeStaticInfoKey.OS.getKeyValue(), "Android");
            setStaticInfo(NativeStaticInfoKey.SDK_VERSION.getKeyValue(), getVersionName());
            setStaticInfo(NativeStaticInfoKey.SYS_VERSION.getKeyValue(), Build.VERSION.RELEASE);
            setStaticInfo(NativeStaticInfoKey.IS_ROOT.getKeyValue(),String.valueOf(DeviceUtil.isRoot()));
            setStaticInfo(NativeStaticInfoKey.CUSTOMER_ID.getKeyValue(),mCustomerID);

            return ResultCode.OK;
        } else {
            // Any non-zero begin code moves the library to ERROR, which start does not accept but
            // release does.
            changeLibraryStatus(LibraryStatus.ERROR);
            return ResultCode.ERROR_CHECK_CONFIG_FAIL;
        }
    }

    /**
     * 取消注册传感器监听
     */
    private void unregisterSensorListener() {
        if( mSensorManager == null ) {
            return;
        }
        // Removes the listener from all sensors in one call.
        mSensorManager.unregisterListener(mSensorListener);
        mIsSensorListenerSet = false;
    }

    /**
     * 验证识别范围信息的正确性
     *
     * @param sc 屏幕大小
     * @param info 识别范围信息
     */
    private boolean verifyBoundInfo(Size sc, BoundInfo info) {
        // The bound circle must lie fully inside the screen: on a 1080-wide screen, x 540 with
        // radius 400 spans 140 to 940 and passes, while radius 600 reaches −60 and fails.
        if(sc.getWidth()<0 || sc.getHeight()<0) {
            return false;
        }
        if ((info.getX()<0) || (info.getY()<0) || (info.getRadius()<0)) {
            return false;
        }
        if (info.getX()+info.getRadius()>sc.getWidth() || info.getX()-info.getRadius()<0) {
            return false;
        }
        if (info.getY()+info.getRadius()>sc.getHeight() || info.getY()-info.getRadius()<0) {
            return false;
        }
        return true;
    }

    /**
     * 从JSON结果中读取hackness_score，解析失败时返回0
     */
    float convertHacknessResult(String result) {
        // A missing key, a non-numeric value or malformed JSON all end as 0, the same as a real
        // score of 0.
        if( TextUtils.isEmpty(result) ) {
            return 0.0f;
        }
        double score;
        try {
            score = new JSONObject(result).getDouble("hackness_score");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0.0f;
        }
        return (float) score;
    }

    /**
     * 添加fea信息
     */
    final void addSequentialInfo(int keyValue, String info) {
        // Uses the same guards as setStaticInfo, so data sent outside STARTED is silently dropped.
        if( getLibraryState() == LibraryStatus.STARTED && keyValue>=0
                && !TextUtils.isEmpty(info) ) {
            wrapperAddSequentialInfo(keyValue, info);
        }
    }

    /**
     * 获取人脸图像和生成的人脸坐标
     *
     * @return com.sensetime.senseid.sdk.liveness.silent.DetectResult
     */
    DetectResult getImagesAndFaces() {
        // Output exists only after stop has moved the library to STOPPED; any other state gives
        // null.
        if( getLibraryState() != LibraryStatus.STOPPED ) {
            return null;
        }
        return wrapperGetImagesAndFaces();
    }

    /**
     * 获取SDK结果
     */
    byte[] getResult() {
        // Follows the same STOPPED-only rule as getImagesAndFaces.
        if( getLibraryState() != LibraryStatus.STOPPED ) {
            return null;
        }
        return wrapperGetResult();
    }

    /**
     * 初始化传感器、校验授权并创建句柄
     */
    ResultCode init(Context context, String licenseContent, String configFull) {
        // A null context leaves mSensorManager null, so sensors are never registered, and leaves
        // the customer ID unset.
        if( context != null ) {
            mSensorManager = (SensorManager) (context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE));
            this.mCustomerID = context.getPackageName();
        }

        // The handle is created only after the license check returns OK, and mStartTime is reset
        // so the next first frame restarts the clock.
        ResultCode ret = checkLicense(licenseContent);
        if( ret != ResultCode.OK ) {
            return ret;
        }
        mStartTime = -1;
        return createHandle(configFull);
    }

    /**
     * 输入图片和相关数据,准备开始识别
     */
    synchronized void inputData(byte[] buffer, PixelFormat pf, Size size, Size image, Size screen, boolean useFrontCam,
            int orientation, BoundInfo info) {
        // Frames are ignored without pixels, sizes, a non-negative orientation or the STARTED
        // status. image and info may be null and then only make the face state UNKNOWN.
        if( buffer == null || buffer.length <= 0 || size == null || screen == null ) {
            return;
        }
        if( orientation < 0 ) {
            return;
        }
        if( this.getLibraryState() != LibraryStatus.STARTED ) {
            return;
        }
        // Degrees become quarter turns: 270 gives 3 and 45 gives 0, while 360 gives 4, which
        // matches no case in the transforms and leaves rectangles unrotated.
        orientation /= 90;

        // Both clocks start on the first accepted frame; release resets mFirstFrameTime, and a
        // deferred release resets mStartTime.
        if (mStartTime < 0 ) {
            mStartTime = SystemClock.elapsedRealtime();
        }

        if( mFirstFrameTime < 0 ) {
            mFirstFrameTime = SystemClock.elapsedRealtime();
        }

        // The flag brackets the native call, so a release during it is deferred until it returns;
        // a release from another thread waits for the frame, as both methods hold the lock.
        mIsDetecting = true;
        DetectResult result = wrapperInput(buffer, pf.getCode(), size.getWidth(), size.getHeight(), size.getWidth()
            * pf.getStride(), orientation, System.currentTimeMillis() / 1000.0);
        mIsDetecting = false;

        if( mIsCanceled ) {
            // 销毁SDK资源
            mStartTime = -1;
            mIsCanceled = false;
            // mIsDetecting is already false, so this release passes the deferral check and tears
            // the handle down. Java monitors are reentrant, so calling it while holding the lock
            // is allowed.
            release();
            return;
        }

        // Order matters here. Distance is judged in frame units after rotation, and scaling then
        // moves the rectangle to screen units. Mirroring uses the screen size, so it must come
        // after scaling.
        if(null!=result) {
            if (result.faceCount > 0) {
                // 转换人脸坐标
                rotateDeg(result, size, orientation);
                // 生成距离状态
                generateFaceDistance(result, size, orientation);
                // 转换坐标大小
                scaleToScreen(result, size, screen);
                // 镜像人脸坐标(适用于前置摄像头)
                if (useFrontCam) {
                    mirrorRect(result, screen, orientation);
                }
            }
            // 生成人脸坐标状态
            generateFaceState(result, image, screen, info);
        }
        // setState must have been called before the first frame, and a null result from the native
        // call is passed on unchanged.
        mState.checkResult(result);
    }

    /**
     * 首帧前启动算法
     */
    ResultCode prepare(int bitFlag) {
        // Only forwards the code from start; a failed start leaves the library in ERROR, or
        // unchanged if the state was wrong.
        ResultCode code = start(bitFlag);
        if( code != ResultCode.OK ) {
            return code;
        }
        return ResultCode.OK;
    }

    /**
     * 销毁SDK资源(如果当前正在执行detect指令,则会禁止再次调用detect,在detect返回后,销毁SDK结束占用内存)
     */
    synchronized void release() {
        // The inherited abort flag is set before the deferral check, so it is set even when the
        // teardown is deferred.
        mFirstFrameTime = -1;
        mAbortRequest = true;
        if( mIsDetecting ) {
            mIsCanceled = true;
            return;
        }
        if( getLibraryState() == LibraryStatus.PREPARED || getLibraryState() == LibraryStatus.STARTED
                || getLibraryState() == LibraryStatus.STOPPED || getLibraryState() == LibraryStatus.ERROR ) {
            // stop does nothing unless the library is STARTED, so PREPARED, STOPPED and ERROR go
            // straight to destroying the handle. Other states leave the handle alone.
            stop();
            destroyWrapperHandle();
            changeLibraryStatus(LibraryStatus.IDLE);
        }
    }

    /**
     * 设置人脸识别超时时间
     */
    void setDetectTimeout(long detectTimeout) {
        // Negative values keep the current timeout; 0 is accepted.
        this.mDetectTimeout = detectTimeout > -1 ? detectTimeout : this.mDetectTimeout;
    }

    /**
     * 设置当前的state step
     */
    void setState(LivenessState state) {
        this.mState = state;
    }

    /**
     * 停止算法
     */
    protected boolean stop() {
        // Only a STARTED library can stop. Sensors are unregistered whatever wrapperEnd returns,
        // and a non-zero code leads to ERROR.
        if( getLibraryState() != LibraryStatus.STARTED ) {
            return false;
        }
        int ret = wrapperEnd();
        unregisterSensorListener();
        if( ret == 0 ) {
            changeLibraryStatus(LibraryStatus.STOPPED);
            return true;
        }
        changeLibraryStatus(LibraryStatus.ERROR);
        return false;
    }
}
