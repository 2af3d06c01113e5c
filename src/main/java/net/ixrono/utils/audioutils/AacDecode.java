/*
 * Decodes a stream of raw AAC frames in real time with the platform MediaCodec and hands each
 * block of decoded output to a listener. prepare, or start, must configure and start the decoder
 * before decode is called, because decode uses mDecoder without a null check; stop ends and
 * releases it. Each decode call feeds one frame in, drains all output ready at that moment without
 * waiting, and counts calls that found no output.
 */
package net.ixrono.utils.audioutils;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * AAC实时解码工具类
 * <p>
 * MediaCodec实现
 */
public class AacDecode {

    private final static String TAG = "AacDecode";

    /**
     * Incremented once per decode call whose first output poll returned nothing; read through
     * getCount.
     */
    private int count = 0;

    private MediaCodec mDecoder;
    private final static int KEY_SAMPLE_RATE = 44100;
    private final static int KEY_CHANNEL_COUNT = 1;

    private AacDecodeListener aacDecodeListener;

    /**
     * 解码监听
     */
    public interface AacDecodeListener {
        void decode(byte[] buf, int offset, int length);
    }

    public void setAacDecodeListener(AacDecodeListener aacDecodeListener) {
        this.aacDecodeListener = aacDecodeListener;
    }

    /**
     * 启动
     */
    public void start() {
        // The boolean from prepare is discarded, so a failed setup is only visible by calling
        // prepare directly.
        prepare();
    }

    public boolean prepare() {
        try {
            String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
            String ADTS_MIME = "audio/mp4a-latm";
            mDecoder = MediaCodec.createDecoderByType(ADTS_MIME);
            MediaFormat mediaFormat = new MediaFormat();
            mediaFormat.setString(MediaFormat.KEY_MIME, MIME_TYPE);
            mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, KEY_CHANNEL_COUNT);
            mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, KEY_SAMPLE_RATE);
            // With KEY_IS_ADTS set to 0 the decoder expects frames without ADTS headers, which is
            // why codec-specific data is supplied below.
            mediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 0);
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, 2);
            //序列解析参数，必须存在
            byte[] data = new byte[]{(byte) 0x11, (byte) 0x90};
            ByteBuffer csd0 = ByteBuffer.wrap(data);
            mediaFormat.setByteBuffer("csd-0", csd0);
            mDecoder.configure(mediaFormat, null, null, 0);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (mDecoder == null) {
            return false;
        }
        mDecoder.start();
        return true;
    }

    /**
     * 解码，输出数据交给解码监听
     *
     * @param buf    流
     * @param offset 偏移
     * @param length 实际长度
     */
    public void decode(byte[] buf, int offset, int length) {
        ByteBuffer[] codecInputBuffers = mDecoder.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = mDecoder.getOutputBuffers();
        // A zero timeout makes every dequeue return at once; when no input buffer is free, the
        // frame passed in is not queued and is lost.
        final long kTimeOutUs = 0;
        try {
            int inputBufIndex = mDecoder.dequeueInputBuffer(kTimeOutUs);
            if (inputBufIndex >= 0) {
                ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
                ((Buffer) dstBuf).clear();
                // put writes from position 0 after the clear; a length larger than the buffer's
                // capacity throws, which the catch below logs.
                dstBuf.put(buf, offset, length);
                // Every frame is queued with presentation time 0 and no flags.
                mDecoder.queueInputBuffer(inputBufIndex, 0, length, 0, 0);
            }
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outputBufferIndex = mDecoder.dequeueOutputBuffer(bufferInfo, kTimeOutUs);
            // Negative indexes include MediaCodec's informational results, such as a changed
            // output format, so those calls are counted too.
            if (outputBufferIndex < 0) {
                count++;
            }
            while (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = codecOutputBuffers[outputBufferIndex];
                // A fresh array per output buffer lets the listener keep it; it is handed over
                // before the buffer is released back to the codec.
                byte[] outData = new byte[bufferInfo.size];
                outputBuffer.get(outData);
                ((Buffer) outputBuffer).clear();
                if (this.aacDecodeListener != null) {
                    this.aacDecodeListener.decode(outData, 0, bufferInfo.size);
                }
                mDecoder.releaseOutputBuffer(outputBufferIndex, false);
                //再次获取数据，如果没有数据输出则outputBufferIndex < 0 循环结束
                outputBufferIndex = mDecoder.dequeueOutputBuffer(bufferInfo, kTimeOutUs);
            }
        } catch (Exception e) {
            // Any codec error is logged and swallowed, so decode returns normally and the next
            // call proceeds.
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 获取未取到输出数据的次数
     *
     * @return count
     */
    public int getCount() {
        return count;
    }

    /**
     * 停止
     */
    public void stop() {
        try {
            if (mDecoder != null) {
                // stop comes before release; an exception from either is printed and ignored.
                mDecoder.stop();
                mDecoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
