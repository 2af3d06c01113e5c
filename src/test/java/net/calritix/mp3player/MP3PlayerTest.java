package net.calritix.mp3player;

import static org.junit.Assert.assertEquals;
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
import java.util.concurrent.atomic.AtomicInteger;

import net.calritix.alertdialog.R;
import net.calritix.widgets.WidgetTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

import wkb.core2.BoardTest;
import wkb.core2.export.Wkb;

public class MP3PlayerTest extends BoardTest {

    private final List<MP3Info> list = new ArrayList<>();
    private final AtomicInteger written = new AtomicInteger();
    private UIMP3Player player;

    @Before
    public void playlist() throws Exception {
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
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 5, 5, 0));
        app.settle();
    }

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
        int paused = written.get();
        app.waitFor(400);
        assertEquals(paused, written.get());
        // one pass is 176400 bytes; the song loops until the loop is switched off
        app.tap("mp3_play_btn");
        assertTrue(app.waitUntil(5000, () -> written.get() > 176400 + 17640));
        app.tap("mp3_loop");
        assertEquals(R.drawable.media_loop_no, icon("mp3_loop"));
        assertTrue(app.waitUntil(3000, () -> player.getMp3Player().getState() == MP3Player.State.STOPPED));
        int end = written.get();
        assertEquals(0, end % 176400);
        app.waitFor(400);
        assertEquals(end, written.get());
        assertEquals(R.drawable.media_play_new, icon("mp3_play_btn"));
        assertEquals(list.get(0), player.getPlayList());
    }
}
