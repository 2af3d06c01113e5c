package homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.dueeeke.videoplayer.player.VideoView;
import net.sytavex.homework.R;
import net.sytavex.homework.activity.SubmitedHomeworkActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** H4: a graded homework. */
public class SubmitedHomeworkTest extends HomeworkTestBase {

    @Test
    public void gradedHomeworkShowsLessonsWithLastWatchTimeScoreAndCorrectedPictures() {
        openList();
        tapInList("第一单元生字练习");
        assertTrue(app.waitUntil(5000, () -> app.byText("9分") != null));
        assertNotNull(app.byText("生字书写示范"));
        assertNotNull(app.byText("03/02 18:30"));
        assertEquals(View.GONE, app.current().findViewById(R.id.tv_audio_guide).getVisibility());

        picture(0).performClick();
        app.settle();
        // until the record module is in, ARouter only says the route is missing
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/record/previewcorrected"));
    }

    @Test
    public void uncorrectedPicturesGoToTheGalleryAndVoiceClipsPlay() {
        openList();
        tapInList("查看作业记录");
        assertTrue(app.waitUntil(5000, () -> app.byText("Unit 1 单词") != null));
        pullUp();
        assertTrue(app.waitUntil(5000, () -> app.byText("Unit 2 句型") != null));
        app.tap("Unit 2 句型");
        assertTrue(app.current() instanceof SubmitedHomeworkActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("7分") != null));
        assertEquals(View.GONE, app.current().findViewById(R.id.tv_video_guide).getVisibility());
        assertEquals(View.VISIBLE, picture(0).findViewById(R.id.tv_state).getVisibility());
        assertEquals(View.INVISIBLE, picture(1).findViewById(R.id.tv_state).getVisibility());
        app.tap("8\"");
        // on mobile data the clip waits for a yes
        app.tap("md_buttonDefaultPositive");
        VideoView player = app.current().findViewById(R.id.player);
        assertTrue(app.waitUntil(3000, player::isPlaying));

        picture(1).performClick();
        app.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/media/imagegallery"));
    }

    private View picture(int index) {
        RecyclerView pictures = app.current().findViewById(R.id.homework_imgs);
        return pictures.getChildAt(index);
    }
}
