/*
 * Writes length bytes of a source array, starting at offset, into a BitWriter as 8 bits each, with
 * headers placed before some bytes. A run of up to 62 bytes gets a header before byte 0 and, if
 * longer than 31, another before byte 31. A longer run gets a single header with a 16-bit count.
 * For example, length 40 writes 31 then 31 before byte 0, and 31 then 9 before byte 31; length 100
 * writes 31 then 69 in 16 bits.
 */
package app.tracking;

final class RangeEncoder extends ParentCodec {

  private final short offset;

  private final short length;

  RangeEncoder(ParentCodec parentCodec, int offset, int length) {
    super(parentCodec);
    this.offset = (short) offset;
    this.length = (short) length;
  }

  @Override
  public void encodeBody(BitWriter output, byte[] source) {
    for (int i = 0; i < length; ++i) {
      // Header: 5-bit escape, then the byte count (16 bits for runs longer than 62)
      if (i == 0 || (i == 31 && length <= 62)) {
        output.writeBits(31, 5);
        if (length > 62) {
          output.writeBits(length - 31, 16);
        } else if (i == 0) {
          output.writeBits(Math.min(length, 31), 5);
        } else {
          output.writeBits(length - 31, 5);
        }
      }
      output.writeBits(source[offset + i], 8);
    }
  }

  @Override
  public String toString() {
    // Shows the inclusive range; offset 10 with length 5 gives <10::14>.
    return "<" + offset + "::" + (offset + length - 1) + ">";
  }
}
