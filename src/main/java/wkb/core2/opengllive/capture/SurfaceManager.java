/*
 * Owns an EGL context with two sides: a producer Surface backed by an external OES texture that a
 * frame source writes into, and a window surface built on the consumer Surface that receives the
 * drawn output. onFrameAvailable only sets flags; drawImage, called on the thread holding the
 * context, latches the newest frame into the texture and draw crops it and overlays any watermark
 * bitmaps. The calls must run in order initialize, setDefaultBufferSize, setOutputSize, setCrop,
 * since each uses objects the previous one creates. release frees the filters, surfaces, watermark
 * and the EGL context.
 */
package wkb.core2.opengllive.capture;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import wkb.core2.export.Watermark;
import wkb.core2.opengllive.eglcore.filter.CropFilter;
import wkb.core2.opengllive.eglcore.filter.WaterFilter;
import wkb.core2.opengllive.eglcore.gles.EglCore;
import wkb.core2.opengllive.eglcore.gles.GlUtil;
import wkb.core2.opengllive.eglcore.gles.OpenGlUtils;
import wkb.core2.opengllive.eglcore.gles.WindowSurface;

public class SurfaceManager implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * volatile because onFrameAvailable sets these on another thread while drawImage reads and
     * clears them.
     */
    private volatile boolean mUpdateText;
    private volatile boolean mFrameAvailable;
    private boolean mStaticFrameRate;

    /**
     * 16 floats, matching the 4x4 matrix that getTransformMatrix fills; these starting values are
     * used only until the first frame is latched.
     */
    private float[] matrix = new float[] {
            0.f,  1.f, 0.f, 1.f,
            0.f,  0.f, 0.f, 1.f,
            1.f,  0.f, 0.f, 1.f,
            1.f,  1.f, 0.f, 1.f,
    };

    private EglCore eglCore;

    private SurfaceTexture producterSurfaceTexture;
    private int producterTextureId;
    private Surface producterSurface;

    private WindowSurface consumerSide;

    private CropFilter cropFilter;
    private WaterFilter waterFilter;
    private int watermarksize;
    private boolean watermarkIsGif;
    private Watermark watermark;
    /**
     * Monitor that onFrameAvailable notifies when a frame arrives in non-static mode.
     */
    private Object mFrameSyncObject=new Object();

    public SurfaceManager() {
        eglCore = new EglCore();
    }

    public void initialize(Surface screenSurface) {

        // The window surface is made current before the OES texture is created, because creating a
        // GL texture needs a current context.
        consumerSide = new WindowSurface(eglCore, screenSurface, true);
        makeCurrent();
        producterTextureId = OpenGlUtils.getExternalOESTextureID();
        producterSurfaceTexture = new SurfaceTexture(producterTextureId);
        producterSurfaceTexture.setOnFrameAvailableListener(this);
        producterSurface = new Surface(producterSurfaceTexture);

    }
    public void setDefaultBufferSize(int width, int height) {

        producterSurfaceTexture.setDefaultBufferSize(width,height);
    }
    public void setOutputSize(int width, int height) {


        cropFilter = new CropFilter(width, height);
        waterFilter = new WaterFilter(width, height);
    }
    public void setCrop(float x,float y,float width,float height) {
        cropFilter.crop(x,y,width,height);
    }
    public int getProducterTextureId() {
        return producterTextureId;
    }
    /**
     * Passing null zeroes watermarksize, which makes draw skip every overlay.
     */
    public void setWatermark(Watermark watermark) {
       this.watermark = watermark;
       if (watermark==null) {
           this.watermarksize = 0;
       }else {
           this.watermarksize = watermark.size();
           this.watermarkIsGif = watermark.isGif();
       }

    }
    public void setStaticFrameRate(boolean staticFrameRate) {
        this.mStaticFrameRate = staticFrameRate;
    }
    public void setPresentationTime(long nsecs) {
        consumerSide.setPresentationTime(nsecs);
        GlUtil.checkGlError("eglPresentationTimeANDROID");
    }
    public long getTimestamp() {
        return producterSurfaceTexture.getTimestamp();
    }
    public Surface getSurface() {
        return producterSurface;
    }

    public void swapBuffers() {
        consumerSide.swapBuffers();
    }
    public void makeCurrent() {
        consumerSide.makeCurrent();
    }
    public void release() {
        if (cropFilter!=null) {
            cropFilter.release();
        }
        if (waterFilter!=null) {
            waterFilter.release();
        }
        if (producterSurface!=null) {
            producterSurface.release();
        }
        if (producterSurfaceTexture!=null) {
            producterSurfaceTexture.release();
        }
        if (consumerSide!=null) {
            consumerSide.release();
        }
        if (watermark!=null) {
            watermark.release();
        }
        if (eglCore!=null) {
            eglCore.release();
        }
    }
    public boolean drawImage() {
        // In static mode nothing is drawn until the first frame arrives; after that every call
        // redraws, and updateTexImage runs only when a new frame has come in since the last latch.
        // In non-static mode the texture is drawn on every call without being latched here.
        if (mStaticFrameRate) { //是否重复渲染的画面
            if (mFrameAvailable==true) {
                if (mUpdateText) {
                    mUpdateText = false;
                    // updateTexImage and getTransformMatrix must run on the thread holding this
                    // context; the matrix then follows the newest frame's transform.
                    producterSurfaceTexture.updateTexImage();
                    producterSurfaceTexture.getTransformMatrix(matrix);
                }
                draw();
                return true;
            }
            return false;
        }
        draw();
        return true;
    }
    /**
     * The cropped frame is drawn first and the watermarks on top. A GIF watermark draws one rect
     * and bitmap per call from nextRectF and nextBitmap; otherwise every one of the watermarksize
     * entries is drawn in index order.
     */
    private void draw() {
        //渲染视频输出画面
        cropFilter.drawFrame(producterTextureId,matrix);
        if (watermarksize>0) {
            if (watermarkIsGif) {
                RectF rect = watermark.nextRectF();
                waterFilter.setPosition(rect.left,rect.top,rect.right,rect.bottom);
                waterFilter.drawFrame(watermark.nextBitmap(),matrix);
            }else {
                for(int i=0;i<watermarksize;i++) {
                    RectF rectF = watermark.getRectf(i);
                    waterFilter.setPosition(rectF.left,rectF.top,rectF.right,rectF.bottom);
                    waterFilter.drawFrame(watermark.getBitmap(i),matrix);
                }
            }
        }

    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {

        // In static mode only the flags are set for the drawing loop to see on its next tick;
        // otherwise any thread waiting on mFrameSyncObject is also woken.
        if (mStaticFrameRate) {
            mFrameAvailable = true;
            mUpdateText = true;
        } else {
            synchronized (mFrameSyncObject) {
                mFrameAvailable=true;
                mUpdateText=true;
                mFrameSyncObject.notifyAll();
            }
        }
    }
}
