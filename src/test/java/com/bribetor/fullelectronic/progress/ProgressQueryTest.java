/*
 * Exercises progress query for a seed user stored as signed in. The Home tile opens the
 * application list, and three drop-downs filter it by business type, status and finished state.
 * Row buttons open signer files, signer details with SMS reminders, return comments and
 * authentication rows. Two tests build adapter rows straight from the stub's records. Each test
 * gets a fresh Home in setUp and destroys it in tearDown. Helpers find rows, drop-down items and
 * dialog items by their text, and throw AssertionError when none matches.
 */
package com.bribetor.fullelectronic.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.TestApp;
import com.bribetor.fullelectronic.ind.IndActivity;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.progress.authinfo.AuthInfoActivity;
import com.bribetor.fullelectronic.progress.signinfo.DetailsActivity;
import com.bribetor.fullelectronic.progress.signinfo.SignInfoActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fj.dropdownmenu.lib.view.DropdownColumnView;
import stubserver.StubServer;

/** 进度查询 (Home tile for the verified seed user zhangwei): list and filters, signers and reminders, row details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ProgressQueryTest {

    private StubServer server;
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    @Before
    public void setUp() {
        server = TestApp.server();
        // A JSON round trip through Gson turns the stub's account map into Personal, with keys
        // mapped onto fields as for a server reply.
        Personal zhangwei = new Gson().fromJson(new Gson().toJson(server.data.account("zhangwei")), Personal.class);
        // Saving the account marks the user as signed in before Home is built, so the Home tiles
        // open without a login step.
        MineUtils.saveAccount(zhangwei);
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
    }

    /** Home's MainFragment is a process-wide singleton: destroying Home frees it for the next test's Home. */
    @After
    public void tearDown() {
        homeController.pause().stop().destroy();
    }

    @Test
    public void listShowsOwnApplicationsAndFilters() {
        ProgressRoteListActivity list = openProgress();
        String screen = TestApp.screen(list);
        // 在办的内资业务, 各自的状态; 登记机关审核(40)不在状态表的背景里, 列表照常显示
        assertTrue(screen.contains("兰州金城商贸有限公司 | 业务确认 | 类型: 有限责任公司(自然人投资或控股) | 申请时间: 2024-03-01 | 查看签字信息"));
        assertTrue(screen.contains("兰州丝路物流有限公司 | 代登记机关审核 | 类型: 有限责任公司 | 申请时间: 2024-02-20 | 兰州"));
        assertTrue(screen.contains("兰州黄河食品有限公司 | 受理退回 | 统一代码: 91620102MA73A8K21Q"));
        // The default list leaves out other people's applications and individual-business ones.
        assertFalse(screen.contains("兰州安宁仁和药业有限公司"));   // 他人的申请
        assertFalse(screen.contains("城关区张伟牛肉面馆"));        // 个体工商户

        // The end drop-down filters by status; the list reloads from the server, so the test waits
        // until a row of another status is gone.
        pick(list, R.id.end_btn, R.id.end_cv, "受理退回");
        TestApp.waitFor("受理退回 only", () -> !TestApp.screen(list).contains("兰州金城商贸有限公司"));
        screen = TestApp.screen(list);
        System.out.println(screen);
        assertTrue(screen.contains("兰州黄河食品有限公司 | 受理退回 | 统一代码: 91620102MA73A8K21Q | 类型: 有限责任公司(自然人独资) | 申请时间: 2024-02-26 | 查看退回信息"));
        assertFalse(screen.contains("兰州飞天科技有限公司"));

        // The middle drop-down switches to finished business (办结业务), whose rows show 核准通过 and a
        // finish time; the returned application is no longer listed.
        pick(list, R.id.middle_btn, R.id.middle_cv, "办结业务");
        TestApp.waitFor("办结业务", () -> TestApp.screen(list).contains("核准通过"));
        screen = TestApp.screen(list);
        System.out.println(screen);
        assertTrue(screen.contains("兰州金城商贸有限公司 | 核准通过 | 类型: 有限责任公司(自然人投资或控股) | 申请时间: 2024-02-18 | 办结时间: 2024-02-20"));
        assertFalse(screen.contains("兰州黄河食品有限公司"));
    }

    @Test
    public void signerReminded() {
        ProgressRoteListActivity list = openProgress();
        // The action button of a row awaiting signatures opens its signer files.
        rowButton(list, "兰州飞天科技有限公司").performClick();
        SignInfoActivity files = TestApp.next(list, SignInfoActivity.class);
        TestApp.waitFor("files", () -> TestApp.screen(files).contains("公司章程"));
        System.out.println(TestApp.screen(files));
        assertTrue(TestApp.screen(files).contains("兰州飞天科技有限公司 | 类型: 有限责任公司(自然人投资或控股) | 申请时间: 2024-03-06"));
        // The file row shows signatures done over signatures needed, here 1 of 2.
        assertTrue(TestApp.screen(files).contains("公司章程 |   1/2   | 全体股东签字"));
        ((RecyclerView) files.findViewById(R.id.info_entry)).getChildAt(0).performClick();

        // Tapping the first file row opens that file's signer details.
        DetailsActivity details = TestApp.next(files, DetailsActivity.class);
        TestApp.waitFor("signers", () -> TestApp.screen(details).contains("李明"));
        String screen = TestApp.screen(details);
        System.out.println(screen);
        // 审核通过(4) 不在签字状态的背景表里, 列表照常显示
        assertTrue(screen.contains("企业名称: 兰州飞天科技有限公司 | 审核通过 | 签字人: 张伟"));
        assertTrue(screen.contains("签字人: 李明 | 证件号码: 620104198702284519 | 联系电话: 13519318888"));

        RecyclerView signers = (RecyclerView) details.findViewById(R.id.info_entry);
        // The second signer's option button opens a menu; choosing 短信催办 (SMS reminder) asks for
        // confirmation naming that signer and phone.
        signers.getChildAt(1).findViewById(R.id.sign_opt).performClick();
        clickItem("短信催办");
        assertTrue(TestApp.dialogText().contains("即将发送短信给:\n李明(13519318888)\n是否确定？"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sends the reminder; the reply shows in a dialog, and the rows then reload
        // with a reminder time.
        TestApp.waitFor("reply", () -> TestApp.dialogText().contains("短信发送成功"));
        TestApp.waitFor("urge time", () -> TestApp.screen(details).contains("催办时间: "));
        screen = TestApp.screen(details);
        System.out.println(screen);
        // 催办后列表仍是两位签字人, 李明的催办时间即服务器记下的时间
        assertTrue(screen.contains("签字人: 张伟"));
        // Reads the reminder back from the stub's record A1005: the first urges entry names signer
        // P1005 and type message, and its urgeTime must match the row.
        Map<String, Object> app = application("A1005");
        Map<?, ?> urge = (Map<?, ?>) ((List<?>) app.get("urges")).get(0);
        assertEquals("P1005", urge.get("pkId"));
        assertEquals("message", urge.get("type"));
        assertTrue(screen.contains("签字人: 李明 | 证件号码: 620104198702284519 | 联系电话: 13519318888 | 签字时间: 2024-03-07 11:30:00 | 催办时间: " + urge.get("urgeTime")));
    }

    @Test
    public void rowButtonsShowReturnCommentsAndAuthInfo() {
        ProgressRoteListActivity list = openProgress();
        // The returned application's button opens a dialog of return comments, each shown as its
        // time, a newline, then its text.
        rowButton(list, "兰州黄河食品有限公司").performClick();
        TestApp.waitFor("comments", () -> TestApp.dialogText().contains("退回意见"));
        System.out.println(TestApp.dialogText());
        assertTrue(TestApp.dialogText().contains("2024-02-28 16:40:00\n经营范围表述不规范，请按《国民经济行业分类》修改后重新提交"));
        // Dismissing it keeps the later lookups of the latest dialog from finding this one.
        ShadowDialog.getLatestDialog().dismiss();

        // This row's button opens the authentication screen, which lists each person with their
        // state.
        rowButton(list, "兰州陇原文化传媒有限公司").performClick();
        AuthInfoActivity auth = TestApp.next(list, AuthInfoActivity.class);
        TestApp.waitFor("auth rows", () -> TestApp.screen(auth).contains("赵强"));
        String screen = TestApp.screen(auth);
        System.out.println(screen);
        assertTrue(screen.contains("认证人: 张伟 | 证件号码: 620102198506122313 | 联系电话: 13912345678 | 认证时间: 2024-03-05 14:20:00"));
        assertTrue(screen.contains("认证通过"));
        assertTrue(screen.contains("认证人: 赵强 | 证件号码: 620102198811203715 | 联系电话: 13609316789"));
        assertTrue(screen.contains("未认证"));
    }

    @Test
    public void setupScreenApplicationShowsInProgressList() {
        // Home tiles are found by their tag; this one opens the individual-business setup screen.
        home.getWindow().getDecorView().findViewWithTag("个体设立").performClick();
        IndActivity setup = TestApp.next(home, IndActivity.class);
        ((EditText) setup.findViewById(R.id.setup_ent_name)).setText("城关区张伟便利店");
        setup.findViewById(R.id.setup_submit).performClick();
        // The setup screen finishes once submission succeeds, leaving the 提交成功 toast.
        TestApp.waitFor("submitted", setup::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        ProgressRoteListActivity list = openProgress();
        // The start drop-down switches to individual businesses, where the new saved application
        // appears next to the seed one.
        pick(list, R.id.start_btn, R.id.start_cv, "个体工商户");
        TestApp.waitFor("ind list", () -> TestApp.screen(list).contains("城关区张伟便利店"));
        String screen = TestApp.screen(list);
        System.out.println(screen);
        // Only the start of the time is checked, because the new application's time is set when it
        // is submitted.
        assertTrue(screen.contains("城关区张伟便利店 | 保存 | 申请时间: "));
        assertTrue(screen.contains("城关区张伟牛肉面馆 | 保存 | 申请时间: 2024-03-08"));
    }

    @Test
    public void roteListRowShowsTheCreditCode() {
        // The row is built from the stub's record through the adapter directly, with no list
        // screen or request.
        View row = roteRow("A1003");
        assertEquals("注册号/统一社会信用代码：91620102MA73A8K21Q", ((TextView) row.findViewById(R.id.pro_blicno)).getText().toString());
    }

    @Test
    public void roteListRowShowsTheStateOfItsStep() {
        // The status text follows each record's current step, so two applications at different
        // steps show different states.
        assertEquals("业务状态:受理退回", ((TextView) roteRow("A1003").findViewById(R.id.pro_status)).getText().toString());
        assertEquals("业务状态:保存", ((TextView) roteRow("A1007").findViewById(R.id.pro_status)).getText().toString());
    }

    /** A row of ProgressRoteListAdapter for an application as the list reply carries it. */
    private View roteRow(String applyId) {
        // The record is copied into a new top-level map and wrapped as a one-row list, so the
        // adapter does not get the stub's own map.
        List<Map<String, Object>> rows = Collections.singletonList(new LinkedHashMap<>(application(applyId)));
        // Passing no recycled view makes getView inflate a fresh row 0, with a FrameLayout as
        // parent for its layout params.
        return new ProgressRoteListAdapter(home, rows).getView(0, null, new FrameLayout(home));
    }

    @Test
    public void signerTapWhileTheListRefreshesIsIgnored() {
        ProgressRoteListActivity list = openProgress();
        rowButton(list, "兰州飞天科技有限公司").performClick();
        SignInfoActivity files = TestApp.next(list, SignInfoActivity.class);
        TestApp.waitFor("files", () -> TestApp.screen(files).contains("公司章程"));
        ((RecyclerView) files.findViewById(R.id.info_entry)).getChildAt(0).performClick();
        DetailsActivity details = TestApp.next(files, DetailsActivity.class);
        TestApp.waitFor("signers", () -> TestApp.screen(details).contains("李明"));

        RecyclerView signers = (RecyclerView) details.findViewById(R.id.info_entry);
        // The number of dialogs shown so far lets the test tell whether the next tap opened one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        signers.getAdapter().notifyDataSetChanged();                   // the rows are being laid out again
        // A tap while the rows are being laid out again must be ignored, so the dialog count stays
        // the same.
        signers.getChildAt(1).findViewById(R.id.sign_opt).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Once child 1 maps back to adapter position 1 the layout is done, and a tap opens the
        // menu again.
        TestApp.waitFor("laid out", () -> signers.getChildAdapterPosition(signers.getChildAt(1)) == 1);
        signers.getChildAt(1).findViewById(R.id.sign_opt).performClick();
        clickItem("短信催办");
        assertTrue(TestApp.dialogText().contains("李明(13519318888)"));
    }

    @Test
    public void returnCommentsArrivingAfterLeavingShowNoDialog() throws Exception {
        ProgressRoteListActivity list = openProgress();
        int dialogs = ShadowDialog.getShownDialogs().size();
        rowButton(list, "兰州黄河食品有限公司").performClick();
        list.finish();                                                   // Back before the comments arrive
        // The comments reply is let in after the screen has finished, and idling the looper runs
        // its callback, which must show no dialog.
        TestApp.waitReplies(list, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** 进度查询登录 (started by its intent): the list is the signed-in person's, with or without an account stored in the app. */
    @Test
    public void progressSignInListsTheSignedInPersonsApplications() {
        // The stored account is still set here, yet the list holds the signed-in person's
        // applications, not the stored account's.
        ProgressRoteListActivity list = signInForProgress("620105199003074624", "ln#1990abc");
        assertTrue(TestApp.screen(list).contains("兰州安宁仁和药业有限公司 | 业务确认"));
        assertFalse(TestApp.screen(list).contains("兰州金城商贸有限公司"));   // the stored account's

        // After logout no account is stored, and the second person signs in through the same
        // screen.
        MineUtils.logout();
        list = signInForProgress("620102198506122313", "zw@2018abc");
        assertTrue(TestApp.screen(list).contains("兰州黄河食品有限公司 | 受理退回"));
        assertFalse(TestApp.screen(list).contains("兰州安宁仁和药业有限公司"));
        // Five rows, all 内资 (domestic) businesses, because individual businesses are not listed
        // here.
        assertEquals(5, ((ListView) list.findViewById(R.id.progress_listview)).getCount());   // 内资 only, not 个体
        // Row buttons work the same after this sign-in path as after the Home tile.
        rowButton(list, "兰州黄河食品有限公司").performClick();
        TestApp.waitFor("comments", () -> TestApp.dialogText().contains("经营范围表述不规范"));
    }

    private static ProgressRoteListActivity signInForProgress(String cerno, String password) {
        // The login screen is started directly rather than from Home; it hands over to the list
        // once the ID number and password are accepted.
        ProgressRoteLoginActivity login = Robolectric.buildActivity(ProgressRoteLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.cer_no)).setText(cerno);
        ((EditText) login.findViewById(R.id.pro_password)).setText(password);
        login.findViewById(R.id.pro_login_btn).performClick();
        ProgressRoteListActivity list = TestApp.waitNext(login, ProgressRoteListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.progress_listview);
        // Rows come from an asynchronous reply, so a first child view means it has arrived and
        // been laid out.
        TestApp.waitFor("progress list", () -> lv.getChildCount() > 0);
        System.out.println(TestApp.screen(list));
        return list;
    }

    private ProgressRoteListActivity openProgress() {
        // Tiles carry their title as tag, which is how this one is found.
        home.getWindow().getDecorView().findViewWithTag("进度查询").performClick();
        ProgressRoteListActivity list = TestApp.next(home, ProgressRoteListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.progress_listview);
        TestApp.waitFor("progress list", () -> lv.getChildCount() > 0);
        System.out.println(TestApp.screen(list));
        return list;
    }

    /** Opens a drop-down and picks the item with this text. */
    private static void pick(Activity a, int button, int column, String text) {
        a.findViewById(button).performClick();
        // The first child of the drop-down column holds its item rows, and each row is a TextView
        // matched by exact text.
        ViewGroup rows = (ViewGroup) ((DropdownColumnView) a.findViewById(column)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // contentEquals compares with the CharSequence that getText returns, without turning
            // it into a String first.
            if (text.contentEquals(((TextView) rows.getChildAt(i)).getText())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** The action button of the row showing this name. */
    private static View rowButton(Activity a, String name) {
        // Only laid-out children are searched, so the row must be on screen; the tall qualifier in
        // @Config leaves room for every row the tests use.
        ListView lv = (ListView) a.findViewById(R.id.progress_listview);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.pp_name)).getText())) {
                // Rows are matched by the name view pp_name, and the button returned is pp_opt of
                // that same row.
                return row.findViewById(R.id.pp_opt);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void clickItem(String text) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = d.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // List items are compared with equals, so the text must match in full.
            if (text.equals(items.getItemAtPosition(i))) {
                shadowOf(d).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private Map<String, Object> application(String applyId) {
        // Reads the applications while holding the data object's lock, so code that holds the same
        // lock cannot change them meanwhile.
        synchronized (server.data) {
            for (Map<String, Object> a : server.data.applications) {
                if (applyId.equals(a.get("applyId"))) {
                    // The stub's own record is returned, so callers that must not share it copy it
                    // first, as roteRow does.
                    return a;
                }
            }
        }
        throw new AssertionError("no application " + applyId);
    }
}
