/*
 * Bridges the virtual display and the ImageReader through OpenGL ES. The display draws into a
 * producer Surface backed by an external OES texture. Each draw renders that texture through a
 * crop filter, then any watermark, into an EGL window surface wrapping the reader's surface.
 * initialize must run first, on the thread that will draw, since it makes the EGL context current
 * there. setOutputSize must come before setCrop and draw, because it creates the filters.
 * onFrameAvailable only raises flags, and the texture is latched later inside drawImage on the
 * drawing thread.
 */
package wkb.core2.opengllive.rtccapture;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import wkb.core2.export.Watermark;
import wkb.core2.opengllive.eglcore.filter.RtcCropFilter;
import wkb.core2.opengllive.eglcore.filter.WaterFilter;
import wkb.core2.opengllive.eglcore.gles.EglCore;
import wkb.core2.opengllive.eglcore.gles.GlUtil;
import wkb.core2.opengllive.eglcore.gles.OpenGlUtils;
import wkb.core2.opengllive.eglcore.gles.WindowSurface;

public class SurfaceManager implements SurfaceTexture.OnFrameAvailableListener {
    private EglCore eglCore;//egl上下文管理器
    private WindowSurface consumerSide;//消耗方surface
    private Surface producterSurface;//生产方surface
    private SurfaceTexture producterSurfaceTexture;//生产方surfaceTexture
    /**
     * Set by onFrameAvailable and never cleared, so after the first frame drawImage returns true
     * in either mode.
     */
    private volatile boolean mFrameAvailable;
    /**
     * Marks a new frame that has not yet been latched. It is cleared when updateTexImage consumes
     * the frame, so repeated draws reuse the last texture.
     */
    private volatile boolean mUpdateText;

    /**
     * Texture transform passed to both filters. Its initial contents are overwritten by
     * getTransformMatrix on the first latched frame.
     */
    private float[] matrix;

    private RtcCropFilter cropFilter;//裁切滤镜
    private WaterFilter waterFilter;//水印滤镜

    private Watermark watermark;
    private int watermarksize;
    private boolean watermarkIsGif;

    private int producterTextureId;//生产纹理id
    private boolean mStaticFrameRate;
    /**
     * Used only when the frame rate is not static, where onFrameAvailable notifies any thread
     * waiting on it.
     */
    private Object mFrameSyncObject;


    public SurfaceManager() {
        matrix = new float[]{
                0.0f, 1.0f, 0.0f, 1.0f,
                0, 0, 0, 1,
                1, 0, 0, 1,
                1, 1, 0, 1,
        };
        eglCore = new EglCore();
        mFrameSyncObject = new Object();
    }

    /**
     * 初始化
     * @param surface
     */
    public void initialize(Surface surface) {
        //创建egl surface
        consumerSide = new WindowSurface(eglCore, surface, true);
        //使egl上下文生效
        makeCurrent();
        //创建一个纹理
        producterTextureId = OpenGlUtils.getExternalOESTextureID();
        //声明一个纹理
        producterSurfaceTexture = new SurfaceTexture(producterTextureId);
        producterSurfaceTexture.setOnFrameAvailableListener(this);
        producterSurface = new Surface(producterSurfaceTexture);
    }

    /**
     * The virtual display renders at this size, and the crop filter then maps it to the output
     * size.
     */
    public void setDefaultBufferSize(int screenWidth,int screenHeight){
        producterSurfaceTexture.setDefaultBufferSize(screenWidth,screenHeight);
    }

    /**
     * 设置输出尺寸
     * @param cutWidth
     * @param cutHeight
     */
    public void setOutputSize(int cutWidth,int cutHeight){
        cropFilter = new RtcCropFilter(cutWidth,cutHeight);
        waterFilter = new WaterFilter(cutWidth,cutHeight);
    }

    /**设置裁切信息**/
    public void setCrop(float l, float t, float r, float b){
        cropFilter.crop(l,t,r,b);
    }

    /**获取生产者纹理id**/
    public int getProducterTextureId(){
        return producterTextureId;
    }

    public void setWatermark(Watermark watermark){
        this.watermark = watermark;
        // A null watermark sets the count to zero, which makes draw skip watermarks.
        if (watermark==null){
            watermarksize = 0;
        }else {
            watermarksize = watermark.size();
            watermarkIsGif = watermark.isGif();
        }
    }

    public void setStaticFrameRate(boolean staticFrameRate) {
        mStaticFrameRate = staticFrameRate;
    }


    /**
     * Sets the PTS for the next buffer submission (eglSwapBuffers() call).
     */
    public void setPresentationTime(long nsecs) {
        consumerSide.setPresentationTime(nsecs);
        GlUtil.checkGlError("eglPresentationTimeANDROID");
    }

    /**获得接受到的时间**/
    public long getTimestamp(){
        return producterSurfaceTexture.getTimestamp();
    }

    /**获得生产方表面**/
    public Surface getSurface(){
        return producterSurface;
    }

    /**更新画面**/
    public void swapBuffers(){
        consumerSide.swapBuffers();
    }

    public void makeCurrent(){
        consumerSide.makeCurrent();
    }

    /**
     * Releases the filters and surfaces before the window surface and then the EGL core.
     * RtcCapture calls it on the sender thread, where the context was made current.
     */
    public void release(){
        if (cropFilter!=null)cropFilter.release();
        if (waterFilter!=null)waterFilter.release();
        if (watermark!=null)watermark.release();
        if (producterSurface!=null)producterSurface.release();
        if (producterSurfaceTexture!=null)producterSurfaceTexture.release();
        if (consumerSide!=null)consumerSide.release();
        if (eglCore!=null)eglCore.release();
    }

    /**
     * 画图
     */
    public boolean drawImage() {
        // Static mode draws only once a frame has arrived and reports false before that. The other
        // mode draws every time, even before any frame.
        if (mStaticFrameRate) {
            if (mFrameAvailable) {
                if (mUpdateText) {
                    mUpdateText = false;
                    // Latches the newest display frame into the texture and must run on the thread
                    // that holds the current context.
                    producterSurfaceTexture.updateTexImage();
                    //附加变换矩阵
                    producterSurfaceTexture.getTransformMatrix(matrix);
                }
                //开始画
                draw();
                return true;
            } else {
                return false;
            }
        } else {
            if (mUpdateText) {
                mUpdateText = false;
                producterSurfaceTexture.updateTexImage();
                //附加变换矩阵
                producterSurfaceTexture.getTransformMatrix(matrix);
            }
            draw();
            return true;
        }
    }

    public void draw(){
        cropFilter.drawFrame(producterTextureId,matrix);
        if (watermarksize>0) {
            // A GIF watermark advances one frame and position per draw call, while a static set
            // draws every bitmap each time.
            if (watermarkIsGif){
                RectF rectf = watermark.nextRectF();
                waterFilter.setPosition(rectf.left,rectf.top,rectf.right,rectf.bottom);
                waterFilter.drawFrame(watermark.nextBitmap(), matrix);
            }else {
                for (int i = 0; i < watermarksize; i++) {
                    RectF rectf = watermark.getRectf(i);
                    waterFilter.setPosition(rectf.left,rectf.top,rectf.right,rectf.bottom);
                    waterFilter.drawFrame(watermark.getBitmap(i), matrix);
                }
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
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
