/*
 * Tests the correct-on-picture screen for answer 805, opened by the /record/correctonpicture route
 * with the server picture URL and an optional local copy. The first test draws, records a clip,
 * submits, and follows the result into two preview screens. The second records over a cropped
 * picture and then closes the resulting tag. The third checks the exit prompt and that recording
 * is refused without a picture. Results are read from the answer's audit_data JSON in the server's
 * tasks data and from the Wkb board state. The class registers itself on EventBus and keeps the
 * completion event that marks a finished submission.
 */
package net.sytavex.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bilibili.basicbean.event.CorrectOnPicCompleteEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import net.calritix.vvview.AnimView;
import net.calritix.vvview.MediaTag1;
import net.calritix.vvview.VVTag;
import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.media.activity.ImageCropActivity;
import net.sytavex.media.activity.PortraitFullScreenVideoPlayActivity;
import net.sytavex.record.activity.CorrectOnPictureActivity;
import net.sytavex.record.activity.PreviewCorrectedActivity;
import net.sytavex.record.activity.PreviewWorkActivity;
import net.sytavex.record.activity.RecordScreenActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;
import wkb.core2.export.Wkb;

public class CorrectOnPictureTest extends RecordTest {

    /**
     * The page's picture element must keep this URL after submitting, even though a local file was
     * drawn on.
     */
    private static final String NET_IMG = "https://api.service.example/files/sample/ans805.png";

    /**
     * Set by onEvent when the event arrives and null until then. The first test polls it to learn
     * that the submission finished.
     */
    private CorrectOnPicCompleteEvent completed;

    @Subscribe
    public void onEvent(CorrectOnPicCompleteEvent event) {
        completed = event;
    }

    /**
     * Opens the route from caller(), then waits a further 300 ms after settling so the board has
     * loaded before the activity is returned. A null localImgUrl opens the screen without a
     * picture.
     */
    private Activity open(String localImgUrl) {
        loggedIn();
        Activity caller = caller();
        ARouter.getInstance().build("/record/correctonpicture").withString("answerid", "805")
                .withString("netImgUrl", NET_IMG).withString("localImgUrl", localImgUrl).navigation(caller);
        app.settle();
        app.waitFor(300);
        return app.current();
    }

    /**
     * Walks tasks, then parts, then answers to find sdid 805, and throws AssertionError if it is
     * missing, so the test fails with a message.
     */
    private static JsonObject answer805() {
        for (JsonElement task : StandInServer.data().getAsJsonArray("tasks")) {
            for (JsonElement part : task.getAsJsonObject().getAsJsonArray("parts")) {
                for (JsonElement answer : part.getAsJsonObject().getAsJsonArray("answers")) {
                    if (answer.getAsJsonObject().get("sdid").getAsInt() == 805) {
                        return answer.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("no answer 805");
    }

    private static JsonObject firstPage(String auditdata) {
        // audit_data is stored as a JSON string, so it is parsed before the first element of pages
        // is taken.
        return JsonParser.parseString(auditdata).getAsJsonObject().getAsJsonArray("pages").get(0).getAsJsonObject();
    }

    /** The media tag of the given type on the board: its icon (tap to play) and its close button. */
    private MediaTag1 mediaTag(int type) {
        // Finds the first VVTag with that type, then the MediaTag1 inside it. Returns null when no
        // such tag exists, which the close check below relies on.
        View found = app.find(v -> v instanceof VVTag && ((VVTag) v).getParams().type == type);
        return found == null ? null : (MediaTag1) app.find(v -> v instanceof MediaTag1 && isInside(v, found));
    }

    private static boolean isInside(View v, View parent) {
        // v itself counts. The climb stops at the first parent that is not a View, such as the
        // window root.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }

    /**
     * The tags of the bound board's first page; -1 while no board is set up. A board that an earlier
     * test set up under the same id keeps its pages until this screen's own are parsed.
     */
    private static int tagsOnFirstPage() {
        // Exceptions mean the board is not loaded yet and become -1, so polling keeps going
        // instead of failing.
        try {
            return Wkb.pageList().get(0).getVVTagParams().size();
        } catch (NullPointerException | IndexOutOfBoundsException notLoadedYet) {
            return -1;
        }
    }

    @Test
    public void marksAPictureSubmitsItAndTheStudentSeesTheCorrection() throws Exception {
        Activity screen = open(picture().getPath());
        assertTrue(screen instanceof CorrectOnPictureActivity);
        // Registers after the screen opens; completed can only be set by this test's own
        // submission.
        EventBus.getDefault().register(this);
        // Before any drawing, the board holds one action: the picture.
        assertEquals("the picture is on the board", 1, Wkb.getCurActionSize());

        app.tap("action_pen");
        stroke(300, 200, 400, 260, 500, 300);
        app.tap("action_right");
        // Two points at the same spot give a single tap with the tick tool.
        stroke(600, 300, 600, 300);

        app.tap("action_audio");
        app.tap("iv_action");
        app.waitFor(1100);
        // Starts recording, waits 1.1 s, stops; tv_complete then places the tag on the board.
        app.tap("iv_action");
        app.tap("tv_complete");
        assertNotNull(mediaTag(702001));

        app.tap("完成");
        // On timeout the message includes the screen description and the upload list. The
        // 30-second limit covers the uploads and the save.
        assertTrue(app.describe() + StandInServer.data().getAsJsonArray("uploads"), app.waitUntil(30000, () -> completed != null));
        assertTrue(screen.isFinishing());
        JsonObject answer = answer805();
        assertEquals(1, answer.get("status").getAsInt());
        JsonObject page = firstPage(answer.get("audit_data").getAsString());
        JsonArray tags = page.getAsJsonArray("vvtags");
        // Two tags are stored on the first page.
        assertEquals(2, tags.size());
        String audio = null;
        for (JsonElement tag : tags) {
            if (tag.getAsJsonObject().get("type").getAsInt() == 702001) {
                // If several tags have this type, the last one wins.
                audio = tag.getAsJsonObject().get("target").getAsString();
            }
        }
        assertTrue("the clip points at its upload: " + audio, audio.contains("/files/"));
        boolean picture = false;
        for (JsonElement element : page.getAsJsonArray("elements")) {
            JsonObject e = element.getAsJsonObject();
            if (e.get("type").getAsInt() == 300001) {
                // The last element of type 300001 decides. It must name NET_IMG with filetype 2.
                picture = NET_IMG.equals(e.get("file").getAsString()) && e.get("filetype").getAsInt() == 2;
            }
        }
        assertTrue("the page's picture is the server's", picture);

        Navigate.Companion.gotoPreviewCorrectActivity(805);
        app.settle();
        // Requires two tags parsed, not -1 or a count left from an earlier test's board under the
        // same id.
        assertTrue(app.waitUntil(3000, () -> app.current() instanceof PreviewCorrectedActivity
                && tagsOnFirstPage() == 2 && mediaTag(702001) != null));
        assertEquals(3000004, Wkb.getCurActionType());

        app.back();
        // This preview is given the stored audit_data string directly rather than an answer id.
        Navigate.Companion.gotoPreviewWorkActivity(answer.get("audit_data").getAsString());
        app.settle();
        app.waitFor(300);
        assertTrue(app.current() instanceof PreviewWorkActivity);
        MediaTag1 clip = mediaTag(702001);
        clip.getChildAt(2).performClick();   // its icon animates while it plays: no frame is let run here
        AnimView icon = (AnimView) app.find(v -> v instanceof AnimView && isInside(v, clip));
        // animateState reports the icon animating as the clip plays; animate(false) turns it off
        // before the test ends.
        assertTrue("the clip plays", icon.animateState());
        icon.animate(false);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // as the start command runs: the display's frames reach the recorder without a canvas
    public void aRecordingOverTheCutPictureBecomesAVideoTag() throws Exception {
        Activity screen = open(picture().getPath());
        // With a picture present, the record action opens the crop screen first.
        app.tap("action_record");
        assertTrue(app.current() instanceof ImageCropActivity);
        app.waitFor(300);
        // The top bar's right icon confirms the crop and leads on to the recorder.
        app.tap("base_top_bar_right_icon");
        assertTrue(app.waitUntil(3000, () -> app.current() instanceof RecordScreenActivity));
        app.waitFor(300);
        assertEquals("the cut picture is on the recording board", 1, Wkb.getCurActionSize());
        app.tap("iv_start");
        app.answerOutside(true);   // the user allows the screen capture
        app.waitFor(1100);
        app.tap("ll_end");
        app.tap("确定");
        // Ending the recording returns to the same correction screen instance.
        assertSame(screen, app.current());

        MediaTag1 video = mediaTag(702002);
        app.tap(video.getChildAt(2));
        assertTrue(app.current() instanceof PortraitFullScreenVideoPlayActivity);
        // The player's url extra is a local file, and a length above zero shows the recording was
        // written.
        assertTrue("the recording holds its tracks", new File(app.current().getIntent().getStringExtra("url")).length() > 0);
        app.back();

        ViewGroup row = (ViewGroup) video.getParent();
        // Child 1 of the tag's row closes it, after which no tag of type 702002 remains.
        app.tap(row.getChildAt(1));
        assertEquals(null, mediaTag(702002));
        // The upload count is taken before submitting, so the video of the closed tag must not add
        // to it.
        int uploads = StandInServer.data().getAsJsonArray("uploads").size();
        app.tap("完成");
        assertTrue(app.waitUntil(5000, screen::isFinishing));
        assertEquals("a closed tag's video is not sent", uploads, StandInServer.data().getAsJsonArray("uploads").size());
        // With its only tag closed, the stored page has no vvtags key at all.
        assertTrue(!firstPage(answer805().get("audit_data").getAsString()).has("vvtags"));
    }

    @Test
    public void leavingAsksFirstAndRecordingNeedsAPicture() {
        Activity screen = open(null);
        app.tap("action_record");
        // Without a picture, the record action stays on this screen.
        assertSame(screen, app.current());
        app.back();
        // Back asks for confirmation before leaving, and only 确定 finishes the screen.
        assertNotNull(app.byText("确定退出批改？"));
        app.tap("确定");
        assertTrue(screen.isFinishing());
    }
}
