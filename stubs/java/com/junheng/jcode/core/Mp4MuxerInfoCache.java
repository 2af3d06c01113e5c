// The project's recoverable MP4 muxer module (com.junheng.jcode): where SequenceEncoderMp4 keeps
// each sample-table entry as it writes it, so that a file cut short can be finished later.
package com.junheng.jcode.core;

import com.junheng.jcode.muxer.Header;

import org.jcodec.common.Codec;
import org.jcodec.common.IntArrayList;
import org.jcodec.common.LongArrayList;
import org.jcodec.containers.mp4.boxes.SampleToChunkBox.SampleToChunkEntry;
import org.jcodec.containers.mp4.boxes.TimeToSampleBox.TimeToSampleEntry;

import java.util.List;

/**
 * The "Video" tables serve every track, told apart by codec (H264 video, AAC audio); pts is the
 * sample's presentation time in µs. The getters return what a repair reads back. The PCM tables
 * are for an uncompressed audio track.
 */
public interface Mp4MuxerInfoCache {

    void cacheVideoSampleSizes(int sampleSizes, Codec codec, long pts);

    IntArrayList getVideoSampleSizes(Codec codec);

    void cacheVideoChunkOffset(long chunkOffset, Codec codec, long pts);

    LongArrayList getVideoChunkOffsets(Codec codec);

    void cacheVideoSamplesInChunks(SampleToChunkEntry samplesInChunks, Codec codec, long pts);

    List<SampleToChunkEntry> getVideoSamplesInChunks(Codec codec);

    /**
     * curFrame is the 1-based number of a sync sample.
     */
    void cacheVideoKeyFrame(int curFrame, Codec codec, long pts);

    IntArrayList getVideoKeyFrame(Codec codec);

    void cacheVideoSampleDuration(TimeToSampleEntry sampleDurations, Codec codec, long pts);

    List<TimeToSampleEntry> getVideoSampleDuration(Codec codec);

    void cachePCMTotalFrames(int totalFrames);

    int getPCMTotalFrames();

    void cachePCMSamplesInChunks(SampleToChunkEntry samplesInChunks);

    List<SampleToChunkEntry> getPCMSamplesInChunks();

    void cachePCMChunkOffset(long chunkOffset);

    LongArrayList getPCMChunkOffset();

    void saveSPS(byte[] sps);

    byte[] getSPS();

    void savePPS(byte[] pps);

    byte[] getPPS();

    void cacheAudioAdtsHeader(Header header);

    Header getAduioAdtsHeader();
}
