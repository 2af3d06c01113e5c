/*
 * Exercises the cloud disk detail screen of class 201 against a backend that serves two rows a
 * page, folders before files. Each test logs in, opens the screen at the class root and waits for
 * its first folder. It then pages with a pull gesture on the refresh layout, and opens folders and
 * files, sorts, searches, creates a folder or adds library files. Backend effects are checked by
 * scanning the backend's JSON arrays for the rows the app should have written.
 */
package net.sytavex.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import host.AppTest;
import net.sytavex.clouddisk.activity.CloudDiskDetailActivity;
import net.sytavex.clouddisk.activity.CreateCloudDiskFolderActivity;
import net.sytavex.clouddisk.activity.SearchActivity;
import net.sytavex.mine.activity.ChooseCloudDiskFileActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/**
 * A class's cloud disk, opened the way its class row opens it: folders and files page by page,
 * sorting, search, a new folder and files added from the library. The stand-in pages by two.
 */
public class CloudDiskTest extends AppTest {

    /**
     * Folder id 0 opens the class root, and the title extra becomes the top bar title, as the
     * first test checks.
     */
    private void openClass201() {
        loggedIn();
        app.start(new Intent(app.app(), CloudDiskDetailActivity.class)
                .putExtra("folderid", 0).putExtra("clsid", 201).putExtra("title", "三年级语文A班"));
        assertTrue(app.waitUntil(5000, () -> app.byText("课件") != null));
    }

    private String title() {
        return ((TextView) app.byId("base_top_bar_center")).getText().toString();
    }

    /** Pulls the shown list up past its end, which loads the next page. */
    private void loadMore() {
        SmartRefreshLayout srf = (SmartRefreshLayout) app.byId("srf");
        // Waits up to five seconds for the layout to go idle before dragging. The wait's result is
        // not checked, so a layout still busy after that is dragged anyway.
        app.waitUntil(5000, () -> srf.getState() == RefreshState.None);
        long t = SystemClock.uptimeMillis();
        int h = srf.getHeight();
        // The finger goes down at 90% of the height and moves up in four 5 ms steps of 20%. After
        // the fourth step it is at 0.9 - 0.2 × 4 = 0.1, the same 10% where it lifts at 25 ms.
        srf.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, h * 0.9f, 0));
        for (int i = 1; i <= 4; i++) {
            srf.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * i, MotionEvent.ACTION_MOVE, 10, h * (0.9f - 0.2f * i), 0));
        }
        srf.dispatchTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_UP, 10, h * 0.1f, 0));
        // Settling lets the load request and its list update run before the caller looks for the
        // new rows.
        app.settle();
    }

    @Test
    public void browseFoldersPageByPage() {
        openClass201();
        assertEquals("三年级语文A班", title());
        assertNull("folders come first, two a page", app.byText("朗读示范"));
        loadMore();
        assertTrue(app.waitUntil(5000, () -> app.byText("朗读示范") != null));
        assertNotNull(app.byText("学习计划"));
        assertNull(app.byText("口算练习"));

        app.tap("课件");
        assertTrue(app.waitUntil(5000, () -> app.byText("生字表") != null));
        assertEquals("课件", title());
        assertNotNull(app.byText("第一单元"));
        // Each back pops one folder level and restores the parent's title. The last back finishes
        // the only activity.
        app.back();
        assertEquals("三年级语文A班", title());
        app.back();
        assertTrue(app.activities().isEmpty());
    }

    @Test
    public void unknownFileTypeIsNotOpened() {
        openClass201();
        app.tap("练习");
        assertTrue(app.waitUntil(5000, () -> app.byText("答案压缩包") != null));
        app.tap("答案压缩包");
        // A file type with no viewer gives the read-error toast instead of opening a screen.
        assertEquals(app.app().getString(R.string.res_read_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps a file and waits for the screen whose simple class name is given. When url is not null,
     * it checks that the url extra ends with that file name under the sample path; images pass
     * null to skip this.
     */
    private void opens(String file, String screen, String url) {
        app.tap(file);
        assertTrue(app.waitUntil(5000, () -> app.current().getClass().getSimpleName().equals(screen)));
        if (url != null) {
            assertEquals("https://api.service.example/files/sample/" + url, app.current().getIntent().getStringExtra("url"));
        }
        // back once its loading dialog is gone
        app.waitUntil(5000, () -> app.windows().get(app.windows().size() - 1) == app.current().getWindow().getDecorView());
        app.back();
    }

    @Test
    public void previewByType() {
        openClass201();
        // from the search, a video plays with its watch time recorded
        app.tap("et_search");
        app.type("et_search", "朗读");
        app.tap("iv_search");
        assertTrue(app.waitUntil(5000, () -> app.byText("朗读示范") != null));
        opens("朗读示范", "CloudDiskVideoFullScreenPlayWithRecordActivity", "read.mp4");
        // This back leaves the search screen; opens has already backed out of the player.
        app.back();

        loadMore();
        assertTrue(app.waitUntil(5000, () -> app.byText("朗读示范") != null));
        opens("学习计划", "ScanPdfActivity", "plan.pdf");
        // Opening the same video from the list, not from the search, reaches a different player
        // screen.
        opens("朗读示范", "FullScreenVideoPlayActivity", "read.mp4");
        app.tap("课件");
        assertTrue(app.waitUntil(5000, () -> app.byText("生字表") != null));
        opens("生字表", "ImageGalleryActivity", null);
    }

    @Test
    public void sortByName() {
        openClass201();
        app.tap("iv_sort");
        // Sorting by name reorders the pages. After one more page, the files shown differ from the
        // second page of the default order.
        app.tap("rb_name");
        assertTrue(app.waitUntil(5000, () -> app.byText("课件") != null));
        loadMore();
        assertTrue(app.waitUntil(5000, () -> app.byText("口算练习") != null));
        assertNotNull(app.byText("学习计划"));
        assertNull(app.byText("朗读示范"));
        app.tap("iv_sort");
        assertTrue(((android.widget.RadioButton) app.byId("rb_name")).isChecked());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text measured as drawn: rows whose text fits don't scroll, so the list can be pulled
    public void searchFindsFilesOfEveryFolder() {
        openClass201();
        app.tap("et_search");
        assertTrue(app.current() instanceof SearchActivity);
        app.tap("iv_search");
        assertEquals(app.app().getString(com.luojilab.component.basiclib.R.string.please_input_keyword),
                ShadowToast.getTextOfLatestToast());
        app.type("et_search", "生字");
        app.tap("iv_search");
        assertTrue(app.waitUntil(5000, () -> app.byText("生字表") != null));
        // a second keyword in the same screen shows only its own rows, page by page, though the first reached its end
        app.type("et_search", "习");
        app.tap("iv_search");
        assertTrue(app.waitUntil(5000, () -> app.byText("学习计划") != null));
        assertNull(app.byText("生字表"));
        assertNotNull(app.byText("口算练习"));
        // Its second page holds the third match, beyond the two rows of the first page.
        loadMore();
        assertTrue(app.waitUntil(5000, () -> app.byText("课后习题") != null));
    }

    @Test
    public void createFolder() {
        openClass201();
        app.tap("base_top_bar_right_text");
        app.tap("新建文件夹");
        assertTrue(app.current() instanceof CreateCloudDiskFolderActivity);
        app.tap("base_top_bar_right_text");
        assertEquals(app.app().getString(com.luojilab.component.basiclib.R.string.input_not_be_null),
                ShadowToast.getTextOfLatestToast());
        app.type("et", "复习");
        app.tap("base_top_bar_right_text");
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof CloudDiskDetailActivity));
        // Saving returns to the detail screen and writes a folder row with class 201 under parent
        // 0.
        assertTrue(folderExists("复习", 201, 0));
        loadMore();
        assertTrue(app.waitUntil(5000, () -> app.byText("复习") != null));
    }

    /**
     * Scans every folder row the backend holds. Returns true only when one row matches name, class
     * and parent together.
     */
    private boolean folderExists(String name, int clsid, int parentid) {
        for (JsonElement e : StandInServer.data().getAsJsonArray("folders")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("name").getAsString().equals(name) && f.get("clsid").getAsInt() == clsid
                    && f.get("parentid").getAsInt() == parentid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Goes two parents up from the title's text view to reach its row, then taps that row's select
     * checkbox.
     */
    private void tick(String title) {
        View row = (View) app.byText(title).getParent().getParent();
        app.tap(row.findViewById(net.sytavex.mine.R.id.cb_select));
    }

    @Test
    public void addFilesFromTheLibrary() {
        openClass201();
        app.tap("课件");
        assertTrue(app.waitUntil(5000, () -> app.byText("生字表") != null));
        app.tap("base_top_bar_right_text");
        app.tap("从资料库添加");
        assertTrue(app.current() instanceof ChooseCloudDiskFileActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("加法口诀") != null));
        app.tap("tv_confirm");
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());

        tick("加法口诀");
        // The label counts ticks per tab: one course here, then one resource after the favourites
        // pick.
        assertEquals("确定 (1课程 )", ((TextView) app.byId("tv_confirm")).getText().toString());
        app.tap("资源");
        assertTrue(app.waitUntil(5000, () -> app.byText("我的收藏") != null));
        app.tap("我的收藏");
        assertTrue(app.waitUntil(5000, () -> app.byText("阅读材料") != null));
        tick("阅读材料");
        // The ticks survive this back, as the label then shows.
        app.back();
        assertNotNull("Back pops the favourites", app.byText("朗读音频"));
        assertEquals("确定 (1课程 1资源)", ((TextView) app.byId("tv_confirm")).getText().toString());

        app.tap("tv_confirm");
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof CloudDiskDetailActivity));
        // Counts the rows for either ticked title that now sit in folder 1301, the id expected for
        // the opened folder. Exactly two means each title was added once.
        int added = 0;
        for (JsonElement e : StandInServer.data().getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            String name = f.get("title").getAsString();
            if ((name.equals("加法口诀") || name.equals("阅读材料")) && f.get("folderid").getAsInt() == 1301) {
                added++;
            }
        }
        assertEquals(2, added);
        assertEquals("课件", title());
        assertTrue(app.waitUntil(5000, () -> app.byText("加法口诀") != null));
    }
}
