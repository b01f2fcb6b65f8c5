/*
 * UI tests of finding an account. setUp opens login, taps find-account and builds
 * SendPhoneNumActivity. sendCode requests a code, dismisses the success dialog and types the code
 * the server last recorded for the phone, which the flow then checks. One test goes from the phone
 * to the account list, picks an account and signs in through FinallyLoginActivity. The other
 * checks the refusals for an unbound phone and a wrong code, and tearDown calls Ui.closeAll after
 * each test.
 */
package com.bribetor.fullelectronic.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.TestApp;
import com.bribetor.fullelectronic.findaccount.AccountListActivity;
import com.bribetor.fullelectronic.findaccount.FinallyLoginActivity;
import com.bribetor.fullelectronic.findaccount.SendPhoneNumActivity;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.login.LoginActivity;
import com.bribetor.fullelectronic.views.InputEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Find an account: code to the phone, the phone's accounts listed, one chosen and signed in. */
@RunWith(RobolectricTestRunner.class)
public class FindAccountTest {

    /**
     * A phone the server has accounts bound to; the unbound case uses a different number.
     */
    private static final String PHONE = "15809311234";
    private StubServer server;
    private SendPhoneNumActivity find;

    @Before
    public void setUp() {
        server = TestApp.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.click(login.findViewById(R.id.find_account));
        find = TestApp.next(login, SendPhoneNumActivity.class);
    }

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    /**
     * Writes directly into the InputEntry's EditText, as typing would.
     */
    private static void type(Activity a, int entry, String text) {
        ((InputEntry) a.findViewById(entry)).getEditText().setText(text);
    }

    private void sendCode(Activity a) {
        Ui.click(a.findViewById(R.id.get_code));
        // Only after the success dialog appears is the code on the server, so lastCode below can
        // read it.
        TestApp.waitFor("code sent", () -> TestApp.dialogText().contains("信息发送成功，请注意查收"));
        Ui.tapDialog("确定");
        // Taking the code from the server means the test does not depend on how codes are
        // generated.
        type(a, R.id.code, server.data.lastCode(PHONE));
    }

    @Test
    public void listsThePhonesAccountsAndSignsInWithTheChosenOne() {
        type(find, R.id.phone, PHONE);
        sendCode(find);
        Ui.click(find.findViewById(R.id.next));
        AccountListActivity list = TestApp.waitNext(find, AccountListActivity.class);
        // The bound accounts must be listed, with each row's texts in view order.
        assertTrue(TestApp.screen(list).contains("| lina | lina2018"));
        Ui.tap(list, "lina2018");
        // next rather than waitNext, because tapping a row starts the next screen at once without
        // a network round trip.
        FinallyLoginActivity last = TestApp.next(list, FinallyLoginActivity.class);
        assertTrue(TestApp.screen(last).contains("lina2018"));
        sendCode(last);
        Ui.click(last.findViewById(R.id.login));
        Ui.next(last, HomeActivity.class);
        // The signed-in user id must belong to the account that was tapped.
        assertEquals("U10003", MineUtils.getUserId());
    }

    @Test
    public void unknownPhoneAndWrongCodeAreRefused() {
        type(find, R.id.phone, "13600000000");
        Ui.click(find.findViewById(R.id.get_code));
        TestApp.waitFor("refusal", () -> TestApp.dialogText().contains("该手机号码未绑定任何账号"));
        // Dismissing the refusal leaves the same screen, so the bound phone can be typed next.
        Ui.tapDialog("返回");
        type(find, R.id.phone, PHONE);
        sendCode(find);
        String code = server.data.lastCode(PHONE);
        // Chooses a six-digit code that is certain to differ from the one actually sent.
        type(find, R.id.code, code.equals("000000") ? "111111" : "000000");
        Ui.click(find.findViewById(R.id.next));
        TestApp.waitFor("refusal", () -> TestApp.dialogText().contains("验证码错误"));
        // A refused code must leave no one signed in.
        assertFalse(MineUtils.isLogin());
    }
}
