/*
 * Plays an audio source by decoding it with MediaExtractor and MediaCodec on a background
 * AsyncTask and writing the PCM into a streaming AudioTrack. Each decoded chunk is scaled by the
 * current volume and played. It is also passed to the delegate, resampled first when the source
 * rate or channel count differs from the ResampleUtils target. play, pause and stop run on the
 * caller's thread and reach the decode loop only through the volatile isPausing, isStop and
 * decoding flags, while mState records PLAYING, PAUSING or STOPPED. setUrlString comes before
 * play, and getDuration and seekTo need the extractor that the decode thread creates.
 */
package net.calritix.mp3player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.sourceforge.resample.Resample;
import net.ixrono.utils.ResampleUtils;
import net.ixrono.utils.treasure.CircularByteBuffer;

public class MP3Player {

    private DelegateHandler mDelegateHandler = new DelegateHandler();
    private String mUrlString;
    private State mState = State.STOPPED;
    private MP3Delegate playDelegate;

    private AudioTrack audioTrack;
    private MediaExtractor extractor;
    private MediaCodec codec;

    /**
     * Collects decoded bytes until a full resample block is ready; created lazily in decodeLoop
     * and dropped by relaxResources or setUrlString.
     */
    private CircularByteBuffer byteBuffer;
    /**
     * Index 0 is the input block read from byteBuffer and index 1 the output size sent to the
     * delegate; both are computed once from the first decoded chunk.
     */
    private int[] resampleSize;//重采样前后的chunk大小

    private volatile boolean isPausing = false;
    private volatile boolean isStop = false;
    private volatile boolean decoding = false;

    private int inputBufIndex, bufIndexCheck;//解码
    private int volume;

    private int lastInputBufIndex;

    public MP3Player() {

    }

    public enum State {
        PLAYING,
        STOPPED,
        PAUSING;
    }

    public State getState() {
        return mState;
    }

    public void setPlayDelegate(MP3Delegate playDelegate) {
        this.playDelegate = playDelegate;
    }

    /**
     * isStop starts false, so the first call also runs stop(false), which does nothing while
     * STOPPED. Bytes held for resampling belong to the old source and are discarded.
     */
    public void setUrlString(String urlString) {
        if (!isStop) {
            stop(false);
        }
        mUrlString = urlString;
        if (byteBuffer != null) {
            byteBuffer.clear();
            byteBuffer = null;
        }
    }

    /**
     * From STOPPED a fresh decode task is started; from PAUSING the running loop is simply
     * released; while PLAYING nothing happens.
     */
    public void play() {
        if (mState == State.STOPPED) {
            isStop = false;
            isPausing = false;
            bufIndexCheck = 0;
            lastInputBufIndex = -1;
            // 开启线程进行解码播放
            new DecodeOperation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            mState = State.PLAYING;
            return;
        }
        if (mState == State.PAUSING) {
            isPausing = false;
            mState = State.PLAYING;
            return;
        }
    }

    /**
     * The decode loop keeps running but skips all decoding while isPausing is set, so the codec,
     * extractor and track stay open.
     */
    public void pause() {
        if (mState == State.PLAYING) {
            isPausing = true;
            mState = State.PAUSING;
            return;
        }
    }

    public void stop(boolean playEnd) {
        // The decode thread calls stop itself when its loop ends; after a user stop the state is
        // already STOPPED, so that second call does nothing and resources are released once.
        if (mState == State.PLAYING || mState == State.PAUSING) {
            // Setting isStop makes the decode loop exit. The 200 ms sleep gives the loop time to
            // leave, and the codec and track are released only once it has, so a write or codec
            // call under way is never cut off.
            isStop = true;
            mState = State.STOPPED;
            try {
                Thread.sleep(200);
                while (decoding) {
                    Thread.sleep(10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            relaxResources(true);
            // playEnd is true only when the decoder reported end of stream, which selects
            // onPlayEnd over onPlayerStopped.
            if (playEnd) {
                mDelegateHandler.onPlayEnd(this);
            } else {
                mDelegateHandler.onPlayerStopped(this);
            }
        }
    }

    public void seekTo(long timeUs) {
        if (extractor != null) {
            extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
    }

    /**
     * Duration of track 0 in microseconds, read from the extractor that decodeLoop created.
     */
    public long getDuration() {
        return extractor.getTrackFormat(0).getLong(MediaFormat.KEY_DURATION);
    }

    /**
     * -1 selects the default level 200 and reports it to the delegate; any other value is stored
     * as given and used from the next decoded chunk on.
     */
    public void setVolume(int v) {
        if (v == -1) {
            mDelegateHandler.onInitVolume(200);
            volume = 200;
        } else {
            volume = v;
        }
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Scales 16-bit little-endian samples in place by tan(volume / 1000); volume 1000 leaves the
     * data untouched. At volume 200 the gain is tan(0.2) ≈ 0.203, so a sample of 10000 becomes
     * 2027; results are clamped to -32768..32767, and a trailing odd byte is not changed.
     */
    private void changeVolume(byte[] chunk) {
        if (volume == 1000) return;
        double temp = Math.tan((double) volume / 1000);
        int bitDepth = 16;
        short lshort;
        int lint;
        short[] values = new short[chunk.length / 2];
        ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(values);
        for (int i = 0;i < values.length;i++) {
            lshort = values[i];
            lint = (int) (lshort * temp);
            if (lint > (1 << (bitDepth - 1)) - 1) {
                lint = (1 << (bitDepth - 1)) - 1;
            }
            if (lint < -(1 << (bitDepth - 1))) {
                lint = -(1 << (bitDepth - 1));
            }
            lshort = (short) lint;
            values[i] = lshort;
        }
        ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(values);
    }

    /**
     * Runs on the decode thread for one playback session. It opens the source and builds the codec
     * and AudioTrack from track 0's format. It then loops feeding compressed samples in and
     * draining PCM out until the decoder signals end of stream, 50 passes in a row give no
     * non-empty output, or isStop is set.
     */
    private void decodeLoop() {
        // An extractor from an earlier session is kept after stop for seekTo and getDuration, and
        // is released only here.
        if (extractor != null) {
            extractor.release();
        }
        extractor = new MediaExtractor();
        // A bad source leaves the state STOPPED and reports an error before any codec or track is
        // created.
        try {
            extractor.setDataSource(mUrlString);
        } catch (Exception e) {
            mState = State.STOPPED;
            mDelegateHandler.onPlayerError(this);
            return;
        }
        MediaFormat format = extractor.getTrackFormat(0);
        String mime = format.getString(MediaFormat.KEY_MIME);
        // the actual decoder
        try {
            codec = MediaCodec.createDecoderByType(mime);
        } catch (Exception e) {
            e.printStackTrace();
            mState = State.STOPPED;
            mDelegateHandler.onPlayerError(this);
            return;
        }
        codec.configure(format, null, null, 0);
        codec.start();
        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

        // configure AudioTrack
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int channelConfig;
        // Only a count of 1 maps to mono; every other count is played as stereo.
        if (channelCount == 1) {
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else {
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        }
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate,
                channelConfig,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize,
                AudioTrack.MODE_STREAM);
        // start playing, we will feed the AudioTrack later
        audioTrack.play();
        extractor.selectTrack(0);

        mDelegateHandler.onPlayerPlaybackStarted(this);

        Resample mResample = null;
        // A resampler is built only when rate or channel count differs from the ResampleUtils
        // target; otherwise chunks are forwarded unchanged.
        if (sampleRate != ResampleUtils.TARGET_SAMPLE_RATE || channelCount != ResampleUtils.TARGET_CHANNELS) {
            mResample = new Resample(sampleRate, ResampleUtils.TARGET_SAMPLE_RATE, channelCount, ResampleUtils.TARGET_CHANNELS);
        }

        // start decode loop
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Both dequeue calls wait at most 10000 µs (10 ms) per pass.
        final long kTimeOutUs = 10000;
        boolean sawInputEOS = false;
        boolean sawOutputEOS = false;
        // 声明没有更新的output次数
        int noOutputCounter = 0;
        // Set before the loop and cleared after it; stop() waits on this flag before releasing the
        // codec and track.
        decoding = true;
        while (!sawOutputEOS && noOutputCounter < 50 && !isStop) {
            // While paused each pass goes straight back to the condition check, so isStop still
            // ends the loop.
            if (isPausing) continue;
            // Reset only when a buffer with data arrives, so 50 empty passes in a row end the
            // session through stop(false).
            noOutputCounter++;
            // read data from extractor and put them into buffer of MediaCodec
            if (!sawInputEOS) {
                inputBufIndex = codec.dequeueInputBuffer(kTimeOutUs);
                bufIndexCheck++;
                if (inputBufIndex >= 0) {
                    ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];

                    int sampleSize = extractor.readSampleData(dstBuf, 0);
                    long presentationTimeUs = 0;

                    // A negative size means the source is exhausted: an empty buffer is queued
                    // with the end-of-stream flag so the codec can flush its remaining output, and
                    // progress is reported as 0.
                    if (sampleSize < 0) {
                        sawInputEOS = true;
                        sampleSize = 0;
                    } else {
                        presentationTimeUs = extractor.getSampleTime();
                    }
                    mDelegateHandler.updatePlayProgress(presentationTimeUs);
                    codec.queueInputBuffer(inputBufIndex,
                            0, // offset
                            sampleSize,
                            presentationTimeUs,
                            sawInputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    if (!sawInputEOS) {
                        extractor.advance();
                    }
                }
            }

            // dequeue output buffer and feed data to audiotrack
            int res = codec.dequeueOutputBuffer(info, kTimeOutUs);

            if (res >= 0) {

                if (info.size > 0) {
                    noOutputCounter = 0;
                }
                int outputBufIndex = res;
                ByteBuffer buf = codecOutputBuffers[outputBufIndex];

                // Copies the output buffer into a new array of info.size bytes; buf.clear() resets
                // its position before the buffer goes back to the codec.
                final byte[] chunk = new byte[info.size];
                buf.get(chunk); // Read the buffer all at once
                buf.clear();

                if (chunk.length > 0) {
                    // Volume is applied before both playback and forwarding, so the delegate
                    // receives the scaled samples.
                    changeVolume(chunk);
                    // In stream mode this write blocks until the track has taken the data, which
                    // paces the loop to playback speed.
                    audioTrack.write(chunk, 0, chunk.length);
                    if (sampleRate == ResampleUtils.TARGET_SAMPLE_RATE && channelCount == ResampleUtils.TARGET_CHANNELS) {
                        mDelegateHandler.onPlayerWriteData(chunk, 0, chunk.length);
                    } else if (mResample != null) {
                        // The block sizes come from the first chunk's length and stay fixed for
                        // the session.
                        if (byteBuffer == null) {
                            byteBuffer = new CircularByteBuffer(1024 * 1024);
                            resampleSize = ResampleUtils.getResampleChunkSize(chunk.length, sampleRate, channelCount);
                        }
                        try {
                            byteBuffer.getOutputStream().write(chunk);
                            // At most one block is resampled per decoded chunk; leftover bytes
                            // wait in byteBuffer for the next one.
                            if (byteBuffer.getAvailable() >= resampleSize[0]) {
                                byte[] resampleChunk = new byte[resampleSize[0]];
                                byteBuffer.getInputStream().read(resampleChunk);
                                byte[] dstChunk = new byte[resampleSize[1]];
                                mResample.resmaple(resampleChunk, dstChunk, resampleChunk.length);
                                mDelegateHandler.onPlayerWriteData(dstChunk, 0, dstChunk.length);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Returned to the codec even when empty, so the decoder gets its output buffer
                // back.
                codec.releaseOutputBuffer(outputBufIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    sawOutputEOS = true;
                }

            } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                codecOutputBuffers = codec.getOutputBuffers();
            }
        }
        decoding = false;

        // Ends the session with onPlayEnd after end of stream and onPlayerStopped otherwise; it
        // does nothing if the user already stopped the player.
        stop(sawOutputEOS);
    }

    private byte[] byteMerger(byte[] bt1) {
        byte[] bt3 = new byte[bt1.length / 2];
        for (int i = 0; i < bt3.length; i += 2) {
            bt3[i] = bt1[i * 2];
            bt3[i+1] = bt1[i * 2 + 1];
        }
        return bt3;
    }

    private byte[] changeChannel(byte[] b, int channnelCount) {
        if (channnelCount == 1) {
            byte[] newb = new byte[b.length * 2];
            for (int i = 0; i < b.length; i++) {
                newb[2 * i] = b[i];
                newb[2 * i + 1] = b[i];
            }
            return newb;
        } else {
            return null;
        }
    }

    /**
     * release gates only the codec; the track and the resample buffer are freed whenever they
     * exist.
     */
    private void relaxResources(boolean release) {
        if (codec != null && release) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (audioTrack != null) {
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;
        }
        if (byteBuffer != null) {
            byteBuffer.clear();
            byteBuffer = null;
        }
    }

    /**
     * Runs on THREAD_POOL_EXECUTOR so decoding does not wait behind other AsyncTasks on the serial
     * default executor.
     */
    private class DecodeOperation extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                decodeLoop();
            } catch (Exception e) {
                e.printStackTrace();
                decoding = false;
                if (mState != State.STOPPED) {
                    mState = State.STOPPED;
                    relaxResources(true);
                    mDelegateHandler.onPlayerError(MP3Player.this);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    /**
     * No messages are posted: each method checks for a delegate and calls it directly on the
     * calling thread, which is the decode thread for start, progress, data and end events.
     */
    private class DelegateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

        }

        private void onPlayerPlaybackStarted(MP3Player player) {
            if (playDelegate != null) {
                playDelegate.onPlayerPlaybackStarted(player);
            }
        }

        private void onPlayerWriteData(byte[] audioData, int offsetInBytes, int sizeInBytes) {
            if (playDelegate != null) {
                playDelegate.onPlayerWriteData(audioData, offsetInBytes, sizeInBytes);
            }
        }

        private void onPlayerStopped(MP3Player player) {
            if (playDelegate != null) {
                playDelegate.onPlayerStopped(player);
            }
        }

        private void onPlayEnd(MP3Player player) {
            if (playDelegate != null) {
                playDelegate.onPlayEnd(player);
            }
        }

        private void onPlayerError(MP3Player player) {
            if (playDelegate != null) {
                playDelegate.onPlayerError(player);
            }
        }

        private void onPlayerBuffering(MP3Player player) {
            if (playDelegate != null) {
                playDelegate.onPlayerBuffering(player);
            }
        }

        private void updatePlayProgress(long timeUs) {
            if (playDelegate != null) {
                playDelegate.updatePlayProgress(timeUs);
            }
        }

        private void onInitVolume(int volume) {
            if (playDelegate != null) {
                playDelegate.onInitVolume(volume);
            }
        }
    }
}
