package com.lanvebex.vpm.infra;

import java.nio.charset.StandardCharsets;

/**
 * Growable byte stream written by the client and the server: ints and doubles big-endian,
 * strings as an int length followed by their UTF-8 bytes, binaries as an int length followed
 * by the raw bytes.
 */
public class CATOutputStream
{
  private byte[] _buffer;
  private int _size = 0;

  public CATOutputStream(int initialSize)
  {
    _buffer = new byte[Math.max(initialSize, 16)];
  }

  private void ensure(int more)
  {
    if (_size + more > _buffer.length)
    {
      byte[] larger = new byte[Math.max(_buffer.length * 2, _size + more)];
      System.arraycopy(_buffer, 0, larger, 0, _size);
      _buffer = larger;
    }
  }

  public void writeInt(int value)
  {
    ensure(4);
    _buffer[_size++] = (byte) (value >>> 24);
    _buffer[_size++] = (byte) (value >>> 16);
    _buffer[_size++] = (byte) (value >>> 8);
    _buffer[_size++] = (byte) value;
  }

  public void writeDouble(double value)
  {
    long bits = Double.doubleToLongBits(value);
    writeInt((int) (bits >>> 32));
    writeInt((int) bits);
  }

  /**
   * A null string is written as an empty one.
   */
  public void writeString(String value)
  {
    byte[] bytes = (value == null) ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    writeBinary(bytes);
  }

  /**
   * Writes the length, then the bytes as they are. A null array is written as an empty one.
   */
  public void writeBinary(byte[] value)
  {
    int length = (value == null) ? 0 : value.length;
    writeInt(length);
    ensure(length);
    if (length > 0)
      System.arraycopy(value, 0, _buffer, _size, length);
    _size += length;
  }

  /**
   * The backing array: only the first size() bytes are written data.
   */
  public byte[] getBuffer()
  {
    return _buffer;
  }

  public int size()
  {
    return _size;
  }
}
