/*
 * Robolectric tests of the Mine tab for a signed-in user. setUp signs in, builds HomeActivity and
 * opens the fourth tab, and tearDown destroys the activity. answer() checks the latest
 * AlertDialog's text and presses one of its buttons; the switch-user and log-out tests use it for
 * their confirmations. The share test backs Robolectric's ContentResolver with in-memory streams,
 * first to capture the saved QR picture and then to make the save fail. The test ends by checking
 * the version text in the about dialog.
 */
package com.bribetor.fullelectronic.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.TestApp;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/** The Mine tab: switch user, log out, share, about. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        TestApp.server();
        Ui.signIn("zhangwei");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Index 3 is the Mine tab.
        Ui.click(Ui.all(home, "FixedBottomNavigationTab").get(3));
        System.out.println(TestApp.screen(home));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void answer(String question, int button) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog text is the failure message, so a mismatch shows what was actually displayed.
        assertTrue(TestApp.dialogText(), TestApp.dialogText().contains(question));
        Ui.click(d.getButton(button));
    }

    @Test
    public void switchUserLogsOutAndOpensSignIn() {
        Ui.click(home.findViewById(R.id.switch_user));
        // The negative button cancels and keeps the user signed in.
        answer("是否确定退出当前登录，并切换其他用户？", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(MineUtils.isLogin());
        Ui.click(home.findViewById(R.id.switch_user));
        answer("是否确定退出当前登录，并切换其他用户？", DialogInterface.BUTTON_POSITIVE);
        assertFalse(MineUtils.isLogin());
        // next throws unless LoginActivity was the activity started.
        TestApp.next(home, LoginActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void logOutShowsTheMask() {
        assertTrue(TestApp.screen(home).contains("| 张伟 | 性别:  男"));
        // login_mask is hidden while signed in and shown after logging out.
        assertEquals(View.GONE, home.findViewById(R.id.login_mask).getVisibility());
        Ui.click(home.findViewById(R.id.exit_login));
        answer("是否确定退出登录？", DialogInterface.BUTTON_POSITIVE);
        assertFalse(MineUtils.isLogin());
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_mask).getVisibility());
        // The personal fields disappear along with the login.
        assertFalse(TestApp.screen(home).contains("证件号码:"));
        // Tapping the mask leads to sign-in.
        Ui.click(home.findViewById(R.id.login_mask));
        TestApp.next(home, LoginActivity.class);
    }

    @Test
    public void shareOffersTheQrPictureAndAboutShowsTheVersion() {
        ContentResolver resolver = home.getContentResolver();
        // Robolectric numbers inserts after the counter set below, so starting it at 0 gives the
        // first insert id 1 and the next id 2, which the /1 and /2 URIs rely on.
        Uri inserted = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(resolver).setNextDatabaseIdForInserts(0);
        // Bytes the app writes to the /1 image end up in saved.
        shadowOf(resolver).registerOutputStream(inserted, saved);
        Ui.click(home.findViewById(R.id.share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream must be the URI the picture was inserted under.
        assertEquals(inserted, send.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap picture = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        Bitmap qr = BitmapFactory.decodeResource(home.getResources(), R.mipmap.two_dimension_code);
        // Matching dimensions show the saved picture is the QR mipmap.
        assertEquals(qr.getWidth(), picture.getWidth());
        assertEquals(qr.getHeight(), picture.getHeight());

        // The second share inserts at /2, and opening its stream throws, as a full storage would.
        shadowOf(resolver).registerOutputStreamSupplier(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"), () -> {
            throw new IllegalStateException("storage full");
        });
        Ui.click(home.findViewById(R.id.share));
        // A failed save only shows a toast and never opens the chooser.
        assertEquals("图片保存失败，无法分享", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        Ui.click(home.findViewById(R.id.about));
        // The about dialog shows both version lines, separated by a newline.
        assertTrue(TestApp.dialogText().contains("当前主版本号:  1.2\n当前次版本号:  1.2"));
    }
}
