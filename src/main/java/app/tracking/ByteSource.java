package app.tracking;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Bytes that a message is written from: their count, a copy of a range, or a stream of them.
 */
public final class ByteSource {
    private final byte[] bytes;

    public ByteSource(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    public void copyTo(byte[] target, int sourceOffset, int targetOffset, int length) {
        System.arraycopy(bytes, sourceOffset, target, targetOffset, length);
    }

    public InputStream newInput() {
        return new ByteArrayInputStream(bytes);
    }
}
