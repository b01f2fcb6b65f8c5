/*
 * Robolectric tests of the splash start. SplashActivity checks the server's version record, then
 * either starts an activity or shows an update dialog. Each test builds Splash, then waits with
 * TestApp.waitNext for the started activity, or with waitFor for the dialog and the install intent
 * that follows. The server is shared across the whole run, so setUp resets its version fields and
 * any test that stores an account logs it out again.
 */
package com.bribetor.fullelectronic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.utils.AppConstants;
import com.google.gson.Gson;

import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

/** The start (README's start command runs this): Splash checks the version, then routes to Login or Home. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StubServer server;

    @Before
    public void setUp() {
        // One server serves every test, so the version fields below must be rewritten here because
        // an earlier test may have raised them.
        server = TestApp.server();
        // Granting camera and storage up front lets Splash route on without asking for
        // permissions.
        TestApp.grantStartPermissions();
        // Version 1 with isupdate 0 is the baseline under which no update dialog appears; tests
        // raise version to 2 to get one.
        server.data.version.addProperty("version", 1);
        server.data.version.addProperty("isupdate", 0);
    }

    @Test
    public void splashRoutesToLoginWithoutAccount() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println(TestApp.screen(splash));
        LoginActivity login = TestApp.waitNext(splash, LoginActivity.class);
        // Splash finishes itself once it has routed on.
        assertTrue(splash.isFinishing());
        assertTrue(TestApp.screen(login).contains("登录"));
    }

    @Test
    public void deniedPermissionsStillRouteOn() {
        // Only CAMERA is denied; the two storage permissions stay granted from setUp.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The permission request shows up as a started ACTION_REQUEST_PERMISSIONS intent.
        // getNextStartedActivity consumes it, so waitNext later sees the login start rather than
        // this one.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // The result is fed by hand: the first entry of splash.perms is denied and the second
        // granted, and routing must still go on.
        splash.onRequestPermissionsResult(SplashActivity.REQUEST_CODE, splash.perms,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        TestApp.waitNext(splash, LoginActivity.class);
    }

    @Test
    public void splashRoutesToHomeWithStoredAccount() {
        // The round trip through Gson turns the server's string map into the Personal type that
        // MineUtils stores.
        Map<String, String> account = server.data.account("zhangwei");
        MineUtils.saveAccount(new Gson().fromJson(new Gson().toJson(account), Personal.class));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        HomeActivity home = TestApp.waitNext(splash, HomeActivity.class);
        // Logging out before the assertion keeps the stored account from reaching later tests,
        // even if the assertion fails.
        MineUtils.logout();
        assertTrue(TestApp.screen(home).contains("主页"));
    }

    @Test
    public void updateDownloadsTheServersFileAndAsksToInstall() {
        // Version 2 is above the app's own, so an update is offered; isupdate stays 0 from setUp,
        // so it is optional.
        server.data.version.addProperty("version", 2);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        System.out.println("[dialog]" + TestApp.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.update_btn).performClick();
        TestApp.waitFor("install intent", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The standard package-archive MIME type is what makes this an install request.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(AppConstants.APP_FILE_ROOT + "/apk/fullelectronic-1.3.apk");
        // 64 * 1024 = 65536 bytes, the server's whole file, must have been written under
        // APP_FILE_ROOT.
        assertEquals(64 * 1024, apk.length());
    }

    @Test
    public void forcedUpdateCannotBeCancelled() {
        server.data.version.addProperty("version", 2);
        // isupdate 1 makes the update mandatory.
        server.data.version.addProperty("isupdate", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_btn).performClick();
        // Advances the main looper's clock five seconds, so any delayed dismissal or routing would
        // have run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("更新新版本后才能继续使用", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Cancelling a forced update must not start any activity.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
