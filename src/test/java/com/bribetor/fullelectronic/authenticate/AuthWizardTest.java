/*
 * Robolectric tests that run the identity-verification sign-in, the photo steps and the tile login
 * through the app's real activities against the stub server that TestApp provides. Each test
 * builds activities and fills their fields, clicks through a helper that idles the main looper,
 * then uses TestApp.waitFor or waitNext to wait for asynchronous replies before it checks screens,
 * toasts and started intents. The PhotoCamera shadow replaces the device camera, and setUp loads
 * it with a 900x1600 JPEG before every test, so each shot returns a real image. shootAndUpload
 * links the photo steps: it shoots on the camera screen, hands the camera's result back to the
 * step that asked for it, uploads, and returns the next step.
 */
package com.bribetor.fullelectronic.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.fullelectronic.MainActivity;
import com.bribetor.fullelectronic.MaterialUploading.AgentListActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.TestApp;
import com.bribetor.fullelectronic.authenticate.camera.CameraActivity;
import com.bribetor.fullelectronic.authenticate.legal.LegalAuthPreviewActivity;
import com.bribetor.fullelectronic.authenticate.legal.LegalHandLicenseActivity;
import com.bribetor.fullelectronic.authenticate.legal.LegalLicenseActivity;
import com.bribetor.fullelectronic.authenticate.person.PersonAuthPreviewActivity;
import com.bribetor.fullelectronic.authenticate.person.PersonHandHelpActivity;
import com.bribetor.fullelectronic.authenticate.person.PersonLicenseActivity;
import com.bribetor.fullelectronic.authenticate.person.PersonNegativeActivity;
import com.bribetor.fullelectronic.authenticate.person.PersonPositionActivity;
import com.bribetor.fullelectronic.login.CommonLoginActivity;
import com.bribetor.fullelectronic.utils.AppConstants;
import com.bribetor.fullelectronic.utils.SharePreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import stubserver.StubServer;

/** The older menu MainActivity, the authentication wizard (person and legal person) and CommonLoginActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AuthWizardTest.PhotoCamera.class)
public class AuthWizardTest {

    /** Robolectric's camera hands over an empty JPEG; this one hands over the picture the test holds up to it. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Static, so every shadowed Camera shares it; setUp replaces it before each test, and
         * takePicture passes it on unchanged, so it must be set before any shutter click.
         */
        static byte[] picture;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback runs, synchronously and with a null camera; the shutter and
            // raw callbacks are never called, so the app sees the finished photo at once inside
            // the click.
            jpeg.onPictureTaken(picture, null);
        }
    }

    private StubServer server;

    @Before
    public void setUp() {
        // The shared stub server; the flows below reach it through the app's own HTTP calls.
        server = TestApp.server();
        // Grants the permissions the app checks at its start, so the screens open without stopping
        // at a permission request.
        TestApp.grantStartPermissions();
        new File(AppConstants.APP_FILE_ROOT).mkdirs();   // SplashActivity makes it at the app's start
        // 900 / 1600 = 0.5625, which is exactly 9/16.
        Bitmap photo = Bitmap.createBitmap(900, 1600, Bitmap.Config.ARGB_8888);   // 9:16 as the preview
        // One flat colour, so the picture decodes to a real bitmap of known size.
        photo.eraseColor(Color.rgb(40, 90, 160));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90; these bytes are what every camera shot in this test returns.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        PhotoCamera.picture = jpeg.toByteArray();
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")   // a tall phone: the 9:16 preview sits centred below the top
    public void personWizardReachesPreviewWithPhotos() {
        // setup() runs create, start and resume, so the menu's tiles are laid out and clickable.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.person_cer_linear);
        AuthLoginActivity login = TestApp.next(main, AuthLoginActivity.class);
        // Fills name, ID number and phone in that order; the values only need to match the stub
        // server's data for this person.
        signIn(login, R.id.auth_person_name, "王芳", R.id.auth_person_cerno, "620102199208151226",
                R.id.auth_person_tel, "13893100001");
        // The code request is answered asynchronously, and the app itself writes the code into the
        // field, so the test waits for the field to be non-empty instead of typing a code.
        click(login, R.id.auth_person_get_valicode);
        EditText code = login.findViewById(R.id.auth_person_valicode);
        TestApp.waitFor("code filled in", () -> code.length() > 0);
        click(login, R.id.auth_person_login);
        // waitNext, not next: the tip screen opens only after the login reply comes back.
        AuthTipActivity tip = TestApp.waitNext(login, AuthTipActivity.class);
        assertTrue(TestApp.screen(tip).contains("个人身份认证步骤如下"));
        click(tip, R.id.enter_certification_btn);

        // The three photo steps (front, back, hand-held), each of which opens the next screen
        // after its upload.
        PersonPositionActivity front = TestApp.next(tip, PersonPositionActivity.class);
        PersonNegativeActivity back = shootAndUpload(front, PersonNegativeActivity.class);
        PersonHandHelpActivity hand = shootAndUpload(back, PersonHandHelpActivity.class);
        PersonLicenseActivity form = shootAndUpload(hand, PersonLicenseActivity.class);

        TestApp.waitFor("nations", () -> !TestApp.dialogText().contains("加载中"));   // from getNationByTypeId
        click(form, R.id.person_nation);
        // Picks the first nation of the list dialog; any entry is enough to get past the form's
        // check.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) form.findViewById(R.id.cer_issuing_authority)).setText("兰州市公安局七里河分局");
        click(form, R.id.cer_validity_type);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // 长期
        // Prints the form, so a failing submit can be read in the test output.
        System.out.println(TestApp.screen(form));
        click(form, R.id.submit_btn);

        PersonAuthPreviewActivity preview = TestApp.waitNext(form, PersonAuthPreviewActivity.class);
        ViewPager pager = preview.findViewById(R.id.viewpager);
        // The adapter is set only once the submitted pictures have been loaded, so the pages
        // cannot be counted before that.
        TestApp.waitFor("preview pictures", () -> pager.getAdapter() != null);
        System.out.println(TestApp.screen(preview));
        assertTrue(((TextView) preview.findViewById(R.id.advise_tip)).getText().toString().contains("已提交"));
        // One page per photo step: front, back and hand-held.
        assertEquals(3, pager.getAdapter().getCount());
        // Only the pages the pager has already created are checked, since its children are the
        // created pages.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // each photo is the crop frame turned upright: an ID card's 85.6 x 54 shape
            Bitmap b = ((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap();
            System.out.println("[photo] " + b.getWidth() + "x" + b.getHeight());
            // 85.6 / 54 ≈ 1.585; with a tolerance of 0.03, any ratio from about 1.555 to 1.615
            // passes, for example 856 x 540.
            assertEquals(85.6 / 54, (double) b.getWidth() / b.getHeight(), 0.03);
        }
    }

    @Test
    public void legalSignInAndLicenceUpload() {
        // Uses the four-argument overload, which leaves remember unticked.
        AuthLoginActivity login = legalSignIn("兰州恒信商贸有限公司", "91620102MA72J4QX3B", "620102197805061234", "13893100003");
        AuthTipActivity tip = TestApp.waitNext(login, AuthTipActivity.class);
        // Checks that the legal-person variant of the tip screen opened, not the person one.
        assertTrue(TestApp.screen(tip).contains("法人股东身份认证步骤如下"));
        click(tip, R.id.enter_certification_btn);
        LegalLicenseActivity licence = TestApp.next(tip, LegalLicenseActivity.class);
        // The licence step uses the same shoot-then-upload chain as the person photos, and the
        // toast below confirms that the upload went through.
        shootAndUpload(licence, LegalHandLicenseActivity.class);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectedLegalPersonSeesTheReason() {
        AuthLoginActivity login = legalSignIn("兰州金城建材有限公司", "91620104MA73K8PL6D", "620104198002023456", "13893100004");
        // For this enterprise the sign-in goes straight to the preview instead of the tip screen,
        // because of the state the stub server keeps for it.
        LegalAuthPreviewActivity preview = TestApp.waitNext(login, LegalAuthPreviewActivity.class);
        TextView tip = preview.findViewById(R.id.advise_tip);
        // The tip text is filled in when the state reply arrives, so the test waits until the
        // reason sentence has replaced it.
        TestApp.waitFor("state", () -> tip.getText().toString().startsWith("由于"));
        System.out.println(TestApp.screen(preview));
        assertTrue(tip.getText().toString().contains("营业执照照片不清晰"));
    }

    @Test
    public void wrongCodeIsRefused() {
        // Built directly, without the menu, because only the sign-in form is tested here.
        AuthLoginActivity login = Robolectric.buildActivity(AuthLoginActivity.class).setup().get();
        signIn(login, R.id.auth_person_name, "赵强", R.id.auth_person_cerno, "620103198801012019",
                R.id.auth_person_tel, "13893100002");
        click(login, R.id.auth_person_get_valicode);
        EditText code = login.findViewById(R.id.auth_person_valicode);
        TestApp.waitFor("code filled in", () -> code.length() > 0);
        // Picks a six-digit code that always differs from the real one: 111111 if the code that
        // arrived is 000000, otherwise 000000.
        code.setText(code.getText().toString().equals("000000") ? "111111" : "000000");
        click(login, R.id.auth_person_login);
        TestApp.waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity returns null, so the refusal kept the user on the sign-in screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void commonLoginOpensTheTileAndIsRemembered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ele_license_linear);
        CommonLoginActivity login = TestApp.next(main, CommonLoginActivity.class);
        // Switches the form to the enterprise login before the credentials are typed.
        click(login, R.id.enterprise);
        ((EditText) login.findViewById(R.id.login_name)).setText("hengxin");
        ((EditText) login.findViewById(R.id.passwd)).setText("hx123456");
        click(login, R.id.login_btn);
        // peek, so the intent stays queued for the class check on the next line.
        TestApp.waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(AgentListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A stored login is what lets the second tile click below skip the login screen.
        assertTrue(new SharePreferencesHelper(main).getLoginInfo() != null);
        click(main, R.id.ele_license_linear);   // signed in: straight to the tile
        assertEquals(AgentListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void legalRememberCanBeTurnedOff() {
        // The first sign-in, with remember ticked, stores the legal-person details.
        TestApp.waitNext(legalSignIn("兰州恒信商贸有限公司", "91620102MA72J4QX3B", "620102197805061234", "13893100003", true),
                AuthTipActivity.class);
        // The second sign-in, with the same details but remember unticked, has to clear what the
        // first one stored.
        TestApp.waitNext(legalSignIn("兰州恒信商贸有限公司", "91620102MA72J4QX3B", "620102197805061234", "13893100003", false),
                AuthTipActivity.class);
        AuthLoginActivity later = legalTab(Robolectric.buildActivity(AuthLoginActivity.class).setup());
        // A fresh sign-in screen then shows an empty enterprise name on its legal tab.
        assertEquals("", ((EditText) later.findViewById(R.id.auth_legal_entname)).getText().toString());
    }

    @Test
    public void leavingPersonSignInBeforeTheCodeArrives() {
        ActivityController<AuthLoginActivity> c = Robolectric.buildActivity(AuthLoginActivity.class).setup();
        signIn(c.get(), R.id.auth_person_name, "赵强", R.id.auth_person_cerno, "620103198801012019",
                R.id.auth_person_tel, "13893100002");
        // The form is complete before the code is requested, so the request really goes out.
        leaveBeforeTheCode(c, R.id.auth_person_get_valicode);
    }

    @Test
    public void leavingLegalSignInBeforeTheCodeArrives() {
        ActivityController<AuthLoginActivity> c = Robolectric.buildActivity(AuthLoginActivity.class).setup();
        AuthLoginActivity login = legalTab(c);
        signIn(login, R.id.auth_legal_entname, "兰州恒信商贸有限公司", R.id.auth_legal_blicno, "91620102MA72J4QX3B",
                R.id.auth_legal_cerno, "620102197805061234");
        ((EditText) login.findViewById(R.id.auth_legal_tel)).setText("13893100003");
        // Same as the person case: all four legal fields are filled so the code request is sent.
        leaveBeforeTheCode(c, R.id.auth_legal_get_valicode);
    }

    @Test
    public void cameraOpensAgainAfterTheAppReturns() {
        ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class,
                new Intent().putExtra("type", CameraActivity.TYPE_COMPANY_PORTRAIT)).setup();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) c.get().findViewById(R.id.camera_surface))
                .getFakeSurfaceHolder();
        // The first surface, as it would come when the screen is shown.
        surface(holder, true);
        // Going to the background here destroys the surface, as the system does.
        c.pause().stop();   // to the background: the surface goes
        surface(holder, false);
        c.restart().start().resume();   // back: a new surface
        // The same holder reports a new surface, which the camera has to open again for the
        // shutter below to work.
        surface(holder, true);
        click(c.get(), R.id.camera_take);
        // The screen finishes only after the photo has been taken, which proves that the camera
        // came back to life.
        TestApp.waitFor("photo", c.get()::isFinishing);
    }

    /** A click on a view, then the main looper runs: ButterKnife takes a click only after its last one was let go there. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AuthLoginActivity legalSignIn(String entname, String blicno, String cerno, String tel) {
        // remember defaults to false.
        return legalSignIn(entname, blicno, cerno, tel, false);
    }

    private static AuthLoginActivity legalSignIn(String entname, String blicno, String cerno, String tel, boolean remember) {
        AuthLoginActivity login = legalTab(Robolectric.buildActivity(AuthLoginActivity.class).setup());
        signIn(login, R.id.auth_legal_entname, entname, R.id.auth_legal_blicno, blicno, R.id.auth_legal_cerno, cerno);
        ((EditText) login.findViewById(R.id.auth_legal_tel)).setText(tel);
        ((CheckBox) login.findViewById(R.id.auth_legal_member)).setChecked(remember);
        // Sets remember before the code request, so the choice is already in place when the login
        // is handled.
        click(login, R.id.auth_legal_get_valicode);
        EditText code = login.findViewById(R.id.auth_legal_valicode);
        TestApp.waitFor("code filled in", () -> code.length() > 0);
        click(login, R.id.auth_legal_login);
        // Returns right after the login click; callers wait for the screen that the reply opens.
        return login;
    }

    private static AuthLoginActivity legalTab(ActivityController<AuthLoginActivity> c) {
        // The legal form is on the second tab.
        click(c.get(), R.id.legal_select_btn);
        // The legal fields are not in the view tree until the tab has been switched, so the test
        // waits for one of them to appear.
        TestApp.waitFor("legal tab", () -> c.get().findViewById(R.id.auth_legal_entname) != null);
        // Returns the same activity the controller holds, now showing the legal tab.
        return c.get();
    }

    /** Asks for the code and leaves the screen at once: the reply comes after the form is gone. */
    private static void leaveBeforeTheCode(ActivityController<AuthLoginActivity> c, int getCode) {
        // A plain performClick with no looper idle, so the reply is still pending when the screen
        // is torn down.
        c.get().findViewById(getCode).performClick();
        // Pause, stop and destroy run one after another, before any reply has been handled.
        c.pause().stop().destroy();
        // The wait succeeds once the reply's toast appears, even though the screen that asked for
        // it is gone.
        TestApp.waitFor("reply", () -> "验证码发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The system creates or destroys the camera surface. */
    private static void surface(ShadowSurfaceView.FakeSurfaceHolder holder, boolean created) {
        // Iterates over a copy, so a callback that registers or unregisters itself while running
        // cannot throw ConcurrentModificationException in this loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            if (created) callback.surfaceCreated(holder);
            else callback.surfaceDestroyed(holder);
        }
    }

    private static void signIn(Activity a, int id1, String v1, int id2, String v2, int id3, String v3) {
        ((EditText) a.findViewById(id1)).setText(v1);
        ((EditText) a.findViewById(id2)).setText(v2);
        ((EditText) a.findViewById(id3)).setText(v3);
    }

    /** Takes the photo on the camera screen (its surface created as the system would), uploads it, opens the next step. */
    private static <T extends Activity> T shootAndUpload(Activity step, Class<T> next) {
        click(step, R.id.click_to_shoot);
        // peek leaves the intent in the queue; the same intent is later passed to receiveResult as
        // the request being answered.
        Intent request = shadowOf(step).peekNextStartedActivity();
        CameraActivity camera = TestApp.next(step, CameraActivity.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.camera_surface))
                .getFakeSurfaceHolder();
        // Tells every registered callback that the surface exists, as the system would, before the
        // shutter is pressed.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        click(camera, R.id.camera_take);
        // The camera screen finishes once the shadow's JPEG has been handled and its result has
        // been set.
        TestApp.waitFor("photo", camera::isFinishing);
        // Robolectric does not deliver results between activities by itself, so the camera's code
        // and data are handed to the step here.
        shadowOf(step).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        click(step, R.id.apply_to_upload);
        // The upload reply opens the next step asynchronously, hence waitNext.
        return TestApp.waitNext(step, next);
    }
}
