/*
 * Packs one record's column values into a byte array and reads them back, and separately streams
 * DbValue column values over DataOutput/DataInput. The in-memory layout starts with a header of
 * four bytes per column holding each column's little-endian start offset, negated when the column
 * is null. Each column body is one type byte followed by little-endian value bytes. Writers must
 * be called once per column, in column order, after reset, since columnIndex and pos advance
 * together. Readers take 1-based column numbers and need setRecord and setDataLength first, so
 * lengths can be derived from neighbouring offsets. The static methods put a null-flag byte before
 * big-endian DataOutput encoding, and some branches are chosen by protocolVersion.
 */
package jet.ie;

import com.mirevo.api.datatypes.Array;
import com.mirevo.api.datatypes.Blob;
import com.mirevo.api.datatypes.Clob;
import com.mirevo.api.datatypes.Date;
import com.mirevo.api.datatypes.Time;
import com.mirevo.api.datatypes.Timestamp;
import com.mirevo.api.datatypes.Types;
import com.mirevo.datatypes.MirevoBlobBaseBytes;
import com.mirevo.datatypes.MirevoClobBaseString;
import com.mirevo.datatypes.MirevoDate;
import com.mirevo.datatypes.MirevoTime;
import com.mirevo.datatypes.MirevoTimeStamp;
import com.mirevo.util.JRLog;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;

import jet.connect.DbArray;
import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbBuffer;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDateTime;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine8.util.dataswap.ArrayTool;

public class RecordDataTool {
  /**
   * Write cursor: the next free byte in buffer. It starts just past the header, and after all puts
   * it equals the record size that getRecordSize reports.
   */
  private int pos = 0;
  /**
   * Zero-based slot of the next header entry to fill. Each put increments it exactly once, so puts
   * must follow column order.
   */
  private int columnIndex = 0;
  private final int columnCount;
  /**
   * Four bytes per column: with 3 columns the header takes bytes 0 to 11 and the first body starts
   * at 12.
   */
  private final int headerSize;
  private byte[] buffer = null;
  /**
   * Set by every getter, so wasNull reports whether the most recent read hit a null column.
   */
  private boolean lastNull = false;
  /**
   * Byte length of the whole record being read, supplied through setDataLength. Only the last
   * column's length is derived from it.
   */
  private int totalLength = 0;
  /**
   * Indexed by 1-based column number, so slot 0 stays unused. Getters compare against these codes,
   * not against the type byte stored in the record.
   */
  private int[] columnTypes = null;
  /**
   * Bytes that putNull reserves after the type byte for each column: 0 for read-only columns,
   * otherwise Types.dataLength of the column's type.
   */
  private int[] columnSizes = null;
  /**
   * Initial buffer size estimate: for each column, its swap data length plus 4 for its header
   * entry.
   */
  private int totalSize = 0;

  public RecordDataTool(RecordModelInfo info) {
    this.columnCount = info.getColDescs().length;
    // Shifting by 2 multiplies by 4, the width of one offset entry.
    this.headerSize = this.columnCount << 2;
    this.pos = this.headerSize;

    this.columnTypes = new int[this.columnCount + 1];
    this.columnSizes = new int[this.columnCount + 1];

    // Runs 1-based to line up with the getters' column numbers, while getColDesc takes zero-based
    // indices.
    for (int i = 1; i <= this.columnCount; ++i) {
      DbColDesc cd = info.getColDesc(i - 1);
      this.columnTypes[i] = Types.sqlTypeToType(cd.getSqlType());
      this.columnSizes[i] = columnSize(cd.isReadOnly(), this.columnTypes[i]);
      this.totalSize += Types.swapDataLength(this.columnTypes[i]) + 4;
    }

    this.buffer = new byte[this.totalSize];
  }

  /**
   * Read-only columns reserve no body bytes when they are written as null.
   */
  private int columnSize(boolean isReadOnly, int jetType) {
    if (isReadOnly) {
      return 0;
    }

    return Types.dataLength(jetType);
  }

  /**
   * Returns the live buffer, not a copy. It can be longer than the record, so pair it with
   * getRecordSize.
   */
  public byte[] getRecordData() {
    return this.buffer;
  }

  public int getRecordSize() {
    return this.pos;
  }

  /**
   * Replaces the buffer with a zeroed one and discards its contents. pos and columnIndex are left
   * unchanged.
   */
  public void resetRecordSize(int newSize) {
    this.buffer = new byte[newSize];
  }

  /**
   * Call after setRecord and before reading. Besides recording the length, it rewinds the write
   * cursor through reset.
   */
  public void setDataLength(int totalLen) {
    this.totalLength = totalLen;
    reset();
  }

  /**
   * The buffer grows only when data is longer. A shorter record leaves the previous content in
   * place beyond data.length.
   */
  public void setRecord(byte[] data)
  {
    if (this.buffer.length < data.length) {
      this.buffer = new byte[data.length];
    }
    System.arraycopy(data, 0, this.buffer, 0, data.length);
  }

  /**
   * Every put follows the same order: ensure room, record the current pos as this column's header
   * offset, write the type byte, then write the value bytes.
   */
  public void putByte(byte x) {
    // ensureCapacity grows the buffer once pos plus appendSize reaches its length, so one spare
    // byte for the type code is always kept.
    ensureCapacity(1);

    writeHeader(this.columnIndex++, this.pos);
    writeType(-6);

    this.buffer[(this.pos++)] = x;
  }

  public byte getByte(int columnIndex) {
    return readByteAt(-6, columnIndex);
  }

  /**
   * Value bytes start one past the column offset because the first body byte is the type code.
   */
  private byte readByteAt(int expectedJetType, int column) {
    checkColumnType(expectedJetType, column);
    int offset = getOffset(column);
    this.lastNull = isNullColumn(column);
    // Null columns read as 0; callers tell a real zero apart through wasNull.
    if (this.lastNull) {
      return 0;
    }

    return this.buffer[(offset + 1)];
  }

  public void putBoolean(boolean x) {
    ensureCapacity(1);

    writeHeader(this.columnIndex++, this.pos);
    writeType(-7);

    // Written as 1 or 0, and getBoolean treats only 1 as true, so a null column reads as false.
    byte bx = x ? (byte) 1 : (byte) 0;

    this.buffer[(this.pos++)] = bx;
  }

  public boolean getBoolean(int columnIndex) {
    int type = -7;
    byte x = readByteAt(type, columnIndex);
    return x == 1;
  }

  public void putShort(short x) {
    ensureCapacity(2);

    writeHeader(this.columnIndex++, this.pos);
    writeType(5);

    // Little-endian, low byte first: for 0x1234 the body holds 0x34 then 0x12.
    this.buffer[(this.pos++)] = (byte)x;
    this.buffer[(this.pos++)] = (byte)(x >> 8);
  }

  public short getShort(int columnIndex) {
    checkColumnType(5, columnIndex);
    int offset = getOffset(columnIndex);
    this.lastNull = isNullColumn(columnIndex);
    if (this.lastNull) {
      return 0;
    }

    // The low byte is masked to stop sign extension; the high byte keeps its sign, which becomes
    // the short's sign. Bytes 0x34, 0x12 give 0x1234.
    return (short)(this.buffer[(offset + 2)] << 8 | this.buffer[(offset + 1)] & 0xFF);
  }

  public void putInt(int x) {
    ensureCapacity(4);

    writeHeader(this.columnIndex++, this.pos);
    writeType(4);

    this.buffer[(this.pos++)] = (byte)x;
    this.buffer[(this.pos++)] = (byte)(x >> 8);
    this.buffer[(this.pos++)] = (byte)(x >> 16);
    this.buffer[(this.pos++)] = (byte)(x >> 24);
  }

  public int getInt(int columnIndex) {
    checkColumnType(4, columnIndex);
    int offset = getOffset(columnIndex);
    this.lastNull = isNullColumn(columnIndex);
    if (this.lastNull) {
      return 0;
    }

    // Same little-endian reassembly as getShort, over four bytes. Only the top byte is left
    // unmasked, since its sign is the int's sign.
    return this.buffer[(offset + 4)] << 24 | (this.buffer[(offset + 3)] & 0xFF) << 16 | (this.buffer[(offset + 2)] & 0xFF) << 8 | this.buffer[(offset + 1)] & 0xFF;
  }

  public void putFloat(float x)
  {
    ensureCapacity(4);

    writeHeader(this.columnIndex++, this.pos);
    writeType(6);

    // The float is stored as its IEEE bit pattern, so getFloat restores it exactly.
    int xi = Float.floatToIntBits(x);
    this.buffer[(this.pos++)] = (byte)xi;
    this.buffer[(this.pos++)] = (byte)(xi >> 8);
    this.buffer[(this.pos++)] = (byte)(xi >> 16);
    this.buffer[(this.pos++)] = (byte)(xi >> 24);
  }

  public float getFloat(int columnIndex)
  {
    checkColumnType(6, columnIndex);
    this.lastNull = isNullColumn(columnIndex);
    if (this.lastNull) {
      return 0.0F;
    }

    // This local pos shadows the field and is only a read offset.
    int pos = getOffset(columnIndex);
    return Float.intBitsToFloat(this.buffer[(pos + 4)] << 24 | (
      this.buffer[(pos + 3)] & 0xFF) << 16 | (
      this.buffer[(pos + 2)] & 0xFF) << 8 | 
      this.buffer[(pos + 1)] & 0xFF);
  }

  public void putLong(long x) {
    ensureCapacity(8);

    writeHeader(this.columnIndex++, this.pos);
    writeType(-5);

    this.buffer[(this.pos++)] = (byte)(int)x;
    this.buffer[(this.pos++)] = (byte)(int)(x >> 8);
    this.buffer[(this.pos++)] = (byte)(int)(x >> 16);
    this.buffer[(this.pos++)] = (byte)(int)(x >> 24);

    this.buffer[(this.pos++)] = (byte)(int)(x >> 32);
    this.buffer[(this.pos++)] = (byte)(int)(x >> 40);
    this.buffer[(this.pos++)] = (byte)(int)(x >> 48);
    this.buffer[(this.pos++)] = (byte)(int)(x >> 56);
  }

  /**
   * Shared by putDouble, putDate, putTime and putTimeStamp. It matches putLong except for the type
   * code written.
   */
  private final void writeLongWithType(long x, int jetType) {
    ensureCapacity(8);

    writeHeader(this.columnIndex++, this.pos);
    writeType(jetType);

    this.buffer[(this.pos++)] = (byte)(int)x;
    this.buffer[(this.pos++)] = (byte)(int)(x >> 8);
    this.buffer[(this.pos++)] = (byte)(int)(x >> 16);
    this.buffer[(this.pos++)] = (byte)(int)(x >> 24);

    this.buffer[(this.pos++)] = (byte)(int)(x >> 32);
    this.buffer[(this.pos++)] = (byte)(int)(x >> 40);
    this.buffer[(this.pos++)] = (byte)(int)(x >> 48);
    this.buffer[(this.pos++)] = (byte)(int)(x >> 56);
  }

  public long getLong(int column)
  {
    return readLongAt(-5, column);
  }

  /**
   * Shared by getLong, getDouble, getDate, getTime and getTimeStamp. The caller's expected code
   * must match the column model's type or checkColumnType throws.
   */
  private long readLongAt(int expectedJetType, int column) {
    checkColumnType(expectedJetType, column);
    this.lastNull = isNullColumn(column);
    if (this.lastNull) {
      return 0L;
    }

    int pos = getOffset(column);

    // The long cast sign-extends the top byte, but shifting by 56 keeps only its low 8 bits, so
    // the result is exact.
    return (long) this.buffer[(pos + 8)] << 56 | (
      this.buffer[(pos + 7)] & 0xFFL) << 48 | (
      this.buffer[(pos + 6)] & 0xFFL) << 40 | (
      this.buffer[(pos + 5)] & 0xFFL) << 32 | (
      this.buffer[(pos + 4)] & 0xFFL) << 24 | (
      this.buffer[(pos + 3)] & 0xFFL) << 16 | (
      this.buffer[(pos + 2)] & 0xFFL) << 8 | 
      this.buffer[(pos + 1)] & 0xFFL;
  }

  public void putDouble(double x) {
    // Raw bits keep NaN payloads unchanged across the round trip.
    long lx = Double.doubleToRawLongBits(x);
    writeLongWithType(lx, 8);
  }

  public double getDouble(int column) {
    long lx = readLongAt(8, column);

    return Double.longBitsToDouble(lx);
  }

  /**
   * Body layout: a 4-byte little-endian scale, then the unscaled value as big-endian
   * two's-complement bytes. For 12.34 that is scale 2, then bytes 0x04 and 0xD2 (1234).
   */
  public void putBigDecimal(BigDecimal x) {
    byte[] data = x.unscaledValue().toByteArray();

    int dataLength = data.length;

    // Four extra bytes for the scale; the type byte fits in ensureCapacity's spare byte.
    ensureCapacity(dataLength + 4);

    writeHeader(this.columnIndex++, this.pos);
    writeType(3);

    int scale = x.scale();
    this.buffer[(this.pos++)] = (byte)scale;
    this.buffer[(this.pos++)] = (byte)(scale >> 8);
    this.buffer[(this.pos++)] = (byte)(scale >> 16);
    this.buffer[(this.pos++)] = (byte)(scale >> 24);

    for (int i = 0; i < dataLength; ++i)
      this.buffer[(this.pos++)] = data[i];
  }

  public BigDecimal getBigDecimal(int column)
  {
    checkColumnType(3, column);

    this.lastNull = isNullColumn(column);
    if (this.lastNull) {
      return null;
    }

    int pos = getOffset(column);

    // The column length excludes the type byte, and subtracting the 4 scale bytes leaves the
    // unscaled bytes. For 12.34 the length is 6 and 2 bytes are copied.
    int totalLength = getColumnLength(pos, column);

    int scale = this.buffer[(pos + 4)] << 24 | 
      (this.buffer[(pos + 3)] & 0xFF) << 16 | 
      (this.buffer[(pos + 2)] & 0xFF) << 8 | 
      this.buffer[(pos + 1)] & 0xFF;

    byte[] data = new byte[totalLength - 4];
    for (int i = 0; i < data.length; ++i) {
      data[i] = this.buffer[(pos + 5 + i)];
    }
    return new BigDecimal(new BigInteger(data), scale);
  }

  public void putDate(Date x) {
    // Stored as the millisecond value from getTime; getDate wraps it back into a MirevoDate.
    long lx = x.getTime();
    writeLongWithType(lx, 91);
  }

  public void putDate(long x) {
    writeLongWithType(x, 91);
  }

  public Date getDate(int column) {
    long lx = readLongAt(91, column);
    return new MirevoDate(lx);
  }

  public void putTimeStamp(Timestamp x) {
    long lx = x.getTime();
    writeLongWithType(lx, 93);
  }

  public void putTimeStamp(long x) {
    writeLongWithType(x, 93);
  }

  public Timestamp getTimeStamp(int column) {
    long lx = readLongAt(93, column);
    return new MirevoTimeStamp(lx);
  }

  public void putTime(Time x) {
    long lx = x.getTime();
    writeLongWithType(lx, 92);
  }

  public void putTime(long x) {
    writeLongWithType(x, 92);
  }

  public Time getTime(int column) {
    long lx = readLongAt(92, column);
    return new MirevoTime(lx);
  }

  public void putString(String x) {
    // A null string becomes a null column that reserves columnSizes bytes.
    if (x == null) {
      putNull(12);
      return;
    }
    byte[] data = (byte[])null;
    try {
      // Encoded as UTF-8 with no length prefix; the reader derives the length from the next
      // column's offset.
      data = x.getBytes("utf-8");
    } catch (UnsupportedEncodingException e) {
      JRLog.error(JRLog.E, e);
    }
    writeBytesWithType(data, 12);
  }

  public String getString(int column)
  {
    int type = 12;
    byte[] data = readBytesOf(type, column);

    try
    {
      // A null column yields null, because readBytesOf returns null for it.
      return data == null ? null : new String(data, "utf-8");
    } catch (UnsupportedEncodingException e) {
      JRLog.error(JRLog.E, e);
    }return data == null ? null : new String(data);
  }

  public void putBlob(Blob x)
    throws DSException
  {
    if (x == null) {
      putNull(-2);
      return;
    }

    // Blob positions start at 1, and the length is cast to int, so the whole content is loaded
    // into one array. The bytes are written under putBytes' binary type code.
    byte[] data = x.getBytes(1L, (int)x.length());
    putBytes(data);
  }

  public Blob getBlob(int column)
  {
    // The null check runs before any read, so a null column never touches body bytes.
    checkColumnType(2004, column);

    this.lastNull = isNullColumn(column);
    if (this.lastNull) {
      return null;
    }

    byte[] data = readBytes(column);

    return new MirevoBlobBaseBytes(data);
  }

  /**
   * The length is the gap to the next column's offset or, for the last column, the distance to
   * totalLength.
   */
  private byte[] readBytes(int column) {
    int offset = getOffset(column);
    int length = getColumnLength(offset, column);
    if (length < 0) {
      getColumnLength(offset, column);
    }
    this.lastNull = isNullColumn(column);
    if (this.lastNull) {
      return null;
    }

    byte[] data = new byte[length];

    // The copy starts at offset + 1 to skip the type byte.
    System.arraycopy(this.buffer, offset + 1, data, 0, length);

    return data;
  }

  public void putClob(Clob x)
    throws DSException
  {
    if (x == null) {
      putNull(12);
      return;
    }

    // Clob positions start at 1. The text is stored under putString's string type code.
    String str = x.getSubString(1L, (int)x.length());
    putString(str);
  }

  public Clob getClob(int column)
  {
    checkColumnType(2005, column);

    this.lastNull = isNullColumn(column);
    if (this.lastNull) {
      return null;
    }

    String str = readString(column);

    return new MirevoClobBaseString(str);
  }

  private String readString(int column)
  {
    int type = 2005;
    byte[] data = readBytesOf(type, column);

    try {
      return data == null ? null : new String(data, "utf-8");
    } catch (UnsupportedEncodingException e) {
      JRLog.error(JRLog.E, e);
    }return data == null ? null : new String(data);
  }

  /**
   * A null array is stored as an empty, non-null value, unlike putString and putBlob, which write
   * a null column.
   */
  public void putBytes(byte[] x)
  {
    if (x == null) {
      x = new byte[0];
    }

    // For an empty array, ensureCapacity(0) still keeps the byte needed for the type code.
    ensureCapacity(x.length);

    writeHeader(this.columnIndex++, this.pos);
    writeType(-2);

    for (int i = 0; i < x.length; ++i)
      this.buffer[(this.pos++)] = x[i];
  }

  private void writeBytesWithType(byte[] x, int jetType)
  {
    if (x == null) {
      x = new byte[0];
    }

    ensureCapacity(x.length);

    writeHeader(this.columnIndex++, this.pos);
    writeType(jetType);

    for (int i = 0; i < x.length; ++i)
      this.buffer[(this.pos++)] = x[i];
  }

  public byte[] getBytes(int columnIndex)
  {
    return readBytesOf(-2, columnIndex);
  }

  /**
   * Common path for string, binary, clob and array reads: type check, null check, then copy length
   * bytes after the type byte.
   */
  private byte[] readBytesOf(int expectedJetType, int column) {
    checkColumnType(expectedJetType, column);

    this.lastNull = isNullColumn(column);
    if (this.lastNull) {
      return null;
    }

    int pos = getOffset(column);

    int length = getColumnLength(pos, column);

    // For the last column this length comes from totalLength, so setDataLength must have been
    // called for the current record.
    byte[] data = new byte[length];

    System.arraycopy(this.buffer, pos + 1, data, 0, length);

    return data;
  }

  public int putRecord() {
    throw new UnsupportedOperationException();
  }

  /**
   * Rewinds to the start of the body area. Header entries are not cleared; the next round of puts
   * overwrites them.
   */
  public void reset() {
    this.columnIndex = 0;
    this.pos = this.headerSize;

    this.lastNull = false;
  }

  /**
   * Stores the offset negated, so the header's sign bit marks null while Math.abs in getOffset
   * still recovers the position.
   */
  public void putNull(int jetType) {
    ensureCapacity(0);

    writeHeader(this.columnIndex++, -this.pos);
    writeType(jetType);

    // columnIndex has already been incremented, so it now equals this column's 1-based number, the
    // index columnSizes uses. The reserved body bytes are left as they were.
    this.pos += this.columnSizes[this.columnIndex];
  }

  public boolean wasNull() {
    return this.lastNull;
  }

  /**
   * The growth factor shrinks as size grows: 300 becomes 600, 800 becomes 1200, and 2000 becomes
   * 2400.
   */
  private int newCapacity(int size)
  {
    if (size <= 500)
      return (int)(2.0F * size);
    if (size <= 1000) {
      return (int)(1.5F * size);
    }
    return (int)(1.2F * size);
  }

  private void ensureCapacity(int appendSize)
  {
    // Uses <= rather than <, so after growth at least one byte remains past pos + appendSize,
    // which covers the type byte each put writes.
    if (this.buffer.length <= this.pos + appendSize) {
      byte[] newBuffer = new byte[newCapacity(this.pos + appendSize)];

      // Copies the whole old buffer, header included, so offsets already written stay valid.
      System.arraycopy(this.buffer, 0, newBuffer, 0, this.buffer.length);
      this.buffer = newBuffer;
    }
  }

  /**
   * Writes a little-endian offset at slot index*4. A negative pos (null) sets the top bit of byte
   * 3.
   */
  private void writeHeader(int index, int pos) {
    int i = index << 2;
    this.buffer[i] = (byte)pos;
    this.buffer[(i + 1)] = (byte)(pos >> 8);
    this.buffer[(i + 2)] = (byte)(pos >> 16);
    this.buffer[(i + 3)] = (byte)(pos >> 24);
  }

  /**
   * Math.abs undoes the negation putNull applies: -20 is stored as EC FF FF FF and reads back as
   * 20.
   */
  private int getOffset(int column) {
    if ((column < 1) || (column > this.columnCount)) {
      throw new IllegalStateException("columnIndex " + column + " Out of range , current range is :" + this.columnCount);
    }

    int i = column - 1 << 2;
    return Math.abs(this.buffer[(i + 3)] << 24 | (this.buffer[(i + 2)] & 0xFF) << 16 | 
      (this.buffer[(i + 1)] & 0xFF) << 8 | 
      this.buffer[i] & 0xFF);
  }

  /**
   * Only byte 3 is checked, because its sign bit is the sign of the stored offset.
   */
  private boolean isNullColumn(int zeroBasedColumnIndex)
  {
    if ((zeroBasedColumnIndex < 1) || (zeroBasedColumnIndex > this.columnCount)) {
      throw new IllegalStateException("columnIndex " + zeroBasedColumnIndex + " Out of range , current range is :" + this.columnCount);
    }
    int i = zeroBasedColumnIndex - 1 << 2;
    return this.buffer[(i + 3)] < 0;
  }

  /**
   * Writes at pos and advances it. Every put calls this immediately after writeHeader.
   */
  private void writeType(int type) {
    this.buffer[(this.pos++)] = (byte)type;
  }

  /**
   * Length of a column body without its type byte. Offsets 12 and 17 give 17 - 12 - 1 = 4 bytes
   * for the column at 12.
   */
  private int getColumnLength(int columnPos, int column) {
    if (column == this.columnCount) {
      return this.totalLength - columnPos - 1;
    }

    return Math.abs(getOffset(column + 1)) - columnPos - 1;
  }

  /**
   * Dispatches on the column model's type code to the matching typed getter and boxes primitives.
   * Each getter's own type check then passes, because the code is the same.
   */
  public Object getObject(int zeroBasedColumnIndex)
    throws DSException
  {
    int dataType = this.columnTypes[zeroBasedColumnIndex];
    // A code outside the listed cases raises DSException 5859, carrying the column number and
    // type.
    switch (dataType)
    {
    case -7:
      boolean bValue = getBoolean(zeroBasedColumnIndex);
      return new Boolean(bValue);
    case -6:
      byte byteValue = getByte(zeroBasedColumnIndex);
      return new Byte(byteValue);
    case -5:
      long lValue = getLong(zeroBasedColumnIndex);
      return new Long(lValue);
    case -2:
      return getBytes(zeroBasedColumnIndex);
    case 3:
      return getBigDecimal(zeroBasedColumnIndex);
    case 4:
      int nValue = getInt(zeroBasedColumnIndex);
      return new Integer(nValue);
    case 5:
      short sValue = getShort(zeroBasedColumnIndex);
      return new Short(sValue);
    case 6:
      float fValue = getFloat(zeroBasedColumnIndex);
      return new Float(fValue);
    case 8:
      double dValue = getDouble(zeroBasedColumnIndex);
      return new Double(dValue);
    case 12:
      return getString(zeroBasedColumnIndex);
    case 91:
      return getDate(zeroBasedColumnIndex);
    case 92:
      return getTime(zeroBasedColumnIndex);
    case 93:
      return getTimeStamp(zeroBasedColumnIndex);
    case 2004:
      return getBlob(zeroBasedColumnIndex);
    case 2005:
      return getClob(zeroBasedColumnIndex);
    case 2003:
      return getArray(zeroBasedColumnIndex);
    }throw new DSException(5859, new String[] { " Unkonw dataType in getObject(). ColumnIndex: " + zeroBasedColumnIndex + "; data type: " + dataType });
  }

  public boolean isNull(int zeroBasedColumnIndex)
  {
    return isNullColumn(zeroBasedColumnIndex);
  }

  /**
   * The range check comes first so the array lookup below stays in bounds. A mismatch names both
   * types through Types.getDataTypeName.
   */
  private void checkColumnType(int expectedJetType, int zeroBasedColumnIndex)
  {
    if ((zeroBasedColumnIndex < 1) || (zeroBasedColumnIndex > this.columnCount)) {
      throw new IllegalStateException("columnIndex " + zeroBasedColumnIndex + " Out of range , current range is :" + this.columnCount);
    }

    if (expectedJetType != this.columnTypes[zeroBasedColumnIndex])
      throw new IllegalStateException("violation data type. indicate " + Types.getDataTypeName(expectedJetType) + ", but " + Types.getDataTypeName(this.columnTypes[zeroBasedColumnIndex]));
  }

  /**
   * After close the instance cannot be used again, because every put and get dereferences the
   * nulled arrays.
   */
  public void close()
  {
    this.buffer = null;
    this.columnTypes = null;
  }

  /**
   * ArrayTool serialises the array; the bytes are stored under the array code, and getArray
   * reverses the conversion.
   */
  public void putArray(Array arr) throws DSException
  {
    writeBytesWithType(ArrayTool.array2Bytes(arr), 2003);
  }

  public Array getArray(int zeroBasedColumnIndex)
  {
    int type = 2003;
    byte[] data = readBytesOf(type, zeroBasedColumnIndex);

    return data == null ? null : ArrayTool.bytes2Array(data);
  }

  /**
   * Stream format: one flag byte (1 null, 0 not), then either a zero block or the type-specific
   * value. DataOutput writes multi-byte numbers big-endian, unlike the little-endian in-memory
   * record.
   */
  public static final void writeDbValue(DbValue value, DataOutput out) throws IOException
  {
    boolean isNull = value.isNull();
    out.writeByte(isNull ? 1 : 0);
    if (isNull) {
      // Null values still take PJFAux.getColLength bytes, so readDbValue can skip the same count.
      out.write(new byte[PJFAux.getColLength(value.getColDesc())]);
      return;
    }
    // Array columns take a separate path keyed by the same SQL type.
    if (value.getColDesc().isArray())
    {
      writeArray(value, out);
      return;
    }
    switch (value.getSqlType()) {
    case java.sql.Types.BIT:
      out.writeBoolean(((DbBit)value).get());
      break;
    case java.sql.Types.TINYINT:
      out.writeByte(((DbTinyInt)value).get());
      break;
    case java.sql.Types.BIGINT:
      out.writeLong(((DbBigInt)value).get());
      break;
    case java.sql.Types.LONGVARBINARY:
      byte[] varb = ((DbBinary)value).get();
      writeVariantBinary(varb, out);
      break;
    // VARBINARY has a fixed width, padded or cut to the precision by writeFixedBinary.
    case java.sql.Types.VARBINARY:
      byte[] vchb = ((DbBinary)value).get();
      int precision = value.getPrecision();
      writeFixedBinary(vchb, precision, out);
      break;
    case java.sql.Types.LONGVARCHAR:
      // Character data goes out as UTF-8 with an int length prefix.
      byte[] lvch = ((DbChar)value).get().getBytes("utf-8");

      writeVariantBinary(lvch, out);
      break;
    case java.sql.Types.CHAR:
    case java.sql.Types.VARCHAR:
      byte[] vch = ((DbChar)value).get().getBytes("utf-8");

      writeVariantBinary(vch, out);
      break;
    case java.sql.Types.NUMERIC:
    case java.sql.Types.DECIMAL:
      // The width in bytes comes from DbBuffer.decimalNeedBytes for the column, and the value is
      // scaled by the column's scale.
      int bytes = DbBuffer.decimalNeedBytes(value.getColDesc());

      int scale = value.getScale();
      writeBigDecimal(((DbDecimal)value).get(), scale, bytes, out);
      break;
    case java.sql.Types.INTEGER:
      out.writeInt(((DbInteger)value).get());
      break;
    case java.sql.Types.SMALLINT:
      out.writeShort(((DbSmallInt)value).get());
      break;
    // FLOAT travels as a double; readDbValue reads it as a double only from protocol 262912 on.
    case java.sql.Types.FLOAT:
      out.writeDouble(((DbDouble)value).get());
      break;
    case java.sql.Types.REAL:
      out.writeFloat(((DbReal)value).get());
      break;
    case java.sql.Types.DOUBLE:
      out.writeDouble(((DbDouble)value).get());
      break;
    case java.sql.Types.DATE:
    case java.sql.Types.TIME:
      out.writeLong(((DbDateTime)value).get());
      break;
    // Milliseconds as a long, followed by an int of nanoseconds.
    case java.sql.Types.TIMESTAMP:
      out.writeLong(((DbTimestamp)value).get());
      out.writeInt(((DbTimestamp)value).getNanos());
    }
  }

  /**
   * Each array is an int element count followed by the elements. Strings and decimals also carry a
   * per-element flag byte, 1 for null.
   */
  public static final void writeArray(DbValue value, DataOutput out)
    throws IOException
  {
    switch (value.getSqlType()) {
    case java.sql.Types.BIT:
      boolean[] boolv = (boolean[])((DbArray)value).getValue();
      out.writeInt(boolv.length);
      for (int i = 0; i < boolv.length; ++i)
        out.writeBoolean(boolv[i]);
      break;
    case java.sql.Types.TINYINT:
      byte[] bytev = (byte[])((DbArray)value).getValue();
      out.writeInt(bytev.length);
      for (int i = 0; i < bytev.length; ++i)
        out.writeByte(bytev[i]);
      break;
    case java.sql.Types.LONGVARCHAR:
    case java.sql.Types.CHAR:
    case java.sql.Types.VARCHAR:
      String[] strv = (String[])((DbArray)value).getValue();
      out.writeInt(strv.length);
      for (int i = 0; i < strv.length; ++i)
      {
        if (strv[i] == null) {
          out.writeByte(1);
        }
        else {
          out.writeByte(0);
          // writeUTF adds a 2-byte length prefix and uses modified UTF-8, which readArray reads
          // back with readUTF.
          out.writeUTF(strv[i]);
        }
      }
      break;
    case java.sql.Types.NUMERIC:
    case java.sql.Types.DECIMAL:
      BigDecimal[] bcv = (BigDecimal[])((DbArray)value).getValue();
      out.writeInt(bcv.length);
      for (int i = 0; i < bcv.length; ++i) {
        if (bcv[i] == null) {
          out.writeByte(1);
        }
        else {
          out.writeByte(0);
          // Decimals travel as their toString text and are rebuilt with the BigDecimal(String)
          // constructor.
          out.writeUTF(bcv[i].toString());
        }
      }
      break;
    case java.sql.Types.INTEGER:
      int[] intv = (int[])((DbArray)value).getValue();
      out.writeInt(intv.length);
      for (int i = 0; i < intv.length; ++i)
        out.writeInt(intv[i]);
      break;
    case java.sql.Types.SMALLINT:
      short[] shortv = (short[])((DbArray)value).getValue();
      out.writeInt(shortv.length);
      for (int i = 0; i < shortv.length; ++i)
        out.writeShort(shortv[i]);
      break;
    case java.sql.Types.FLOAT:
    case java.sql.Types.REAL:
      float[] floatv = (float[])((DbArray)value).getValue();
      out.writeInt(floatv.length);
      for (int i = 0; i < floatv.length; ++i)
        out.writeFloat(floatv[i]);
      break;
    case java.sql.Types.DOUBLE:
      double[] dblv = (double[])((DbArray)value).getValue();
      out.writeInt(dblv.length);
      for (int i = 0; i < dblv.length; ++i)
        out.writeDouble(dblv[i]);
      break;
    case java.sql.Types.BIGINT:
    case java.sql.Types.DATE:
    case java.sql.Types.TIME:
      long[] lv = (long[])((DbArray)value).getValue();
      out.writeInt(lv.length);
      for (int i = 0; i < lv.length; ++i)
        out.writeLong(lv[i]);
      break;
    case java.sql.Types.TIMESTAMP:
      long[] tstmpv = (long[])((DbArray)value).getValue();
      // The nanos array is indexed in step with the millis array, giving one int after each long.
      int[] nanoSecs = ((DbArray)value).getNanos();

      out.writeInt(tstmpv.length);
      for (int i = 0; i < tstmpv.length; ++i) {
        out.writeLong(tstmpv[i]);
        out.writeInt(nanoSecs[i]);
      }
      break;
    }
  }

  /**
   * Writes a 2-byte width, then exactly bytes bytes of big-endian two's complement. With scale 2,
   * 12.345 moves to 1234.5, truncates to 1234 = 0x04D2, and with bytes 4 becomes 00 00 04 D2.
   */
  public static void writeBigDecimal(BigDecimal bdvalue, int scale, int bytes, DataOutput out)
    throws IOException
  {
    byte[] valueBytes = new byte[bytes];
    if (bdvalue == null) {
      // A null decimal becomes a block of 32-valued bytes of the same width.
      for (int i = 0; i < bytes; ++i)
        valueBytes[i] = 32;
    }
    else
    {
      bdvalue = bdvalue.movePointRight(scale);
      byte[] temp = bdvalue.toBigInteger().toByteArray();
      // Sign fill is 0xFF when the top bit of the leading byte is set, else 0, so -1 ({0xFF})
      // widens to FF FF FF FF.
      byte holdvalue = (byte)((temp[0] & 0x80) == 128 ? -1 : 0);
      for (int i = 0; i < bytes; ++i)
        valueBytes[i] = holdvalue;
      // Right-aligns the minimal encoding. temp must be no longer than bytes, otherwise the
      // destination offset is negative and arraycopy throws.
      System.arraycopy(temp, 0, valueBytes, valueBytes.length - temp.length, temp.length);
    }
    out.writeShort(bytes);
    out.write(valueBytes);
  }

  /**
   * Writes an int length, then the bytes.
   */
  public static void writeVariantBinary(byte[] vch, DataOutput out)
    throws IOException
  {
    int vcl = vch.length;
    out.writeInt(vcl);
    out.write(vch, 0, vcl);
  }

  public static void writeFixedBinary(byte[] bin, int precision, DataOutput out)
    throws IOException
  {
    // Longer input is cut to precision and shorter input is padded with zero bytes. With precision
    // 5 and 3 bytes: short 3, the 3 bytes, then 2 zeros.
    int len = bin.length > precision ? precision : bin.length;

    out.writeShort(len);
    out.write(bin, 0, len);

    for (int i = 0; i < precision - len; ++i)
      out.writeByte(0);
  }

  /**
   * Mirrors writeDbValue field by field; protocolVersion selects older encodings for some types.
   */
  public static final void readDbValue(DbValue value, DataInput in, int protocolVersion)
    throws IOException
  {
    boolean isNull = in.readByte() == 1;
    if (isNull) {
      // Consumes the zero block the writer emits for nulls, so the stream stays aligned. The value
      // object is left untouched.
      in.readFully(new byte[PJFAux.getColLength(value.getColDesc())]);
      return;
    }
    if (value.getColDesc().isArray())
    {
      readArray(value, in, protocolVersion);
      return;
    }
    switch (value.getSqlType()) {
    case java.sql.Types.BIT:
      ((DbBit)value).set(in.readBoolean());
      break;
    case java.sql.Types.TINYINT:
      ((DbTinyInt)value).set(in.readByte());
      break;
    case java.sql.Types.BIGINT:
      ((DbBigInt)value).set(in.readLong());
      break;
    case java.sql.Types.LONGVARBINARY:
      byte[] varb = readLengthPrefixedBytes(in);

      ((DbBinary)value).set(varb);
      break;
    case java.sql.Types.VARBINARY:
      // A signed short, so a negative length is rejected by readFullyChecked. Skipping precision
      // minus vlen passes over the writer's zero padding.
      int vlen = in.readShort();
      byte[] vchb = readFullyChecked(in, vlen);
      in.skipBytes(value.getPrecision() - vlen);

      ((DbBinary)value).set(vchb);
      break;
    case java.sql.Types.LONGVARCHAR:
      // From protocol 262400 the bytes are decoded as UTF-8; older streams are passed to setRaw
      // undecoded.
      if (protocolVersion >= 262400)
        ((DbChar)value).set(new String(readLengthPrefixedBytes(in), "utf-8"));
      else
        ((DbChar)value).setRaw(readLengthPrefixedBytes(in));
      break;
    case java.sql.Types.CHAR:
    case java.sql.Types.VARCHAR:
      if (protocolVersion >= 262400)
        ((DbChar)value).set(new String(readLengthPrefixedBytes(in), "utf-8"));
      else
        ((DbChar)value).setRaw(readLengthPrefixedBytes(in));
      break;
    case java.sql.Types.NUMERIC:
    case java.sql.Types.DECIMAL:
      int scale = value.getScale();

      BigDecimal v = readScaledDecimal(scale, in);

      ((DbDecimal)value).set(v);
      break;
    case java.sql.Types.INTEGER:
      ((DbInteger)value).set(in.readInt());
      break;
    case java.sql.Types.SMALLINT:
      ((DbSmallInt)value).set(in.readShort());
      break;
    case java.sql.Types.FLOAT:
      // Below protocol 262912, a FLOAT value is read as a 4-byte float.
      if (protocolVersion >= 262912) {
        double dValue = in.readDouble();

        ((DbDouble)value).set(dValue);
      }
      else {
        ((DbDouble)value).set(in.readFloat());
      }break;
    case java.sql.Types.REAL:
      ((DbReal)value).set(in.readFloat());
      break;
    case java.sql.Types.DOUBLE:
      double dValue = in.readDouble();

      ((DbDouble)value).set(dValue);
      break;
    case java.sql.Types.DATE:
    case java.sql.Types.TIME:
      ((DbDateTime)value).set(in.readLong());
      break;
    case java.sql.Types.TIMESTAMP:
      ((DbTimestamp)value).set(in.readLong());
      ((DbTimestamp)value).setNanos(in.readInt());
    }
  }

  /**
   * An int length prefix, matching writeVariantBinary.
   */
  private static byte[] readLengthPrefixedBytes(DataInput in)
    throws IOException
  {
    int len = in.readInt();
    return readFullyChecked(in, len);
  }

  /**
   * Rejects negative lengths and grows the array as bytes arrive, starting at no more than 8192
   * and doubling up to len. For len 20000 the sizes are 8192, 16384 and 20000, with reads of 8192,
   * 8192 and 3616 bytes.
   */
  private static byte[] readFullyChecked(DataInput in, int len)
    throws IOException
  {
    if (len < 0) {
      throw new IOException("Invalid data length: " + len);
    }
    byte[] data = new byte[Math.min(len, 8192)];
    int read = 0;
    while (read < len) {
      if (read == data.length) {
        data = Arrays.copyOf(data, (int)Math.min((long)len, 2L * data.length));
      }
      // n is whichever is smaller: the free space in the current array or the bytes still due.
      int n = Math.min(len - read, data.length - read);
      in.readFully(data, read, n);
      read += n;
    }
    return data;
  }

  /**
   * Reads the width written by writeBigDecimal and applies the column scale, so 00 00 04 D2 with
   * scale 2 gives 12.34.
   */
  private static BigDecimal readScaledDecimal(int scale, DataInput in) throws IOException
  {
    int len = in.readShort();
    byte[] valueBytes = readFullyChecked(in, len);
    return new BigDecimal(new BigInteger(valueBytes), scale);
  }

  /**
   * Reads what writeArray wrote and hands the typed array and its count to DbArray.setValue.
   */
  public static final void readArray(DbValue value, DataInput in, int protocolVersion)
    throws IOException
  {
    int jdbcType = value.getSqlType();
    Object v = null;
    String[] encodedString = (String[])null;
    int length = in.readInt();
    // A negative count would fail array allocation, so it is reported as IOException first.
    if (length < 0) {
      throw new IOException("Invalid array length: " + length);
    }
    int i;
    // For a type not listed below, v stays null and setValue receives null with the count read.
    switch (jdbcType) {
    case java.sql.Types.BIT:
      v = new boolean[length];

      for (i = 0; i < length; ++i) {
        ((boolean[])v)[i] = in.readBoolean();
      }
      break;
    case java.sql.Types.TINYINT:
      v = new byte[length];

      for (i = 0; i < length; ++i) {
        ((byte[])v)[i] = in.readByte();
      }
      break;
    case java.sql.Types.LONGVARCHAR:
    case java.sql.Types.CHAR:
    case java.sql.Types.VARCHAR:
      v = new String[length];
      // Streams from protocol 263424 carry a null flag byte before each string; older streams hold
      // only readUTF strings.
      if (protocolVersion >= 263424)
      {
        for (i = 0; i < length; ++i) {
          boolean nullEntry = in.readByte() == 1;

          if (nullEntry) {
            ((String[])v)[i] = null;
          }
          else
            ((String[])v)[i] = in.readUTF();
        }
      }
      else for (i = 0; i < length; ++i) {
          ((String[])v)[i] = in.readUTF();
        }
      break;
    case java.sql.Types.NUMERIC:
    case java.sql.Types.DECIMAL:
      v = new BigDecimal[length];
      if (protocolVersion >= 263424)
      {
        for (i = 0; i < length; ++i) {
          boolean nullEntry = in.readByte() == 1;

          if (nullEntry) {
            ((BigDecimal[])v)[i] = null;
          }
          else
            ((BigDecimal[])v)[i] = new BigDecimal(in.readUTF());
        }
      }
      else for (i = 0; i < length; ++i) {
          ((BigDecimal[])v)[i] = new BigDecimal(in.readUTF());
        }
      break;
    case java.sql.Types.INTEGER:
      v = new int[length];

      for (i = 0; i < length; ++i) {
        ((int[])v)[i] = in.readInt();
      }
      break;
    case java.sql.Types.SMALLINT:
      v = new short[length];

      for (i = 0; i < length; ++i) {
        ((short[])v)[i] = in.readShort();
      }
      break;
    case java.sql.Types.FLOAT:
    case java.sql.Types.REAL:
      v = new float[length];

      for (i = 0; i < length; ++i) {
        ((float[])v)[i] = in.readFloat();
      }
      break;
    case java.sql.Types.DOUBLE:
      v = new double[length];

      for (i = 0; i < length; ++i) {
        ((double[])v)[i] = in.readDouble();
      }
      break;
    case java.sql.Types.BIGINT:
    case java.sql.Types.DATE:
    case java.sql.Types.TIME:
      v = new long[length];

      for (i = 0; i < length; ++i) {
        ((long[])v)[i] = in.readLong();
      }
      break;
    case java.sql.Types.TIMESTAMP:
      // Millis and nanos are read interleaved and stored in two parallel arrays; the nanos go to
      // setNanos.
      v = new long[length];
      int[] nanosecsarray = new int[length];

      for (i = 0; i < length; ++i) {
        ((long[])v)[i] = in.readLong();
        nanosecsarray[i] = in.readInt();
      }
      ((DbArray)value).setNanos(nanosecsarray);
    }

    ((DbArray)value).setValue(v, length);
  }
}
