/*
 * lBytesToInt reads only b[0..3] and lBytesToShort only b[0..1], lowest byte first; each byte is
 * masked with 0xff so its sign does not spill into the higher bits.
 */
package net.ixrono.utils.treasure;

/**
 * Little-endian conversions of the stream protocol.
 */
public class FormatTransfer {

    public static int lBytesToInt(byte[] b) {
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }

    public static short lBytesToShort(byte[] b) {
        return (short) ((b[0] & 0xff) | (b[1] & 0xff) << 8);
    }

    /**
     * The inverse of lBytesToInt: 258 becomes {2, 1, 0, 0}.
     */
    public static byte[] toLH(int n) {
        return new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)};
    }
}
