/*
 * Mirrors the screen through a MediaProjection virtual display into a GL pipeline that crops the
 * picture and draws it into an ImageReader, then delivers each RGBA frame to the listener as a
 * tightly packed byte array. The constructor builds the reader; prepare must store the projection
 * and density before start, because the worker thread that start creates uses both to build the
 * SurfaceManager and the virtual display. The worker redraws about every 50 ms, and each drawn
 * frame reaches the reader callback, which copies it out. While paused, the callback resends the
 * last copied frame; stop ends the worker, joins it and releases the display, reader and
 * projection reference.
 */
package wkb.core2.opengllive.capture;

import android.graphics.PixelFormat;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import wkb.core2.recorderutil2.CropParams;

public class Capture {

    private OnBufferAvailableListener onBufferAvailableListener;
    private MediaProjection mediaProjection;
    private WorkThread workThread;
    private CropParams cropParams;
    private int screenDensity;
    private SurfaceManager surfaceManager;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;

    private AtomicBoolean isRunning;
    private AtomicBoolean isPause;
    public void setOnBufferAvailableListener(OnBufferAvailableListener onBufferAvailableListener) {
        this.onBufferAvailableListener = onBufferAvailableListener;
    }

    private ImageReader.OnImageAvailableListener onImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = reader.acquireNextImage();
            Image.Plane[] planes = image.getPlanes();
            int w = image.getWidth();
            int h = image.getHeight();
            // While paused, the last delivered frame is resent so consumers keep a steady frame
            // flow. Nothing is sent before the first unpaused frame, while preFrame is null.
            if (isPause.get()) {
                if (onBufferAvailableListener!=null && preFrame!=null) {
                    onBufferAvailableListener.onScreenCaptureBufferAvailable(preFrame,w,h);
                }
                image.close();
                return;
            }

            // Rows can be wider than the visible pixels: with w = 720, a pixel stride of 4 and a
            // row stride of 2944, rowPadding is 2944 - 2880 = 64 bytes.
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            int rowPadding = rowStride - pixelStride * w;
            ByteBuffer buffer = planes[0].getBuffer();
            byte[] bytes=copyToByteArray(buffer,w,h,rowPadding);
            // The same array is kept as preFrame and handed to the listener, and it is what gets
            // resent during a pause.
            preFrame = bytes;
            if (onBufferAvailableListener!=null) {
                onBufferAvailableListener.onScreenCaptureBufferAvailable(bytes,w,h);
            }
            image.close();
        }
    };
    private byte[] preFrame;

    public Capture(CropParams cropParams) {
        this.cropParams = cropParams;
        isRunning = new AtomicBoolean(false);
        isPause = new AtomicBoolean(false);
        initImageReader();
    }
    /**
     * Copies h rows of w * 4 bytes and skips each row's padding, assuming 4 bytes per pixel as
     * RGBA_8888 gives. Row y is read from k + y * rowPadding, which equals y times the row stride;
     * with w = 2 and rowPadding = 8, row 1 starts at 8 + 8 = 16.
     */
    private byte[] copyToByteArray(ByteBuffer buffer,int w,int h,int rowPadding) {
        int k = 0;
        byte[] dst=new byte[w*h*4];
        for (int y = 0; y < h; y++) {
            buffer.position(k+y*rowPadding);
            buffer.get(dst,k,w*4);
            k+=w*4;
        }
        return dst;
    }
    private void initImageReader() {
        // The reader is sized to the cut output, the same size the worker gives SurfaceManager's
        // filters, and holds up to 25 images.
        imageReader = ImageReader.newInstance(cropParams.cutWidth, cropParams.cutHeight, PixelFormat.RGBA_8888, 25);
        imageReader.setOnImageAvailableListener(onImageAvailableListener, null);
    }

    /**
     * Must be called before start, since the worker dereferences mediaProjection when it creates
     * the virtual display.
     */
    public void prepare(MediaProjection mediaProjection,int screenDensity) {
        this.mediaProjection = mediaProjection;
        this.screenDensity = screenDensity;
    }
    /**
     * A second start while running does nothing; each start makes a new worker.
     */
    public void start() {
        if (isRunning.get()) {
            return;
        }
        isRunning.set(true);
        workThread = new WorkThread();
        workThread.start();
    }
    /**
     * Only takes effect while running and not already paused; the reader keeps receiving frames
     * and the callback decides what to send.
     */
    public void pause() {
        if (isPause.get()) {
            return;
        }
        if (!isRunning.get()) {
            return;
        }
        isPause.set(true);
    }
    public void resume() {
        if (!isPause.get()) {
            return;
        }
        if (!isRunning.get()) {
            return;
        }
        isPause.set(false);
    }
    /**
     * isRunning is cleared first because release throws while it is set. The join lets the worker
     * finish creating virtualDisplay, so release frees it and the worker never reads the cleared
     * mediaProjection.
     */
    public void stop() {
       isRunning.set(false);
       if (workThread != null) {
           try {
               workThread.join();
           } catch (InterruptedException e) {
               e.printStackTrace();
           }
       }
       release();
    }
    public void release() {
        if (isRunning.get()) {
            throw new RuntimeException("work thread is running.");
        }
        // virtualDisplay is created on the worker thread; it is null if that thread never ran.
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        // Nothing draws into the reader any more, and a stopped capture is not started again.
        imageReader.close();
        mediaProjection = null;
    }
    private void crop(float x,float y,float width,float height) {
        if (surfaceManager!=null) {
            surfaceManager.setCrop(x, y, width, height);
        }
    }

    /**
     * Until the worker has created surfaceManager this call is ignored, so the first crop always
     * comes from the constructor's params.
     */
    public void setCropPos(CropParams cropParams) {
        if (surfaceManager!=null) {
            surfaceManager.setCrop(cropParams.x, cropParams.y, cropParams.width, cropParams.height);
        }
    }
    /**
     * The context is made current each tick before drawing, and buffers are swapped only when
     * drawImage reports it drew; every frame gets presentation time 0.
     */
    private void staticFrameRate() {

        surfaceManager.makeCurrent();
        boolean draw = surfaceManager.drawImage();

        if (draw) {
            long timestamp = 0;
            surfaceManager.setPresentationTime(timestamp);
            surfaceManager.swapBuffers();
        }
    }
    private class WorkThread extends Thread {

        @Override
        public void run() {
            // The SurfaceManager is built on this thread so its EGL context is current here. The
            // reader's surface becomes the EGL output, the producer texture is sized to the full
            // screen, the filters to the cut size, and the crop is applied before the display
            // starts writing.
            surfaceManager = new SurfaceManager();
            surfaceManager.initialize(imageReader.getSurface());
            surfaceManager.setDefaultBufferSize(cropParams.screenWidth, cropParams.screenHeight);
            surfaceManager.setOutputSize(cropParams.cutWidth, cropParams.cutHeight);

            crop(cropParams.x, cropParams.y, cropParams.width, cropParams.height);
            // The virtual display renders the full screen size into the producer surface, with
            // flags 0 and no callback or handler.
            virtualDisplay = mediaProjection.createVirtualDisplay("Live Display", cropParams.screenWidth, cropParams.screenHeight,
                    screenDensity,
                    0, surfaceManager.getSurface(), null, null);

            // In static mode drawImage redraws the last latched texture on every tick even without
            // new screen content, giving up to about 20 frames per second.
            surfaceManager.setStaticFrameRate(true);
            while (isRunning.get()) {
                long start = System.nanoTime();
                try {
                    staticFrameRate();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    long duration = (System.nanoTime() - start) / 1000000L;
                    // Same 50 ms pacing as the audio loop: a 12 ms draw leads to a 38 ms sleep.
                    long wait = 50L - duration;
                    if (wait > 0L) {
                        try {
                            Thread.sleep(wait);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The EGL objects belong to this thread, so they are released here once the loop ends.
            surfaceManager.release();
        }
    }
}
