/*
 * Exercises the homework-part screen from several entries. They are a returned part reached
 * through the message group list and redo detail, a video part opened by Navigate, a corrected
 * part, and a redo started with no part ids. Each test acts through the UI and then reads the
 * part's record back from StandInServer's tasks with part(), so assertions check what the app sent
 * and not only what it shows. MediaDevice supplies a gallery photo for the picker and a lesson
 * video over Wi-Fi for the player.
 */
package net.sytavex.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import host.MediaDevice;
import java.util.ArrayList;
import java.util.List;
import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.coach.activity.detail.RedoDetailActivity;
import net.sytavex.coach.activity.message.MessageGroupListActivity;
import net.sytavex.coach.activity.submitwork.ChildHomeWorkFullScreenVideoPlayActivity;
import net.sytavex.coach.activity.submitwork.SubmitHomeWorkActivity;
import net.sytavex.coach.activity.temp.TempListActivity;
import net.sytavex.media.activity.ImagePickActivity;
import net.sytavex.record.activity.PreviewWorkActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** Doing a homework part: photos and time of a text part, a video part's watch time, the originals. */
public class SubmitHomeWorkTest extends CoachTest {

    /**
     * Finds a part by its id in any task of the server data, or returns null; callers call get on
     * the result straight away, so an unknown id fails with a NullPointerException.
     */
    private static JsonObject part(int smid) {
        for (JsonElement task : StandInServer.data().getAsJsonArray("tasks")) {
            for (JsonElement part : task.getAsJsonObject().getAsJsonArray("parts")) {
                if (part.getAsJsonObject().get("id").getAsInt() == smid) {
                    return part.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void returnedPartIsRedoneWithAPickedPhotoAndResubmitted() throws Exception {
        loggedIn();
        MessageGroupListActivity.goTo(caller());
        app.settle();
        assertTrue(app.waitUntil(5000, () -> app.byText("作业需重做：两位数加法") != null));
        app.tap("作业需重做：两位数加法");
        assertTrue(app.current() instanceof RedoDetailActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("第3题步骤不完整，请重做") != null));
        assertTrue(app.texts().containsAll(java.util.List.of("13", "20", "（建议用时：15分钟）")));

        app.tap("tv_sumbit");
        assertTrue(app.current() instanceof SubmitHomeWorkActivity);
        assertTrue(app.waitUntil(5000, () -> onScreen("tv_redo") != null));
        // The redo screen starts with the earlier time filled in, the same 13 the redo detail
        // showed.
        assertEquals("13", ((TextView) onScreen("et_minute")).getText().toString());
        MediaDevice.galleryPhoto(app.app(), "photo.png", 120, 80);
        // Picks the picture cell whose delete icon is invisible; tapping that cell must open the
        // image picker, as the next assertion checks.
        app.tap(app.find(v -> "iv_crop".equals(host.AppDriver.idName(v))
                && ((View) v.getParent()).findViewById(R.id.iv_del).getVisibility() == View.INVISIBLE));
        assertTrue(app.current() instanceof ImagePickActivity);
        app.tap("iv_image");
        assertTrue(app.current() instanceof SubmitHomeWorkActivity);
        assertTrue(app.waitUntil(8000, () -> StandInServer.data().getAsJsonArray("uploads").size() > 0));
        String photo = StandInServer.data().getAsJsonArray("uploads").get(0).getAsJsonObject().get("url").getAsString();
        // Three cells are expected; cell 0 is the earlier photo, deleted next, so the part is
        // resubmitted with only the newly uploaded photo, whose URL was read from the first
        // upload.
        assertTrue(app.waitUntil(3000, () -> ((RecyclerView) onScreen("recycler")).getChildCount() == 3));
        app.tap(((RecyclerView) onScreen("recycler")).getChildAt(0).findViewById(R.id.iv_del));   // the earlier photo

        // Both time fields are emptied so that submitting brings up the dialog asking whether to
        // submit without a time; choosing to fill it in keeps the screen open.
        app.type("et_minute", "");
        app.type("et_second", "");
        app.tap("btn_submit");
        assertTrue(app.byText("还没有填写用时，确定不填写就提交吗？") != null);
        app.tap("去填写");
        app.type("et_minute", "5");
        app.tap("btn_submit");
        app.tap("提交");
        assertTrue(app.waitUntil(5000, () -> part(703).get("status").getAsInt() == 1));
        JsonObject redone = part(703);
        // Five minutes typed and the seconds left empty give 5 × 60 = 300 seconds as the part's
        // time.
        assertEquals(300, redone.get("time").getAsInt());
        assertEquals(1, redone.getAsJsonArray("answers").size());
        assertEquals(photo, redone.getAsJsonArray("answers").get(0).getAsJsonObject().get("resource").getAsString());
        // After the resubmit the redo detail must be gone from the activity stack, not just
        // covered.
        assertTrue(app.waitUntil(3000, () -> app.activities().stream().noneMatch(a -> a instanceof RedoDetailActivity)));
    }

    @Test
    public void videoPartReportsTheTimeWatchedInThePlayer() {
        loggedIn();
        MediaDevice.videoOverWifi(app.app(), "https://api.service.example/files/sample/lesson404.mp4", 90000);
        caller();
        Navigate.Companion.gotoSubmitHomeWorkActivity("303", "704", "古诗朗读视频");
        app.settle();
        assertTrue(app.current() instanceof SubmitHomeWorkActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("未观看") != null));
        app.tap("frame_child_video");
        assertTrue(app.current() instanceof ChildHomeWorkFullScreenVideoPlayActivity);
        // The player stays open for 2500 ms, so the reported watch time below must be at least 2
        // whole seconds.
        app.waitFor(2500);
        app.back();
        assertTrue(app.current() instanceof SubmitHomeWorkActivity);
        app.tap("btn_submit");
        app.tap("提交");
        assertTrue(app.waitUntil(5000, () -> part(704).get("status").getAsInt() == 1));
        assertTrue(part(704).get("watch_time").getAsInt() >= 2);
        assertEquals("提交观看记录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void correctedPartsShowMarksAnswersAndTheOriginalQuestions() {
        loggedIn();
        caller();
        Navigate.Companion.gotoSubmitHomeWorkActivity("301", "701", "第一单元生字练习");
        app.settle();
        assertTrue(app.waitUntil(5000, () -> app.byText("抄写本单元生字，每个三遍") != null));
        assertTrue(app.texts().containsAll(java.util.List.of("1", "2", "9", "已批改", "9'0''")));
        // A corrected part offers no submit button; tapping its image opens the correction preview
        // instead.
        assertNull(app.byId("btn_submit"));
        app.tap("image");
        assertTrue("a corrected answer opens its correction", app.current() instanceof PreviewWorkActivity);
        app.back();

        app.tap("ll_temp_detail");
        assertTrue(app.current() instanceof TempListActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("生字书写示范") != null));
        assertTrue(app.texts().containsAll(java.util.List.of("作业原题", "10", "10分钟", "2:00")));
        app.tap("frame_temp_video");
        assertTrue(app.current() instanceof ChildHomeWorkFullScreenVideoPlayActivity);
        app.back();
        assertTrue(app.current() instanceof TempListActivity);
        app.back();
        // Taps the title number showing "2" to switch to the second part, whose own description
        // must then load.
        app.tap(app.find(v -> "view_title_number".equals(host.AppDriver.idName(v))
                && "2".equals(((TextView) v).getText().toString())));
        assertTrue(app.waitUntil(5000, () -> app.byText("观看书写示范视频") != null));
    }

    @Test
    public void redoWithNoPartToRedoOpensTheScreen() {
        // what would end the app: an exception thrown on the main thread
        List<Throwable> crashes = new ArrayList<>();
        // The thread's handler is swapped for one that records exceptions, so an exception
        // reaching this thread is collected and the empty-list assertion fails on it; the finally
        // block puts the earlier handler back.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            loggedIn();
            // An empty list of parts to redo, starting at index 0, is the case under test.
            SubmitHomeWorkActivity.goTo(caller(), "301", new ArrayList<>(), "第一单元生字练习", 0);
            app.settle();
            app.waitFor(1500);   // the parts arrive, none of them returned
            assertTrue(app.current() instanceof SubmitHomeWorkActivity);
            assertEquals(List.of(), crashes);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
    }
}
