/*
 * Places video and audio objects on a bound board through Wkb and checks their views. One test
 * imports a single video and works its play, pause and close controls. The other sets a page's
 * video and audio lists, which stay with that page as pages change. Videos are empty files whose
 * length and size come from metadata registered with Robolectric's retriever shadow, and views are
 * found in the hierarchy by class. The import results read 0 for a refused name, 2 when a player
 * appears, and 1 when the page already holds one.
 */
package wkb.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.calritix.mp3player.MP3PlayerParams;
import net.calritix.mp4player.MP4Player;
import net.calritix.mp4player.MP4PlayerParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import wkb.core2.export.Wkb;
import wkb.core2.view.MiniMP3Player;

/**
 * Video and audio objects on the board (SuperMediaPlayer, MP4Player, MiniMP3Player). The video
 * engine is the plain player of the MediaPlayer-Extended stand-in: a play clock over the length
 * Robolectric's metadata retriever reports; nothing is decoded.
 */
public class BoardMediaTest extends BoardTest {

    /**
     * Each call creates the file only if it is missing and registers a 60000 ms length and a 640 ×
     * 360 size for its path. The player gets a length without decoding anything.
     */
    private String video() throws IOException {
        File file = new File(activity.getCacheDir(), "lesson.mp4");
        file.createNewFile();
        String path = file.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        return path;
    }

    private <T extends View> T find(Class<T> type) {
        // Class.cast lets a null result through, which the assertNull checks on removed players
        // rely on.
        return type.cast(app.find(type::isInstance));
    }

    @Test
    public void aVideoIsPlacedPlayedAndClosed() throws IOException {
        assertEquals("only .mp4 and .3gp", 0, Wkb.importVideo("lesson.avi", false, true));
        assertEquals(2, Wkb.importVideo(video(), false, true));
        app.waitFor(200);
        MP4Player player = find(MP4Player.class);
        assertEquals("sized to the video", 240, player.getLayoutParams().width);
        assertEquals("one video a page", 1, Wkb.importVideo(video(), false, true));

        SeekBar progress = player.findViewById(R.id.mp4_progressbar);
        app.waitFor(300);
        assertTrue("it plays by itself", progress.getProgress() > 0);
        View play = player.findViewById(R.id.mp4_play_btn);
        app.tap(play);
        // While paused, the progress holds across 300 ms; once resumed, it moves past the paused
        // value.
        int paused = progress.getProgress();
        app.waitFor(300);
        assertEquals(paused, progress.getProgress());
        app.tap(play);
        app.waitFor(300);
        assertTrue(progress.getProgress() > paused);
        // Closing removes the player view and frees the page, so the next import is placed again
        // and returns 2.
        app.tap(player.findViewById(R.id.videoview_close));
        assertNull(find(MP4Player.class));
        assertEquals(2, Wkb.importVideo(video(), false, true));
    }

    @Test
    public void aPageCarriesItsVideoAndAudioObjects() throws IOException {
        List<MP4PlayerParams> videos = new ArrayList<>();
        MP4PlayerParams lesson = new MP4PlayerParams();
        lesson.src = video();
        lesson.wrapperWidth = W;
        lesson.wrapperHeight = H;
        lesson.fromWebview = true;
        videos.add(lesson);
        List<MP3PlayerParams> audios = new ArrayList<>();
        MP3PlayerParams song = new MP3PlayerParams();
        song.src = "song.mp3";
        song.width = 200;
        song.height = 60;
        audios.add(song);
        // Both lists go to page 0, and importing them again into the same page returns 1.
        assertEquals(2, Wkb.importVideos(0, videos, audios));
        assertEquals("a page already holding them takes no more", 1, Wkb.importVideos(0, videos, audios));
        assertTrue(Wkb.getSuperMP4Player().hasMedia());
        assertTrue(find(MiniMP3Player.class) != null);

        // Leaving the page removes its video view. Coming back restores it after 200 ms, and the
        // audio player's parent still holds children.
        Wkb.nextPage();
        assertNull(find(MP4Player.class));
        Wkb.prePage();
        app.waitFor(200);
        assertTrue(find(MP4Player.class) != null);
        assertFalse(((ViewGroup) find(MiniMP3Player.class).getParent()).getChildCount() == 0);
    }
}
