/*
 * Fills the registration form, checks the fields filled from the ID number, and drives the
 * certificate-type and date pickers. It then requests an SMS code, registers, and compares the
 * account the stub server stored with what was entered. Form fields are InputEntry views reached
 * through edit. type focuses a field before typing, so moving on to the next field makes the last
 * one lose focus and run its checks.
 */
package com.bribetor.fullelectronic.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.TestApp;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.register.RegisterActivity;
import com.bribetor.fullelectronic.views.InputEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer;

/** Full registration (RegisterActivity, started by its intent): the form with password and e-mail, the SMS code, sign-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private StubServer server;
    private RegisterActivity reg;

    @Before
    public void setUp() {
        server = TestApp.server();
        MineUtils.logout();
    }

    @Test
    public void registersWithPasswordAndEmailAndSignsIn() {
        reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(R.id.account, "wangfang");
        type(R.id.name, "王芳");
        type(R.id.cer_no, "620103199208150026");
        type(R.id.cer_authority, "兰州市公安局七里河分局");
        type(R.id.address, "甘肃省兰州市七里河区西津西路88号");
        type(R.id.pwd, "wf@2019abc");
        type(R.id.sure_pwd, "wf@2019abc");
        type(R.id.email, "wangfang@example.com");
        type(R.id.phone, "13609310001");
        // Focusing the code field takes the focus off the phone field, the last one typed, so its
        // checks run too.
        edit(R.id.code).requestFocus();
        // Birthday and sex are not typed; the form fills them from the ID number once that field
        // loses focus.
        assertEquals("1992.08.15", edit(R.id.birthday).getText().toString());
        assertEquals("女", edit(R.id.sex).getText().toString());

        pick(R.id.nation, 0);
        // 长期, then back to 有期限: the end date must be picked again instead of keeping "长期"
        pick(R.id.cer_type, 1);
        assertEquals("长期", edit(R.id.cer_time_end).getText().toString());
        pick(R.id.cer_type, 0);
        assertEquals("", edit(R.id.cer_time_end).getText().toString());
        // DatePickerDialog months start at 0, so month 2 is March and the stored dates become
        // 20160301 and 20360301.
        date(R.id.cer_time, 2016, 2, 1);
        date(R.id.cer_time_end, 2036, 2, 1);

        // The send reply is shown in a dialog; the test waits for its success text before reading
        // the code.
        reg.findViewById(R.id.get_verification_btn).performClick();
        TestApp.waitFor("code sent", () -> TestApp.dialogText().contains("信息发送成功"));
        System.out.println(TestApp.screen(reg));
        // The code entered is the last one the stub issued for the phone typed above.
        edit(R.id.code).setText(server.data.lastCode("13609310001"));
        reg.findViewById(R.id.register).performClick();
        TestApp.waitNext(reg, HomeActivity.class);

        Map<String, String> account = server.data.account("wangfang");
        assertEquals(MineUtils.getUserId(), account.get("userid"));
        assertEquals("wf@2019abc", account.get("password"));
        assertEquals("wangfang@example.com", account.get("email"));
        // With item 0 of the certificate type picked, a dated certificate, the stub stores
        // cervaliditytype as 1.
        assertEquals("1", account.get("cervaliditytype"));
        assertEquals("20160301-20360301", account.get("valfrom") + "-" + account.get("valto"));
        // The 女 shown on the form is stored as sex 2, and the birthday as digits without dots.
        assertTrue(account.get("natdate").equals("19920815") && account.get("sex").equals("2"));
    }

    private EditText edit(int id) {
        // Each form field is an InputEntry wrapper; the typed text lives in its inner EditText.
        return ((InputEntry) reg.findViewById(id)).getEditText();
    }

    /** Types into the field; its checks run when the focus leaves it (the next field's type). */
    private void type(int id, String text) {
        edit(id).requestFocus();
        edit(id).setText(text);
    }

    private void pick(int id, int item) {
        // The field opens an AlertDialog list, and clickOnItem picks the entry at this zero-based
        // index.
        reg.findViewById(id).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    private void date(int id, int year, int month, int day) {
        reg.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // year, month and day go straight to the picker, so month must already be zero-based.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the field shows the chosen date before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
