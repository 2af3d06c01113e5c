/*
 * Tests the audio recording fragment added into a plain caller activity. recorder() first gives
 * consent, registers a pass-through AAC encoder shadow and grants the microphone permission, so
 * the fragment finds all three when it starts. The first test registers itself on the default
 * EventBus, and onEvent stores the AudioRecordOverEvent posted on completion; the clip file, its
 * duration and the fragment's removal are then checked. The second test records, deletes and
 * confirms back to the initial tip and zero time, then records briefly and closes with
 * confirmation, which removes the fragment.
 */
package net.sytavex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaFormat;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bilibili.basicbean.event.AudioRecordOverEvent;

import java.io.File;

import net.sytavex.aroutenavigate.Navigate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaCodec;

public class AudioRecordTest extends MediaTest {

    /**
     * Stays null until onEvent runs. JUnit builds a new test instance per method, so no value
     * carries over between tests.
     */
    private AudioRecordOverEvent over;

    @Subscribe
    public void onEvent(AudioRecordOverEvent event) {
        over = event;
    }

    /**
     * The recorder added into the caller's container, as homework and picture correcting do. The
     * microphone is Robolectric's (silence); its codec shadow gets room for the recorder's chunks
     * and passes them through as the "encoded" audio.
     */
    private Fragment recorder() {
        consentGiven();
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
        shadowOf(app.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppCompatActivity caller = (AppCompatActivity) caller();
        Fragment fragment = Navigate.Companion.getAudioRecordFragment();
        // The fragment is placed over the activity's root content view. The commit is
        // asynchronous, so the following settle() is what actually attaches it.
        caller.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        app.settle();
        return fragment;
    }

    private String text(String id) {
        return ((TextView) app.byId(id)).getText().toString();
    }

    @Test
    public void recordsPlaysAndHandsTheClipOver() {
        Fragment fragment = recorder();
        EventBus.getDefault().register(this);
        assertEquals("点击开始录音", text("tv_tips"));

        app.tap("iv_action");
        assertEquals("点击完成录音", text("tv_tips"));
        // 2100 ms gets the timer past two whole seconds, so the label reads 00:02 rather than
        // 00:01 if the clock ticks a little late.
        app.waitFor(2100);
        assertEquals("00:02", text("tv_time"));

        app.tap("iv_action");
        // Stopping hides the recording panel and shows the completion controls asserted next.
        assertEquals(View.GONE, fragment.getView().findViewById(net.sytavex.media.R.id.rl_record).getVisibility());
        assertNotNull(app.byId("tv_complete"));

        app.tap("tv_complete");
        assertNotNull(over);
        File clip = new File(over.getPath());
        assertTrue(clip.getName().endsWith(".aac"));
        assertTrue(clip.length() > 0);
        // The duration is in milliseconds and must cover the roughly two seconds waited.
        assertTrue(over.getDuration() >= 2000);
        assertFalse(fragment.isAdded());
    }

    @Test
    public void deletingStartsOverAndClosingDiscards() {
        Fragment fragment = recorder();
        app.tap("iv_action");
        // Waits over a second before stopping, so there is a clip to delete.
        app.waitFor(1100);
        app.tap("iv_action");

        app.tap("tv_delete");
        // Confirms the deletion dialog; without this tap the recording stays.
        app.tap("确定");
        assertEquals("点击开始录音", text("tv_tips"));
        assertEquals("00:00", text("tv_time"));

        app.tap("iv_action");
        app.waitFor(200);
        // Closing in the middle of a recording also asks for confirmation before the fragment
        // removes itself.
        app.tap("iv_close");
        app.tap("确定");
        assertFalse(fragment.isAdded());
        assertNull(over);
    }
}
