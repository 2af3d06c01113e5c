/*
 * Runs the homework doing screen from the list opened by openList, with MediaDevice and the base's
 * microphone supplying photos, clips and video. Each submit is checked on screen (toast, screen
 * leaving, list reload) and in StandInServer's task through task(). There, the answers, audios and
 * part status must match what was added. The cases are a redo keeping earlier files, a watched
 * lesson as the only content, upload failure and retry, the six-item limits, and an unknown task
 * id.
 */
package net.sytavex.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import host.MediaDevice;
import java.io.File;
import java.io.FileOutputStream;
import net.sytavex.homework.activity.DoHomeworkActivity;
import net.sytavex.media.activity.HomeWorkVideoFullScreenPlayWithRecordActivity;
import net.sytavex.media.activity.ScanPdfActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** H3: do or redo a homework. */
public class DoHomeworkTest extends HomeworkTestBase {

    /**
     * The lesson video's address, handed to MediaDevice so the player can play it over Wi-Fi.
     */
    private static final String LESSON = "https://api.service.example/files/sample/lesson404.mp4";

    @Test
    public void redoKeepsTheEarlierFilesAndUploadsTheNewOnes() throws Exception {
        openList();
        MediaDevice.galleryPhoto(app.app(), "photo.jpg", 40, 30);
        microphone();
        app.tap("应用题");
        assertTrue(app.current() instanceof DoHomeworkActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("第2题要写单位") != null));
        assertNotNull(app.byText("作业被退回，请重做"));
        // Dismissing the returned notice must remove its reason text while the task text and the
        // earlier 5-second clip stay.
        app.tap("确定");
        assertNull(app.byText("第2题要写单位"));
        assertNotNull(app.byText("完成两道应用题，写出算式"));
        assertNotNull(app.byText("5\""));
        app.tap("hw308-1.pdf");
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof ScanPdfActivity));
        assertEquals("hw308-1.pdf", ((TextView) app.current().findViewById(
                com.luojilab.component.basiclib.R.id.base_top_bar_center)).getText().toString());
        app.waitFor(1000);
        app.back();

        addPicture();
        // A clip recorded for about 2100 ms shows as 2" and is stored below with length 2.
        addClip(2100);
        assertNotNull(app.byText("2\""));

        app.tap("提交");
        assertTrue(app.waitUntil(10000, () -> !(app.current() instanceof DoHomeworkActivity)));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject task = task(610);
        JsonArray answers = task.getAsJsonArray("parts").get(0).getAsJsonObject().getAsJsonArray("answers");
        // Two answers: the earlier file kept first and the new photo second; the audios likewise
        // keep fileid 901 first and add the new clip after it.
        assertEquals(2, answers.size());
        assertTrue(answers.get(1).getAsJsonObject().get("resource").getAsString().endsWith(".jpg"));
        JsonArray audios = task.getAsJsonArray("audios");
        assertEquals(901, audios.get(0).getAsJsonObject().get("fileid").getAsInt());
        assertEquals(2, audios.get(1).getAsJsonObject().get("length").getAsInt());
        assertTrue(audios.get(1).getAsJsonObject().get("url").getAsString().endsWith(".aac"));
        // the list reloads: submitted, not graded yet
        assertTrue(app.waitUntil(5000, () -> state("应用题") == null));
    }

    @Test
    public void aWatchedLessonIsEnoughToSubmitNothingAtAllIsNot() {
        openList();
        MediaDevice.videoOverWifi(app.app(), LESSON, 60000);
        app.tap("古诗朗读视频");
        assertTrue(app.waitUntil(5000, () -> app.byText("播放0次") != null));
        app.tap("提交");
        // With no picture, clip or watch yet, submitting only toasts and the part's status stays
        // 0.
        assertEquals("请先添加图片或语音，或观看微课后再提交", ShadowToast.getTextOfLatestToast());
        assertEquals(0, task(603).getAsJsonArray("parts").get(0).getAsJsonObject().get("status").getAsInt());

        app.tap("静夜思朗读");
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof HomeWorkVideoFullScreenPlayWithRecordActivity));
        app.waitFor(1500);
        app.back();
        // Coming back from the player counts one play and marks the lesson watched, which alone
        // allows the submit.
        assertTrue(app.waitUntil(5000, () -> app.byText("播放1次，已观看") != null));

        app.tap("提交");
        assertTrue(app.waitUntil(10000, () -> !(app.current() instanceof DoHomeworkActivity)));
        assertEquals(1, task(603).getAsJsonArray("parts").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void aFailedUploadIsRetriedFromTheDialogOrBySubmittingAgain() throws Exception {
        openList();
        File photo = MediaDevice.galleryPhoto(app.app(), "photo.jpg", 40, 30);
        app.tap("应用题");
        assertTrue(app.waitUntil(5000, () -> app.byText("第2题要写单位") != null));
        app.tap("确定");
        addPicture();
        // Deleting the picked file makes its upload fail; dismissing the failure and submitting
        // again must fail the same way.
        assertTrue(photo.delete());
        app.tap("提交");
        assertTrue(app.waitUntil(10000, () -> app.byText("上传失败") != null));
        app.back();
        app.tap("提交");
        assertTrue(app.waitUntil(10000, () -> app.byText("上传失败") != null));
        // Writing the file back as 1024 zero bytes lets the retry button upload it and finish the
        // submit.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[1024]);
        }
        app.tap("iv_retry");
        assertTrue(app.waitUntil(10000, () -> !(app.current() instanceof DoHomeworkActivity)));
        assertEquals(2, task(610).getAsJsonArray("parts").get(0).getAsJsonObject().getAsJsonArray("answers").size());
    }

    @Test
    public void sixPicturesAndSixClipsAtMost() throws Exception {
        openList();
        MediaDevice.galleryPhoto(app.app(), "photo.jpg", 40, 30);
        microphone();
        app.tap("古诗朗读视频");
        assertTrue(app.waitUntil(5000, () -> app.byText("播放0次") != null));
        for (int i = 0; i < 6; i++) {
            addPicture();
            addClip(100);
        }
        // After six pictures and six clips both add buttons hide; deleting one clip brings back
        // only the clip button and leaves five clips.
        assertEquals(View.INVISIBLE, app.current().findViewById(R.id.add_img).getVisibility());
        assertEquals(View.INVISIBLE, app.current().findViewById(R.id.add_audio).getVisibility());
        app.tap("iv_delete");
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.add_audio).getVisibility());
        assertEquals(5, ((com.zhy.view.flowlayout.TagFlowLayout) app.byId("submit_audios")).getChildCount());
    }

    @Test
    public void anUnknownTaskClosesTheScreen() {
        loggedIn();
        // Task 999 is not in the server data, so the screen must toast and finish by itself.
        Activity screen = app.start(new Intent(app.app(), DoHomeworkActivity.class).putExtra("taskid", 999).putExtra("title", "x"));
        assertTrue(app.waitUntil(5000, screen::isFinishing));
        assertEquals("作业不存在", ShadowToast.getTextOfLatestToast());
    }
}
