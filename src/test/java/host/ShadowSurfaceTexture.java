package host;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's SurfaceTexture, known by the name that a surface made from it carries. Under the
 * native graphics of the start command such a surface has no buffers on the host, so the display
 * service ({@link MediaDevice}) tells the texture of each frame, as a device's buffer queue does.
 */
@Implements(SurfaceTexture.class)
public class ShadowSurfaceTexture extends org.robolectric.shadows.ShadowSurfaceTexture {

    private static final Map<String, WeakReference<SurfaceTexture>> TEXTURES = new ConcurrentHashMap<>();

    @Implementation
    protected void nativeInit(boolean isDetached, int texName, boolean singleBufferMode, WeakReference<SurfaceTexture> weakSelf) {
        TEXTURES.put(weakSelf.get().toString(), weakSelf);
    }

    /** A frame reached the texture that {@code surface} was made from. */
    static void frameAvailable(Surface surface) {
        WeakReference<SurfaceTexture> texture = TEXTURES.get(ReflectionHelpers.<String>getField(surface, "mName"));
        if (texture != null) {
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ClassParameter.from(WeakReference.class, texture));
        }
    }
}
