/*
 * Drives the electronic licence flow under Robolectric. The login screen's register button opens
 * the index and finishes itself. The index opens the administrator list, and the add dialog is
 * confirmed with each field in turn until its checks pass. The same list adapter is read before
 * and after, going from four rows to five.
 */
package com.bribetor.fullelectronic.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.TestApp;
import com.bribetor.fullelectronic.elelicense.EleLicenseIndexActivity;
import com.bribetor.fullelectronic.elelicense.EleLicenseLoginActivity;
import com.bribetor.fullelectronic.elelicense.EntAdminstratorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Electronic licence: sign-up form -> index -> enterprise administrators, adding one through the dialog. */
@RunWith(RobolectricTestRunner.class)
public class EleLicenseTest {

    @Test
    public void addsAnAdministratorOnceEveryFieldIsFilled() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // any click.
        EleLicenseLoginActivity login = Robolectric.buildActivity(EleLicenseLoginActivity.class).setup().get();
        System.out.println(TestApp.screen(login));
        login.findViewById(R.id.person_register_btn).performClick();
        EleLicenseIndexActivity index = TestApp.next(login, EleLicenseIndexActivity.class);
        // The login screen must finish on the way to the index, so Back cannot return to it.
        assertTrue(login.isFinishing());
        index.findViewById(R.id.ent_admin_linear).performClick();
        EntAdminstratorActivity admins = TestApp.next(index, EntAdminstratorActivity.class);
        ListView list = admins.findViewById(R.id.admin_list);
        assertEquals(4, list.getAdapter().getCount());

        // The search button opens the add dialog, which getLatestDialog returns as the last dialog
        // shown.
        admins.findViewById(R.id.search).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.admin_name)).setText("孙丽");
        // Only the name is set, so the first failing check is the phone number, whose toast is
        // read next.
        add.findViewById(R.id.confirm_btn).performClick();
        assertEquals("管理员手机号码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.admin_tel)).setText("13700000005");
        ((EditText) add.findViewById(R.id.admin_cerno)).setText("620102199105051234");
        add.findViewById(R.id.confirm_btn).performClick();
        assertEquals("管理员类型不能为空", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.admin_type).performClick();
        // The type field opens its own list dialog, now the latest one; picking item 1 sets a type
        // so the next confirm passes.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        add.findViewById(R.id.confirm_btn).performClick();
        assertFalse(add.isShowing());
        assertEquals(5, list.getAdapter().getCount());
        // The fifth row, index 4, may be off-screen; selecting it and idling the main looper lays
        // it out so the screen text contains it.
        list.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(TestApp.screen(admins));
        assertTrue(TestApp.screen(admins).contains("姓名：孙丽"));
    }
}
