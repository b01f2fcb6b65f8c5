/*
 * Signs in on LoginActivity against the stub server with account name, mobile number and an SMS
 * code read back from the server's record, checking both success and refusals. Each test starts
 * from a fresh LoginActivity built in setUp, and Ui.next records the Home it opens so tearDown can
 * destroy it.
 */
package com.bribetor.fullelectronic.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.TestApp;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.login.LoginActivity;
import com.bribetor.fullelectronic.mine.response.Personal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Sign in with account + mobile + SMS code on the screen the app starts with. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private StubServer server;
    private LoginActivity login;

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    @Before
    public void setUp() {
        server = TestApp.server();
        // A new login screen per test, so no typed text or field error carries over.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void fill(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void signInWithSmsCodeStoresAccountAndOpensHome() {
        fill(R.id.account_edit, "zhangwei");
        fill(R.id.phone_edit, "13912345678");
        Ui.click(login.findViewById(R.id.get_verification_btn));
        Ui.waitToast("短信已发送，请注意查收");
        // The code the stub server sent to this number is typed in, so the test needs no fixed
        // value.
        fill(R.id.verification_edit, server.data.lastCode("13912345678"));
        Ui.click(login.findViewById(R.id.login));
        HomeActivity home = Ui.next(login, HomeActivity.class);
        // The login screen finishes once Home opens; the user id and name saved are those of the
        // server's zhangwei account.
        assertTrue(login.isFinishing());
        assertEquals("U10001", MineUtils.getUserId());
        assertEquals("张伟", ((Personal) MineUtils.loadAccount()).getName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void wrongOrMissingCodeIsRefused() {
        fill(R.id.account_edit, "lina2018");
        fill(R.id.phone_edit, "15809311234");
        // Logging in before any code was requested is refused with a toast.
        Ui.click(login.findViewById(R.id.login));
        Ui.waitToast("请先获取验证码");
        Ui.click(login.findViewById(R.id.get_verification_btn));
        Ui.waitToast("短信已发送，请注意查收");
        String code = server.data.lastCode("15809311234");
        // A code sure to differ from the one sent: 000000, or 111111 if 000000 is the real one.
        fill(R.id.verification_edit, code.equals("000000") ? "111111" : "000000");
        Ui.click(login.findViewById(R.id.login));
        Ui.waitToast("验证码错误");
        assertFalse(MineUtils.isLogin());
        // No activity was started, so the refused login left the user on this screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownAccountAndBadPhoneAreRefused() {
        fill(R.id.account_edit, "nobody");
        // Ten digits: refused on the phone field with an error before any request.
        fill(R.id.phone_edit, "1391234567");
        Ui.click(login.findViewById(R.id.get_verification_btn));
        assertEquals("请输入正确的手机号码", ((TextInputLayout) login.findViewById(R.id.phone)).getError().toString());
        fill(R.id.phone_edit, "13912345678");
        Ui.click(login.findViewById(R.id.get_verification_btn));
        // With an eleven-digit number the request goes out, and the unknown account is reported by
        // toast.
        Ui.waitToast("账号不存在");
        fill(R.id.account_edit, "");
        Ui.click(login.findViewById(R.id.get_verification_btn));
        // An empty account is refused on the account field.
        assertEquals("账号不能为空", ((TextInputLayout) login.findViewById(R.id.account)).getError().toString());
        assertFalse(MineUtils.isLogin());
    }
}
