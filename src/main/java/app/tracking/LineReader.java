/*
 * Buffered line reader over an InputStream that splits on LF and drops a CR just before it.
 * readLine first scans the buffered bytes for a line end. When none is found, it copies the
 * remainder into a growable buffer and keeps refilling until an LF appears. Buffer and stream
 * access is synchronized on the stream, and close nulls the buffer so later reads fail with an
 * IOException.
 */
package app.tracking;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class LineReader implements Closeable {
    private final Charset charset;
    private byte[] buf;
    private int end;
    private final InputStream in;
    private int pos;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        // A null stream or charset throws at once, a negative capacity is rejected next, and only
        // a charset equal to TextCharsets.DEFAULT is accepted.
        if (in == null || charset == null) {
            throw null;
        } else if (capacity < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (charset.equals(TextCharsets.DEFAULT)) {
            this.in = in;
            this.charset = charset;
            this.buf = new byte[capacity];
        } else {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
    }

    /**
     * Resets pos to 0 and end to the count read; at end of stream it throws EOFException and
     * leaves pos and end as they were.
     */
    private void fillBuffer() throws IOException {
        int result = this.in.read(this.buf, 0, this.buf.length);
        if (result != -1) {
            this.pos = 0;
            this.end = result;
            return;
        }
        throw new EOFException();
    }

    @Override // java.io.Closeable
    public void close() throws IOException {
        // Repeat calls do nothing, because the first call nulls buf before closing the stream.
        synchronized (this.in) {
            if (this.buf != null) {
                this.buf = null;
                this.in.close();
            }
        }
    }

    public boolean isEof() {
        return this.end == -1;
    }

    public String readLine() throws IOException {
        synchronized (this.in) {
            if (this.buf != null) {
                // Refills only once every buffered byte has been consumed.
                if (this.pos >= this.end) {
                    fillBuffer();
                }
                int i = this.pos;
                while (i != this.end) {
                    if (this.buf[i] == 10) {
                        // Drops a CR directly before the LF, but only when that CR lies in the
                        // current scan; e.g. the bytes a, b, CR, LF yield "ab" and pos moves past
                        // the LF.
                        int lineEnd = (i == this.pos || this.buf[i + -1] != 13) ? i : i - 1;
                        String res = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                        this.pos = i + 1;
                        return res;
                    }
                    i++;
                }
                // Sized for the leftover bytes plus 80 spare; its toString drops one trailing CR,
                // which handles a CR that ended the previous chunk when the LF starts the next
                // one.
                ByteArrayOutputStream out = new ByteArrayOutputStream((this.end - this.pos) + 80) {

                    @Override // java.io.ByteArrayOutputStream
                    public String toString() {
                        int length = (this.count <= 0 || this.buf[this.count - 1] != 13) ? this.count : this.count - 1;
                        try {
                            return new String(this.buf, 0, length, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };
                while (true) {
                    out.write(this.buf, this.pos, this.end - this.pos);
                    // Marks end as -1 before refilling, so if the refill hits end of stream, isEof
                    // reports true.
                    this.end = -1;
                    fillBuffer();
                    int i2 = this.pos;
                    while (i2 != this.end) {
                        if (this.buf[i2] == 10) {
                            // When the LF is the first byte of the new chunk, nothing more is
                            // written, and any CR carried from the previous chunk is trimmed by
                            // toString.
                            if (i2 != this.pos) {
                                out.write(this.buf, this.pos, i2 - this.pos);
                            }
                            this.pos = i2 + 1;
                            return out.toString();
                        }
                        i2++;
                    }
                }
            } else {
                throw new IOException(StringDecoder.decode(""));
            }
        }
    }
}
