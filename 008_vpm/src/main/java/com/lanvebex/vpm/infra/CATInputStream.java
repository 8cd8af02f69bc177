/*
 * Decodes the layout CATOutputStream writes: ints are four bytes big-endian, doubles are two such
 * ints holding the high then low half of the bit pattern, and strings are a length int followed by
 * that many UTF-8 bytes.
 */
package com.lanvebex.vpm.infra;

import java.nio.charset.StandardCharsets;

/**
 * Reads what CATOutputStream wrote, from a cursor moving through a byte array. Reading past
 * the end throws IndexOutOfBoundsException.
 */
public class CATInputStream
{
  private final byte[] _data;
  private int _cursor = 0;

  public CATInputStream(byte[] data)
  {
    // A null array reads as empty, so the first read throws.
    _data = (data == null) ? new byte[0] : data;
  }

  private void need(int count)
  {
    // Negative counts are rejected too, since readBinary passes a length taken from the stream.
    if (count < 0 || _cursor + count > _data.length)
      throw new IndexOutOfBoundsException("CATInputStream: " + count + " bytes wanted at "
                                          + _cursor + " of " + _data.length);
  }

  public int readInt()
  {
    need(4);
    int value = ((_data[_cursor] & 0xff) << 24) | ((_data[_cursor + 1] & 0xff) << 16)
              | ((_data[_cursor + 2] & 0xff) << 8) | (_data[_cursor + 3] & 0xff);
    _cursor += 4;
    return value;
  }

  public double readDouble()
  {
    long high = readInt() & 0xffffffffL;
    long low = readInt() & 0xffffffffL;
    return Double.longBitsToDouble((high << 32) | low);
  }

  public String readString()
  {
    return new String(readBinary(), StandardCharsets.UTF_8);
  }

  public byte[] readBinary()
  {
    int length = readInt();
    need(length);
    byte[] value = new byte[length];
    System.arraycopy(_data, _cursor, value, 0, length);
    _cursor += length;
    return value;
  }

  /**
   * Position of the next byte to read.
   */
  public int getCursor()
  {
    return _cursor;
  }
}
