/*
 * Fans one PCM stream out to three circular byte buffers, one each for recording, screen sharing
 * and live output. setFlag turns a target on or off. writeData copies each incoming array into
 * every buffer whose flag is on, and the live copy is first cut to half its size by byteMerger.
 * Readers get a buffer through getCircularByteBuffer with one of the three stream constants and
 * read from its input side.
 */
package net.calritix.common;

import net.ixrono.utils.treasure.CircularByteBuffer;

public class OutputStreamGroup {
    /**
     * Stream ids accepted by getCircularByteBuffer and setFlag; any other value returns null there
     * and changes nothing in setFlag.
     */
    public final static int RECORD_STREAM = 1;
    public final static int SHARESCREEN_STREAM = 2;
    public final static int LIVE_STREAM = 3;

    private boolean recordFlag = false;
    /**
     * Each target has its own buffer, constructed with 512 * 1024 = 524288, so a slow reader on
     * one stream does not hold back the others.
     */
    private CircularByteBuffer recordOutputByteBuffer = new CircularByteBuffer(512 * 1024);
    private boolean sharescreenFlag = false;
    private CircularByteBuffer sharescreenOutputByteBuffer = new CircularByteBuffer(512 * 1024);
    private boolean liveFlag = false;
    private CircularByteBuffer liveOutputByteBuffer = new CircularByteBuffer(512 * 1024);

    public CircularByteBuffer getCircularByteBuffer(int stream) {
        if (stream == RECORD_STREAM) {
            return recordOutputByteBuffer;
        } else if (stream == SHARESCREEN_STREAM) {
            return sharescreenOutputByteBuffer;
        } else if (stream == LIVE_STREAM) {
            return liveOutputByteBuffer;
        }
        return null;
    }

    /**
     * Turning a stream off also empties its buffer, so bytes left from an earlier session are not
     * read after it is turned back on.
     */
    public void setFlag(int stream, boolean val) {
        if (stream == RECORD_STREAM) {
            recordFlag = val;
            if (!val)
                recordOutputByteBuffer.clear();
        } else if (stream == SHARESCREEN_STREAM) {
            sharescreenFlag = val;
            if (!val)
                sharescreenOutputByteBuffer.clear();
        } else if (stream == LIVE_STREAM) {
            liveFlag = val;
            if (!val)
                liveOutputByteBuffer.clear();
        }

    }

    /**
     * The full audioData array is written to each enabled buffer in turn; a failing write is
     * logged and the remaining buffers are still written.
     */
    public void writeData(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        if (recordFlag) {
            try {
                recordOutputByteBuffer.getOutputStream().write(audioData);
                recordOutputByteBuffer.getOutputStream().flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (sharescreenFlag) {
            try {
                sharescreenOutputByteBuffer.getOutputStream().write(audioData);
                sharescreenOutputByteBuffer.getOutputStream().flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (liveFlag) {
            try {
                liveOutputByteBuffer.getOutputStream().write(byteMerger(audioData));
                liveOutputByteBuffer.getOutputStream().flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties all three buffers but leaves the flags as they are, so enabled streams keep
     * receiving new data.
     */
    public void clearOutputByteBuffer() {
        recordOutputByteBuffer.clear();
        sharescreenOutputByteBuffer.clear();
        liveOutputByteBuffer.clear();
    }

    /**
     * Keeps the first two bytes of every four, that is bytes 0,1,4,5,8,9 and so on, so an 8-byte
     * input gives 4 bytes; for 16-bit interleaved stereo this is the first channel only.
     */
    private byte[] byteMerger(byte[] bt1) {
        byte[] bt3 = new byte[bt1.length / 2];
        for (int i = 0; i < bt3.length; i += 2) {
            bt3[i] = bt1[i * 2];
            bt3[i+1] = bt1[i * 2 + 1];
        }
        return bt3;
    }
}
