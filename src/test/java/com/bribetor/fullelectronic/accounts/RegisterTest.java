/*
 * Drives RegActivity's form through Robolectric against the stub server. The helpers type, pick
 * and date each open a row's dialog and confirm it the way a user would. The first test reaches
 * the form from the sign-in screen's notice, registers, checks what the server stored, then signs
 * the new account in again. The second registers twice with one phone to compare passwords, and
 * the third checks the form's refusals. Every test ends with Ui.closeAll, so any Home opened
 * through Ui.next is destroyed before the next test.
 */
package com.bribetor.fullelectronic.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.TestApp;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.login.LoginActivity;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.register.RegActivity;
import com.bribetor.fullelectronic.register.views.RegItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** Register a natural person from the sign-in screen's notice; the new account signs in later. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Shared by every registration here; each SMS code is read back from the stub server under
     * this number.
     */
    private static final String PHONE = "13700000005";
    private StubServer server;
    private RegActivity reg;

    /**
     * Destroys the activities Ui.next opened; Home keeps tab pages in static fields, so a later
     * test's Home relies on the earlier one being gone.
     */
    @After
    public void tearDown() {
        Ui.closeAll();
    }

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    /** Types into the row's edit dialog and confirms; returns the dialog's error text ("" if accepted). */
    private String type(int row, String text) {
        // Ui.click lets the looper run, so the dialog this row opens is the latest one when it is
        // read on the next line.
        Ui.click(reg.findViewById(row));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editor)).setText(text);
        Ui.click(d.findViewById(R.id.confirm));
        // A dialog still showing after confirm means the input was refused, and its error view
        // holds the reason; a closed dialog means accepted, reported as "".
        return d.isShowing() ? ((android.widget.TextView) d.findViewById(R.id.error)).getText().toString() : "";
    }

    private void pick(int row, String option) {
        Ui.click(reg.findViewById(row));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = d.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Options are matched by their displayed text against the adapter's items.
            if (option.equals(items.getItem(i))) {
                shadowOf(d).clickOnItem(i);
                // Lets the main looper run so the row shows the picked option before the next
                // step.
                TestApp.waitFor("idle", () -> true);
                return;
            }
        }
        // Reached only when no item's text equals the option.
        throw new AssertionError("no option " + option);
    }

    private void date(int row, int year, int month, int day) {
        Ui.click(reg.findViewById(row));
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so date(row, 2015, 8, 20) sets month 7 here, which is
        // August 20.
        d.updateDate(year, month - 1, day);
        Ui.click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private String content(int row) {
        return ((RegItemView) reg.findViewById(row)).getContent();
    }

    /** Everything but the validity type and dates. */
    private void fillPerson(String account) {
        type(R.id.name, "王芳");
        // 620102199508160026 carries the birth date 19950816 and an even second-to-last digit;
        // from these the form fills birthday 1995.08.16 and sex 女, as the first test asserts.
        type(R.id.cer_no, "620102199508160026");
        pick(R.id.national, "鄂温克族");
        type(R.id.address, "甘肃省兰州市七里河区西津西路8号");
        type(R.id.cer_auth, "兰州市公安局七里河分局");
        type(R.id.account, account);
        type(R.id.phone, PHONE);
    }

    @Test
    public void registerFromNoticeThenSignInWithNewAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.click(login.findViewById(R.id.register));
        // Register on the sign-in screen first shows a notice dialog; confirming it opens the
        // form.
        assertTrue(TestApp.dialogText().contains("请先到甘肃政务服务网完成用户注册"));
        Ui.click(Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        reg = TestApp.next(login, RegActivity.class);

        fillPerson("wangfang5");
        assertEquals("女", content(R.id.sex));
        assertEquals("1995.08.16", content(R.id.birthday));
        // Choosing 长期 fills the end date itself (checked below), so only the start date is picked.
        pick(R.id.cer_type, "长期");
        date(R.id.cer_time_start, 2015, 8, 20);
        assertEquals("长期", content(R.id.cer_time_end));
        Ui.click(reg.findViewById(R.id.get_code));
        // Here the sent code is confirmed by a dialog, not a toast as on the sign-in screen.
        TestApp.waitFor("code sent", () -> TestApp.dialogText().contains("信息发送成功，请注意查收"));
        ((EditText) reg.findViewById(R.id.code)).setText(server.data.lastCode(PHONE));
        Ui.click(reg.findViewById(R.id.register));
        Ui.next(reg, HomeActivity.class);

        // The server's record shows how the choices are sent: ethnicity as a code, sex as 2, the
        // start date as yyyyMMdd, and the long-term end as the text itself.
        Map<String, String> stored = server.data.account("wangfang5");
        assertEquals("45", stored.get("national"));
        assertEquals("2", stored.get("sex"));
        assertEquals("20150820", stored.get("valfrom"));
        assertEquals("长期", stored.get("valto"));
        // The locally saved user id equals the server's, so registering also signed the user in.
        assertEquals(stored.get("userid"), MineUtils.getUserId());

        // Signing out and destroying Home lets a fresh LoginActivity and a second Home start
        // clean.
        MineUtils.logout();
        Ui.closeAll();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_edit)).setText("wangfang5");
        ((EditText) login.findViewById(R.id.phone_edit)).setText(PHONE);
        Ui.click(login.findViewById(R.id.get_verification_btn));
        Ui.waitToast("短信已发送，请注意查收");
        ((EditText) login.findViewById(R.id.verification_edit)).setText(server.data.lastCode(PHONE));
        Ui.click(login.findViewById(R.id.login));
        Ui.next(login, HomeActivity.class);
        assertEquals("王芳", ((Personal) MineUtils.loadAccount()).getName());
    }

    @Test
    public void eachRegistrationGetsItsOwnPassword() {
        // Both rounds use the same person and phone, so lastCode(PHONE) returns the code sent in
        // the current round.
        for (String account : new String[] {"wangfang7", "wangfang8"}) {
            reg = Robolectric.buildActivity(RegActivity.class).setup().get();
            fillPerson(account);
            pick(R.id.cer_type, "长期");
            date(R.id.cer_time_start, 2015, 8, 20);
            Ui.click(reg.findViewById(R.id.get_code));
            TestApp.waitFor("code sent", () -> TestApp.dialogText().contains("信息发送成功，请注意查收"));
            ((EditText) reg.findViewById(R.id.code)).setText(server.data.lastCode(PHONE));
            Ui.click(reg.findViewById(R.id.register));
            Ui.next(reg, HomeActivity.class);
            // Each round signs out and closes Home so the second registration starts signed out
            // with no Home left.
            MineUtils.logout();
            Ui.closeAll();
        }
        // Two registrations with identical details still end with different stored passwords.
        assertNotEquals(server.data.account("wangfang7").get("password"), server.data.account("wangfang8").get("password"));
    }

    @Test
    public void formChecksRefuseBadIdNumberAndMissingEndDate() {
        reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        // With an empty form the code request is refused locally, and the first missing field
        // named is the name.
        Ui.click(reg.findViewById(R.id.get_code));
        assertEquals("姓名未填写", ShadowToast.getTextOfLatestToast());
        // The month 13 in 620102199513160026 is no valid birth date, so the dialog stays open with
        // this error.
        assertEquals("身份证号码包含无效的生日信息", type(R.id.cer_no, "620102199513160026"));
        // Cancelling leaves the row empty: a refused number is not kept.
        Ui.click(Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        assertEquals("", content(R.id.cer_no));

        fillPerson("wangfang6");
        // The start date is set before the type here, and switching 长期 back to 有期限 clears the end
        // date that 长期 had filled.
        date(R.id.cer_time_start, 2015, 8, 20);
        pick(R.id.cer_type, "长期");
        pick(R.id.cer_type, "有期限");
        assertEquals("", content(R.id.cer_time_end));
        Ui.click(reg.findViewById(R.id.get_code));
        assertEquals("有效期限到期时间未填写", ShadowToast.getTextOfLatestToast());
        // An end of 2010-01-01 lies before the start 2015-08-20, which the form refuses.
        date(R.id.cer_time_end, 2010, 1, 1);
        Ui.click(reg.findViewById(R.id.get_code));
        assertEquals("身份证有效期限起始时间不能大于或等于到期时间", ShadowToast.getTextOfLatestToast());
        // No SMS code exists for the phone and nobody is signed in, so none of the refused
        // requests sent a code.
        assertNull(server.data.lastCode(PHONE));
        assertFalse(MineUtils.isLogin());
    }
}
