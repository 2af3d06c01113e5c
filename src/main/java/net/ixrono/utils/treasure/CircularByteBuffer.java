/*
 * Both stream objects lock the outer buffer, as do getAvailable and clear, so one thread may write
 * while another reads. The state is readPos, the index of the oldest unread byte, and available,
 * the count of unread bytes; the write position is worked out from them, not stored.
 */
package net.ixrono.utils.treasure;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A byte ring of fixed size with a stream on each end, carrying PCM from a player to a mixer.
 * Neither side blocks: a write that does not fit drops the oldest bytes, and a read returns what
 * is there (or -1 when empty).
 */
public class CircularByteBuffer {

    private final byte[] buffer;
    private int readPos;
    private int available;

    private final InputStream in = new InputStream() {
        @Override
        public int read() {
            byte[] one = new byte[1];
            // The 0xff mask keeps bytes 128 to 255 from coming back negative, where -1 would be
            // taken for an empty buffer.
            return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
        }

        @Override
        public int read(byte[] b, int off, int len) {
            synchronized (CircularByteBuffer.this) {
                if (available == 0) {
                    // A zero-length request returns 0 as InputStream requires; otherwise an empty
                    // ring gives -1 even though more bytes may be written later.
                    return len == 0 ? 0 : -1;
                }
                int n = Math.min(len, available);
                for (int i = 0; i < n; i++) {
                    // The modulo wraps the index: with size 8, readPos 6 and n 4, bytes come from
                    // indexes 6, 7, 0 and 1.
                    b[off + i] = buffer[(readPos + i) % buffer.length];
                }
                readPos = (readPos + n) % buffer.length;
                available -= n;
                return n;
            }
        }

        @Override
        public int available() {
            return getAvailable();
        }
    };

    private final OutputStream out = new OutputStream() {
        @Override
        public void write(int b) {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            synchronized (CircularByteBuffer.this) {
                // A write at least as long as the ring keeps only its last buffer.length bytes:
                // size 8, len 10 gives off + 2 and len 8.
                if (len >= buffer.length) {
                    off += len - buffer.length;
                    len = buffer.length;
                }
                // Drops the oldest bytes to make room: size 8, available 6, len 5 gives overflow
                // 3, readPos moves on 3 and available falls to 3.
                int overflow = available + len - buffer.length;
                if (overflow > 0) {
                    readPos = (readPos + overflow) % buffer.length;
                    available -= overflow;
                }
                int writePos = (readPos + available) % buffer.length;
                for (int i = 0; i < len; i++) {
                    buffer[(writePos + i) % buffer.length] = b[off + i];
                }
                available += len;
            }
        }
    };

    public CircularByteBuffer(int size) {
        buffer = new byte[size];
    }

    public synchronized int getAvailable() {
        return available;
    }

    public synchronized void clear() {
        // Only the indexes are reset; the old bytes stay in the array but can no longer be read.
        readPos = 0;
        available = 0;
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }
}
