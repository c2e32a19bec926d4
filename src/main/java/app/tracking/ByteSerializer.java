package app.tracking;

import java.io.IOException;

/** Turns a queued item into the bytes stored for it. */
interface ByteSerializer<T> {
    byte[] toBytes(T item) throws IOException;
}
