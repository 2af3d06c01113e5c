// The project's recoverable MP4 muxer module (com.junheng.jcode): the ADTS header of the recorded
// AAC stream, kept by Mp4MuxerInfoCache so that a cut-short file can get its audio description back.
package com.junheng.jcode.muxer;

import org.jcodec.codecs.aac.ADTSParser;

public class Header {

    /**
     * AAC audio object type (2 = LC), sampling frequency index, channel configuration.
     */
    private int objectType;
    private int samplingIndex;
    private int chanConfig;

    public Header(int objectType, int samplingIndex, int chanConfig) {
        this.objectType = objectType;
        this.samplingIndex = samplingIndex;
        this.chanConfig = chanConfig;
    }

    public static Header from(ADTSParser.Header adts) {
        return new Header(adts.getObjectType(), adts.getSamplingIndex(), adts.getChanConfig());
    }

    public ADTSParser.Header toAdts() {
        return new ADTSParser.Header(objectType, chanConfig, 1, 1, samplingIndex, 0);
    }
}
