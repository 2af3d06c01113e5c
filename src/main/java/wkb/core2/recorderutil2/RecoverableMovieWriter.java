/*
 * Feeds encoded video and audio samples into a MediaMuxerUtils instance that writes an MP4 through
 * SequenceEncoderMp4, while a RecoverableMp4MuxerInfoCache records box data to a side file.
 * Callers run prepare(path), then addAudioTrack, then addVideoTrack, then writeVideo/writeAudio
 * for each sample, and stop at the end. isRunning gates every write, so samples written before it
 * turns true are dropped without error. stop deletes the side file.
 */
package wkb.core2.recorderutil2;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.junheng.jcode.core.MediaMuxerUtils;
import com.roger.mp4muxerdemo.jcodec.SequenceEncoderMp4;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class RecoverableMovieWriter {


    private final MediaMuxerUtils muxerUtils;
    private static final int INVALID_INDEX = -1;

    private int mVideoTrackIndex = INVALID_INDEX;

    private int mAudioTrackIndex = INVALID_INDEX;

    private AtomicInteger mTrackCount = new AtomicInteger(0);

    private SequenceEncoderMp4 sequenceEncoderMp4;
    private RecoverableMp4MuxerInfoCache mp4MuxerInfoCache;

    private VideoEncodeConfig videoEncoderConfig;
    private AtomicBoolean mMediaMuxerStarted = new AtomicBoolean(false);
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    //是否是视频第一个
    private AtomicBoolean videoFirst = new AtomicBoolean(false);
    //加载数据
    private AtomicBoolean dataReady = new AtomicBoolean(false);

    public RecoverableMovieWriter(VideoEncodeConfig videoEncoderConfig) {
        this.videoEncoderConfig = videoEncoderConfig;
        muxerUtils = MediaMuxerUtils.Companion.getMuxerRunnableInstance();
    }

    /**
     * Does nothing while a recording runs. Track indexes are reset only in stop, so stop must run
     * between sessions or the add methods throw.
     */
    public void prepare(String path) throws IOException {
        if (isRunning.get()) {
            return;
        }
        mTrackCount.set(0);
        isRunning.set(false);
        mMediaMuxerStarted.set(false);

        init(path);
    }

    private void init(String path) throws IOException {

        File f = new File(path);

        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        // An IOException here is logged and passed on to the caller of prepare.
        try {
            // The side file is named from the output path plus .txt, so the same video path finds
            // it again later.
            mp4MuxerInfoCache = new RecoverableMp4MuxerInfoCache(VideoRepairUtils.getNameByPath(path) + ".txt");
            sequenceEncoderMp4 = new SequenceEncoderMp4(f, mp4MuxerInfoCache, false);

            muxerUtils.setSequenceEncoderMp4(sequenceEncoderMp4);
            muxerUtils.startMuxerThread();

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Registers the fixed TRACK_VIDEO id; format is unused. Only this method can start the muxer,
     * and only when it brings the count to 2. Example: addAudioTrack gives count 1, then
     * addVideoTrack gives 2, and the writer starts. In the reverse order the count here is 1 and
     * nothing starts. mMediaMuxerStarted keeps setMediaFormat to a single call.
     */
    public synchronized void addVideoTrack(MediaFormat format) throws RecorderException {
        if (mVideoTrackIndex != INVALID_INDEX) {
            throw new RecorderException("视频轨道已添加");
        }
        mVideoTrackIndex = MediaMuxerUtils.TRACK_VIDEO;

        int current = mTrackCount.incrementAndGet();

        if (!mMediaMuxerStarted.get() && (current == 2)) {
            isRunning.set(true);
            muxerUtils.setMediaFormat();
            mMediaMuxerStarted.set(true);
        }
    }

    /**
     * Before start the sample is silently dropped. After start it throws if no video track exists,
     * else the buffer and info pass through RecoverableUtils and are queued as TRACK_VIDEO.
     */
    public void writeVideo(ByteBuffer byteBuf,
                           MediaCodec.BufferInfo bufferInfo) throws RecorderException {
        if (!isRunning.get()) return;
        if (mVideoTrackIndex == INVALID_INDEX) {
            throw new RecorderException("视频轨道未添加");
        }

        muxerUtils.addMuxerData(new MediaMuxerUtils.MuxerData(MediaMuxerUtils.TRACK_VIDEO, RecoverableUtils.clone(byteBuf), RecoverableUtils.cloneBufferInfo(bufferInfo)));

    }


    /**
     * Only counts the track and notifies the listener; it never starts the muxer.
     */
    public synchronized void addAudioTrack(MediaFormat format) throws RecorderException {

        if (mAudioTrackIndex != INVALID_INDEX) {
            throw new RecorderException("音频轨道已添加");
        }
        mAudioTrackIndex = MediaMuxerUtils.TRACK_AUDIO;
        mTrackCount.incrementAndGet();

        // Runs on the caller's thread after the count is raised, so onReady may go on to add the
        // video track.
        if (audioTrackReadyListener != null) {
            audioTrackReadyListener.onReady();
        }
    }


    public void writeAudio(ByteBuffer byteBuf,
                           MediaCodec.BufferInfo bufferInfo) throws RecorderException {
        if (!isRunning.get()) return;

        if (mAudioTrackIndex == INVALID_INDEX) {
            throw new RecorderException("音频轨道未添加");
        }


        muxerUtils.addMuxerData(new MediaMuxerUtils.MuxerData(MediaMuxerUtils.TRACK_AUDIO, RecoverableUtils.clone(byteBuf), RecoverableUtils.cloneBufferInfo(bufferInfo)));

    }

    /**
     * Returns early only when neither running nor prepared, so stop after prepare with no tracks
     * still cleans up. The muxer thread is stopped before the cache is closed and deleted, so a
     * side file remains only when stop is never reached.
     */
    public void stop() {
        if (!isRunning.get() && mp4MuxerInfoCache == null) return;
        isRunning.set(false);

        resetIndex();


        if (muxerUtils != null) {
            muxerUtils.stopMuxerThread();
        }

        if (mp4MuxerInfoCache != null) {
            mp4MuxerInfoCache.closeAll();
            mp4MuxerInfoCache.deleteCacheFile();
            mp4MuxerInfoCache = null;
        }
    }

    private void resetIndex() {
        mVideoTrackIndex = INVALID_INDEX;
        mAudioTrackIndex = INVALID_INDEX;
    }

    private AudioTrackReadyListener audioTrackReadyListener;

    public void setAudioTrackReadyListener(AudioTrackReadyListener audioTrackReadyListener) {
        this.audioTrackReadyListener = audioTrackReadyListener;
    }

    public interface AudioTrackReadyListener {
        void onReady();
    }


    public void pause() {
        dataReady.set(false);
        videoFirst.set(!videoFirst.get());
    }

    public void contine() {

    }
}
