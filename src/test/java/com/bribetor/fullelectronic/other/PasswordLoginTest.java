/*
 * Signs in with account, password and SMS code against the stub server. The first try uses a wrong
 * password and must be refused without signing in. The second uses the right one and must open
 * Home with the expected user id. setUp logs out first so no saved account from another test is
 * present.
 */
package com.bribetor.fullelectronic.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.TestApp;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.login.LoginActivityBackup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Password sign-in (LoginActivityBackup, started by its intent): account + password + the code sent to the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
        MineUtils.logout();
    }

    @Test
    public void signsInWithPasswordAndCodeAfterAWrongPassword() {
        LoginActivityBackup login = Robolectric.buildActivity(LoginActivityBackup.class).setup().get();
        System.out.println(TestApp.screen(login));
        EditText code = login.findViewById(R.id.verification_edit);

        ((EditText) login.findViewById(R.id.account_edit)).setText("zhangwei");
        // The code goes to the phone bound to this account, and the screen fills the code field
        // itself when the reply comes; waitFor polls until the field is non-empty.
        login.findViewById(R.id.get_verification_btn).performClick();
        TestApp.waitFor("code filled", () -> code.length() > 0);
        // The filled code must equal the last code the stub issued for that phone.
        assertEquals(server.data.lastCode("13912345678"), code.getText().toString());

        ((EditText) login.findViewById(R.id.pwd_edit)).setText("zw@2018ab");
        login.findViewById(R.id.login).performClick();
        // A wrong password gives the toast 账号或密码错误 (wrong account or password), and the user stays
        // signed out.
        TestApp.waitFor("refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MineUtils.isLogin());

        ((EditText) login.findViewById(R.id.pwd_edit)).setText("zw@2018abc");
        login.findViewById(R.id.login).performClick();
        // The code field is left as filled, so the second try reuses the same code; only a
        // successful sign-in opens Home.
        TestApp.waitNext(login, HomeActivity.class);
        assertEquals("U10001", MineUtils.getUserId());
    }
}
