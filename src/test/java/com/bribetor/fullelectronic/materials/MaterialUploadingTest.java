/*
 * Robolectric tests for material uploading, run for a verified account of their own that setUp
 * creates once per run by copying an existing account under a new login name. Each test adds its
 * own application with its own applyId straight into the stub server's data, because the server
 * keeps its state for the whole run and the list shows only this user's applications. The
 * navigation helpers go home screen, tile, application list, materials, and upload editor.
 * upload() and aliases() talk to the server over HttpClazz directly, so files can be set up and
 * the stored order checked without the UI. The tests cover camera and album pictures, rename, drag
 * reorder, delete, and list reloads that overlap with pending requests.
 */
package com.bribetor.fullelectronic.materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.bribetor.fullelectronic.HomeActivity;
import com.bribetor.fullelectronic.MaterialUploading.AgentListActivity;
import com.bribetor.fullelectronic.MaterialUploading.ImageSelectActivity;
import com.bribetor.fullelectronic.MaterialUploading.MaterialUploadingActivity;
import com.bribetor.fullelectronic.MaterialUploading.MaterialsListActivity;
import com.bribetor.fullelectronic.MaterialUploading.UploadMaterialListActivity;
import com.bribetor.fullelectronic.MaterialUploading.recyclerUtils.ItemTouchListener;
import com.bribetor.fullelectronic.R;
import com.bribetor.fullelectronic.TestApp;
import com.bribetor.fullelectronic.ext.constants.Constant;
import com.bribetor.fullelectronic.http.HttpClazz;
import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer;

/** Material uploading from the 材料上传 tile, for a verified user of its own (only its applications listed). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")   // room for every application of the run in the list
public class MaterialUploadingTest {

    private StubServer server;
    /**
     * Set in setUp, and written into each added application, so that this account lists the
     * application.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        TestApp.grantStartPermissions();
        Gson gson = new Gson();
        // Looks up this class's account; it is null only until one test of the run has added it.
        Map<String, String> account = server.data.account("mu-tester");
        if (account == null) {
            // A copy, so the account it is taken from is not changed.
            account = new LinkedHashMap<>(server.data.account("zhangwei"));
            account.put("loginname", "mu-tester");
            // addApplication uses the returned map, which carries the userid.
            account = server.data.addAccount(account);
        }
        userId = account.get("userid");
        MineUtils.saveAccount(gson.fromJson(gson.toJson(account), Personal.class));
    }

    @Test
    public void uploadPictureThenListedAndPreviewed() throws Exception {
        addApplication("MU-UP", "兰州拍照上传有限公司");
        ActivityController<MaterialsListActivity> materials = openMaterials("兰州拍照上传有限公司");
        ActivityController<UploadMaterialListActivity> editor = openUpload(materials.get(), "公司章程");
        UploadMaterialListActivity edit = editor.get();
        // The empty view shows while the material has no files yet.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.empty).getVisibility());

        edit.findViewById(R.id.btn_into_upload).performClick();
        MaterialUploadingActivity up = TestApp.next(edit, MaterialUploadingActivity.class);
        RecyclerView grid = up.findViewById(R.id.main_recyclerView);
        grid.getChildAt(0).performClick();                              // 添加格: 拍照
        // Item 0 of the add menu is taking a photo.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(up).getNextStartedActivity();
        // The app asks the system camera for a picture instead of using its own camera screen.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is placed in the app's files/camera folder under the URI's last path segment.
        File photo = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "camera"), output.getLastPathSegment());
        // Stands in for the camera app, which writes the photo before it returns.
        writePicture(photo);                                            // the camera writes the photo
        shadowOf(up).receiveResult(camera, Activity.RESULT_OK, null);
        // Two children: the compressed picture and the add tile that always follows it.
        TestApp.waitFor("the compressed picture in the grid", () -> grid.getChildCount() == 2);

        up.findViewById(R.id.btn_upload).performClick();
        // The upload screen finishes once the upload reply has arrived.
        TestApp.waitFor("upload finished", up::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the editor reload its file list from the server.
        editor.pause().resume();
        TestApp.waitFor("the file listed", () -> TestApp.screen(edit).contains(photo.getName()));
        System.out.println(TestApp.screen(edit));
        // The same reload for the materials screen, so its row shows the uploaded state.
        materials.pause().resume();

        // the material shows as uploaded; 预览 opens the picture served back by the server
        TestApp.waitFor("uploaded state", () -> row(materials.get(), "公司章程").findViewById(R.id.btn_preview).getVisibility() == View.VISIBLE);
        System.out.println(TestApp.screen(materials.get()));
        row(materials.get(), "公司章程").findViewById(R.id.btn_preview).performClick();
        ImagePagerActivity viewer = TestApp.waitNext(materials.get(), ImagePagerActivity.class);
        // The viewer's title is the file name followed by its position, 1 of 1.
        assertTrue(TestApp.screen(viewer).contains(photo.getName() + "  1/1"));
        TestApp.waitFor("the picture loaded from the server", () -> picture(viewer) != null);
        // 64 x 48 is the size writePicture draws, so the picture came back from the server at its
        // own size.
        assertEquals(64, picture(viewer).getWidth());
        assertEquals(48, picture(viewer).getHeight());
    }

    @Test
    public void uploadPicturesChosenFromAlbumAfterTakingOneOff() throws Exception {
        // A folder in the public Pictures directory, where the album picker lists pictures.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "album");
        writePicture(new File(dir, "shot1.jpg"));
        writePicture(new File(dir, "shot2.jpg"));
        addApplication("MU-PK", "兰州相册选图有限公司");
        ActivityController<UploadMaterialListActivity> editor = openUpload(openMaterials("兰州相册选图有限公司").get(), "公司章程");
        UploadMaterialListActivity edit = editor.get();
        MaterialUploadingActivity up = pickFromAlbum(edit, "shot1.jpg", "shot2.jpg");
        RecyclerView grid = up.findViewById(R.id.main_recyclerView);
        takeOff(grid, 0);                                               // shot1.jpg
        assertEquals(2, grid.getChildCount());                          // shot2.jpg + 添加格

        up.findViewById(R.id.btn_upload).performClick();
        TestApp.waitFor("upload finished", up::isFinishing);
        editor.pause().resume();
        TestApp.waitFor("the file listed", () -> TestApp.screen(edit).contains("shot2.jpg"));
        System.out.println(TestApp.screen(edit));
        // Only shot2.jpg reached the server, because shot1.jpg was taken off before the upload.
        assertEquals("[shot2.jpg]", aliases("MU-PK").toString());

        // a second upload screen: the only picture taken off, nothing is sent
        up = pickFromAlbum(edit, "shot1.jpg");
        grid = up.findViewById(R.id.main_recyclerView);
        takeOff(grid, 0);
        // Only the add tile is left.
        assertEquals(1, grid.getChildCount());
        up.findViewById(R.id.btn_upload).performClick();
        // With no pictures, the upload is refused with a toast and no request is sent.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        // The server's list has not changed since the first upload.
        assertEquals("[shot2.jpg]", aliases("MU-PK").toString());
    }

    /** 上传 on 材料编辑 -> the add tile -> 从相册选择, these pictures ticked and returned to the upload screen. */
    private static MaterialUploadingActivity pickFromAlbum(UploadMaterialListActivity edit, String... names) {
        edit.findViewById(R.id.btn_into_upload).performClick();
        MaterialUploadingActivity up = TestApp.next(edit, MaterialUploadingActivity.class);
        RecyclerView grid = up.findViewById(R.id.main_recyclerView);
        // The add tile is child 0 while the grid holds no pictures.
        grid.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        Intent pick = shadowOf(up).getNextStartedActivity();
        // The picker is built from the intent that the upload screen started, because Robolectric
        // does not start it by itself.
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, pick).setup().get();
        System.out.println(TestApp.screen(picker));
        ListView rows = picker.findViewById(R.id.image_select_list);
        for (String name : names) {
            // Ticks the checkbox whose text is exactly the file name; find returns null when there
            // is no such box, and the click then throws.
            find(rows, v -> v instanceof CheckBox && ((CheckBox) v).getText().toString().equals(name)).performClick();
        }
        picker.findViewById(R.id.btn_image_select_ok).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is handed back by hand, as the system would.
        shadowOf(up).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // One child per picked picture plus the add tile.
        TestApp.waitFor("the pictures in the grid", () -> grid.getChildCount() == names.length + 1);
        return up;
    }

    /** Taps a picture of the grid and confirms 删除. */
    private static void takeOff(RecyclerView grid, int index) {
        grid.getChildAt(index).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除这张图片？", shadowOf(confirm).getMessage().toString());
        // Confirms the deletion with the dialog's positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work, so the grid has dropped the picture before the caller counts its
        // children.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renameFile() throws Exception {
        addApplication("MU-RN", "兰州改名商贸有限公司");
        // Uploads over HTTP before the screens open, so the editor lists the file on its first
        // load.
        upload("MU-RN", "M0102", "02", "scan1.jpg");
        UploadMaterialListActivity edit = openUpload(openMaterials("兰州改名商贸有限公司").get(), "公司章程").get();
        TestApp.waitFor("file listed", () -> TestApp.screen(edit).contains("scan1.jpg"));

        View row = fileRow(edit, "scan1.jpg");
        // Shows the row's rename field and its confirm button.
        row.findViewById(R.id.btn_reName).performClick();
        ((TextView) row.findViewById(R.id.ed_reName)).setText("章程首页");
        row.findViewById(R.id.btn_sure_reName).performClick();
        TestApp.waitFor("renamed", () -> TestApp.screen(edit).contains("章程首页"));
        System.out.println(TestApp.screen(edit));
        assertEquals("改名成功", ShadowToast.getTextOfLatestToast());
        // The server now keeps the new name as the file's alias.
        assertEquals("[章程首页]", aliases("MU-RN").toString());
    }

    @Test
    public void deleteAfterDragRemovesTheFileShownInTheRow() throws Exception {
        addApplication("MU-DL", "兰州调序物流有限公司");
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            upload("MU-DL", "M0102", "02", name);
        }
        UploadMaterialListActivity edit = openUpload(openMaterials("兰州调序物流有限公司").get(), "公司章程").get();
        TestApp.waitFor("files listed", () -> TestApp.screen(edit).contains("c.jpg"));

        // long-press a.jpg and drag it below b.jpg
        RecyclerView list = edit.findViewById(R.id.main_recyclerView);
        View first = fileRow(edit, "a.jpg");
        // x is the middle of the row's width and y the middle of its height, in the list's
        // coordinates.
        float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the touch for one second, past the platform's long-press timeout, so the drag
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ten moves of 0.15 row heights each, 1.5 rows in total, with 50 ms between them so the
        // drag handling can follow.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + i * first.getHeight() * 0.15f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Lets go 1.5 row heights below where the press started.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f, 0));
        // The new order, with a.jpg now second, is sent to the server after the drop.
        TestApp.waitFor("order saved", () -> aliases("MU-DL").toString().equals("[b.jpg, a.jpg, c.jpg]"));
        assertEquals("调序成功", ShadowToast.getTextOfLatestToast());

        // a.jpg is now in the second row, so this deletes the file that row shows.
        fileRow(edit, "a.jpg").findViewById(R.id.btn_delete).performClick();
        TestApp.waitFor("deleted", () -> !TestApp.screen(edit).contains("a.jpg"));
        System.out.println(TestApp.screen(edit));
        assertEquals("[b.jpg, c.jpg]", aliases("MU-DL").toString());
    }

    @Test
    public void reorderWhileTheListReloads() throws Exception {
        addApplication("MU-RL", "兰州重载调序有限公司");
        upload("MU-RL", "M0102", "02", "a.jpg");
        upload("MU-RL", "M0102", "02", "b.jpg");
        UploadMaterialListActivity edit = openUpload(openMaterials("兰州重载调序有限公司").get(), "公司章程").get();
        TestApp.waitFor("files listed", () -> TestApp.screen(edit).contains("b.jpg"));
        RecyclerView list = edit.findViewById(R.id.main_recyclerView);

        ((ItemTouchListener) list.getAdapter()).onItemMoved(0, 1);      // a drag: the new order is sent
        // Waits for the reply to the order that was just sent.
        TestApp.waitReplies(edit, 1);
        upload("MU-RL", "M0102", "02", "c.jpg");                         // meanwhile another file comes in
        swipeRefresh(edit);                                             // and the list is pulled down
        // Waits until the refresh's reply has come back as well.
        TestApp.waitReplies(edit, 2);
        // Runs what the replies posted, so the list is rebuilt before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.waitFor("reloaded", () -> TestApp.screen(edit).contains("c.jpg"));
        // The reordered pair keeps its order, and the new file comes after them.
        assertEquals("[b.jpg, a.jpg, c.jpg]", aliases("MU-RL").toString());
    }

    @Test
    public void previewWhileTheMaterialsReload() throws Exception {
        addApplication("MU-PR", "兰州预览刷新有限公司");
        upload("MU-PR", "M0102", "02", "scan.jpg");
        MaterialsListActivity materials = openMaterials("兰州预览刷新有限公司").get();

        row(materials, "公司章程").findViewById(R.id.btn_preview).performClick();
        // The refresh starts while the preview request is still pending.
        swipeRefresh(materials);                                        // the list is pulled down meanwhile
        TestApp.waitReplies(materials, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The viewer is still opened, even though the list reloaded meanwhile.
        Intent viewer = shadowOf(materials).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        // The material's row is back on screen after the reload.
        assertTrue(row(materials, "公司章程").isShown());
    }

    @Test
    public void materialsShownAgainKeepOneTouchHelper() {
        addApplication("MU-TH", "兰州拖动助手有限公司");
        ActivityController<MaterialsListActivity> materials = openMaterials("兰州拖动助手有限公司");
        RecyclerView list = materials.get().findViewById(R.id.main_recyclerView);
        // Reloads the same list a second time.
        materials.pause().resume();                                     // back on the screen: reloaded
        // Waits until the refresh indicator has stopped, so the reload is done.
        TestApp.waitFor("reloaded", () -> !((SwipeRefreshLayout) materials.get().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        assertEquals(2, list.getItemDecorationCount());                 // the divider and one touch helper
    }

    @Test
    public void removeAllEmptiesTheRows() throws Exception {
        addApplication("MU-RA", "兰州清空列表有限公司");
        upload("MU-RA", "M0102", "02", "a.jpg");
        MaterialsListActivity materials = openMaterials("兰州清空列表有限公司").get();
        UploadMaterialListActivity edit = openUpload(materials, "公司章程").get();
        TestApp.waitFor("file listed", () -> TestApp.screen(edit).contains("a.jpg"));

        RecyclerView files = edit.findViewById(R.id.main_recyclerView);
        ((ItemTouchListener) files.getAdapter()).romeall();
        files.requestLayout();                                          // laid out again, as on a scroll
        // The list lays itself out again and drops every row.
        TestApp.waitFor("rows gone", () -> files.getChildCount() == 0);
        // The materials screen's group list, emptied the same way.
        RecyclerView groups = materials.findViewById(R.id.main_recyclerView);
        ((ItemTouchListener) groups.getAdapter()).romeall();
        groups.requestLayout();
        TestApp.waitFor("groups gone", () -> groups.getChildCount() == 0);
    }

    /** A pull on the screen's list: SwipeRefreshLayout calls its refresh listener. */
    private static void swipeRefresh(Activity a) {
        // Reads SwipeRefreshLayout's private mListener field by reflection and calls it, which
        // stands for a pull-down gesture; it depends on the support library keeping that field
        // name.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(a.findViewById(R.id.swipe_refresh_layout), "mListener");
        listener.onRefresh();
    }

    /** An application (内资设立) that only this test uses: the server keeps its state for the whole run. */
    private void addApplication(String applyId, String entname) {
        // A LinkedHashMap keeps the fields in the order they are put.
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("applyId", applyId);
        a.put("entname", entname);
        a.put("entType", "1130");
        // Ties the application to this class's account, so it shows in the list.
        a.put("userId", userId);
        a.put("entCate", "dom");
        a.put("applyType", "DomSetupEl");
        // Adds while holding server.data's lock, so the change does not overlap other code that
        // locks the same object.
        synchronized (server.data) {
            server.data.applications.add(a);
        }
    }

    /** Home -> 材料上传 -> the application's row -> its materials, first group opened. */
    private ActivityController<MaterialsListActivity> openMaterials(String entname) {
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        // The tile is found by its tag, and it appears only after the home screen has loaded them.
        TestApp.waitFor("tiles", () -> home.getWindow().getDecorView().findViewWithTag("材料上传") != null);
        home.getWindow().getDecorView().findViewWithTag("材料上传").performClick();
        AgentListActivity agents = TestApp.next(home, AgentListActivity.class);
        homeScreen.pause().stop().destroy();                            // frees the app's single MainFragment for the next test
        TestApp.waitFor("applications", () -> TestApp.screen(agents).contains(entname));
        System.out.println(TestApp.screen(agents));
        // The TextView whose text is exactly the enterprise name.
        View title = find(agents.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(entname));
        ((View) title.getParent()).performClick();
        ActivityController<MaterialsListActivity> materials = started(agents, MaterialsListActivity.class);
        TestApp.waitFor("material groups", () -> TestApp.screen(materials.get()).contains("申请文书"));
        // Opens the group whose title is that label, so its material rows are shown.
        find(materials.get().getWindow().getDecorView(), v -> v.getId() == R.id.text_titel && ((TextView) v).getText().toString().equals("申请文书")).performClick();
        // Waits until the material row exists and is shown, because the group opens after layout.
        TestApp.waitFor("group opened", () -> row(materials.get(), "公司章程") != null && row(materials.get(), "公司章程").isShown());
        System.out.println(TestApp.screen(materials.get()));
        return materials;
    }

    /** 上传 in the material's row -> 材料编辑. */
    private ActivityController<UploadMaterialListActivity> openUpload(MaterialsListActivity materials, String material) {
        // The row's own upload button opens the file editor for that material.
        row(materials, material).findViewById(R.id.btn_upload).performClick();
        return started(materials, UploadMaterialListActivity.class);
    }

    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
        // Takes the next started intent off the queue; with none queued the call below throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume on the started screen.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The son row of a material in MaterialsListActivity. */
    private static View row(MaterialsListActivity a, String material) {
        // Matches by prefix, so the name cell may carry text after the material name.
        View name = find(a.getWindow().getDecorView(), v -> v.getId() == R.id.text_name && ((TextView) v).getText().toString().startsWith(material));
        // The row is the name cell's parent; null while the row is not laid out.
        return name == null ? null : (View) name.getParent();
    }

    /** The row of UploadMaterialListActivity that shows this file name. */
    private static View fileRow(UploadMaterialListActivity a, String alias) {
        RecyclerView list = a.findViewById(R.id.main_recyclerView);
        // Only rows that are laid out are checked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.text_titel)).getText().toString().equals(alias)) {
                return row;
            }
        }
        // No laid-out row shows this name.
        throw new AssertionError("no row " + alias);
    }

    private static View find(View v, Predicate<View> p) {
        // Depth-first and parent first, so the first match in tree order wins; null when nothing
        // matches.
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static Bitmap picture(Activity viewer) {
        // The first ImageView that already has a bitmap; null while the picture is still loading.
        View image = find(viewer.getWindow().getDecorView(), v -> v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable);
        return image == null ? null : ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    private static void writePicture(File file) throws Exception {
        // Creates any missing folders first, so the file can be written wherever it goes.
        file.getParentFile().mkdirs();
        // 64 x 48, the size the viewer test expects back from the server.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A file uploaded to a material the way MaterialUploadingActivity sends it. */
    private static void upload(String applyId, String materId, String fileType, String name) throws Exception {
        // Written to the app's cache folder, then sent like a picture from the upload screen.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        writePicture(file);
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        params.put("materId", materId);
        params.put("fileType", fileType);
        // An empty filePkId, as in a new upload.
        params.put("filePkId", "");
        Map<String, File> files = new HashMap<>();
        // The file is keyed by its own path.
        files.put(file.getPath(), file);
        // Fails the test unless the reply contains 0000.
        assertTrue(HttpClazz.post(Constant.url("http://203.0.113.10:18080/mobile/servlet/UploadFileServlet"), params, files).contains("0000"));
    }

    /** The server's file names of 公司章程, in order. */
    private static List<String> aliases(String applyId) {
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        params.put("materId", "M0102");
        params.put("fileType", "02");
        String json = new HttpClazz().getResultJson(Constant.url("http://203.0.113.10:18080/mobile/material/getUploadFileList"), params, null);
        List<String> names = new ArrayList<>();
        // The reply's data is a list of file records; each fileAlias is taken in the order the
        // server returns them.
        for (Object f : (List<?>) new Gson().fromJson(json, Map.class).get("data")) {
            names.add((String) ((Map<?, ?>) f).get("fileAlias"));
        }
        return names;
    }
}
