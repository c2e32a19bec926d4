package app.tracking;

import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encodes and writes protocol message fields.
 * <p/>
 * This class contains two kinds of methods: methods that write specific
 * protocol message constructs and field types
 * (
 * {@link #newInstance},
 * {@link #writeTag},
 * {@link #writeBool},
 * etc.
 * ) and methods that write low-level values (
 * {@link #writeRawVarint32},
 * {@link #writeRawBytes},
 * etc.
 * ).  If you are
 * writing encoded protocol messages, you should use the former methods, but if
 * you are writing some other format of your own design, use the latter.
 * This class is totally unsynchronized.
 */
final class ProtoOutputStream implements Flushable {

    private final OutputStream out;

    /**
     * The buffer size used in {@link #newInstance(OutputStream)}.
     */
    static final int DEFAULT_BUFFER_SIZE = 4096;

    private final byte[] buffer;
    private int position;
    /**
     * Capacity of the buffer.
     */
    private final int limit;

    static class OutputClosedException extends IOException {
        private static final long serialVersionUID = -6947486886997889499L;

        OutputClosedException() {
            super(StringDecoder.decode(""));
        }
    }

    /**
     * Create a new {@code ProtoOutputStream} with the given output stream and
     * buffer.
     */
    private ProtoOutputStream(OutputStream output, byte[] buffer) {
        this.out = output;
        this.buffer = buffer;
        this.position = 0;
        limit = buffer.length;
    }

    /**
     * Create a new {@code ProtoOutputStream} wrapping the given {@code OutputStream}.
     */
    public static ProtoOutputStream newInstance(OutputStream output) {
        return newInstanceWithBufferSize(output, DEFAULT_BUFFER_SIZE);
    }

    public static ProtoOutputStream newInstanceWithBufferSize(OutputStream output, int bufferSize) {
        return new ProtoOutputStream(output, new byte[bufferSize]);
    }

    // -----------------------------------------------------------------

    /**
     * Write a {@code float} field, including tag, to the stream.
     */
    public void writeFloat(final int fieldNumber, final float value) throws IOException {
        writeTag(fieldNumber, 5);
        writeFloatNoTag(value);
    }

    /**
     * Write an {@code int64} field, including tag, to the stream.
     */
    public void writeLong(final int fieldNumber, final long value) throws IOException {
        writeTag(fieldNumber, 0);
        writeLongNoTag(value);
    }

    /**
     * Write a {@code bool} field, including tag, to the stream.
     */
    public void writeBool(final int fieldNumber, final boolean value) throws IOException {
        writeTag(fieldNumber, 0);
        writeBoolNoTag(value);
    }

    /**
     * Write a {@code message} field, including tag, to the stream.
     */
    public void writeMessage(final int fieldNumber, final ByteSource value) throws IOException {
        writeTag(fieldNumber, 2);
        writeMessageNoTag(value);
    }

    /**
     * Write a {@code uint32} field, including tag, to the stream.
     */
    public void writeUInt32(final int fieldNumber, final int value) throws IOException {
        writeTag(fieldNumber, 0);
        writeUInt32NoTag(value);
    }

    /**
     * Write an {@code int32} field, including tag, to the stream.
     */
    public void writeInt32(final int fieldNumber, final int value) throws IOException {
        writeTag(fieldNumber, 0);
        writeInt32Raw(value);
    }

    /**
     * Write a {@code sint32} field, including tag, to the stream.
     */
    public void writeSInt32(final int fieldNumber, final int value) throws IOException {
        writeTag(fieldNumber, 0);
        writeSInt32NoTag(value);
    }

    // -----------------------------------------------------------------

    /**
     * Write a {@code float} field to the stream.
     */
    public void writeFloatNoTag(final float value) throws IOException {
        writeRawLittleEndian32(Float.floatToRawIntBits(value));
    }

    /**
     * Write a long field to the stream.
     */
    public void writeLongNoTag(final long value) throws IOException {
        writeRawVarint64(value);
    }

    /**
     * Write a {@code int32} field to the stream.
     */
    public void writeInt32NoTag(final int value) throws IOException {
        if (value >= 0) {
            writeRawVarint32(value);
        } else {
            // Must sign-extend.
            writeRawVarint64(value);
        }
    }

    /**
     * Write a {@code bool} field to the stream.
     */
    public void writeBoolNoTag(final boolean value) throws IOException {
        writeByteValue(value ? 1 : 0);
    }

    public void writeMessageNoTag(final ByteSource value) throws IOException {
        writeRawVarint32(value.size());
        writeRawMessage(value);
    }

    /**
     * Write a {@code uint32} field to the stream.
     */
    public void writeUInt32NoTag(final int value) throws IOException {
        writeRawVarint32(value);
    }

    /**
     * Write an {@code int32} field to the stream.
     */
    public void writeInt32Raw(final int value) throws IOException {
        writeInt32NoTag(value);
    }

    /**
     * Write a {@code sint32} field to the stream.
     */
    public void writeSInt32NoTag(final int value) throws IOException {
        writeRawVarint32(encodeZigZag32(value));
    }

    private void flushBuffer() throws IOException {
        if (out == null) {
            throw new OutputClosedException();
        }

        out.write(buffer, 0, position);
        position = 0;
    }

    /**
     * Flushes the stream and forces any buffered bytes to be written.  This
     * does not flush the underlying {@link java.io.OutputStream}.
     */
    @Override
    public void flush() throws IOException {
        if (out != null) {
            flushBuffer();
        }
    }

    /**
     * Write a single byte.
     */
    public void writeRawByte(final byte value) throws IOException {
        if (position == limit) {
            flushBuffer();
        }

        buffer[position++] = value;
    }

    /**
     * Write a single byte, represented by an integer value.
     */
    public void writeByteValue(final int value) throws IOException {
        writeRawByte((byte) value);
    }

    /**
     * Write the bytes of a message to the stream, without a length prefix.
     */
    public void writeRawMessage(final ByteSource value) throws IOException {
        writeMessageRange(value, 0, value.size());
    }

    /**
     * Write an array of bytes.
     */
    public void writeRawBytes(final byte[] value) throws IOException {
        writeRawBytesRange(value, 0, value.length);
    }

    /**
     * Write part of an array of bytes.
     */
    public void writeRawBytesRange(final byte[] value, final int offset, final int length) throws IOException {
        if (limit - position >= length) {
            // We have room in the current buffer.
            System.arraycopy(value, offset, buffer, position, length);
            position += length;
        } else {
            // Write extends past current buffer.  Fill the rest of this buffer and
            // flush.
            final int bytesWritten = limit - position;
            System.arraycopy(value, offset, buffer, position, bytesWritten);
            final int newOffset = offset + bytesWritten;
            final int newLength = length - bytesWritten;
            position = limit;
            flushBuffer();

            // Now deal with the rest.
            if (newLength <= limit) {
                // Fits in new buffer.
                System.arraycopy(value, newOffset, buffer, 0, newLength);
                position = newLength;
            } else {
                // Write is very big.  Let's do it all at once.
                out.write(value, newOffset, newLength);
            }
        }
    }

    /**
     * Writes part of a message field to the stream.
     */
    public void writeMessageRange(final ByteSource value, final int offset, final int length) throws IOException {
        if (limit - position >= length) {
            // The message part fits in the current buffer
            value.copyTo(buffer, offset, position, length);
            position += length;
        } else {
            // Write extends past current buffer.  Fill the rest of this buffer
            // with part of the message and flush.
            final int bytesWritten = limit - position;
            value.copyTo(buffer, offset, position, bytesWritten);
            final int newOffset = offset + bytesWritten;
            final int newLength = length - bytesWritten;
            position = limit;
            flushBuffer();

            // Now deal with the rest.
            if (newLength <= limit) {
                // Fits in new buffer.
                value.copyTo(buffer, newOffset, 0, newLength);
                position = newLength;
            } else {
                // Write is very big: stream it through the buffer in chunks.
                final InputStream inputStream = value.newInput();
                if (newOffset != inputStream.skip(newOffset)) {
                    throw new IllegalStateException(StringDecoder.decode(""));
                }
                int length2 = newLength;
                while (length2 > 0) {
                    // chunk size is min (buffer_size, length2)
                    final int chunkSize = Math.min(length2, limit);
                    // read chunk size into our buffer
                    final int bytesRead = inputStream.read(buffer, 0, chunkSize);
                    if (bytesRead != chunkSize) {
                        throw new IllegalStateException(StringDecoder.decode(""));
                    }
                    // now write this read to output stream
                    out.write(buffer, 0, bytesRead);
                    // update counts
                    length2 -= bytesRead;
                }
            }
        }
    }

    /**
     * Write a {@code tag} field to the stream.
     */
    public void writeTag(final int fieldNumber, final int wireType) throws IOException {
        writeRawVarint32(Codes.encode(fieldNumber, wireType));
    }

    /**
     * Compute the number of bytes that would be needed to encode a tag.
     */
    public static int computeTagSize(final int fieldNumber) {
        return computeRawVarint32Size(Codes.encode(fieldNumber, 0));
    }

    /**
     * Encode and write a varint.
     */
    public void writeRawVarint32(int value) throws IOException {
        while (true) {
            if ((value & ~0x7F) == 0) {
                writeByteValue(value);
                return;
            } else {
                writeByteValue((value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
    }

    /**
     * Encode and write a varint.
     */
    public void writeRawVarint64(long value) throws IOException {
        while (true) {
            if ((value & ~0x7FL) == 0) {
                writeByteValue((int) value);
                return;
            } else {
                writeByteValue(((int) value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
    }

    /**
     * Write a little-endian 32-bit integer.
     */
    public void writeRawLittleEndian32(final int value) throws IOException {
        writeByteValue((value) & 0xFF);
        writeByteValue((value >> 8) & 0xFF);
        writeByteValue((value >> 16) & 0xFF);
        writeByteValue((value >> 24) & 0xFF);
    }

    public static int computeFloatSizeNoTag(@SuppressWarnings("unused") final float value) {
        return 4;
    }

    public static int computeBoolSizeNoTag(@SuppressWarnings("unused") final boolean value) {
        return 1;
    }

    /**
     * Compute the number of bytes that would be needed to encode a varint.
     * {@code value} is treated as unsigned, so it won't be sign-extended if
     * negative.
     */
    public static int computeRawVarint32Size(final int value) {
        if ((value & (0xffffffff << 7)) == 0) {
            return 1;
        }
        if ((value & (0xffffffff << 14)) == 0) {
            return 2;
        }
        if ((value & (0xffffffff << 21)) == 0) {
            return 3;
        }
        if ((value & (0xffffffff << 28)) == 0) {
            return 4;
        }
        return 5;
    }

    /**
     * Compute the number of bytes that would be needed to encode a varint.
     */
    public static int computeRawVarint64Size(final long value) {
        if ((value & (0xffffffffffffffffL << 7)) == 0) {
            return 1;
        }
        if ((value & (0xffffffffffffffffL << 14)) == 0) {
            return 2;
        }
        if ((value & (0xffffffffffffffffL << 21)) == 0) {
            return 3;
        }
        if ((value & (0xffffffffffffffffL << 28)) == 0) {
            return 4;
        }
        if ((value & (0xffffffffffffffffL << 35)) == 0) {
            return 5;
        }
        if ((value & (0xffffffffffffffffL << 42)) == 0) {
            return 6;
        }
        if ((value & (0xffffffffffffffffL << 49)) == 0) {
            return 7;
        }
        if ((value & (0xffffffffffffffffL << 56)) == 0) {
            return 8;
        }
        if ((value & (0xffffffffffffffffL << 63)) == 0) {
            return 9;
        }
        return 10;
    }

    /**
     * Encode a ZigZag-encoded 32-bit value.  ZigZag encodes signed integers
     * into values that can be efficiently encoded with varint.  (Otherwise,
     * negative values must be sign-extended to 64 bits to be varint encoded,
     * thus always taking 10 bytes on the wire.)
     *
     * @param n A signed 32-bit integer.
     * @return An unsigned 32-bit integer, stored in a signed int because
     * Java has no explicit unsigned support.
     */
    public static int encodeZigZag32(final int n) {
        // Note:  the right-shift must be arithmetic
        return (n << 1) ^ (n >> 31);
    }

    /**
     * Compute the number of bytes that would be needed to encode a
     * {@code float} field, including tag.
     */
    public static int computeFloatSize(final int fieldNumber, final float value) {
        return computeTagSize(fieldNumber) + computeFloatSizeNoTag(value);
    }

    /**
     * Compute the number of bytes that would be needed to encode an
     * {@code long} field, including tag.
     */
    public static int computeLongSize(final int fieldNumber, final long value) {
        return computeTagSize(fieldNumber) + computeInt64SizeNoTag(value);
    }

    /**
     * Compute the number of bytes that would be needed to encode a
     * {@code bool} field, including tag.
     */
    public static int computeBoolSize(final int fieldNumber, final boolean value) {
        return computeTagSize(fieldNumber) + computeBoolSizeNoTag(value);
    }

    /**
     * Compute the number of bytes that would be needed to encode an
     * embedded message field, including tag.
     */
    public static int computeMessageSize(final int fieldNumber, final ByteSource value) {
        return computeTagSize(fieldNumber) + computeMessageSizeNoTag(value);
    }

    /**
     * Compute the number of bytes that would be needed to encode an
     * unsigned 32-bit field, including tag.
     */
    public static int computeInt32Size(final int fieldNumber, final int value) {
        return computeTagSize(fieldNumber) + computeUInt32SizeNoTag(value);
    }

    /**
     * Compute the number of bytes that would be needed to encode a
     * signed 32-bit field, including tag.
     */
    public static int computeUInt32Size(final int fieldNumber, final int value) {
        return computeTagSize(fieldNumber) + computeInt32Value(value);
    }

    /**
     * Compute the number of bytes that would be needed to encode a
     * {@code sint32} field, including tag.
     */
    public static int computeSInt32Size(final int fieldNumber, final int value) {
        return computeTagSize(fieldNumber) + computeSInt32SizeNoTag(value);
    }

    public static int computeInt64SizeNoTag(final long value) {
        return computeRawVarint64Size(value);
    }

    /**
     * Compute the number of bytes that would be needed to encode an
     * {@code int32} field.
     */
    public static int computeInt32SizeNoTag(final int value) {
        if (value >= 0) {
            return computeRawVarint32Size(value);
        } else {
            // Must sign-extend.
            return 10;
        }
    }

    public static int computeMessageSizeNoTag(final ByteSource value) {
        return computeRawVarint32Size(value.size()) + value.size();
    }

    /**
     * Compute the number of bytes that would be needed to encode a
     * {@code uint32} field.
     */
    public static int computeUInt32SizeNoTag(final int value) {
        return computeRawVarint32Size(value);
    }

    public static int computeInt32Value(final int value) {
        return computeInt32SizeNoTag(value);
    }

    /**
     * Compute the number of bytes that would be needed to encode a
     * {@code sint32} field.
     */
    public static int computeSInt32SizeNoTag(final int value) {
        return computeRawVarint32Size(encodeZigZag32(value));
    }

}
