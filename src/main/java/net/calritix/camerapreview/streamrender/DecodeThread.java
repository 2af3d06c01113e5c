/*
 * Feeds an H.264 stream into an asynchronous MediaCodec decoder that renders straight to a
 * Surface. Incoming frames go through addFrame. A payload-1 frame carries width, height, SPS and
 * PPS: it clears the queue, stops any running codec, builds a MediaFormat in config and starts a
 * new codec in initialize. Payload-2 and payload-97 frames wait in a bounded queue, which the
 * codec callback drains on a dedicated HandlerThread, one frame per input buffer. Payload-101
 * frames are passed on as commands. setSurface must run before the first payload-1 frame, because
 * configure uses whichever surface is held at that moment.
 */
package net.calritix.camerapreview.streamrender;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.calritix.camerapreview.DecoderListener;
import net.ixrono.utils.treasure.FormatTransfer;

public class DecodeThread {

    private Handler decodeHander;
    private HandlerThread decodeHandlerThread;
    private MediaCodec decoder;
    private Surface surface;
    private MediaFormat format;
    private int videoWidth;
    private int videoHeight;
    private DecoderListener decoderListener;

    private MediaCodec.Callback codecCallback = new MediaCodec.Callback() {
        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {
            // Callbacks can still arrive after stop has cleared the flag, so the buffer is left
            // unused instead of being queued to a codec that is stopping.
            if (!decoderRunning.get()) {
                return;
            }
            try {
                ByteBuffer inputBuffer = codec.getInputBuffer(index);
                inputBuffer.clear();
                byte[] dataSources = null;
                // poll does not block. When the queue is empty the buffer is still queued with
                // length 0, which hands it back to the codec so it offers another one later.
                Frame frame = getFrame();
                if (frame != null) {
                    dataSources = frame.data;
                }
                int length = 0;
                // A frame that does not fit is dropped and the buffer goes back empty. For
                // example, a 300000-byte frame against 262144 remaining bytes leaves length at 0.
                if (dataSources != null && dataSources.length <= inputBuffer.remaining()) {
                    inputBuffer.put(dataSources);
                    length = dataSources.length;
                }
                // Every buffer is queued with presentation time 0 and no flags, so output order
                // follows submission order.
                codec.queueInputBuffer(index, 0, length, 0, 0);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {
            try {
                // Passing true renders the decoded frame to the surface given to configure as the
                // buffer is released.
                mediaCodec.releaseOutputBuffer(index, true);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {

        }

        @Override
        public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {

        }
    };

    private AtomicBoolean decoderRunning = new AtomicBoolean(false);
    private AtomicBoolean decodedKeyFrame = new AtomicBoolean(false);
    /**
     * Capacity is 1000 frames. offer returns false once the queue is full, so later frames are
     * silently dropped until the codec catches up.
     */
    private LinkedBlockingQueue<Frame> frames = new LinkedBlockingQueue<>(1000);

    public FrameListener getFrameListener() {
        return frameListener;
    }

    private FrameListener frameListener = new FrameListener() {

        @Override
        public void onFrameAvailable(Frame frame) {
            addFrame(frame);
        }

        @Override
        public void onDisconnection() {
            stop();
        }
    };

    private void addFrame(Frame frame) {
        // The order matters: the queue is cleared so frames of the old stream are never fed to the
        // new codec, and the old codec is stopped before config replaces format. If config rejects
        // the data, the decoder stays stopped.
        if (frame.payload == 1) {
            // size and SPS/PPS: restart the decoder with the new format
            frames.clear();
            stop();
            MediaFormat newFormat = config(frame.data);
            if (newFormat == null) {
                return;
            }
            decoderRunning.set(true);
            format = newFormat;
            initialize();
        } else if (frame.payload == 2) {
            frames.offer(frame);
        } else if (frame.payload == 97) {
            frames.offer(frame);
        } else if (frame.payload == 101) {
            // command sent by the remote camera
            if (decoderListener != null) {
                // The command integer is read from the frame body with FormatTransfer.lBytesToInt.
                decoderListener.onCommand(FormatTransfer.lBytesToInt(frame.data));
            }
        }
    }

    public Frame getFrame() {
        return frames.poll();
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * If createDecoderByType throws, the method returns with decoder still null. Until the next
     * payload-1 frame, callbacks never fire and stop has nothing to release.
     */
    private void initialize() {
        decoderRunning.set(true);
        //创建解码器
        try {
            decoder = MediaCodec.createDecoderByType("video/avc");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        decodeHandlerThread = new HandlerThread("Decoder");
        decodeHandlerThread.start();
        decodeHander = new Handler(decodeHandlerThread.getLooper());
        // In asynchronous mode MediaCodec needs the callback set before configure, and this
        // Handler runs all callbacks on the "Decoder" thread.
        decoder.setCallback(codecCallback, decodeHander);
        decoder.configure(format, surface, null, 0);
        decoder.start();
    }

    /**
     * Expected layout: 4-byte width, 4-byte height, 4-byte SPS length, SPS bytes, 4-byte PPS
     * length, PPS bytes. That makes 12 bytes the minimum.
     */
    private MediaFormat config(byte[] frame) {
        if (frame == null || frame.length < 12) {
            return null;
        }
        int total = 0;
        // Java evaluates the arguments left to right, so the copy starts at the old total and
        // total advances by 4 in the same expression.
        videoWidth = FormatTransfer.lBytesToInt(Arrays.copyOfRange(frame, total, total += 4));
        videoHeight = FormatTransfer.lBytesToInt(Arrays.copyOfRange(frame, total, total += 4));
        // The size is reported before the lengths are checked, so the listener gets it even when
        // the format is rejected below.
        if (decoderListener != null) {
            decoderListener.onSizeChange(videoWidth, videoHeight);
        }
        int spsLen = FormatTransfer.lBytesToInt(Arrays.copyOfRange(frame, total, total + 4));
        total += 4;
        // The SPS must leave room for the 4-byte PPS length. For a 40-byte frame, total is 12 and
        // spsLen may be at most 24. With spsLen 20 the PPS length field sits at bytes 32 to 35,
        // leaving ppsLen at most 4.
        if (spsLen < 0 || spsLen > frame.length - total - 4) {
            return null;
        }
        byte[] spsByte = Arrays.copyOfRange(frame, total, total + spsLen);
        total += spsLen;
        int ppsLen = FormatTransfer.lBytesToInt(Arrays.copyOfRange(frame, total, total + 4));
        total += 4;
        if (ppsLen < 0 || ppsLen > frame.length - total) {
            return null;
        }
        byte[] ppsByte = Arrays.copyOfRange(frame, total, total + ppsLen);

        MediaFormat format = MediaFormat.createVideoFormat("video/avc", videoWidth, videoHeight);
        // csd-0 and csd-1 are MediaFormat's codec-specific-data keys, and for AVC they hold the
        // SPS and the PPS.
        format.setByteBuffer("csd-0", ByteBuffer.wrap(spsByte));
        format.setByteBuffer("csd-1", ByteBuffer.wrap(ppsByte));
        return format;
    }

    /**
     * The flag is cleared first so that input callbacks racing with shutdown return early. Fields
     * are set to null, so repeated calls do nothing more.
     */
    public void stop() {
        decoderRunning.set(false);
        if (decoder != null) {
            try {
                // stop throws IllegalStateException when the codec is not in an executing state.
                // Catching it lets release still run.
                decoder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            decoder.release();
            decoder = null;
        }
        if (decodeHandlerThread != null) {
            // quitSafely lets messages already due run and then ends the looper, so callbacks
            // already posted may still execute.
            decodeHandlerThread.quitSafely();
            decodeHandlerThread = null;
        }
    }

    public void setDecoderListener(DecoderListener decoderListener) {
        this.decoderListener = decoderListener;
    }
}
