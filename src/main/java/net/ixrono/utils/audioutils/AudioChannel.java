/*
 * Keeps a list of per-source circular byte buffers and mixes 16-bit little-endian PCM from them
 * into one stream. Each mix call reads the requested number of bytes from every buffer that
 * already holds that many, sums the samples pairwise with clamping to the 16-bit range, and skips
 * buffers that are short of data. The list is a CopyOnWriteArrayList, so iterating it while other
 * threads add or remove channels does not throw.
 */
package net.ixrono.utils.audioutils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CopyOnWriteArrayList;

import net.ixrono.utils.treasure.CircularByteBuffer;

/**
 * 语音通道工具
 * <p>
 * 管理所有通道数据，并提供混流方法
 */
public class AudioChannel {

    private CopyOnWriteArrayList<CircularByteBuffer> channelList = new CopyOnWriteArrayList<>();

    public boolean add(CircularByteBuffer byteBuffer) {
        // Duplicates, as decided by equals, are rejected and reported by returning false.
        if (!channelList.contains(byteBuffer)) {
            channelList.add(byteBuffer);
            return true;
        } else {
            return false;
        }
    }

    public boolean remove(CircularByteBuffer byteBuffer) {
        if (channelList.contains(byteBuffer)) {
            channelList.remove(byteBuffer);
            return true;
        } else {
            return false;
        }
    }

    public void clear() {
        for (CircularByteBuffer byteBuffer : channelList) {
            byteBuffer.clear();
        }
        channelList.clear();
    }

    public int size() {
        return channelList.size();
    }

    /**
     * 混流
     *
     * @param needLen 需要多少字节流
     * @return 混流后字节流
     */
    public byte[] getMixAudioData(int needLen) {
        byte[] data = null;
        for (CircularByteBuffer byteBuffer : channelList) {
            // The first channel with enough data supplies the starting bytes and later ones are
            // mixed in; if none has needLen bytes the result is null. Example: channels holding
            // 100, 2048 and 4096 bytes with needLen 2048 skip the first and read and mix the other
            // two.
            if (byteBuffer != null && byteBuffer.getAvailable() >= needLen) {
                if (data == null) {
                    data = new byte[needLen];
                    try {
                        byteBuffer.getInputStream().read(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    data = getMixAudioData(data, byteBuffer);
                }
            }
        }
        return data;
    }

    /**
     * 混流
     *
     * @return 混流后字节流
     */
    public byte[] getMixAudioData(byte[] data) {
        // The caller's array is the base of the mix and is overwritten in place; channels holding
        // fewer than data.length bytes are left unread.
        int needLen = data.length;
        for (CircularByteBuffer byteBuffer : channelList) {
            if (byteBuffer != null && byteBuffer.getAvailable() >= needLen) {
                data = getMixAudioData(data, byteBuffer);
            }
        }
        return data;
    }

    private byte[] getMixAudioData(byte[] data1, CircularByteBuffer byteBuffer) {
        try {
            byte[] data2;
            data2 = new byte[data1.length];
            byteBuffer.getInputStream().read(data2);
            return getMixAudioData(data1, data2);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private byte[] getMixAudioData(byte[] data1, byte[] data2) {
        int sum = data1.length;
        // Samples are taken as byte pairs, so with an odd length the final byte of data1 keeps its
        // old value.
        short[] data1ShortArray = new short[sum / 2];
        short[] data2ShortArray = new short[sum / 2];
        ByteBuffer.wrap(data1).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(data1ShortArray);
        ByteBuffer.wrap(data2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(data2ShortArray);
        //混音
        for (int i = 0; i < sum / 2; i++) {
            // Summing as int avoids wraparound before clamping: 30000 + 10000 = 40000 becomes
            // 32767, and -20000 + -20000 = -40000 becomes -32768.
            int val = data1ShortArray[i] + data2ShortArray[i];
            if (val > Short.MAX_VALUE) {
                val = Short.MAX_VALUE;
            } else if (val < Short.MIN_VALUE) {
                val = Short.MIN_VALUE;
            }
            data1ShortArray[i] = (short) val;
        }
        // The mixed samples are written back into data1, so the first array passed in is also the
        // one returned.
        ByteBuffer.wrap(data1).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(data1ShortArray);
        return data1;
    }
}
