package net.calritix.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import wkb.core2.BoardTest;
import wkb.core2.export.Wkb;

/**
 * A teaching widget placed on a bound board (Wkb.importWidget), drawn and touched as the screen
 * does: with the select tool a finger on an empty spot passes the canvas to the widget under it.
 * Each test starts with no reading clip downloaded yet.
 */
public abstract class WidgetTest extends BoardTest {

    @Before
    public void noClipsCached() {
        File[] cached = new File(String.format(Widget.cachePath, "x")).getParentFile().listFiles();
        for (File f : cached == null ? new File[0] : cached) {
            f.delete();
        }
    }

    protected Widget place(String type) {
        assertEquals(2, Wkb.importWidget(type));
        app.waitFor(1200);
        Wkb.setCurActionType(400002);
        frame();
        return (Widget) host.findViewWithTag(type);
    }

    /** One frame of the screen. */
    protected Bitmap frame() {
        Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        lastFrame = new Canvas(screen);
        host.draw(lastFrame);
        return screen;
    }

    private Canvas lastFrame;

    /** The texts one frame draws on the canvas (views' own text aside; legacy graphics). */
    protected List<String> drawn() {
        frame();
        ShadowCanvas canvas = shadowOf(lastFrame);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /** Where the last frame drew this text: a finger there touches it. */
    protected ShadowCanvas.TextHistoryEvent at(String text) {
        frame();
        ShadowCanvas canvas = shadowOf(lastFrame);
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            if (canvas.getDrawnTextEvent(i).text.equals(text)) {
                return canvas.getDrawnTextEvent(i);
            }
        }
        throw new AssertionError("not drawn: " + text);
    }

    protected void finger(float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        host.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0);
        host.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        app.settle();
    }

    /** Pixels of exactly this colour a frame shows in the box (native graphics). */
    protected int pixels(int color, int left, int top, int right, int bottom) {
        Bitmap screen = frame();
        int n = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                n += screen.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    protected void fingerOn(String text) {
        ShadowCanvas.TextHistoryEvent e = at(text);
        finger(e.x + 2, e.y - 2);
    }

    /**
     * The host has no MP3 decoder: Robolectric's extractor shadow gives out only the tracks handed
     * to it, and its codec runs what it is given. Here the clip at path holds one second of PCM of
     * one level (44.1 kHz stereo unless told), and the decoder passes it on in 17640-byte pieces,
     * each taking a tenth of a second.
     */
    public static void decodable(String path, short level) {
        decodable(path, level, 44100, 2);
    }

    public static void decodable(String path, short level, int rate, int channels) {
        ShadowMediaCodec.addDecoder("audio/mpeg", new ShadowMediaCodec.CodecConfig(17640, 17640, (in, out) -> {
            out.put(in);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }));
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", rate, channels);
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        ByteBuffer pcm = ByteBuffer.allocate(rate * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        while (pcm.hasRemaining()) {
            pcm.putShort(level);
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, pcm.array());
    }

    protected static File cached(String name) {
        return new File(String.format(Widget.cachePath, net.ixrono.utils.Md5Utils.getMD5(name)));
    }
}
