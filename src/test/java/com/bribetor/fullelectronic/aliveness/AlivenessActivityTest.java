/*
 * Runs AlivenessActivity on its own: the form's checks, the start-date and term pickers, then the
 * liveness capture, whose result the test delivers by hand after placing a face picture in
 * SilentLivenessHolder, and finally the server check. The server first gets an account matching
 * the typed name, ID number and dates, so the check can succeed.
 */
package com.bribetor.fullelectronic.aliveness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;

import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** AlivenessActivity (started by its intent): the form, the liveness step (tries begin behind its licence), the check. */
@RunWith(RobolectricTestRunner.class)
public class AlivenessActivityTest {

    @Test
    public void formThenCaptureThenCheck() {
        StubServer server = TestApp.server();
        // A copy of zhangwei's record under its own login name, ID number and validity dates; the
        // name stays 张伟, which is what gets typed.
        Map<String, String> account = new LinkedHashMap<>(server.data.account("zhangwei"));
        account.put("loginname", "alive");
        account.put("cerno", "620102198806120016");
        account.put("valfrom", "20160301");
        account.put("valto", "20360301");
        server.data.addAccount(account);
        TestApp.grantStartPermissions();

        AlivenessActivity a = Robolectric.buildActivity(AlivenessActivity.class).setup().get();
        a.findViewById(R.id.auth_btn).performClick();
        // With an empty form the name is the first thing asked for.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.input_name).findViewById(R.id.editText)).setText("张伟");
        ((EditText) a.findViewById(R.id.input_cer_no).findViewById(R.id.editText)).setText("620102198806120016");
        a.findViewById(R.id.input_time_limit).performClick();
        DatePickerDialog start = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date goes straight to the listener with a zero-based month: 2016, 2, 1 is 1 March
        // 2016, the account's valfrom 20160301.
        shadowOf(start).getOnDateSetListenerCallback().onDateSet(start.getDatePicker(), 2016, 2, 1);
        // The term picker shows only after a start date is set.
        TestApp.waitFor("term picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        System.out.println(TestApp.screen(a));

        a.findViewById(R.id.auth_btn).performClick();
        // SilentLivenessActivity is never run; the test plays its part by storing a face bitmap
        // and returning RESULT_OK.
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SilentLivenessActivity.class.getName(), capture.intent.getComponent().getClassName());
        Bitmap face = Bitmap.createBitmap(240, 300, Bitmap.Config.ARGB_8888);
        new Canvas(face).drawColor(0xFFE8B896);
        SilentLivenessHolder.setAliveness(face);
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The check result arrives as a toast once the server answers.
        TestApp.waitFor("check", () -> "查验成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
