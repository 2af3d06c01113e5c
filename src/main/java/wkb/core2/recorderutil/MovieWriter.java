/*
 * Sets up an H.264 encoder and an AAC encoder that feed one MPEG-4 muxer. Call configureVideo and
 * configureAudio before startWritingToFile, feed frames through addVideoFrame and addAudioFrame,
 * and finish with stopWriting. Each add method queues its input and then drains that codec's
 * output to the muxer. The muxer starts only after both codecs report their output formats, so
 * samples encoded before that are copied into mPending and written then. The object's lock guards
 * codec, muxer and timing state across the two capture threads.
 */
package wkb.core2.recorderutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The view recorder's writer: encodes the captured pictures (H.264, the watermark drawn in the
 * bottom right corner) and microphone PCM (AAC) on the capture threads and muxes them into an
 * MP4. Time paused is cut out of the recording; samples that come before both tracks are known
 * wait for the muxer to start.
 */
public class MovieWriter {

    /**
     * Microseconds that queue waits for an input buffer and that drain waits for output while
     * ending: 10 ms.
     */
    private static final long TIMEOUT_US = 10000;

    private int mWidth;
    private int mHeight;
    private int mFrameRate;
    private int mBitRate;
    private int mSampleRate;
    private final int mChannels = 2;

    private MediaCodec mVideoCodec;
    private MediaCodec mAudioCodec;
    private MediaMuxer mMuxer;
    /**
     * Stays -1 until that codec's output format arrives and its track is added; the muxer starts
     * once both are 0 or more.
     */
    private int mVideoTrack = -1;
    private int mAudioTrack = -1;
    private boolean mMuxerStarted;
    /**
     * Each entry holds a track index, a copied ByteBuffer and a copied BufferInfo, written in
     * arrival order once the muxer starts.
     */
    private final List<Object[]> mPending = new ArrayList<>();
    private Bitmap mWatermark;

    private boolean mPause;
    private long mPauseStart;
    /**
     * Sum of the nanoseconds of finished pauses, subtracted from every frame time: a frame at 5 s
     * after a 2 s pause gets ptsUs 3,000,000.
     */
    private long mPausedTotal;
    /**
     * Last times queued, in microseconds; they keep video times rising and give the end-of-stream
     * buffers their time.
     */
    private long mLastVideoPtsUs;
    private long mLastAudioPtsUs;
    /** Set by stopWriting: drain then waits for each stream's end instead of leaving when idle. */
    private boolean mEnding;

    public void configureVideo(int width, int height, int frameRate, int bitRate) {
        // Rounded down to even because NV12 keeps one chroma pair per 2x2 block, so 1081 becomes
        // 1080.
        mWidth = width - width % 2;
        mHeight = height - height % 2;
        mFrameRate = frameRate;
        mBitRate = bitRate;
    }

    public void configureAudio() {
        mSampleRate = Config.getRate();
    }

    /** False when the file, muxer or a codec cannot be set up; nothing is written then. */
    public boolean startWritingToFile(String filePath, Bitmap watermark) {
        mWatermark = watermark;
        try {
            File file = new File(filePath);
            // For a bare file name getParentFile is null, and the resulting NullPointerException
            // lands in the RuntimeException catch, which makes this call return false.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            mMuxer = new MediaMuxer(filePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);
            // Semi-planar YUV 4:2:0 input, the layout toNV12 produces.
            video.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            video.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
            video.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
            video.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            mVideoCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            mVideoCodec.configure(video, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mVideoCodec.start();

            MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, mSampleRate, mChannels);
            audio.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            audio.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
            // queue cuts any longer input down to the input buffer's remaining space.
            audio.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);
            mAudioCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mAudioCodec.configure(audio, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mAudioCodec.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Frees whatever was created before the failure and nulls the codec and muxer fields,
            // so the add methods do nothing afterwards.
            release();
            return false;
        }
        return true;
    }

    public synchronized void setPause(boolean pause) {
        // A repeated call with the same value is ignored, so a second pause does not move
        // mPauseStart.
        if (pause == mPause) {
            return;
        }
        mPause = pause;
        if (pause) {
            mPauseStart = System.nanoTime();
        } else {
            // Adds the pause just ended: paused at 10 s and resumed at 12 s adds 2 s.
            mPausedTotal += System.nanoTime() - mPauseStart;
        }
    }

    /** Milliseconds written so far. */
    public synchronized long getEncodeDuration() {
        // Larger of the two last times, turned from microseconds into milliseconds.
        return Math.max(mLastVideoPtsUs, mLastAudioPtsUs) / 1000;
    }

    public void addVideoFrame(VideoFrame frame) {
        long ptsUs;
        // The lock is taken twice so the slow NV12 conversion runs outside it and does not block
        // the audio thread.
        synchronized (this) {
            if (mVideoCodec == null || mPause) {
                return;
            }
            ptsUs = (frame.mPresentationTime - mPausedTotal) / 1000;
            // Frames at or before the last queued time are dropped, keeping video times strictly
            // rising.
            if (ptsUs <= mLastVideoPtsUs) {
                return;
            }
        }
        byte[] yuv = toNV12(frame.mBitmap);
        synchronized (this) {
            // Checked again because stopWriting may have released the codecs during the
            // conversion.
            if (mVideoCodec == null) {
                return;
            }
            // When no input buffer frees within TIMEOUT_US the frame is dropped and
            // mLastVideoPtsUs stays as it was.
            if (queue(mVideoCodec, yuv, yuv.length, ptsUs, 0)) {
                mLastVideoPtsUs = ptsUs;
            }
            drain(mVideoCodec, true);
        }
    }

    public synchronized void addAudioFrame(AudioFrame frame) {
        if (mAudioCodec == null || mPause || frame.mBufferSize <= 0) {
            return;
        }
        // Clamped so an audio time is never negative.
        long ptsUs = Math.max(0, (frame.mPresentationTime - mPausedTotal) / 1000);
        // Takes at most the bytes read and the bytes left; duplicate leaves the caller's buffer
        // position unchanged.
        byte[] pcm = new byte[Math.min(frame.mBufferSize, frame.mPCMBuffer.remaining())];
        frame.mPCMBuffer.duplicate().get(pcm);
        if (queue(mAudioCodec, pcm, pcm.length, ptsUs, 0)) {
            mLastAudioPtsUs = ptsUs;
        }
        drain(mAudioCodec, false);
    }

    /** Ends both streams, finishes the file and frees the codecs. */
    public synchronized void stopWriting() {
        // Set first so each drain below waits for the end-of-stream buffer instead of returning
        // when no output is ready.
        mEnding = true;
        // An empty buffer flagged end of stream at the last queued time; if no input buffer is
        // free, that codec is not drained.
        if (mVideoCodec != null && queue(mVideoCodec, new byte[0], 0, mLastVideoPtsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
            drain(mVideoCodec, true);
        }
        if (mAudioCodec != null && queue(mAudioCodec, new byte[0], 0, mLastAudioPtsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
            drain(mAudioCodec, false);
        }
        release();
    }

    private boolean queue(MediaCodec codec, byte[] data, int length, long ptsUs, int flags) {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return false;
        }
        ByteBuffer input = codec.getInputBuffer(index);
        input.clear();
        length = Math.min(length, input.remaining());
        input.put(data, 0, length);
        codec.queueInputBuffer(index, 0, length, ptsUs, flags);
        return true;
    }

    private void drain(MediaCodec codec, boolean video) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            // While ending, each try waits up to TIMEOUT_US and the loop runs until END_OF_STREAM;
            // otherwise a try-again ends the drain at once.
            int status = codec.dequeueOutputBuffer(info, mEnding ? TIMEOUT_US : 0);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!mEnding) {
                    return;
                }
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (video) {
                    mVideoTrack = mMuxer.addTrack(codec.getOutputFormat());
                } else {
                    mAudioTrack = mMuxer.addTrack(codec.getOutputFormat());
                }
                // The second format to arrive starts the muxer and flushes the pending samples in
                // order.
                if (mVideoTrack >= 0 && mAudioTrack >= 0) {
                    mMuxer.start();
                    mMuxerStarted = true;
                    for (Object[] sample : mPending) {
                        mMuxer.writeSampleData((Integer) sample[0], (ByteBuffer) sample[1], (MediaCodec.BufferInfo) sample[2]);
                    }
                    mPending.clear();
                }
            } else if (status >= 0) {
                ByteBuffer output = codec.getOutputBuffer(status);
                // Codec config buffers are not written because the output format passed to
                // addTrack carries that data; empty buffers are skipped too.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    write(video ? mVideoTrack : mAudioTrack, output, info);
                }
                codec.releaseOutputBuffer(status, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private void write(int track, ByteBuffer output, MediaCodec.BufferInfo info) {
        // Limits the buffer to the sample's bytes before it is written or copied.
        output.position(info.offset);
        output.limit(info.offset + info.size);
        if (mMuxerStarted) {
            mMuxer.writeSampleData(track, output, info);
            return;
        }
        // The codec reuses its buffer once released, so a pending sample keeps its own copy at
        // offset 0.
        ByteBuffer copy = ByteBuffer.allocate(info.size);
        copy.put(output).flip();
        MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
        copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        mPending.add(new Object[]{track, copy, copyInfo});
    }

    /** The picture at the video's size with the watermark on it, as NV12. */
    private byte[] toNV12(Bitmap bitmap) {
        Bitmap frame = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // Scales the picture to fill the video size; the watermark's bottom right corner then goes
        // on the frame's.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, mWidth, mHeight), null);
        if (mWatermark != null && !mWatermark.isRecycled()) {
            canvas.drawBitmap(mWatermark, mWidth - mWatermark.getWidth(), mHeight - mWatermark.getHeight(), null);
        }
        int[] argb = new int[mWidth * mHeight];
        frame.getPixels(argb, 0, mWidth, 0, 0, mWidth, mHeight);
        frame.recycle();
        // A Y plane of width times height bytes, then U and V interleaved per 2x2 block: 1920x1080
        // gives 2,073,600 plus 1,036,800 bytes.
        byte[] yuv = new byte[mWidth * mHeight * 3 / 2];
        int uv = mWidth * mHeight;
        for (int j = 0; j < mHeight; j++) {
            for (int i = 0; i < mWidth; i++) {
                int c = argb[j * mWidth + i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // Integer BT.601 limited range: white (255, 255, 255) gives Y 235, black gives 16.
                yuv[j * mWidth + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma is taken from the top-left pixel of each 2x2 block, not averaged.
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }

    private void release() {
        // A stop that throws is ignored so that release still runs.
        for (MediaCodec codec : new MediaCodec[]{mVideoCodec, mAudioCodec}) {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (RuntimeException ignored) {
                }
                codec.release();
            }
        }
        mVideoCodec = null;
        mAudioCodec = null;
        if (mMuxer != null) {
            // Only a started muxer is stopped.
            if (mMuxerStarted) {
                mMuxer.stop();
            }
            mMuxer.release();
            mMuxer = null;
        }
        mMuxerStarted = false;
        mPending.clear();
    }
}
