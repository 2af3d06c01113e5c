/*
 * Drives the submitted-homework detail screen. The list is opened through openList(), and the work
 * waits on data arriving from the server. The first test takes a graded item through its score,
 * last watch time, hidden audio guide, corrected-picture preview (with the drawing engine's page
 * and tags) and its lesson video. The second reaches an item only after paging the record list,
 * then checks each picture's state badge, plays a voice clip behind a confirmation, and opens an
 * uncorrected picture in the gallery. picture(index) gives the laid-out children of the homework
 * image list.
 */
package net.sytavex.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dueeeke.videoplayer.player.VideoView;
import host.MediaDevice;
import net.calritix.vvview.VVTagParams;
import net.sytavex.homework.activity.SubmitedHomeworkActivity;
import net.sytavex.media.activity.FullScreenVideoPlayActivity;
import net.sytavex.media.activity.ImageGalleryActivity;
import org.junit.Test;
import wkb.core2.export.Wkb;
import net.sytavex.record.activity.PreviewCorrectedActivity;

/** H4: a graded homework. */
public class SubmitedHomeworkTest extends HomeworkTestBase {

    @Test
    public void gradedHomeworkShowsLessonsWithLastWatchTimeScoreAndCorrectedPictures() {
        openList();
        app.tap("第一单元生字练习");
        // The detail loads asynchronously, so the score text is polled for up to five seconds
        // before any view on the screen is read.
        assertTrue(app.waitUntil(5000, () -> app.byText("9分") != null));
        assertNotNull(app.byText("03/02 18:30"));
        assertEquals(View.GONE, app.current().findViewById(R.id.tv_audio_guide).getVisibility());

        // The click goes straight to the first image row rather than a text or id tap, and
        // settle() lets the started activity become current.
        picture(0).performClick();
        app.settle();
        assertTrue(app.current() instanceof PreviewCorrectedActivity);
        assertTrue(app.waitUntil(5000, () -> app.windows().size() == 1));   // loaded: its loading dialog gone
        // Wkb is read statically, so these counts describe whichever page the preview loaded last;
        // they are only meaningful after the wait above.
        assertEquals("the picture and its stroke", 2, Wkb.getCurActionSize());
        assertEquals("its right mark and voice tag", 2, Wkb.pageList().get(0).getVVTagParams().size());
        for (VVTagParams tag : Wkb.pageList().get(0).getVVTagParams()) {
            // Each tag's right edge must fit the window: for example, a tag at left 900 with width
            // 200 ends at 1100 and would fail on a 1080-wide decor view.
            assertTrue("within the screen", tag.left + tag.width <= app.current().getWindow().getDecorView().getWidth());
        }
        app.back();

        // The clip is registered before the tap because the player looks the URL up when it opens;
        // the last argument acts as the clip length in milliseconds.
        MediaDevice.videoOverWifi(app.app(), "https://api.service.example/files/sample/lesson402.mp4", 60000);
        app.tap("生字书写示范");
        assertTrue(app.waitUntil(5000, () -> app.current() instanceof FullScreenVideoPlayActivity));
        assertTrue(app.texts().contains("生字书写示范"));
    }

    @Test
    public void uncorrectedPicturesGoToTheGalleryAndVoiceClipsPlay() {
        openList();
        app.tap("查看作业记录");
        assertTrue(app.waitUntil(5000, () -> app.byText("Unit 1 单词") != null));
        // The second item sits on the next page, so it only exists after pullUp() triggers a load.
        pullUp();
        assertTrue(app.waitUntil(5000, () -> app.byText("Unit 2 句型") != null));
        app.tap("Unit 2 句型");
        assertTrue(app.current() instanceof SubmitedHomeworkActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("7分") != null));
        assertEquals(View.GONE, app.current().findViewById(R.id.tv_video_guide).getVisibility());
        assertEquals(View.VISIBLE, picture(0).findViewById(R.id.tv_state).getVisibility());
        // INVISIBLE rather than GONE: the second picture's badge is hidden but still takes its
        // place in the row layout.
        assertEquals(View.INVISIBLE, picture(1).findViewById(R.id.tv_state).getVisibility());

        // The voice clip is found by its duration label.
        app.tap("8\"");
        // on mobile data the clip waits for a yes
        app.tap("md_buttonDefaultPositive");
        VideoView player = app.current().findViewById(R.id.player);
        assertTrue(app.waitUntil(3000, player::isPlaying));

        // The second picture is the one without a visible state badge, and it opens the plain
        // gallery rather than the corrected preview, holding just that one image (1/1).
        picture(1).performClick();
        app.settle();
        assertTrue(app.current() instanceof ImageGalleryActivity);
        assertEquals("1/1", ((TextView) app.byId("tv_index")).getText().toString());
    }

    /**
     * getChildAt counts only rows currently attached to the RecyclerView, so the index must point
     * at a row that is already laid out; otherwise the result is null.
     */
    private View picture(int index) {
        RecyclerView pictures = app.current().findViewById(R.id.homework_imgs);
        return pictures.getChildAt(index);
    }
}
