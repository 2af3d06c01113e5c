package net.calritix.camerapreview.streamrender;

/**
 * One received packet: payload 1 the format (size, SPS, PPS), 2 and 97 picture data, 101 a
 * command.
 */
public class Frame {
    public byte[] data;
    public int payload;
    public boolean isKeyFrame;

    public Frame(byte[] buffer, int offset, int len, short payload, boolean isKeyFrame) {
        this.data = new byte[len];
        System.arraycopy(buffer, offset, this.data, 0, len);
        this.payload = payload;
        this.isKeyFrame = isKeyFrame;
    }
}
