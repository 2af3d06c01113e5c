package net.sytavex.record;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.compat.Compatibility;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Binder;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import host.AppTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.imageio.ImageIO;

import org.junit.After;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import wkb.core2.canvas.CanvasUtils;

/**
 * Record screens are opened by routes from other modules' screens; a plain activity is the caller
 * here. The device: microphone and storage allowed, a microphone that hears silence in real time,
 * Robolectric's codecs (the "encoded" output is the input passed through), and the system's screen-capture consent, given by a stand-in of the
 * platform's projection service. The platform holds projection changes of later SDKs back from this
 * app as it does for its target SDK (30): no callback is asked for before a capture.
 */
@Config(qualifiers = "w1280dp-h800dp")
abstract class RecordTest extends AppTest {

    private static final long MEDIA_PROJECTION_REQUIRES_CALLBACK = 269849258L;

    @After
    public void platformDefaults() {
        Compatibility.clearBehaviorChangeDelegate();
        ShadowAudioRecord.clearSource();
    }

    protected Activity caller() {
        Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long changeId) {
                return changeId != MEDIA_PROJECTION_REQUIRES_CALLBACK;
            }
        });
        shadowOf(app.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String mime : new String[]{MediaFormat.MIMETYPE_AUDIO_AAC, MediaFormat.MIMETYPE_VIDEO_AVC}) {
            ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return silence(size);
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                return silence(size * 2) / 2;
            }

            @Override
            public int readInDirectBuffer(java.nio.ByteBuffer data, int size, boolean blocking) {
                return silence(size);
            }
        });
        return app.start(new Intent(app.app(), AppCompatActivity.class));
    }

    /** A microphone in a quiet room: 44.1 kHz stereo 16-bit silence, as fast as it is spoken. */
    private static int silence(int bytes) {
        SystemClock.sleep(Math.max(1, bytes / 176));
        return bytes;
    }

    /**
     * The user allows the screen capture the activity asked for (request 106): the result carries
     * the projection's binder as the system's consent dialog hands it over.
     */
    protected void allowScreenCapture(Activity activity) {
        Intent request = app.outsideIntents().get(app.outsideIntents().size() - 1);
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                });
        Binder binder = new Binder();
        binder.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtras(extras));
        app.settle();
    }

    /**
     * The virtual display of the recording shows the screen once: what the platform's display
     * service does on a device, into the surface the recorder gave the display.
     */
    protected void screenShownOnce(Object recorder, View screen) throws ReflectiveOperationException {
        Object encoder = field(recorder, "mVideoEncoder");
        Object surfaceManager = null;
        Surface surface = null;
        for (int i = 0; i < 40 && surface == null; i++) {
            app.waitFor(50);
            surfaceManager = field(encoder, "surfaceManager");
            surface = surfaceManager == null ? null : (Surface) field(surfaceManager, "producterSurface");
        }
        android.graphics.Canvas canvas = surface.lockCanvas(null);
        screen.draw(canvas);
        surface.unlockCanvasAndPost(canvas);
    }

    /** A photo of the homework in the app's files, as the picker or the crop leaves it. */
    protected File picture() throws IOException {
        File file = new File(app.app().getCacheDir(), "homework.png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    protected Uri pictureUri() throws IOException {
        return Uri.fromFile(picture());
    }

    /** A finger on the board: down at the first point, through the others, up at the last. */
    protected void stroke(float... xy) {
        View canvas = CanvasUtils.getInstance().getCanvasView();
        long down = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(down, down + xy.length * 10, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        app.settle();
    }

    protected String text(String id) {
        return ((android.widget.TextView) app.byId(id)).getText().toString();
    }

    protected static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
