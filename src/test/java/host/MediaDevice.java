package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.compat.Compatibility;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * The device's media side for recordings: microphone and storage allowed, a microphone hearing
 * silence in real time (44.1 kHz stereo 16-bit), Robolectric's AAC and H.264 codecs (the "encoded"
 * output is the input passed through), and the platform's screen capture: the consent's result
 * carrying a projection of a stand-in projection service, and the display service showing the
 * screen in a virtual display's surface. The platform holds projection changes of later SDKs back
 * from this app as it does for its target SDK (30): no callback is asked for before a capture.
 */
public final class MediaDevice {

    private static final long MEDIA_PROJECTION_REQUIRES_CALLBACK = 269849258L;

    private MediaDevice() {
    }

    public static void ready(Application app) {
        Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long changeId) {
                return changeId != MEDIA_PROJECTION_REQUIRES_CALLBACK;
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String mime : new String[]{MediaFormat.MIMETYPE_AUDIO_AAC, MediaFormat.MIMETYPE_VIDEO_AVC}) {
            ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (byte) 0);
                return silence(size);
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (short) 0);
                return silence(size * 2) / 2;
            }

            @Override
            public int readInDirectBuffer(ByteBuffer data, int size, boolean blocking) {
                data.duplicate().put(new byte[Math.min(size, data.capacity())]);
                return silence(size);
            }
        });
    }

    public static void reset() {
        Compatibility.clearBehaviorChangeDelegate();
        ShadowAudioRecord.clearSource();
    }

    /** Paced in real time (44.1 kHz, 16-bit stereo): the host's SystemClock.sleep only moves its clock. */
    private static int silence(int bytes) {
        try {
            Thread.sleep(Math.max(1, bytes / 176));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bytes;
    }

    /** What the consent dialog returns when the user allows the capture. */
    public static Intent captureAllowed() {
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(MediaDevice.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                });
        Binder binder = new Binder();
        binder.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    /** The display service draws the screen once into a virtual display's surface. */
    public static void show(View screen, Surface display) {
        Canvas canvas = display.lockCanvas(null);
        screen.draw(canvas);
        display.unlockCanvasAndPost(canvas);
    }
}
