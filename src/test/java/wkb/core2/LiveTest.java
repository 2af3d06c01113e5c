/*
 * Drives Live and RtcLive through prepare, setting a listener, start, pausing and resuming video,
 * and stop. Each callback is logged as a string, or kept as bytes, so the test can check which
 * channels were announced and which sound came through.
 */
package wkb.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.MediaDevice;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.opengllive.capture.Live;
import wkb.core2.opengllive.capture.OnBufferAvailableListener;
import wkb.core2.opengllive.rtccapture.OnRtcBufferAvailableListener;
import wkb.core2.opengllive.rtccapture.RtcLive;
import wkb.core2.recorderutil2.CropParams;

/**
 * Live and RTC capture of the board to buffers, on the host's stand-in of screen capture
 * (host.MediaDevice). The screen goes through GL into an ImageReader, which Robolectric's EGL
 * shadow never fills, so no screen buffer comes here; the sound does.
 */
public class LiveTest extends BoardTest {

    /**
     * Listener callbacks write to this list while the test thread reads it, so it is a
     * copy-on-write list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void device() {
        // Readies MediaDevice before each test, and resets it after, so that device state does not
        // carry from one test to the next.
        MediaDevice.ready(app);
    }

    @After
    public void deviceDefaults() {
        MediaDevice.reset();
    }

    /**
     * The crop covers the whole W x H screen, with factors of 1, and is cut to 641 x 400; the odd
     * width lets rtcGivesWhatTheBoardsPlayersPlay see start even it out to 640.
     */
    private static CropParams board() {
        CropParams crop = new CropParams();
        crop.screenWidth = W;
        crop.screenHeight = H;
        crop.width = 1f;
        crop.height = 1f;
        crop.cutWidth = 641;
        crop.cutHeight = 400;
        return crop;
    }

    @Test
    public void liveGivesMicrophoneAndAnnouncesThePlayersChannels() {
        Live live = new Live();
        live.prepare(board());
        live.setOnBufferAvailableListener(new OnBufferAvailableListener() {
            @Override
            public void onScreenCaptureBufferAvailable(byte[] bytes, int width, int height) {
                heard.add("screen");
            }

            @Override
            public void onAudioBufferAvailable(byte[] bytes, int sampleRate, int channelCount) {
                heard.add("mic " + sampleRate + " " + channelCount);
            }

            @Override
            public void onMixAudioAdd(int channel, int sampleRate) {
                heard.add("channel " + channel + " " + sampleRate);
            }

            @Override
            public void onMixAudioBufferAvailable(int channel, byte[] bytes, int sampleRate) {
                heard.add("mix " + channel + " " + bytes.length);
            }
        });
        live.start(MediaDevice.projection(activity), 160);
        // Both mix channels are announced while start runs, before any wait, as channels 1 and 2
        // at 44100 Hz.
        assertEquals("channel 1 44100", heard.get(0));
        assertEquals("channel 2 44100", heard.get(1));
        app.waitFor(300);
        live.pauseVideo();
        live.resumeVideo();
        live.stop();
        // Microphone buffers report 44100 Hz with 2 channels.
        assertTrue(heard.contains("mic 44100 2"));
    }

    @Test
    public void rtcGivesWhatTheBoardsPlayersPlay() throws IOException {
        RtcLive rtc = new RtcLive();
        CropParams crop = board();
        rtc.prepare(crop);
        List<byte[]> sound = new CopyOnWriteArrayList<>();
        rtc.setOnBufferAvailableListener(new OnRtcBufferAvailableListener() {
            @Override
            public void onScreenCaptureBufferAvailable(byte[] bytes, int width, int height) {
                heard.add("screen");
            }

            @Override
            public void onFirstFrameAvailable() {
                heard.add("first");
            }

            @Override
            public void onAudioBufferAvailable(byte[] bytes, int sampleRate, int channelCount) {
                sound.add(bytes);
            }
        });
        rtc.start(MediaDevice.projection(activity), 160);
        // start changes cutWidth in the CropParams it was given, so 641 becomes 640 on the
        // caller's object.
        assertEquals("the cut is even", 640, crop.cutWidth);
        // Four bytes written to player 1's output stream come back unchanged as one audio buffer,
        // with 3 as its third byte.
        CanvasUtils.getInstance().getUIMP3Player().getOutputByteBuffer(1).getOutputStream().write(new byte[]{1, 2, 3, 4});
        assertTrue(app.waitUntil(1000, () -> !sound.isEmpty()));
        assertEquals(4, sound.get(0).length);
        assertEquals(3, sound.get(0)[2]);
        app.waitFor(500);                        // the capture's thread has set up its display
        rtc.pauseVideo();
        rtc.resumeVideo();
        rtc.stop();
    }
}
