package net.calritix.gles;

import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface on an Android Surface (an encoder's input, an ImageReader's), drawn with
 * the core's context.
 */
public class WindowSurface {

    private final EglCore eglCore;
    private EGLSurface eglSurface;
    private Surface surface;
    private final boolean releaseSurface;

    /**
     * @param releaseSurface whether release() also releases the Surface
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    /** The time the frame drawn now is shown at, in nanoseconds; an encoder takes it as the frame's. */
    public void setPresentationTime(long nsecs) {
        eglCore.setPresentationTime(eglSurface, nsecs);
    }

    public void release() {
        eglCore.releaseSurface(eglSurface);
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
