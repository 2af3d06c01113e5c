/*
 * Drives the question detail screen through the app driver and checks both the views and the
 * server's JSON data after each action. openQuestion logs in, starts MainActivity, waits for the
 * question's row, taps it and waits for the answers, so each test begins on a loaded
 * QaDetailActivity. readResolveAndRate plays the voice clip, opens the video, resolves and rates
 * question 1601, then confirms the Q&A tab no longer lists it. followUpWithTextAndPicture puts a
 * photo in the gallery before opening the screen, so the picker has something to return, then
 * posts a follow-up and reads the last entry of the answers array.
 */
package net.sytavex.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import host.AppTest;
import host.MediaDevice;
import java.io.IOException;
import net.sytavex.media.activity.ImagePickActivity;
import net.sytavex.media.activity.PortraitFullScreenVideoPlayActivity;
import net.sytavex.qa.activity.MainActivity;
import net.sytavex.qa.activity.QaDetailActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import standin.server.StandInServer;

/** A question with its answers: reading, resolving and rating, asking a follow-up. */
public class QaDetailTest extends AppTest {

    private static final String QUESTION = "“藏”字的两个读音怎么区分？";

    private void openQuestion() {
        loggedIn();
        app.start(new Intent(app.app(), MainActivity.class));
        // The list loads asynchronously; tapping before the row exists would find nothing. Each
        // wait fails the test through assertTrue when its five seconds run out.
        assertTrue(app.waitUntil(5000, () -> app.byText(QUESTION) != null));
        app.tap(QUESTION);
        assertTrue(app.current() instanceof QaDetailActivity);
        // Waiting on the teacher's name means later assertions only run once the answers have
        // arrived.
        assertTrue(app.waitUntil(5000, () -> app.byText("王老师") != null));
    }

    /** Scrolls the answers to their end, where the newest answer and the rating are. */
    private void scrollToEnd() {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) app.byId("rcy");
        // Targets the last adapter position, count minus one. settle then lets layout finish, so
        // byId and byText see the rows that scrolled into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle();
    }

    /**
     * Linear search by questionid that returns null when nothing matches, so a chained get(...)
     * would throw instead of failing an assertion. It rereads data() on every call, which lets
     * each waitUntil poll see the server's latest state.
     */
    private JsonObject question(int id) {
        for (JsonElement q : StandInServer.data().getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("questionid").getAsInt() == id) {
                return q.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void readResolveAndRate() {
        openQuestion();
        assertTrue(app.texts().containsAll(java.util.List.of("张小明", "语文", "03-05 20:00", QUESTION,
                "答", "表示储藏时读cáng，表示宝藏时读zàng。", "12\"")));
        // the teacher's voice clip plays inline, on mobile data once the user agrees
        VideoView voice = (VideoView) app.byId("player");
        // The first tap only raises the mobile-data prompt, so the player must still be idle until
        // 确定 is tapped.
        app.tap("fl_item");
        assertFalse(voice.isPlaying());
        app.tap("确定");
        assertTrue(app.waitUntil(5000, voice::isPlaying));
        // the video tile opens the portrait player
        app.tap("iv_play_zw");
        assertTrue(app.current() instanceof PortraitFullScreenVideoPlayActivity);
        app.back();
        assertTrue(app.current() instanceof QaDetailActivity);

        app.tap("tv_yet_resolv");
        // Waiting for the rating panel orders the server check after the resolve request has
        // finished.
        assertTrue(app.waitUntil(5000, () -> app.byId("sp_rating") != null));
        assertEquals("1", question(1601).get("resolvedflag").getAsString());
        assertNotNull(app.byText("非常满意"));
        View stars = app.byId("sp_rating");
        // Taps on the bar's vertical middle at 0.7 of its width, e.g. x = 70 on a 100-pixel bar.
        // Both the label check and the score of 4 below rely on that position.
        Device.tapAt(stars, stars.getWidth() * 0.7f, stars.getHeight() / 2f);
        assertEquals("满意", ((TextView) app.byId("tv_text")).getText().toString());
        app.tap("tv_bt");
        assertTrue(app.waitUntil(5000, () -> question(1601).get("score").getAsInt() == 4));
        // The resolve button disappearing shows the screen has redrawn as resolved.
        assertTrue(app.waitUntil(5000, () -> app.byId("tv_yet_resolv") == null));
        scrollToEnd();
        // The footer rating is in the last row, so the list is scrolled first. A delta of 0
        // demands exactly 4.
        assertEquals(4f, ((SimpleRatingBar) app.byId("sp_foot_rating")).getRating(), 0);

        // back on the Q&A tab, the resolved question has left the open ones
        app.back();
        assertTrue(app.current() instanceof MainActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("这首诗的作者是谁？") != null));
        // Waiting for another open question first keeps this absence check from passing just
        // because the list has not loaded.
        assertNull(app.byText(QUESTION));
    }

    @Test
    public void followUpWithTextAndPicture() throws IOException {
        MediaDevice.galleryPhoto(app.app(), "photo.jpg", 40, 30);
        openQuestion();
        app.tap("继续提问");
        // An empty submit must be refused with a toast before any text is typed.
        app.tap("tv_submit");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        app.type("et_write_answer", "多音字还有哪些？");
        // the dialog's add tile: the picker (/media/imagepick) answers through the detail screen
        app.tap("ll_add");
        assertTrue(app.current() instanceof ImagePickActivity);
        app.tap("iv_image");
        assertTrue(app.current() instanceof QaDetailActivity);
        assertEquals(2, ((ViewGroup) app.byId("rv_file")).getChildCount());

        app.tap("tv_submit");
        // The dialog closing marks the end of the upload and post. The longer ten-second limit
        // covers the file upload.
        assertTrue(app.waitUntil(10000, () -> app.byId("et_write_answer") == null));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonArray answers = StandInServer.data().getAsJsonArray("answers");
        // Treats the last element as the new reply, which holds only if the server appends posted
        // answers.
        JsonObject reply = answers.get(answers.size() - 1).getAsJsonObject();
        assertEquals(1601, reply.get("questionid").getAsInt());
        assertEquals("20", reply.get("type").getAsString());
        assertEquals("多音字还有哪些？", reply.get("description").getAsString());
        // A url under /files/ shows the picture was uploaded and linked before the answer was
        // stored.
        assertTrue(reply.getAsJsonArray("data").get(0).getAsJsonObject().get("url").getAsString().contains("/files/"));
        // the follow-up joins the answers, marked as the student's
        assertTrue(app.waitUntil(5000, () -> {
            // Scrolls on every poll because the list may reload after the post, which can leave
            // the new row off-screen.
            scrollToEnd();
            return app.byText("多音字还有哪些？") != null;
        }));
        assertTrue(app.texts().contains("问"));
    }
}
