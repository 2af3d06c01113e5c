/*
 * Drives the board's shared MP3 player view with touches and measures its sound by counting bytes.
 * Before each test three empty clip files are made decodable at level 1000, and an AudioTrack
 * listener adds the size of every write to written. Pause, looping and stopping are then checked
 * as growth or flatness of that count. The record stream's CircularByteBuffer copy is read to
 * check the volume curve and resampling. Rows are reordered by a long-press drag, and one track's
 * write is held to show that a new song waits for it.
 */
package net.calritix.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.calritix.alertdialog.R;
import net.calritix.common.OutputStreamGroup;
import net.ixrono.utils.treasure.CircularByteBuffer;
import net.calritix.widgets.WidgetTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

import wkb.core2.BoardTest;
import wkb.core2.export.Wkb;

public class MP3PlayerTest extends BoardTest {

    /**
     * The playlist given to showMP3Player; the drag test reads its order back, so it expects the
     * player to reorder this same list.
     */
    private final List<MP3Info> list = new ArrayList<>();
    /**
     * The total bytes handed to any AudioTrack since the listener was added; it only grows, so the
     * tests compare snapshots of it.
     */
    private final AtomicInteger written = new AtomicInteger();
    private UIMP3Player player;

    @Before
    public void playlist() throws Exception {
        // Each clip is one second of 44.1 kHz stereo, so one full pass through a clip is 44100 * 2
        // * 2 = 176400 bytes.
        for (String title : new String[]{"晨读", "午间", "晚安"}) {
            File clip = new File(activity.getCacheDir(), title + ".mp3");
            clip.createNewFile();
            WidgetTest.decodable(clip.getPath(), (short) 1000);
            list.add(new MP3Info(title, "", clip.getPath()));
        }
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.addAndGet(data.length));
        player = Wkb.getUIMP3Player();
    }

    /** A quick press and release on a view, as a finger does. */
    private void press(View v) {
        // Both events carry the down time t, and the up comes 40 ms later, so the view sees a tap
        // rather than a long press.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 5, 5, 0));
        app.settle();
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, so the play and loop icons
     * compare directly with R.drawable ids.
     */
    private int icon(String id) {
        return shadowOf(((ImageView) app.byId(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aPlaylistShowsFoldedOpensAndPlaysOverAndOver() {
        Wkb.showMP3Player(list, false);
        app.settle();
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.player_expand).getVisibility());
        press(app.byId("player_closed_btn"));
        assertTrue(app.texts().containsAll(List.of("晨读", "午间", "晚安")));
        assertEquals("晨读", ((TextView) app.byId("mp3_title")).getText().toString());

        app.tap("mp3_play_btn");
        assertTrue(app.waitUntil(3000, () -> "00:01".contentEquals(((TextView) app.byId("mp3_time2")).getText())));
        assertEquals(R.drawable.media_pause_new, icon("mp3_play_btn"));
        app.tap("mp3_play_btn");
        assertEquals(R.drawable.media_play_new, icon("mp3_play_btn"));
        app.waitFor(200);   // the piece under way still comes out
        // The snapshot is taken after the piece already under way has finished; any growth over
        // the next 400 ms would mean the paused player still writes.
        int paused = written.get();
        app.waitFor(400);
        assertEquals(paused, written.get());
        // one pass is 176400 bytes; the song loops until the loop is switched off
        app.tap("mp3_play_btn");
        // 176400 + 17640 is one full pass plus one decoder piece, so crossing it proves the clip
        // started over instead of ending.
        assertTrue(app.waitUntil(5000, () -> written.get() > 176400 + 17640));
        app.tap("mp3_loop");
        assertEquals(R.drawable.media_loop_no, icon("mp3_loop"));
        // With looping off, the pass in progress finishes and the player stops, so the total is a
        // whole number of passes, for example 352800 for two.
        assertTrue(app.waitUntil(3000, () -> player.getMp3Player().getState() == MP3Player.State.STOPPED));
        int end = written.get();
        assertEquals(0, end % 176400);
        app.waitFor(400);
        assertEquals(end, written.get());
        assertEquals(R.drawable.media_play_new, icon("mp3_play_btn"));
        assertEquals(list.get(0), player.getPlayList());
    }

    /**
     * Waits 700 ms after the down so the list takes it as a long press, then moves in 10 px steps
     * and settles after each, so every move is handled before the next.
     */
    private void drag(View v, float x, float y, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        app.waitFor(700);
        for (float at = y; at <= toY; at += 10) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, at, 0));
            app.settle();
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
        app.waitFor(400);
    }

    @Test
    public void rowsPlayAtTheSetVolumeMoveAndALongPressDeletesThePlayer() throws Exception {
        Wkb.showMP3Player(list, false);
        press(app.byId("player_closed_btn"));
        ((android.widget.SeekBar) app.byId("mp3_volume_bar")).setProgress(500);
        // Turns on the record stream, so the player fills the buffer that getOutputByteBuffer
        // returns.
        player.setFlag(OutputStreamGroup.RECORD_STREAM, true);
        app.tap("午间");
        assertEquals("午间", ((TextView) app.byId("mp3_title")).getText().toString());
        assertEquals(0xFF41BE56, ((TextView) app.byText("午间")).getCurrentTextColor());
        // the recorder's copy of the sound: level 1000 at volume 500 of 1000 is 1000 * tan(0.5)
        CircularByteBuffer tee = player.getOutputByteBuffer(OutputStreamGroup.RECORD_STREAM);
        // Waits for at least one stereo frame of 4 bytes, then reads the first sample as 16-bit
        // little-endian.
        assertTrue(app.waitUntil(3000, () -> tee.getAvailable() >= 4));
        byte[] sample = new byte[2];
        tee.getInputStream().read(sample);
        // 1000 * 0.5463 is about 546.3, and the recorded sample holds 546.
        assertEquals(546, (sample[0] & 0xFF) | (sample[1] << 8));

        // a row held and dragged below the next one changes places with it
        View rv = app.byId("rv");
        View first = app.byText("晨读");
        // Presses the middle of the first row and drags down to 1.8 row heights, past the second
        // row's middle at 1.5, so the first two rows swap.
        drag(rv, first.getWidth() / 2f, first.getHeight() / 2f, first.getHeight() * 1.8f);
        assertEquals(List.of("午间", "晨读", "晚安"), List.of(list.get(0).getTitle(), list.get(1).getTitle(), list.get(2).getTitle()));

        long t = SystemClock.uptimeMillis();
        // Holds the player view itself for 1100 ms to open its long-press menu, whose 删除 entry
        // removes the player.
        player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        app.waitFor(1100);
        player.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
        app.tap("删除");
        assertEquals(View.GONE, player.getVisibility());
        assertNull(player.getPlayList());
    }

    @Test
    public void anotherRowWaitsForTheSoundCardToTakeTheLastPiece() throws Exception {
        // The slow clip is 32 kHz mono, and only its first write is held for 500 ms by the
        // listener below.
        File slow = new File(activity.getCacheDir(), "慢.mp3");
        slow.createNewFile();
        WidgetTest.decodable(slow.getPath(), (short) 1000, 32000, 1);
        list.add(1, new MP3Info("慢", "", slow.getPath()));
        AtomicBoolean held = new AtomicBoolean(), taken = new AtomicBoolean();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            // only this song's track: players of earlier tests may still be writing
            if (format.getSampleRate() == 32000 && held.compareAndSet(false, true)) {
                try {
                    Thread.sleep(500);   // a sound card slow to take the piece
                } catch (InterruptedException ignored) {
                }
                taken.set(true);
            }
        });
        Wkb.showMP3Player(list, false);
        press(app.byId("player_closed_btn"));
        app.tap("慢");
        // Once the write is under way and blocked, another row is chosen while the first song is
        // still writing.
        assertTrue(app.waitUntil(3000, held::get));
        app.tap("午间");
        // The tap can only return after the blocked write has ended, so taken must already be true
        // at this point.
        assertTrue("the first song's player is freed only after its write", taken.get());
        assertTrue(app.waitUntil(3000, () -> player.getMp3Player().getState() == MP3Player.State.PLAYING));
        player.getMp3Player().stop(false);
    }

    @Test
    public void aMonoClipReachesTheRecorderAs44kStereo() throws Exception {
        File clip = new File(activity.getCacheDir(), "mono.mp3");
        clip.createNewFile();
        // At 22.05 kHz mono one 17640-byte piece is 8820 samples, or 0.4 s. The same 0.4 s at 44.1
        // kHz stereo is 17640 frames * 4 bytes = 70560 bytes.
        WidgetTest.decodable(clip.getPath(), (short) 1000, 22050, 1);
        player.setFlag(OutputStreamGroup.RECORD_STREAM, true);
        Wkb.showMP3Player(new ArrayList<>(List.of(new MP3Info("单声道", "", clip.getPath()))), true);
        // each piece of 17640 bytes (0.4 s at 22.05 kHz mono) is resampled to 70560 bytes
        CircularByteBuffer tee = player.getOutputByteBuffer(OutputStreamGroup.RECORD_STREAM);
        // The track gets the clip in its own format, so the recorded copy, resampled to 44.1 kHz
        // stereo, must hold exactly four times the bytes written to the track.
        assertTrue(app.waitUntil(3000, () -> tee.getAvailable() > 0 && tee.getAvailable() == 4 * written.get()));
        assertEquals(0, tee.getAvailable() % 70560);
        player.getMp3Player().stop(false);       // the looping clip would go on writing in the next test
    }
}
