/*
 * Robolectric tests for the business-confirmation flow: sign-in as a person or as a legal
 * representative using the SMS code read from the stub server's records, the list of filings, the
 * file list, the report shown in a WebView, the signature pad, submit and send-back. setUp stores
 * one verified server account as the signed-in user, so the person form opens already filled and
 * only needs a code. Each test waits with TestApp.waitFor or waitNext for the asynchronous
 * replies, and hands activity results back by hand where one screen returns to another. The
 * remember checkbox is checked through the values the app keeps in the SAVE_DATA_INFO preferences.
 */
package com.bribetor.fullelectronic.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.TestApp;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.StubServer;

/** 业务确认: sign in from the 业务确认 tile, the lists, files, report, sign, submit, send back. */
@RunWith(RobolectricTestRunner.class)
public class BusinessConfirmTest {

    /**
     * The phone number whose last sent code the person-side tests read from the server.
     */
    private static final String TEL = "13912345678";   // zhangwei, verified
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
        Gson gson = new Gson();
        // A round trip through JSON turns the server's account map into a Personal, which is saved
        // as the signed-in account that the person form shows.
        MineUtils.saveAccount(gson.fromJson(gson.toJson(server.data.account("zhangwei")), Personal.class));
    }

    @Test
    public void personSignsAndSubmitsFiling() throws Exception {
        BusinessConfirmLoginActivity login = openLogin();
        // The name comes from the saved account, not from typing.
        assertEquals("张伟", text(login, R.id.bus_person_name));    // 已登录账号的信息
        sendCode(login, R.id.bus_person_get_valicode);
        // The code is read from the server's records instead of the screen, because the test types
        // it itself.
        type(login, R.id.bus_person_valicode, server.data.lastCode(TEL));
        login.findViewById(R.id.bus_person_login).performClick();
        BusinessConfirmListActivity list = TestApp.waitNext(login, BusinessConfirmListActivity.class);
        // Opening the list closes the sign-in screen.
        assertTrue(login.isFinishing());

        // clickRow first waits for the row to appear, since the list arrives asynchronously.
        clickRow(list, R.id.business_listview, "兰州庆阳路餐饮管理有限公司");
        BusinessConfirmTipActivity tip = TestApp.waitNext(list, BusinessConfirmTipActivity.class);
        tip.findViewById(R.id.tip_next_btn).performClick();
        BusinessConfirmFileListActivity files = TestApp.next(tip, BusinessConfirmFileListActivity.class);
        clickRow(files, R.id.business_file_listview, "公司章程");
        BusinessConfirmFilePreviewActivity preview = TestApp.next(files, BusinessConfirmFilePreviewActivity.class);
        // report() fetches the page again from the URL the WebView last loaded, because
        // Robolectric's WebView renders nothing.
        assertTrue(report(preview).contains("兰州庆阳路餐饮管理有限公司"));
        // The submit button stays hidden until a signature exists.
        assertEquals(View.GONE, preview.findViewById(R.id.submit_confirm_btn).getVisibility());

        preview.findViewById(R.id.signnature_confirm_btn).performClick();
        BusinessConfirmSignatureActivity sign = TestApp.next(preview, BusinessConfirmSignatureActivity.class);
        // The pad is the first child of the container, so touch events are sent to it directly.
        View pad = ((ViewGroup) sign.findViewById(R.id.sign_container)).getChildAt(0);
        // A stroke of three events: down at (20,20), move to (120,60) after 10 ms, up at (200,40)
        // after 20 ms, so the pad has ink to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 40, 0));
        sign.findViewById(R.id.sign_save_btn).performClick();
        // The signature screen finishes once its upload reply has arrived.
        TestApp.waitFor("signature upload", sign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        // The signature screen's own intent is used as the request that the preview is waiting
        // for.
        shadowOf(preview).receiveResult(sign.getIntent(), Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        System.out.println(TestApp.screen(preview));
        // After signing, the report holds an image after the signature label.
        assertTrue(report(preview).contains("签字：<img"));

        preview.findViewById(R.id.submit_confirm_btn).performClick();
        TestApp.waitFor("submit", preview::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The preview's finish is handed back so that the file list reloads and shows the signed
        // state.
        shadowOf(files).receiveResult(preview.getIntent(), Activity.RESULT_OK, null);
        TestApp.waitFor("file signed", () -> TestApp.screen(files).contains("已签字"));

        // Switches to the confirmed tab, where the submitted filing now appears.
        list.findViewById(R.id.confirmed_btn).performClick();
        TestApp.waitFor("已确认 list", () -> TestApp.screen(list).contains("业务类型：外资变更"));
        System.out.println(TestApp.screen(list));
        assertTrue(TestApp.screen(list).contains("兰州庆阳路餐饮管理有限公司"));
    }

    @Test
    public void legalRepresentativeSendsFilingBack() {
        BusinessConfirmLoginActivity login = openLogin();
        login.findViewById(R.id.legal_select_btn).performClick();
        TestApp.waitFor("legal form", () -> login.findViewById(R.id.bus_legal_entname) != null);
        type(login, R.id.bus_legal_entname, "兰州金城商贸有限公司");
        type(login, R.id.bus_legal_blicno, "91620102MA74A8XK3Q");
        type(login, R.id.bus_legal_cerno, "620103197801154516");
        type(login, R.id.bus_legal_tel, "13609310001");
        sendCode(login, R.id.bus_legal_get_valicode);
        type(login, R.id.bus_legal_valicode, server.data.lastCode("13609310001"));
        login.findViewById(R.id.bus_legal_login).performClick();
        BusinessConfirmListActivity list = TestApp.waitNext(login, BusinessConfirmListActivity.class);

        clickRow(list, R.id.business_listview, "兰州金城商贸有限公司");
        BusinessConfirmTipActivity tip = TestApp.waitNext(list, BusinessConfirmTipActivity.class);
        tip.findViewById(R.id.tip_next_btn).performClick();
        BusinessConfirmFileListActivity files = TestApp.next(tip, BusinessConfirmFileListActivity.class);
        clickRow(files, R.id.business_file_listview, "变更登记申请书");
        BusinessConfirmFilePreviewActivity preview = TestApp.next(files, BusinessConfirmFilePreviewActivity.class);

        preview.findViewById(R.id.send_back_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_btn).performClick();
        // With an empty reason the dialog refuses and stays open, so its field can still be filled
        // below.
        assertEquals("退回意见不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.reback_advise)).setText("注册资本变更后的金额填写有误，请修改");
        System.out.println(TestApp.dialogText());
        dialog.findViewById(R.id.confirm_btn).performClick();
        // A successful send-back goes straight back to the list screen.
        BusinessConfirmListActivity after = TestApp.waitNext(preview, BusinessConfirmListActivity.class);
        assertEquals("退回成功", ShadowToast.getTextOfLatestToast());
        // The latest dialog is now the list's loading dialog; the rows are counted only after it
        // has closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestApp.waitFor("待确认 list", () -> !loading.isShowing());
        // The sent-back filing has left the pending list, so no rows are left.
        assertEquals(0, ((ListView) after.findViewById(R.id.business_listview)).getCount());   // 已退回, 不再待确认
    }

    @Test
    public void wrongCodeIsRefused() {
        BusinessConfirmLoginActivity login = openLogin();
        sendCode(login, R.id.bus_person_get_valicode);
        // The countdown text ending in the seconds sign shows that the code was sent.
        TestApp.waitFor("countdown", () -> text(login, R.id.bus_person_time).endsWith("秒"));
        // Chooses a code that always differs from the one sent: 111111 if the real one is 000000,
        // otherwise 000000.
        type(login, R.id.bus_person_valicode, "000000".equals(server.data.lastCode(TEL)) ? "111111" : "000000");
        login.findViewById(R.id.bus_person_login).performClick();
        TestApp.waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        // The screen stays open and nothing is started, so the refusal kept the user there.
        assertFalse(login.isFinishing());
    }

    @Test
    public void uncheckingRememberForgetsLegalRepresentative() {
        // The first pass signs in with remember ticked; the second pass checks that the form was
        // remembered, then signs in with it unticked.
        for (boolean remember : new boolean[] {true, false}) {
            BusinessConfirmLoginActivity login = openLogin();
            login.findViewById(R.id.legal_select_btn).performClick();
            TestApp.waitFor("legal form", () -> login.findViewById(R.id.bus_legal_entname) != null);
            if (remember) {
                type(login, R.id.bus_legal_entname, "兰州金城商贸有限公司");
                type(login, R.id.bus_legal_blicno, "91620102MA74A8XK3Q");
                type(login, R.id.bus_legal_cerno, "620103197801154516");
                type(login, R.id.bus_legal_tel, "13609310001");
            } else {
                // Remembered from the first pass, so nothing is typed this time.
                assertEquals("620103197801154516", text(login, R.id.bus_legal_cerno));    // 已记住
            }
            ((CheckBox) login.findViewById(R.id.bus_legal_member)).setChecked(remember);
            sendCode(login, R.id.bus_legal_get_valicode);
            type(login, R.id.bus_legal_valicode, server.data.lastCode("13609310001"));
            login.findViewById(R.id.bus_legal_login).performClick();
            TestApp.waitNext(login, BusinessConfirmListActivity.class);
        }
        // The keys are read as the app writes them; the default "" covers a value that was removed
        // as well as one that was never stored.
        assertEquals("", stored("bus_legal_ceno"));
        assertEquals("", stored("bus_legal_tel"));
    }

    @Test
    public void uncheckingRememberForgetsPerson() {
        // The first pass stores the person's ID number, and the second pass must clear it.
        for (boolean remember : new boolean[] {true, false}) {
            BusinessConfirmLoginActivity login = openLogin();
            ((CheckBox) login.findViewById(R.id.bus_person_member)).setChecked(remember);
            sendCode(login, R.id.bus_person_get_valicode);
            type(login, R.id.bus_person_valicode, server.data.lastCode(TEL));
            login.findViewById(R.id.bus_person_login).performClick();
            TestApp.waitNext(login, BusinessConfirmListActivity.class);
        }
        assertEquals("", stored("bus_person_cerno"));
    }

    @Test
    public void signInFromHomeTabKeepsHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(2, false);
        TestApp.waitFor("业务确认 tab", () -> home.findViewById(R.id.bus_person_get_valicode) != null);
        sendCode(home, R.id.bus_person_get_valicode);
        type(home, R.id.bus_person_valicode, server.data.lastCode(TEL));
        home.findViewById(R.id.bus_person_login).performClick();
        TestApp.waitNext(home, BusinessConfirmListActivity.class);
        // The home screen stays open under the list, unlike the standalone sign-in screen.
        assertFalse(home.isFinishing());    // 退出业务确认后回到首页
    }

    private static BusinessConfirmLoginActivity openLogin() {
        BusinessConfirmLoginActivity login = Robolectric.buildActivity(BusinessConfirmLoginActivity.class).setup().get();
        // The form fields are not there right after setup, so the test waits for one of them.
        TestApp.waitFor("login form", () -> login.findViewById(R.id.bus_person_name) != null);
        System.out.println(TestApp.screen(login));
        return login;
    }

    private static void sendCode(Activity a, int button) {
        a.findViewById(button).performClick();
        // Returns only once the send-success toast shows, so the server has already recorded the
        // code that callers read next.
        TestApp.waitFor("code sent", () -> "验证码发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void clickRow(Activity a, int listId, String text) {
        ListView lv = (ListView) a.findViewById(listId);
        // Waits for the text to appear on the screen before searching the adapter.
        TestApp.waitFor("row " + text, () -> TestApp.screen(a).contains(text));
        System.out.println(TestApp.screen(a));
        for (int i = 0; i < lv.getCount(); i++) {
            // Matches on the item's toString, so the text has to appear in the item's string form.
            if (String.valueOf(lv.getAdapter().getItem(i)).contains(text)) {
                // Passes the child at the same index, which matches the position while the list is
                // unscrolled.
                lv.performItemClick(lv.getChildAt(i), i, i);
                return;
            }
        }
        // No adapter item contained the text.
        throw new AssertionError("no row " + text);
    }

    /** The report page the preview's WebView loads, fetched from the server. */
    private static String report(Activity preview) throws Exception {
        // The URL the preview handed to its WebView.
        String url = shadowOf((WebView) preview.findViewById(R.id.preview_webview)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so the one token is the whole
            // stream; an empty page would throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private static String stored(String key) {
        // The app's own preferences file; a missing key reads as "".
        return RuntimeEnvironment.getApplication().getSharedPreferences("SAVE_DATA_INFO", Context.MODE_PRIVATE).getString(key, "");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }
}
