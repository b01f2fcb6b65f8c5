/*
 * Robolectric tests of HomeActivity's four bottom tabs, the person panel on the fourth tab, the
 * tile grid and the Back key. Every test starts logged out, because setUp calls MineUtils.logout.
 * Tests then reach each gate by signing in through Ui.signIn or by saving an Enterprise account
 * directly. tab, page and tile find views by class name, pager id and tile text, and the
 * controller kept by open() is torn down after each test.
 */
package com.bribetor.fullelectronic.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.TestApp;
import com.bribetor.fullelectronic.aliveness.CertificateActivity;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Enterprise;
import com.bribetor.fullelectronic.progress.ProgressRoteListActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.security.Permission;

/** The Home shell: four tabs and their gates, the account panel, the tile grid's gates, double Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Stays null in a test that never calls open(), hence the check in tearDown.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        // Starting the server also points the app's server setting at it, which must happen before
        // any sign-in.
        TestApp.server();
        MineUtils.logout();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        System.out.println(TestApp.screen(home));
    }

    private void tab(int position) {
        // Tabs are found by view class name; index 0 to 3 follows their order on screen.
        Ui.click(Ui.all(home, "FixedBottomNavigationTab").get(position));
    }

    private int page() {
        return ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem();
    }

    private void tile(String name) {
        Ui.click(Ui.find(home.findViewById(R.id.recycler), name));
    }

    @Test
    public void tabsAndTheirGates() {
        open();
        assertEquals(4, Ui.all(home, "FixedBottomNavigationTab").size());
        assertTrue(TestApp.screen(home).endsWith("| 主页 | 身份认证 | 业务确认 | 我的"));
        // While logged out, tabs 1 and 2 only show the sign-in dialog, and the pager stays on page
        // 0.
        tab(1);
        assertTrue(TestApp.dialogText().contains("未登录，请登录后操作"));
        tab(2);
        assertTrue(TestApp.dialogText().contains("未登录，请登录后操作"));
        assertEquals(0, page());

        // An enterprise account (entCate 1) counts as signed in but is not a person, so the
        // identity tab is refused for that reason instead.
        MineUtils.saveAccount(new Gson().fromJson("{\"entCate\":\"1\",\"enUser\":{\"enUserId\":\"E1\",\"uniscid\":\"91620100MA0000001X\"},"
                + "\"priBaseInfoForAnrep\":{\"entname\":\"兰州某某商贸有限公司\",\"legal\":\"赵强\"}}", Enterprise.class));
        tab(1);
        assertTrue(TestApp.dialogText().contains("非自然人用户无需进行身份认证"));
        // A verified person is refused the identity tab; an unverified one gets
        // CertificateActivity started instead of a page change.
        Ui.signIn("zhangwei");
        tab(1);
        assertTrue(TestApp.dialogText().contains("已认证用户无需进行身份认证"));
        Ui.signIn("lina");
        tab(1);
        assertEquals(CertificateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, page());
        // Once signed in, tab 2 switches the pager itself to page 2.
        tab(2);
        assertEquals(2, page());
        assertTrue(TestApp.screen(home).contains("业务确认"));
    }

    @Test
    public void panelShowsThePerson() {
        // An 80x40 solid red PNG, base64-encoded, becomes the avatar so the toolbar icon can be
        // checked by its colour.
        Bitmap red = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The extra key/value pairs override fields of the stored account, here the ethnicity code
        // and the avatar image.
        Ui.signIn("lina", "national", "45", "avatar", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        open();
        tab(3);
        String screen = TestApp.screen(home);
        // The screen text joins labels and values in view order, and the ID number appears masked.
        assertTrue(screen, screen.contains("| 李娜 | 性别:  女 |       民族:  鄂温克族 | 证件号码: | 62010*********4624"
                + " | 住址: | 甘肃省兰州市安宁区北滨河西路56号 | 认证状态: | 未认证"));
        Bitmap icon = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.toolbar_expend_icon)).getDrawable()).getBitmap();
        // A red centre pixel proves the decoded avatar is shown rather than a default icon.
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    @Test
    public void tilesNeedSignInAndVerifiedIdentity() {
        open();
        // Tiles are gated like tabs: first by sign-in, then by verified identity.
        tile("进度查询");
        assertTrue(TestApp.dialogText().contains("未登录，请登录后操作"));
        Ui.signIn("lina");
        tile("进度查询");
        assertEquals("您未完成身份认证，请先完成身份认证", ShadowToast.getTextOfLatestToast());
        // The unverified case only shows a toast and must start nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        Ui.signIn("zhangwei");
        tile("身份认证");
        assertTrue(TestApp.dialogText().contains("已认证用户无需身份认证"));
        tile("进度查询");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProgressRoteListActivity.class.getName(), next.getComponent().getClassName());
        // An enterprise account with only enUserId still reaches progress query, because no
        // identity check applies to it.
        MineUtils.saveAccount(new Gson().fromJson("{\"enUser\":{\"enUserId\":\"E1\"}}", Enterprise.class));
        tile("进度查询");
        assertEquals(ProgressRoteListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doubleBackLeavesTheApp() {
        open();
        // The first Back only shows the "press again" toast and leaves the activity running.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出掌上注册通", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // This manager allows everything except System.exit, which it turns into a catchable
        // exception. checkPermission is overridden empty so that installing and restoring the
        // manager itself is permitted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second Back returned without calling System.exit.
            throw new AssertionError("the second Back did not leave");
        } catch (SecurityException e) {
            // The exit must use status 0.
            assertEquals("System.exit(0)", e.getMessage());
        } finally {
            // Restores the previous manager, so that later tests and the runner can exit normally.
            System.setSecurityManager(before);
        }
        // finish() was called before the exit was attempted.
        assertTrue(home.isFinishing());
    }
}
