/*
 * Runs an OpenGL ES path from a producer Surface to an encoder input surface. Images written to
 * the producer Surface land in a SurfaceTexture bound to an external OES texture. draw renders
 * that texture through a crop filter into the consumer WindowSurface and then draws watermark
 * bitmaps over it. initialize must come before setDefaultBufferSize or getSurface, and
 * setOutputSize before setCrop or draw, all on the thread holding the EGL context.
 * onFrameAvailable can arrive on another thread, so it communicates only through volatile flags
 * and, outside static frame rate mode, a notify on mFrameSyncObject.
 */
package wkb.core2.recorderutil2;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import net.calritix.filter.CropFilter;
import net.calritix.filter.WaterFilter;
import net.calritix.gles.EglCore;
import net.calritix.gles.GlUtil;
import net.calritix.gles.OpenGlUtils;
import net.calritix.gles.WindowSurface;

import wkb.core2.export.Watermark;

public class SurfaceManager implements SurfaceTexture.OnFrameAvailableListener {

    private EglCore eglCore;
    private WindowSurface consumerSide;

    private SurfaceTexture producterSurfaceTexture;
    private Surface producterSurface;
    private int producterTextureId;
    /**
     * Overwritten with the SurfaceTexture transform whenever a new image is latched. Until
     * then draw uses these initial values.
     */
    private float[] matrix = {
            0.0f, 1.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f};

    private CropFilter cropFilter;
    private WaterFilter waterFilter;
    private boolean mStaticFrameRate;//是否为固定帧率
    private volatile boolean mUpdateText;//纹理图像的更新标志
    private Watermark watermark;
    private int watermarksize;
    private boolean watermarkIsGif;

    public SurfaceManager() {
        eglCore = new EglCore();
        mFrameSyncObject = new Object();
    }

    public void initialize(Surface surface) {
        consumerSide = new WindowSurface(eglCore, surface, true);

        // The context must be current before the OES texture is generated and the SurfaceTexture
        // is attached to it.
        makeCurrent();
        producterTextureId = OpenGlUtils.getExternalOESTextureID();
        producterSurfaceTexture = new SurfaceTexture(producterTextureId);
        producterSurfaceTexture.setOnFrameAvailableListener(this);
        producterSurface = new Surface(producterSurfaceTexture);
    }

    public void setDefaultBufferSize(int width, int height) {
        // Sets the size of the images the producer side receives; the encoder passes the full
        // screen size.
        producterSurfaceTexture.setDefaultBufferSize(width, height);
    }

    public void setOutputSize(int width, int height) {
        // Both filters render at the output size. setCrop and draw dereference them, so this must
        // run first.
        cropFilter = new CropFilter(width, height);
        waterFilter = new WaterFilter(width, height);
    }

    public void setCrop(float x, float y, float width, float height) {
        cropFilter.crop(x, y, width, height);
    }

    public void setWatermark(Watermark wm) {
        watermark = wm;
        // A null watermark sets the size to 0, which makes draw skip watermark passes.
        if (watermark == null) {
            watermarksize = 0;
        } else {
            watermarksize = wm.size();
            watermarkIsGif = wm.isGif();
        }
    }

    public void setStaticFrameRate(boolean staticFrameRate) {
        mStaticFrameRate = staticFrameRate;
    }

    public void setPresentationTime(long timeNs) {
        // The timestamp applies to the next swapBuffers, so it is set after drawing and before the
        // swap.
        consumerSide.setPresentationTime(timeNs);
        GlUtil.checkGlError("eglPresentationTimeANDROID");
    }

    /**
     * Returns the SurfaceTexture's timestamp.
     */
    public long getTimestamp() {
        return producterSurfaceTexture.getTimestamp();
    }

    public Surface getSurface() {
        return producterSurface;
    }

    /**
     * Submits the rendered frame to the consumer surface.
     */
    public void swapBuffers() {
        consumerSide.swapBuffers();
    }

    /**
     * Makes our EGL context and consumer surface current.
     */
    public void makeCurrent() {
        consumerSide.makeCurrent();
    }

    public void release() {
        if (cropFilter != null) {
            cropFilter.release();
        }
        if (waterFilter != null) {
            waterFilter.release();
        }
        if (watermark != null) {
            // The Watermark passed to setWatermark is released along with the GL objects, so it
            // must not be used after this.
            watermark.release();
        }
        if (producterSurface != null) {
            producterSurface.release();
        }
        if (producterSurfaceTexture != null) {
            producterSurfaceTexture.release();
        }
        if (consumerSide != null) {
            consumerSide.release();
        }
        if (eglCore != null) {
            // The EGL core goes last, after the surfaces and filters that use its context.
            eglCore.release();
        }
    }

    private Object mFrameSyncObject;
    private volatile boolean mFrameAvailable;

    public void awaitNewImage() {
        final int TIMEOUT_MS = 2500;

        synchronized (mFrameSyncObject) {
            // Waits in 2500 ms steps and throws if a wait ends with no frame. Only the non-static
            // branch of onFrameAvailable notifies this lock.
            while (!mFrameAvailable) {
                try {
                    mFrameSyncObject.wait(TIMEOUT_MS);
                    if (!mFrameAvailable) {
                        throw new RuntimeException("Camera frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
            // Clearing the flag under the lock consumes one arrival, so the next call waits for a
            // newer frame.
            mFrameAvailable = false;
        }

        GlUtil.checkGlError("before updateTexImage");
        // Latches the newest image into the OES texture and refreshes matrix to match it.
        producterSurfaceTexture.updateTexImage();
        producterSurfaceTexture.getTransformMatrix(matrix);
    }


    /**
     * 静态帧率绘制
     */
    public boolean drawImage() {
        // In static mode this draws only once a frame has arrived, and latches a new image only
        // when mUpdateText is set. Nothing here clears mFrameAvailable, so after the first frame
        // it draws on every call. Outside static mode it always draws.
        if (mStaticFrameRate) {
            if (mFrameAvailable) {
                if (mUpdateText) {
                    mUpdateText = false;
                    producterSurfaceTexture.updateTexImage();
                    producterSurfaceTexture.getTransformMatrix(matrix);
                }
                draw();
                return true;
            }
        } else {
            draw();
            return true;
        }
        return false;
    }

    /**
     * draw
     */
    public void draw() {
        // The crop pass draws the screen texture first, and the watermark passes draw over it.
        cropFilter.drawFrame(producterTextureId, matrix);
        if (watermarksize > 0) {
            // A GIF watermark draws one frame per call, taken from nextRectF and nextBitmap.
            // Otherwise each of the watermarksize images is drawn at its own rectangle.
            if (watermarkIsGif) {
                RectF rectf = watermark.nextRectF();
                waterFilter.setPosition(rectf.left, rectf.top, rectf.right, rectf.bottom);
                waterFilter.drawFrame(watermark.nextBitmap(), matrix);
            } else {
                for (int i = 0; i < watermarksize; i++) {
                    RectF rectf = watermark.getRectf(i);
                    waterFilter.setPosition(rectf.left, rectf.top, rectf.right, rectf.bottom);
                    waterFilter.drawFrame(watermark.getBitmap(i), matrix);
                }
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // In static mode only the flags are set, and drawImage polls them from the encoding
        // thread. Otherwise waiters in awaitNewImage are woken.
        if (mStaticFrameRate) {
            mFrameAvailable = true;
            mUpdateText = true;
        } else {
            synchronized (mFrameSyncObject) {
                mFrameAvailable = true;
                mUpdateText = true;
                mFrameSyncObject.notifyAll();
            }
        }
    }

}
