/*
 * Walks identity verification as reached from Home's second bottom tab: liveness, whose result the
 * test supplies, then photos of both card sides taken in the library's CameraActivity and read by
 * OCR, then the upload that marks the account verified. setUp gives each test its own unverified
 * account on the stub server and saves it locally as the signed-in user. photo() draws each card
 * photo from the on-screen preview and frame positions, and the PhotoCamera shadow hands it over
 * when the shutter is pressed. takeCard switches to landscape for the camera and back before
 * passing its result on.
 */
package com.bribetor.fullelectronic.aliveness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.TestApp;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.idcardcollection.Inspector;
import com.bribetor.idcardcollection.camera.CameraActivity;
import com.bribetor.idcardcollection.utils.BitmapUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** 身份认证 from the Home tile: liveness (held face picture), two ID-card photos read by OCR, upload; the account is verified. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = CertificationTest.PhotoCamera.class)
public class CertificationTest {

    /** Robolectric's camera whose shutter hands over the JPEG in front of it (the test's photo). */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Set by the test before each shutter press; takePicture hands it over.
         */
        static byte[] photo;
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(photo, camera);
        }
    }

    /**
     * Counts setUp calls, giving each test a distinct login name and ID number ending.
     */
    private static int accounts;
    private StubServer server;
    private Map<String, String> account;
    private HomeActivity home;

    @Before
    public void setUp() {
        server = TestApp.server();
        TestApp.grantStartPermissions();
        // 自己的未认证账号 (身份证号码各测试不同)
        account = new LinkedHashMap<>();
        // The counter ends both the login name and the ID number, e.g. the first setUp gives
        // wangfang1 and 620103199201150021; flag 0 is the unverified state the tests later see
        // become 1.
        String[][] fields = {{"loginname", "wangfang" + (++accounts)}, {"name", "王芳"}, {"tel", "13600001111"},
                {"cerno", "62010319920115002" + accounts}, {"sex", "2"}, {"national", "1"}, {"houseadd", "甘肃省兰州市七里河区西津西路8号"},
                {"notorg", "兰州市公安局七里河分局"}, {"valfrom", "20160520"}, {"valto", "20360520"}, {"cervaliditytype", "1"},
                {"natdate", "19920115"}, {"regtype", "0"}, {"state", "1"}, {"flag", "0"}, {"avatar", ""}};
        for (String[] f : fields) {
            account.put(f[0], f[1]);
        }
        server.data.addAccount(account);
        // The same fields become a Personal through JSON and are saved, so the app starts signed
        // in as this account.
        MineUtils.saveAccount(new Gson().fromJson(new Gson().toJson(account), Personal.class));
    }

    @Test
    public void faceAndBothCardSidesVerifyTheAccount() {
        CertificateActivity cert = livenessPassed();
        // The front shows the account's own ID number, the back the validity 2016.05.20-2036.05.20
        // matching valfrom and valto.
        takeCard(cert, R.id.cer_front, "公民身份号码", account.get("cerno"));
        TestApp.waitFor("正面识别成功", () -> TestApp.screen(cert).contains("正面识别成功"));
        takeCard(cert, R.id.cer_back, "有效期限", "2016.05.20-2036.05.20");
        TestApp.waitFor("材料完备", () -> TestApp.screen(cert).contains("材料完备"));
        System.out.println(TestApp.screen(cert));

        cert.findViewById(R.id.action_btn).performClick();   // 确认上传
        TestApp.waitFor("认证已完成", () -> TestApp.screen(cert).contains("认证已完成"));
        System.out.println(TestApp.screen(cert) + " || dialog:" + TestApp.dialogText());
        // Both the server record and the local copy are now marked verified.
        assertEquals("1", server.data.account(account.get("loginname")).get("flag"));
        assertEquals("1", ((Personal) MineUtils.loadAccount()).getFlag());
        // Tapping the tab again is refused for a verified user.
        tapCertificationTab();
        assertTrue(TestApp.dialogText().contains("已认证用户无需进行身份认证"));
    }

    @Test
    public void cardWithAnotherNumberIsRefused() {
        CertificateActivity cert = livenessPassed();
        // A number other than the account's: the front fails, the upload button stays hidden and
        // the server record stays unverified.
        takeCard(cert, R.id.cer_front, "公民身份号码", "620102199005052317");
        TestApp.waitFor("正面扫描失败", () -> TestApp.screen(cert).contains("正面扫描失败"));
        System.out.println(TestApp.screen(cert) + " || dialog:" + TestApp.dialogText());
        assertTrue(TestApp.dialogText().contains("并核查用户信息与证件信息是否一致"));
        assertEquals(View.GONE, cert.findViewById(R.id.action_btn).getVisibility());
        assertEquals("0", server.data.account(account.get("loginname")).get("flag"));
    }

    @Test
    public void livenessCaptureFailureLeavesStepTwoToRetry() {
        CertificateActivity cert = openFromHome();
        cert.findViewById(R.id.action_btn).performClick();   // 下一步
        ShadowActivity.IntentForResult capture = shadowOf(cert).getNextStartedActivityForResult();
        // Unlike the other tests, the capture screen itself is built here from the started intent.
        SilentLivenessActivity live = Robolectric.buildActivity(SilentLivenessActivity.class, capture.intent).setup().get();
        // 没有 SDK 的授权与模型文件: 拷贝失败即结束, 结果码 4
        assertTrue(live.isFinishing());
        assertEquals("采集文件拷贝失败", ShadowToast.getTextOfLatestToast());
        assertEquals(4, shadowOf(live).getResultCode());
        // Its result code and intent are passed back to the certification screen unchanged.
        shadowOf(cert).receiveResult(capture.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        System.out.println(TestApp.screen(cert));
        // Step two can be tried again, and no dialog was left open.
        assertTrue(TestApp.screen(cert).contains("下一步"));
        assertEquals("", TestApp.dialogText());
    }

    /** A retaken side whose check can't start (the OCR data can't be stored) no longer counts as accepted. */
    @Test
    public void retakenSideWhoseCheckCannotStartIsNotUploaded() throws IOException {
        CertificateActivity cert = livenessPassed();
        takeCard(cert, R.id.cer_front, "公民身份号码", account.get("cerno"));
        TestApp.waitFor("正面识别成功", () -> TestApp.screen(cert).contains("正面识别成功"));
        // DATA_PATH is read by reflection; the tessdata folder under it is moved aside and a plain
        // file put in its place.
        File tessdata = new File((String) ReflectionHelpers.getStaticField(Inspector.class, "DATA_PATH"), "tessdata");
        File kept = new File(tessdata.getPath() + ".kept");
        assertTrue(tessdata.renameTo(kept) && tessdata.createNewFile());   // the folder can't be made
        takeCard(cert, R.id.cer_front, "公民身份号码", account.get("cerno"));
        TestApp.waitFor("拷贝失败", () -> TestApp.screen(cert).contains("证件校验文件拷贝失败"));
        // Restores the folder so the back side, and later tests, can read cards again.
        assertTrue(tessdata.delete() && kept.renameTo(tessdata));
        takeCard(cert, R.id.cer_back, "有效期限", "2016.05.20-2036.05.20");
        TestApp.waitFor("背面识别成功", () -> TestApp.screen(cert).contains("背面识别成功"));
        System.out.println(TestApp.screen(cert));
        // The back side succeeds, yet the upload button stays hidden because the retaken front no
        // longer counts.
        assertEquals(View.GONE, cert.findViewById(R.id.action_btn).getVisibility());
    }

    /** On a screen wider than the 16:9 preview the picture is cut to the card frame shown. */
    @Test
    public void wideScreenCameraCutsTheFrame() {
        // 900 by 360 dp in landscape is wider than a 16:9 preview.
        RuntimeEnvironment.setQualifiers("w900dp-h360dp-land");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        SurfaceView preview = camera.findViewById(com.bribetor.idcardcollection.R.id.camera_surface);
        // surfaceCreated is fired by hand on each registered callback, as a real surface would on
        // creation.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        View frame = camera.findViewById(com.bribetor.idcardcollection.R.id.camera_crop);
        // Set before the shutter tap, since takePicture hands over whatever this holds.
        PhotoCamera.photo = photo(preview, frame, "公民身份号码", account.get("cerno"));
        camera.findViewById(com.bribetor.idcardcollection.R.id.camera_take).performClick();
        TestApp.waitFor("picture", camera::isFinishing);
        Bitmap card = BitmapUtil.base64ToBitmap(CameraActivity.Base64Holder.getBase64());
        // The photo is twice the preview's size, so a crop to the frame alone is twice the frame's
        // size, within 2 pixels.
        assertEquals(frame.getWidth() * 2, card.getWidth(), 2);
        assertEquals(frame.getHeight() * 2, card.getHeight(), 2);
    }

    private CertificateActivity openFromHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println(TestApp.screen(home));
        tapCertificationTab();
        return TestApp.next(home, CertificateActivity.class);
    }

    private void tapCertificationTab() {
        // The second child of the bottom bar's item container is the certification tab.
        ViewGroup tabs = home.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        tabs.getChildAt(1).performClick();
    }

    /** 下一步 -> the capture screen; it returns as a finished capture does, with the face in SilentLivenessHolder. */
    private CertificateActivity livenessPassed() {
        CertificateActivity cert = openFromHome();
        // The screen shows the signed-in account's name before the step starts.
        assertTrue(TestApp.screen(cert).contains("王芳"));
        cert.findViewById(R.id.action_btn).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(cert).getNextStartedActivityForResult();
        assertEquals(SilentLivenessActivity.class.getName(), capture.intent.getComponent().getClassName());
        // A plain background with an oval on it stands for the face the capture would have kept.
        Bitmap face = Bitmap.createBitmap(240, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(face);
        c.drawColor(0xFFDDE6F0);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFE8B896);
        c.drawOval(50, 40, 190, 230, p);
        SilentLivenessHolder.setAliveness(face);
        shadowOf(cert).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The check ends with 查验成功 on screen, after which the card steps are open.
        TestApp.waitFor("查验成功", () -> TestApp.screen(cert).contains("查验成功"));
        System.out.println(TestApp.screen(cert));
        return cert;
    }

    /** Taps a card side, holds the card in the camera's frame (landscape) and takes the picture. */
    private void takeCard(CertificateActivity cert, int side, String label, String text) {
        cert.findViewById(side).performClick();
        ShadowActivity.IntentForResult take = shadowOf(cert).getNextStartedActivityForResult();
        // Landscape before building the camera, so it lays out as it would when turned.
        RuntimeEnvironment.setQualifiers("+land");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, take.intent).setup().get();
        SurfaceView preview = camera.findViewById(com.bribetor.idcardcollection.R.id.camera_surface);
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        PhotoCamera.photo = photo(preview, camera.findViewById(com.bribetor.idcardcollection.R.id.camera_crop), label, text);
        camera.findViewById(com.bribetor.idcardcollection.R.id.camera_take).performClick();
        TestApp.waitFor("picture", camera::isFinishing);
        // Back to portrait before the certification screen gets the result.
        RuntimeEnvironment.setQualifiers("+port");
        shadowOf(cert).receiveResult(take.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** A photo twice the preview's size with the card lying exactly in the frame shown on screen. */
    private static byte[] photo(View preview, View frame, String label, String text) {
        int[] p = new int[2];
        int[] f = new int[2];
        // Both positions are in window coordinates, so their difference is the frame's offset
        // inside the preview.
        preview.getLocationInWindow(p);
        frame.getLocationInWindow(f);
        Bitmap photo = Bitmap.createBitmap(preview.getWidth() * 2, preview.getHeight() * 2, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(photo);
        c.drawColor(0xFF505860);
        // The offset is doubled to the photo's scale: a frame at 40,30 px with the preview at 0,0
        // lands at 80,60 in the photo.
        c.translate((f[0] - p[0]) * 2, (f[1] - p[1]) * 2);
        float w = frame.getWidth() * 2;
        float h = frame.getHeight() * 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFF2F0E6);
        // The card fills exactly the doubled frame.
        c.drawRect(0, 0, w, h, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(h * 0.046f);
        // The label sits at 8% of the width and 86.5% of the height, at a size of 4.6% of the
        // height.
        c.drawText(label, w * 0.08f, h * 0.865f, paint);
        paint.setTextSize(h * 0.07f);
        // The value starts after 0.75 of the width of 有效期限 (measured at the value's size) plus 6%
        // of the card width, whatever the label, so front and back values begin at the same x.
        c.drawText(text, w * 0.08f + paint.measureText("有效期限") * 0.75f + w * 0.06f, h * 0.87f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 95; these bytes are what PhotoCamera hands over on the shutter.
        photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }
}
