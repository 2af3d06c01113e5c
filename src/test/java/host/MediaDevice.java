package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.compat.Compatibility;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Canvas;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IDisplayManager;
import android.hardware.display.VirtualDisplayConfig;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Surface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The device's media side for recordings: microphone and storage allowed, a microphone hearing
 * silence in real time (44.1 kHz stereo 16-bit), Robolectric's AAC and H.264 codecs (the "encoded"
 * output is the input passed through), and the platform's screen capture: the consent's result
 * carrying a projection of a stand-in projection service, and the display service showing the
 * screen in a virtual display's surface for as long as it exists. The platform holds projection
 * changes of later SDKs back from this app as it does for its target SDK (30): no callback is asked
 * for before a capture.
 * Beside them, a photo in the device's gallery and videos watched over Wi-Fi.
 */
public final class MediaDevice {

    private static final long MEDIA_PROJECTION_REQUIRES_CALLBACK = 269849258L;

    private MediaDevice() {
    }

    public static void ready(AppDriver screen) {
        shadowOf(screen.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install(screen);
    }

    /**
     * The microphone, codecs and screen capture alone, the display showing what {@code screen}
     * draws: the app asks for its permissions as on a device.
     */
    public static void install(AppDriver screen) {
        mirrorVirtualDisplays(screen);
        Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long changeId) {
                return changeId != MEDIA_PROJECTION_REQUIRES_CALLBACK;
            }
        });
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

    /** The screen capture that the user's consent ({@link #captureAllowed()}) hands out. */
    public static MediaProjection projection(Context context) {
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        return manager.getMediaProjection(Activity.RESULT_OK, captureAllowed());
    }

    /**
     * The display service: while a virtual display made from a capture exists, the screen shows in
     * its surface, a frame every 100 ms as the main looper's time passes.
     */
    private static void mirrorVirtualDisplays(AppDriver screen) {
        try {
            DisplayManagerGlobal global = DisplayManagerGlobal.getInstance();
            Field field = DisplayManagerGlobal.class.getDeclaredField("mDm");
            field.setAccessible(true);
            IDisplayManager service = (IDisplayManager) field.get(global);
            Set<Object> shown = ConcurrentHashMap.newKeySet();
            Handler main = new Handler(Looper.getMainLooper());
            field.set(global, Proxy.newProxyInstance(MediaDevice.class.getClassLoader(), new Class<?>[]{IDisplayManager.class},
                    (proxy, method, args) -> {
                        Object result;
                        try {
                            result = method.invoke(service, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (method.getName().equals("createVirtualDisplay") && args[0] instanceof VirtualDisplayConfig) {
                            VirtualDisplayConfig config = (VirtualDisplayConfig) args[0];
                            Object token = args[1];
                            shown.add(token);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    Surface surface = config.getSurface();
                                    if (shown.contains(token) && surface != null) {
                                        if (surface.isValid()) {
                                            Canvas canvas = surface.lockCanvas(null);
                                            screen.drawScreen(canvas, config.getWidth(), config.getHeight());
                                            surface.unlockCanvasAndPost(canvas);
                                        } else {   // native graphics: a texture's surface has no buffers here
                                            ShadowSurfaceTexture.frameAvailable(surface);
                                        }
                                        main.postDelayed(this, 100);
                                    }
                                }
                            });
                        } else if (method.getName().equals("releaseVirtualDisplay")) {
                            shown.remove(args[0]);
                        }
                        return result;
                    }));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A video of this length, watched over Wi-Fi (no mobile-data question). */
    public static void videoOverWifi(Application app, String url, long millis) {
        onWifi(app);
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
    }

    /** The device's network is Wi-Fi. */
    public static void onWifi(Application app) {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * A photo of this name (its extension the image format) and size in the device's pictures,
     * listed by a stand-in media store and readable by the app.
     */
    public static File galleryPhoto(Application app, String name, int width, int height) throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return photo(name, width, height);
    }

    /** A photo put in the device's pictures, listed newest first with those already there. */
    public static File photo(String name, int width, int height) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File photo = new File(dir, name);
        String format = name.substring(name.lastIndexOf('.') + 1);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.LIGHT_GRAY);   // plain, and a black stroke shows on it
        graphics.fillRect(0, 0, width, height);
        ImageIO.write(image, format, photo);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                File[] photos = dir.listFiles();
                Arrays.sort(photos, Comparator.comparingLong(File::lastModified).reversed());
                for (File each : photos) {
                    cursor.addRow(new Object[]{each.getPath()});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/" + ("jpg".equals(format) ? "jpeg" : format);
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return photo;
    }
}
