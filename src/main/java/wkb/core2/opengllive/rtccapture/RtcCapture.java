/*
 * Captures the screen through a MediaProjection virtual display, crops and scales it with
 * SurfaceManager's GL filters into an RGBA ImageReader, converts each image to I420 and passes it
 * to a listener, roughly one frame per 66 ms slot. All work after start runs on one HandlerThread.
 * Message 0 builds the reader and GL surfaces, and message 1 retries the first draw until the
 * display has delivered a frame. From then on, each image the reader receives queues message 2,
 * which waits out the rest of the slot and draws again. While paused, the last converted frame is
 * resent instead of a new one.
 */
package wkb.core2.opengllive.rtccapture;

import android.graphics.PixelFormat;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import wkb.core2.recorderutil2.CropParams;

/**
 * 捕获视频。经采样、区域裁切。
 */
public class RtcCapture {
    private VirtualDisplay virtualDisplay;

    private MediaProjection mediaProjection;
    private ImageReader imageReader;

    private HandlerThread senderThread;
    private Handler senderHandler;
    /**
     * Last frame sent, which is resent during pause or wait. It is null until the first image
     * arrives, and then sendData does nothing.
     */
    private Frame preFrame;
    private SurfaceManager surfaceManager;
    private int screenDensity;
    private boolean firstFrameSend = false;
    //传输对象
    private OnRtcBufferAvailableListener onBufferAvailableListener;


    //控制成员
    private AtomicBoolean isRunning;
    private AtomicBoolean isPause;
    private CropParams cropParams;
    private RtcWait rtcWait;

    public RtcCapture(CropParams cropParams) {
        this.cropParams = cropParams;
        // Odd cut sizes are rounded down to even, so 721 becomes 720, because the I420 conversion
        // writes one U and one V byte per 2x2 block and sizes each chroma plane as a quarter of
        // the pixel count. The caller's CropParams object is changed in place.
        cropParams.cutWidth = cropParams.cutWidth%2==1 ? cropParams.cutWidth-1 :cropParams.cutWidth;
        cropParams.cutHeight = cropParams.cutHeight%2==1? cropParams.cutHeight-1: cropParams.cutHeight;

        isRunning = new AtomicBoolean(false);
        isPause = new AtomicBoolean(false);
        rtcWait = new RtcWait();
    }

    public void setOnBufferAvailableListener(OnRtcBufferAvailableListener onBufferAvailableListener) {
        this.onBufferAvailableListener = onBufferAvailableListener;
    }

    /**
     * 有MediaProjection，可供make VirtualDisplay。
     * @param mediaProjection
     * @param screenDensity 屏幕dpi
     */
    public void prepare(MediaProjection mediaProjection, int screenDensity){
        // These values are only stored here. Message 0 uses the projection to build the virtual
        // display, so this must be called before start.
        this.mediaProjection = mediaProjection;
        this.screenDensity = screenDensity;
    }



    //img 听到有数据了，就不断的取。
    private ImageReader.OnImageAvailableListener onImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        // Runs on the sender thread, because the reader was given senderHandler, so it never
        // overlaps the draw messages. Each image ends by queuing message 2 with the time spent
        // here, and that is what keeps the draw loop going.
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            //录屏标志
            if (isRunning.get()){
                long t1 = System.currentTimeMillis();
                Image img = imageReader.acquireNextImage();

                //stage1 cut
                int width = img.getWidth();
                int height = img.getHeight();


                //every 66ms check pause
                if (isPause.get()){
                    // The image is discarded and the previous frame resent, but the loop is still
                    // scheduled, so capture resumes without a restart.
                    sendData(preFrame);
                    img.close();
                    sendContinueDrawFrameMsg(t1);
                    return;
                }


                final Image.Plane[] planes = img.getPlanes();
                final ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Rows in the buffer can be longer than the visible pixels. The padding is the
                // extra bytes per row, which the copy skips.
                int rowPadding = rowStride - pixelStride * width;
                byte[] cut = copyToByteArray(buffer, width, height, rowPadding);
                //stage2 write callback in ui

                Frame frame = new Frame(width,height,cut);
                sendData(frame);
                preFrame = frame;
                img.close();
                //继续读取
                sendContinueDrawFrameMsg(t1);
            }
        }
    };

    /**
     * 初始化图片读取器
     */
    private void initImageReader() {
        // Sized to the cut dimensions, so images arrive already cropped and scaled. RGBA_8888
        // gives four bytes per pixel, which both copyToByteArray and sendData rely on. Up to 15
        // images may be held at once.
        imageReader = ImageReader.newInstance(cropParams.cutWidth, cropParams.cutHeight, PixelFormat.RGBA_8888, 15);
        imageReader.setOnImageAvailableListener(onImageAvailableListener,senderHandler);
    }

    /**
     * 初始化surface管理
     */
    private void initSurfaceManager() {
        surfaceManager = new SurfaceManager();
        // GL output goes into the reader's surface, while the virtual display feeds
        // SurfaceManager's own producer surface at full screen size.
        surfaceManager.initialize(imageReader.getSurface());
        surfaceManager.setDefaultBufferSize(cropParams.screenWidth,cropParams.screenHeight);
        surfaceManager.setOutputSize(cropParams.cutWidth,cropParams.cutHeight);
        crop(cropParams.x,cropParams.y,cropParams.width,cropParams.height);

        virtualDisplay = mediaProjection.createVirtualDisplay("Live Display", cropParams.screenWidth, cropParams.screenHeight, screenDensity, 0, surfaceManager.getSurface(), null, null);
        // With a static frame rate, drawImage reports false until the display has delivered its
        // first frame, which message 1 relies on to retry.
        surfaceManager.setStaticFrameRate(true);
    }

    /**
     * Draws the current texture through the filters into the reader's surface and swaps, which
     * hands one image to the reader. It returns false without swapping when no frame has arrived
     * yet.
     */
    private boolean staticFrameRate(){
        long timeStamp = 0;
        surfaceManager.makeCurrent();
        boolean drawImage = surfaceManager.drawImage();
        if (drawImage) {
            surfaceManager.setPresentationTime(timeStamp);
            surfaceManager.swapBuffers();
            return true;
        }else {
            return false;
        }
    }

    /**
     * 开始。
     * 启动子线程
     * 子线程在循环中，判断停止标志
     */
    public void start() {
        if (isRunning.get()) {
            return;
        }
        //set running flag
        isRunning.set(true);
        //create a handler
        senderThread = new HandlerThread("sender");
        senderThread.start();
        senderHandler = new Handler(senderThread.getLooper()){
            private long drawTime = 0;
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Once stop clears the flag, any messages still queued do nothing.
                if (!isRunning.get()){
                    return;
                }
                switch (msg.what) {
                    // Reader and GL objects are created here so they belong to the sender thread.
                    case 0: {
                        //创建一个图片读取器
                        initImageReader();
                        initSurfaceManager();
                        sendEmptyMessage(1);
                        break;
                    }
                    case 1: {
                        //绘制首帧，未成功则稍后重试
                        if (!staticFrameRate()){
                            try {
                                // The sleep blocks the sender thread for 66 ms before the retry is
                                // queued.
                                Thread.sleep(66);
                                sendEmptyMessage(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    case 2: {
                        int i = msg.arg1;
                        // This is what remains of a 66 ms slot after the previous draw and the
                        // image handling. For example, 66 - 6 ms drawing - 20 ms converting leaves
                        // a 40 ms sleep, and a negative result means drawing at once.
                        long l = 66L - drawTime - i;
                        if (l > 0) {
                            try {
                                Thread.sleep(l);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        long start = System.currentTimeMillis();
                        //每渲染一次，就判断等待标志
                        if (rtcWait.needWait()){
                            sendData(preFrame);
                            Message obtain = Message.obtain();
                            obtain.what = 2;
                            obtain.arg1 = 0;
                            senderHandler.sendMessage(obtain);
                            return;
                        }
                        staticFrameRate();
                        // Kept for the next slot's sleep calculation.
                        drawTime  = System.currentTimeMillis() - start;
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        senderHandler.sendEmptyMessage(0);
    }



    /**暂停**/
    public void pause() {
        if (isPause.get()||!isRunning.get()){
            return;
        }
        // Both the RtcWait object and the local flag are updated, and the image callback reads
        // only the local flag.
        rtcWait.videoPause();
        isPause.set(true);
    }

    /**继续*/
    public void resume() {
        if (!isPause.get()||!isRunning.get()){
            return;
        }
        rtcWait.contine();
        isPause.set(false);
    }

    /**
     * 停止
     */
    public void stop() {
        // The reader callback and listener are detached and the flag cleared before anything is
        // freed, so queued handler messages return early.
        if (imageReader!=null)
        imageReader.setOnImageAvailableListener(null,senderHandler);
        onBufferAvailableListener = null;
        isRunning.set(false);
        if (senderThread!=null) {
            // The reader and the EGL objects were made on the sender thread, so they are freed
            // there, after what it has queued; the next start makes new ones.
            senderHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (surfaceManager != null) {
                        surfaceManager.release();
                        surfaceManager = null;
                    }
                    if (imageReader != null) {
                        imageReader.close();
                        imageReader = null;
                    }
                }
            });
            senderThread.quitSafely();
        }
        // isRunning is already false at this point, so release does not throw.
        release();
    }

    /**
     * 释放
     */
    public void release(){
        if (isRunning.get()) {
            throw new RuntimeException("work thread is running.");
        }
        if (virtualDisplay!=null)
        virtualDisplay.release();
        mediaProjection = null;
    }






    /**
     * 裁切
     */
    private void crop(float l, float t, float r, float b) {
        if (surfaceManager!=null)//解决一开始调用，空指针问题
            surfaceManager.setCrop(l, t, r, b);
    }

    /**
     * 设置裁剪位置
     * @param cropParams
     */
    public void setCropPos(CropParams cropParams) {
        if (surfaceManager!=null)//解决一开始调用，空指针问题
            surfaceManager.setCrop(cropParams.x, cropParams.y, cropParams.width, cropParams.height);
    }


    /**
     * 发送继续绘制视频的消息，附带本次耗时
     */
    private void sendContinueDrawFrameMsg(long l) {
        // Elapsed time since the image callback began, sent in arg1 so that message 2 can shorten
        // its sleep.
        long t2 = System.currentTimeMillis() - l;
        Message message = Message.obtain();
        message.what = 2;
        message.arg1 = (int) t2;
        senderHandler.sendMessage(message);
    }


    /**
     * Converts the RGBA frame into an I420 buffer of width*height*3/2 bytes, so 1280x720 gives
     * 1382400: the Y plane, then U and V at half the width and height. The first-frame callback
     * fires once per instance, and only when a listener is set.
     */
    private void sendData(Frame frame){
        if (frame==null){
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        byte[] rgba = frame.getData();
        //yuv420大小的缓冲区
        byte[] bytes = new byte[width * height * 3 / 2];
        // For a 4x2 frame, the Y plane is bytes 0-7, U starts at byte 8 and V at byte 10, filling
        // the 12-byte buffer.
        int u = width * height, v = u + u / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = (j * width + i) * 4;
                int r = rgba[p] & 0xff, g = rgba[p + 1] & 0xff, b = rgba[p + 2] & 0xff;
                // Integer BT.601 limited-range conversion. U and V come from the top-left pixel of
                // each 2x2 block and are not averaged.
                bytes[j * width + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (j % 2 == 0 && i % 2 == 0) {
                    bytes[u++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    bytes[v++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        // Read once, so both calls below use the same value even if stop clears the field
        // meanwhile.
        OnRtcBufferAvailableListener listener = onBufferAvailableListener;
        if (listener!=null){
            listener.onScreenCaptureBufferAvailable(bytes,width,height);
        }
        if (!firstFrameSend && listener!=null){
            listener.onFirstFrameAvailable();
            firstFrameSend=true;
        }

    }

    /**
     * Holds one captured frame: its width, height and tightly packed RGBA bytes.
     */
    private class Frame{
        private int width;
        private int height;
        private byte[] data;

        public Frame() {
        }

        public Frame(int width, int height, byte[] data) {
            this.height = height;
            this.width = width;
            this.data = data;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }
    }

    /**
     * Copies row by row to drop the padding. Because offset already holds row * width * 4 and the
     * pixel stride is 4, the source position equals row * rowStride. For width 720 and rowStride
     * 2944, padding is 64, and row 1 is read from 2944 and written at 2880.
     */
    private byte[] copyToByteArray(ByteBuffer byteBuffer, int width, int height, int rowPadding) {
        byte[] rect = new byte[width * height * 4];
        int offset = 0;
        for (int row = 0; row < height; row++) {
            byteBuffer.position(row * rowPadding + offset);
            byteBuffer.get(rect, offset, width * 4);
            offset += width * 4;
        }
        return rect;
    }

}
