// The project's recoverable MP4 writer (com.roger.mp4muxerdemo.jcodec), on jcodec 0.2.5. Samples go
// straight into the file, one per chunk, and every sample-table entry is kept in an
// Mp4MuxerInfoCache as it is written; finish() writes the moov box. Opened with repair = true, it
// finishes a file that was cut short, from the cache's tables.
package com.roger.mp4muxerdemo.jcodec;

import com.junheng.jcode.core.Mp4MuxerInfoCache;
import com.junheng.jcode.muxer.Header;

import org.jcodec.codecs.aac.ADTSParser;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.mpeg4.mp4.EsdsBox;
import org.jcodec.common.Codec;
import org.jcodec.common.IntArrayList;
import org.jcodec.common.LongArrayList;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.MP4TrackType;
import org.jcodec.containers.mp4.boxes.AudioSampleEntry;
import org.jcodec.containers.mp4.boxes.Box;
import org.jcodec.containers.mp4.boxes.ChunkOffsets64Box;
import org.jcodec.containers.mp4.boxes.HandlerBox;
import org.jcodec.containers.mp4.boxes.MediaBox;
import org.jcodec.containers.mp4.boxes.MediaHeaderBox;
import org.jcodec.containers.mp4.boxes.MediaInfoBox;
import org.jcodec.containers.mp4.boxes.MovieHeaderBox;
import org.jcodec.containers.mp4.boxes.NodeBox;
import org.jcodec.containers.mp4.boxes.SampleDescriptionBox;
import org.jcodec.containers.mp4.boxes.SampleEntry;
import org.jcodec.containers.mp4.boxes.SampleSizesBox;
import org.jcodec.containers.mp4.boxes.SampleToChunkBox;
import org.jcodec.containers.mp4.boxes.SampleToChunkBox.SampleToChunkEntry;
import org.jcodec.containers.mp4.boxes.SyncSamplesBox;
import org.jcodec.containers.mp4.boxes.TimeToSampleBox;
import org.jcodec.containers.mp4.boxes.TimeToSampleBox.TimeToSampleEntry;
import org.jcodec.containers.mp4.boxes.TrackHeaderBox;
import org.jcodec.containers.mp4.boxes.TrakBox;
import org.jcodec.containers.mp4.muxer.AbstractMP4MuxerTrack;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SequenceEncoderMp4 {

    private static final int VIDEO_TIMESCALE = 90000;
    /**
     * Duration of a sample with no successor to measure it by: 1/25 s of video, one AAC frame.
     */
    private static final int DEFAULT_VIDEO_DURATION = VIDEO_TIMESCALE / 25;
    private static final int AAC_FRAME_SAMPLES = 1024;
    /**
     * AAC LC, 44100 Hz, stereo (the recorder's format), for frames that come without an ADTS header.
     */
    private static final Header RAW_AAC = new Header(2, 4, 2);

    private final SeekableByteChannel out;
    private final MP4Muxer muxer;
    private final Mp4MuxerInfoCache cache;
    private final List<ByteBuffer> spsList = new ArrayList<>();
    private final List<ByteBuffer> ppsList = new ArrayList<>();
    private Track video;
    private Track audio;

    public SequenceEncoderMp4(File file, Mp4MuxerInfoCache cache, boolean repair) throws IOException {
        this.cache = cache;
        long length = file.length();
        out = repair ? NIOUtils.rwChannel(file) : NIOUtils.writableChannel(file);
        // Writes ftyp and the mdat header; on repair these are the bytes already there.
        muxer = MP4Muxer.createMP4MuxerToChannel(out);
        if (repair) {
            long end = out.position();
            byte[] sps = cache.getSPS();
            byte[] pps = cache.getPPS();
            if (cache.getVideoSampleSizes(Codec.H264).size() > 0 && sps != null && sps.length > 0 && pps != null && pps.length > 0) {
                spsList.add(ByteBuffer.wrap(sps));
                ppsList.add(ByteBuffer.wrap(pps));
                video = addVideoTrack().recover(length);
                end = Math.max(end, video.end());
            }
            Header header = cache.getAduioAdtsHeader();
            if (cache.getVideoSampleSizes(Codec.AAC).size() > 0 && header != null) {
                audio = addAudioTrack(header).recover(length);
                end = Math.max(end, audio.end());
            }
            out.setPosition(end);
            out.truncate(end);
        }
    }

    /**
     * One H.264 access unit in Annex B form (start codes); SPS/PPS units are taken out and kept for
     * the track description. Units before the first SPS/PPS are dropped.
     */
    public void encodeVideo(ByteBuffer annexB, long ptsUs) throws IOException {
        ByteBuffer data = annexB.duplicate();
        List<ByteBuffer> sps = new ArrayList<>();
        List<ByteBuffer> pps = new ArrayList<>();
        H264Utils.wipePSinplace(data, sps, pps);
        if (spsList.isEmpty() && !sps.isEmpty()) {
            spsList.add(sps.get(0));
            cache.saveSPS(NIOUtils.toArray(sps.get(0)));
        }
        if (ppsList.isEmpty() && !pps.isEmpty()) {
            ppsList.add(pps.get(0));
            cache.savePPS(NIOUtils.toArray(pps.get(0)));
        }
        if (!data.hasRemaining() || spsList.isEmpty() || ppsList.isEmpty()) return;
        if (video == null) video = addVideoTrack();
        boolean key = H264Utils.isByteBufferIDRSlice(data);
        video.write(H264Utils.encodeMOVPacket(data), ptsUs, key);
    }

    /**
     * One AAC frame, with or without its ADTS header.
     */
    public void encodeAudio(ByteBuffer frame, long ptsUs) throws IOException {
        ByteBuffer data = frame.duplicate();
        ADTSParser.Header adts = ADTSParser.read(data);
        if (adts == null) data = frame.duplicate();
        if (!data.hasRemaining()) return;
        if (audio == null) {
            Header header = adts != null ? Header.from(adts) : RAW_AAC;
            cache.cacheAudioAdtsHeader(header);
            audio = addAudioTrack(header);
        }
        audio.write(data, ptsUs, false);
    }

    /**
     * Writes the moov box and closes the file.
     */
    public void finish() throws IOException {
        try {
            if (video == null && audio == null) throw new IOException("No samples were written");
            muxer.finish();
        } finally {
            out.close();
        }
    }

    private Track addVideoTrack() {
        SampleEntry entry = H264Utils.createMOVSampleEntryFromSpsPpsList(spsList, ppsList, 4);
        return muxer.addTrack(new Track(muxer.getNextTrackId(), MP4TrackType.VIDEO, Codec.H264, VIDEO_TIMESCALE, entry));
    }

    private Track addAudioTrack(Header header) {
        ADTSParser.Header adts = header.toAdts();
        AudioSampleEntry entry = AudioSampleEntry.compressedAudioSampleEntry("mp4a", 1, 16, adts.getChanConfig(), adts.getSampleRate(), 0, 0, 0);
        entry.add(EsdsBox.fromADTS(adts));
        return muxer.addTrack(new Track(muxer.getNextTrackId(), MP4TrackType.SOUND, Codec.AAC, adts.getSampleRate(), entry));
    }

    private static int sampleCount(List<TimeToSampleEntry> entries) {
        int count = 0;
        for (TimeToSampleEntry entry : entries) count += entry.getSampleCount();
        return count;
    }

    /**
     * A track whose samples lie one per chunk; it builds its trak box from its own tables.
     */
    private class Track extends AbstractMP4MuxerTrack {
        final Codec codec;
        final IntArrayList sizes = IntArrayList.createIntArrayList();
        final LongArrayList offsets = LongArrayList.createLongArrayList();
        final IntArrayList keyFrames = IntArrayList.createIntArrayList();
        final List<TimeToSampleEntry> durations = new ArrayList<>();
        long lastPts = -1;

        Track(int trackId, MP4TrackType type, Codec codec, int timescale, SampleEntry entry) {
            super(trackId, type);
            this.codec = codec;
            _timescale = timescale;
            addSampleEntry(entry);
        }

        long end() {
            int last = sizes.size() - 1;
            return last < 0 ? 0 : offsets.get(last) + sizes.get(last);
        }

        @Override
        public void addFrame(Packet packet) throws IOException {
            write(packet.getData(), packet.getPts() * 1000000 / packet.getTimescale(), packet.isKeyFrame());
        }

        /**
         * Appends one sample to the file and its entries to the tables and the cache.
         */
        void write(ByteBuffer data, long ptsUs, boolean key) throws IOException {
            long offset = out.position();
            int size = data.remaining();
            out.write(data);
            if (sizes.size() == 0) {
                SampleToChunkEntry onePerChunk = new SampleToChunkEntry(1, 1, 1);
                samplesInChunks.add(onePerChunk);
                cache.cacheVideoSamplesInChunks(onePerChunk, codec, ptsUs);
            }
            if (lastPts >= 0) {
                int duration = codec == Codec.H264 ? (int) Math.max(1, (ptsUs - lastPts) * VIDEO_TIMESCALE / 1000000) : AAC_FRAME_SAMPLES;
                TimeToSampleEntry entry = new TimeToSampleEntry(1, duration);
                durations.add(entry);
                cache.cacheVideoSampleDuration(entry, codec, lastPts);
            }
            lastPts = ptsUs;
            sizes.add(size);
            cache.cacheVideoSampleSizes(size, codec, ptsUs);
            offsets.add(offset);
            cache.cacheVideoChunkOffset(offset, codec, ptsUs);
            if (key) {
                keyFrames.add(sizes.size());
                cache.cacheVideoKeyFrame(sizes.size(), codec, ptsUs);
            }
        }

        /**
         * Takes the cached tables up to the last sample that lies whole in the file.
         */
        Track recover(long fileLength) {
            IntArrayList cachedSizes = cache.getVideoSampleSizes(codec);
            LongArrayList cachedOffsets = cache.getVideoChunkOffsets(codec);
            int n = Math.min(cachedSizes.size(), cachedOffsets.size());
            for (int i = 0; i < n && cachedOffsets.get(i) + cachedSizes.get(i) <= fileLength; i++) {
                sizes.add(cachedSizes.get(i));
                offsets.add(cachedOffsets.get(i));
            }
            int count = sizes.size();
            List<SampleToChunkEntry> chunks = cache.getVideoSamplesInChunks(codec);
            samplesInChunks.add(chunks.isEmpty() ? new SampleToChunkEntry(1, 1, 1) : chunks.get(0));
            int timed = 0;
            for (TimeToSampleEntry entry : cache.getVideoSampleDuration(codec)) {
                timed += entry.getSampleCount();
                if (timed > count) break;
                durations.add(entry);
            }
            IntArrayList cachedKeyFrames = cache.getVideoKeyFrame(codec);
            for (int i = 0; i < cachedKeyFrames.size() && cachedKeyFrames.get(i) <= count; i++) {
                keyFrames.add(cachedKeyFrames.get(i));
            }
            return this;
        }

        @Override
        public long getTrackTotalDuration() {
            long total = 0;
            for (TimeToSampleEntry entry : durations) total += (long) entry.getSampleCount() * entry.getSampleDuration();
            return total;
        }

        @Override
        protected Box finish(MovieHeaderBox mvhd) {
            // Samples with no duration yet (the last one, or those lost with the cache) repeat the
            // last known one.
            int missing = sizes.size() - sampleCount(durations);
            if (missing > 0) {
                int duration = durations.isEmpty() ? (codec == Codec.H264 ? DEFAULT_VIDEO_DURATION : AAC_FRAME_SAMPLES)
                        : durations.get(durations.size() - 1).getSampleDuration();
                durations.add(new TimeToSampleEntry(missing, duration));
            }
            long now = System.currentTimeMillis();
            Size size = getDisplayDimensions();
            TrakBox trak = TrakBox.createTrakBox();
            TrackHeaderBox tkhd = TrackHeaderBox.createTrackHeaderBox(trackId, mvhd.getTimescale() * getTrackTotalDuration() / _timescale,
                    size.getWidth(), size.getHeight(), now, now, 1.0f, (short) 0, 0, new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000});
            tkhd.setFlags(0xf);
            trak.add(tkhd);
            MediaBox mdia = MediaBox.createMediaBox();
            trak.add(mdia);
            mdia.add(MediaHeaderBox.createMediaHeaderBox(_timescale, getTrackTotalDuration(), 0, now, now, 0));
            mdia.add(HandlerBox.createHandlerBox("mhlr", type.getHandler(), "appl", 0, 0));
            MediaInfoBox minf = MediaInfoBox.createMediaInfoBox();
            mdia.add(minf);
            mediaHeader(minf, type);
            minf.add(HandlerBox.createHandlerBox("dhlr", "url ", "appl", 0, 0));
            addDref(minf);
            NodeBox stbl = new NodeBox(new org.jcodec.containers.mp4.boxes.Header("stbl"));
            minf.add(stbl);
            stbl.add(SampleDescriptionBox.createSampleDescriptionBox(sampleEntries.toArray(new SampleEntry[0])));
            stbl.add(SampleToChunkBox.createSampleToChunkBox(samplesInChunks.toArray(new SampleToChunkEntry[0])));
            stbl.add(SampleSizesBox.createSampleSizesBox2(sizes.toArray()));
            stbl.add(TimeToSampleBox.createTimeToSampleBox(durations.toArray(new TimeToSampleEntry[0])));
            stbl.add(ChunkOffsets64Box.createChunkOffsets64Box(offsets.toArray()));
            if (keyFrames.size() > 0) {
                stbl.add(SyncSamplesBox.createSyncSamplesBox(keyFrames.toArray()));
            }
            return trak;
        }
    }
}
