/*
 * A plain holder with one field for each kind of MP4 index entry the recoverable recorder keeps:
 * sample size, chunk offset, samples-per-chunk entry, time-to-sample entry and key frame. Only the
 * field that type selects carries a value. The other fields keep their defaults, 0 or null.
 */
package wkb.core2.recorderutil2;

import org.jcodec.containers.mp4.boxes.SampleToChunkBox;
import org.jcodec.containers.mp4.boxes.TimeToSampleBox;

/**
 * One line of a recording's index cache: the table it belongs to (type, see
 * RecoverableMp4MuxerInfoCache) and the one value of that table it carries.
 */
public class RecoverableMuxerInfo {
    private int type;
    private int sampleSizes;
    /**
     * A long, so offsets beyond the int range fit.
     */
    private long chunkOffset;
    /**
     * These jcodec entry objects are held by reference as given.
     */
    private SampleToChunkBox.SampleToChunkEntry samplesInChunks;
    private TimeToSampleBox.TimeToSampleEntry sampleDurations;
    private int keyframe;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSampleSizes() {
        return sampleSizes;
    }

    public void setSampleSizes(int sampleSizes) {
        this.sampleSizes = sampleSizes;
    }

    public long getChunkOffset() {
        return chunkOffset;
    }

    public void setChunkOffset(long chunkOffset) {
        this.chunkOffset = chunkOffset;
    }

    public SampleToChunkBox.SampleToChunkEntry getSamplesInChunks() {
        return samplesInChunks;
    }

    public void setSamplesInChunks(SampleToChunkBox.SampleToChunkEntry samplesInChunks) {
        this.samplesInChunks = samplesInChunks;
    }

    public TimeToSampleBox.TimeToSampleEntry getSampleDurations() {
        return sampleDurations;
    }

    public void setSampleDurations(TimeToSampleBox.TimeToSampleEntry sampleDurations) {
        this.sampleDurations = sampleDurations;
    }

    public int getKeyframe() {
        return keyframe;
    }

    public void setKeyframe(int keyframe) {
        this.keyframe = keyframe;
    }
}
