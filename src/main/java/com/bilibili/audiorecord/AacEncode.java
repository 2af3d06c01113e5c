package com.bilibili.audiorecord;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * PCM to AAC encoder on MediaCodec: 16-bit mono PCM at 44100 Hz in, AAC-LC frames out, each with a
 * 7-byte ADTS header so the frames can be written one after another as an .aac file.
 */
public class AacEncode {

    private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_COUNT = 1;
    private static final int BIT_RATE = 64000;
    /**
     * ADTS sampling frequency index of 44100 Hz.
     */
    private static final int FREQ_INDEX = 4;
    private static final long TIMEOUT_US = 10000;

    private MediaCodec mediaCodec;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private long presentationTimeUs;

    public void prepare() {
        try {
            mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, CHANNEL_COUNT);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues one PCM chunk and returns the AAC frames (with ADTS headers) the encoder has ready,
     * possibly none.
     */
    public byte[] offerEncoder(byte[] pcm) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int inputIndex = mediaCodec.dequeueInputBuffer(TIMEOUT_US);
        if (inputIndex >= 0) {
            ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputIndex);
            inputBuffer.clear();
            inputBuffer.put(pcm);
            mediaCodec.queueInputBuffer(inputIndex, 0, pcm.length, presentationTimeUs, 0);
            // 2 bytes per sample, one channel.
            presentationTimeUs += pcm.length / 2 * 1000000L / SAMPLE_RATE;
        }
        int outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
        while (outputIndex >= 0 || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            if (outputIndex >= 0) {
                // The codec config buffer carries no audio.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0) {
                    ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(outputIndex);
                    outputBuffer.position(bufferInfo.offset);
                    outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                    byte[] frame = new byte[bufferInfo.size + 7];
                    addAdtsHeader(frame, frame.length);
                    outputBuffer.get(frame, 7, bufferInfo.size);
                    out.write(frame, 0, frame.length);
                }
                mediaCodec.releaseOutputBuffer(outputIndex, false);
            }
            outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
        }
        return out.toByteArray();
    }

    public void close() {
        if (mediaCodec != null) {
            mediaCodec.stop();
            mediaCodec.release();
            mediaCodec = null;
        }
    }

    /**
     * ADTS header for one AAC-LC frame of packetLength bytes (header included).
     */
    private static void addAdtsHeader(byte[] packet, int packetLength) {
        int profile = 2;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        packet[2] = (byte) (((profile - 1) << 6) + (FREQ_INDEX << 2) + (CHANNEL_COUNT >> 2));
        packet[3] = (byte) (((CHANNEL_COUNT & 3) << 6) + (packetLength >> 11));
        packet[4] = (byte) ((packetLength & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLength & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }
}
