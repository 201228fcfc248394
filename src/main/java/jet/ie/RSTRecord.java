/*
 * Presents one record at a time from a stored result set, either through an in-memory RSTDbBuffer
 * or by reading bytes from a random-access input. Callers set a position with setRecordIndex or
 * setPosition and then call refresh, which fills the cells array that getCell and getValueArray
 * hand out. In stream mode, a table of per-record offsets is read in blocks of 1024 entries from
 * baseOffset. Each record's bytes are loaded into a RecordDataTool and decoded column by column,
 * and group values are then taken from the cursor's Groupable. Constant columns keep their preset
 * values and are never decoded.
 */
package jet.ie;

import com.mirevo.api.datatypes.Array;
import com.mirevo.api.datatypes.Blob;
import com.mirevo.api.datatypes.Clob;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import jet.connect.DbArray;
import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.util.DSLog;
import jet.util.DbValueable;
import jet.util.RandomInputable;

/**
 * The constructor used sets the mode, recorded in fromBuffer. In buffer mode the private
 * baseRecord is filled by the buffer; in stream mode bytes come from input. The index is 1-based,
 * and 0 means no current record.
 */
public class RSTRecord
  implements JRecord
{
  private static DSLog LOG = DSLog.getDSLog(RSTRecord.class.getName());

  private final RSTDbBufferCursor cursor;

  /**
   * refresh overwrites these objects in place, so callers see new values through references they
   * already hold.
   */
  private final DbValue[] cells;

  private final DbValue[] spare;

  /**
   * Constant values indexed by column, kept only in buffer mode and returned by getConstantValue.
   */
  private DbValue[] constantValues;

  private RSTDbBuffer buffer;

  /**
   * In buffer mode its non-constant cells are the very objects stored in cells, so filling it
   * fills this record.
   */
  private Record baseRecord;

  private JRecordModel recordModel;

  private int index;

  private RecordDataTool dataTool;

  public RandomInputable input;

  private int dataLength;

  private byte[] recordData;

  /**
   * Number of offset-table entries loaded per readBlock call; offsets is sized to it.
   */
  private int blockSize;

  private int recordCount;

  private boolean fromBuffer;

  /**
   * Offsets of records blockStart..blockEnd; entry 0 belongs to blockStart.
   */
  private long[] offsets;

  private long baseOffset;

  /**
   * blockStart and blockEnd are the inclusive record numbers whose offsets are currently loaded.
   */
  private int blockStart;

  private int blockEnd;

  /**
   * Constant values keyed by DbColDesc, used in stream mode.
   */
  private HashMap constantMap;

  /**
   * Set when a position-0 refresh nulled every cell, constants included; the next real refresh
   * restores them first.
   */
  private boolean constantsStale;

  /**
   * Values below 262176 use the 4-byte offset table, and from 262912 on FLOAT columns are read as
   * double.
   */
  private int formatVersion;

  /**
   * The int stored after each long offset in newer formats, indexed like offsets and passed to
   * reader with it.
   */
  private ArrayList colIndexes;

  private Buffered4ReadRst reader;

  /**
   * Buffer mode: constant columns keep their own cells holding the given constants. Every other
   * cell is replaced by the matching cell of a fresh baseRecord, so buffer.refreshRecord on
   * baseRecord updates this record directly. The groupable is copied from the buffer's model.
   */
  public RSTRecord(RSTDbBufferCursor cursor, RSTDbBuffer buffer, DBBufferConstantValues values)
  {
    this.index = 0;
    this.blockSize = 1024;
    this.constantsStale = false;
    this.formatVersion = 262176;

    this.colIndexes = new ArrayList();
    this.reader = null;

    this.cursor = cursor;
    DbColDesc[] colDescs = buffer.getColDescs();
    RecordModelInfo modelInfo = new RecordModelInfo(colDescs);
    this.cells = new DbValue[colDescs.length];
    for (int i = 0; i < colDescs.length; i++)
      this.cells[i] = DbValue.makeDbValue(colDescs[i]);
    this.spare = new DbValue[colDescs.length];
    for (int i = 0; i < colDescs.length; i++)
      this.spare[i] = DbValue.makeDbValue(colDescs[i]);
    this.buffer = buffer;
    this.constantValues = values.constantValues;
    this.recordCount = buffer.getRecordCount();
    this.fromBuffer = true;

    this.recordModel = new RstRecordModel(modelInfo);
    this.recordModel.setGroupable(buffer.getRecordModel().getGroupable());
    this.baseRecord = new RSTRecord(modelInfo);
    for (int i = 0; i < colDescs.length; i++)
      if (colDescs[i].isConstant())
        this.cells[i].set(values.constantValues[i]);
      else
        this.cells[i] = this.baseRecord.getCell(i);
  }

  /**
   * Stream mode: opens a Buffered4ReadRst at baseOffset and builds cells from the cursor's model,
   * with constant columns preset from constantMap. It then loads the first offset block. Any
   * IOException is logged and rethrown as a RuntimeException that carries only its message.
   */
  public RSTRecord(RSTDbBufferCursor cursor, RecordModelInfo modelInfo, RandomInputable input, int recordCount, long baseOffset, HashMap constantMap, int formatVersion, boolean compressed)
  {
    this.index = 0;
    this.blockSize = 1024;
    this.constantsStale = false;
    this.formatVersion = 262176;

    this.colIndexes = new ArrayList();
    this.reader = null;

    this.cursor = cursor;
    this.fromBuffer = false;
    this.recordCount = recordCount;
    this.constantMap = constantMap;
    this.input = input;
    // Replaces the default set above, so every format check below uses the caller's version.
    this.formatVersion = formatVersion;
    this.offsets = new long[this.blockSize];
    try {
      this.reader = new Buffered4ReadRst(this.input, baseOffset, compressed);
    } catch (IOException e) {
      LOG.debug(" occur error ." + e.getMessage());
      throw new RuntimeException(e.getMessage());
    }
    this.recordModel = cursor.getRecordModel();

    DbColDesc[] colDescs = this.recordModel.getColDescs();
    this.cells = new DbValue[colDescs.length];
    for (int i = 0; i < colDescs.length; i++) {
      this.cells[i] = DbValue.makeDbValue(colDescs[i]);
      if (colDescs[i].isConstant())
        this.cells[i].setValue((DbValue)constantMap.get(colDescs[i]));
    }
    this.spare = new DbValue[colDescs.length];
    for (int i = 0; i < colDescs.length; i++) {
      this.spare[i] = DbValue.makeDbValue(colDescs[i]);
    }
    this.dataTool = new RecordDataTool(modelInfo);
    // refresh reads record bytes into this array and must fetch it again after resetRecordSize.
    this.recordData = this.dataTool.getRecordData();
    try
    {
      // Must be assigned before readBlock, which places every offset-table read relative to it.
      this.baseOffset = baseOffset;
      readBlock(1);
    }
    catch (IOException e) {
      LOG.debug(" occur error ." + e.getMessage());
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Bare record used as baseRecord in buffer mode. It has cells and a model but no cursor, input
   * or buffer.
   */
  private RSTRecord(RecordModelInfo modelInfo)
  {
    this.index = 0;
    this.blockSize = 1024;
    this.constantsStale = false;
    this.formatVersion = 262176;

    this.colIndexes = new ArrayList();
    this.reader = null;

    DbColDesc[] colDescs = modelInfo.getColDescs();
    this.cells = new DbValue[colDescs.length];

    for (int i = 0; i < colDescs.length; i++)
      this.cells[i] = DbValue.makeDbValue(colDescs[i]);
    this.spare = new DbValue[colDescs.length];
    for (int i = 0; i < colDescs.length; i++)
      this.spare[i] = DbValue.makeDbValue(colDescs[i]);
    this.recordModel = new RstRecordModel(modelInfo);

    this.cursor = null;
  }

  // Loads the offset table for the block of records starting at the given record number.
  // Older formats store an int offset per record, newer ones a long offset plus an int.
  private void readBlock(int recordNumber) throws IOException
  {
    // The lock covers the seek and every read, so another user of the same input object cannot
    // move its position in between.
    synchronized (this.input)
    {
      if (this.formatVersion < 262176)
      {
        this.blockStart = recordNumber;
        // Old entries are 4-byte ints relative to baseOffset. Record n's entry sits at baseOffset
        // + 4*(n-1).
        long position = this.baseOffset + 4 * (recordNumber - 1);
        this.input.seek(position);
        // Final partial block. With recordCount 1500 and recordNumber 1025, 1025+1024 > 1500, so j
        // = 475 and entries 0..475 cover records 1025..1500.
        if (recordNumber + this.blockSize > this.recordCount)
        {
          int j = this.recordCount - recordNumber;
          this.blockEnd = this.recordCount;

          for (int i = 0; i <= j; i++)
            this.offsets[i] = (this.input.readInt() + this.baseOffset);
        }
        else
        {
          // Full block: records recordNumber through recordNumber+1023.
          this.blockEnd = (recordNumber + this.blockSize - 1);
          for (int j = 0; j < this.blockSize; j++)
            this.offsets[j] = (this.input.readInt() + this.baseOffset);
        }
      }
      else if (this.formatVersion >= 262176) {
        // Only the new format fills colIndexes, and its positions must line up with offsets for
        // the current block.
        this.colIndexes.clear();
        this.blockStart = recordNumber;
        // New entries are 12 bytes, a long offset then an int, so record n's entry is at
        // baseOffset + 12*(n-1). The long is used as read, without adding baseOffset.
        long position = this.baseOffset + 12 * (recordNumber - 1);
        this.input.seek(position);
        if (recordNumber + this.blockSize > this.recordCount)
        {
          int j = this.recordCount - recordNumber;
          this.blockEnd = this.recordCount;

          for (int i = 0; i <= j; i++) {
            this.offsets[i] = this.input.readLong();
            this.colIndexes.add(new Integer(this.input.readInt()));
          }
        }
        else
        {
          this.blockEnd = (recordNumber + this.blockSize - 1);
          for (int j = 0; j < this.blockSize; j++) {
            this.offsets[j] = this.input.readLong();
            this.colIndexes.add(new Integer(this.input.readInt()));
          }
        }
      }
    }
  }

  /**
   * Loads the block holding recordNumber when needed. This also readies colIndexes for
   * getColIndexAt.
   */
  private long getOffset(int recordNumber)
    throws IOException
  {
    if (outsideBlock(recordNumber))
      readBlock(recordNumber);
    int i = recordNumber - this.blockStart;
    return this.offsets[i];
  }

  /**
   * Only indexes the loaded block and does no block check, so getOffset for the same record must
   * come first.
   */
  private int getColIndexAt(int recordNumber)
  {
    int i = recordNumber - this.blockStart;
    return ((Integer)this.colIndexes.get(i)).intValue();
  }

  private boolean outsideBlock(int recordNumber)
  {
    if ((recordNumber < this.blockStart) || (recordNumber > this.blockEnd))
      return true;
    return false;
  }

  @Override
  public void setPosition(int position)
  {
    setRecordIndex(position);
  }

  /**
   * Negative values count from the end. With recordCount 10, -1 gives 10 - 1 + 1 = 10, the last
   * record, and -10 gives 1. Non-negative values are stored without a range check.
   */
  @Override
  public void setRecordIndex(int index)
  {
    int i;
    if (index >= 0)
      i = index;
    else
      i = this.recordCount - Math.abs(index) + 1;
    this.index = i;
  }

  /**
   * Buffer mode turns the 1-based index into the buffer's 0-based row (3 gives 2), and both 0 and
   * 1 give 0. Stream mode returns the index unchanged.
   */
  @Override
  public int getPosition() {
    if (this.fromBuffer) {
      if (this.index == 0)
        return 0;
      return this.index - 1;
    }

    return this.index;
  }

  @Override
  public DbValue getCell(int index)
  {
    return this.cells[index];
  }

  /**
   * A descriptor whose column index is -1 is resolved by name through the model. The index is
   * written back into the descriptor, so later calls skip the lookup.
   */
  @Override
  public DbValue getCell(DbColDesc dcd)
  {
    if (dcd.getColIndex() == -1)
    {
      String colName = dcd.getColName();
      dcd.setColIndex(this.recordModel.indexOfCell(colName));
    }
    return getCell(dcd.getColIndex());
  }

  @Override
  public DbValue[] getValueArray()
  {
    return this.cells;
  }

  @Override
  public DbValue getCell(String name)
  {
    return getCell(indexOfColumn(name));
  }

  /**
   * Matches the cells' own column names case-insensitively, and a null name matches only a null
   * argument. Returns -1 when nothing matches.
   */
  private int indexOfColumn(String colName)
  {
    for (int i = 0; i < this.cells.length; i++) {
      String name = this.cells[i].getColDesc().getColName();
      if ((name == null) && (colName == null))
        return i;
      if ((name != null) && (name.equalsIgnoreCase(colName))) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public int columnCount() {
    return this.cells.length;
  }

  @Override
  public JRecordModel getRecordModel() {
    return this.recordModel;
  }

  @Override
  public JDbBufferCursor getDependCursor()
  {
    return this.cursor;
  }

  @Override
  public void refresh() {
    refresh(false);
  }

  /**
   * Decodes the 1-based column of the loaded record into cell. Null is checked first, then array
   * columns whatever their sqlType; after that the cell is cast to the DbValue subclass implied by
   * sqlType. Types not listed leave the cell unchanged.
   */
  private void fillCell(int sqlType, DbValue cell, int column)
    throws DSException
  {
    if (this.dataTool.isNull(column))
    {
      cell.setNull();
      return;
    }
    if (cell.desc.isArray()) {
      Array array = this.dataTool.getArray(column);
      ((DbArray)cell).set(array);
      return;
    }
    switch (sqlType) {
    case java.sql.Types.BIGINT:
      ((DbBigInt)cell).set(this.dataTool.getLong(column));
      break;
    case java.sql.Types.LONGVARCHAR:
    case java.sql.Types.CHAR:
    case java.sql.Types.VARCHAR:
      ((DbChar)cell).set(this.dataTool.getString(column));
      break;
    case java.sql.Types.NUMERIC:
    case java.sql.Types.DECIMAL:
      BigDecimal decimal = this.dataTool.getBigDecimal(column);

      // A null decimal marks the cell null directly instead of calling set; CLOB and BLOB below do
      // the same.
      if (decimal == null)
        ((DbDecimal)cell).bNull = true;
      else {
        ((DbDecimal)cell).set(decimal);
      }
      break;
    case java.sql.Types.BIT:
      ((DbBit)cell).set(this.dataTool.getBoolean(column));
      break;
    case java.sql.Types.TINYINT:
      ((DbTinyInt)cell).set(this.dataTool.getByte(column));
      break;
    case java.sql.Types.LONGVARBINARY:
    case java.sql.Types.VARBINARY:
    case java.sql.Types.BINARY:
      ((DbBinary)cell).set(this.dataTool.getBytes(column));
      break;
    case java.sql.Types.INTEGER:
      ((DbInteger)cell).set(this.dataTool.getInt(column));
      break;
    case java.sql.Types.SMALLINT:
      ((DbSmallInt)cell).set(this.dataTool.getShort(column));
      break;
    case java.sql.Types.TIME:
      ((DbTime)cell).set(this.dataTool.getTime(column).getTime());
      break;
    case java.sql.Types.CLOB:
      Clob clob = this.dataTool.getClob(column);

      if (clob == null)
        ((DbChar)cell).bNull = true;
      else
        ((DbChar)cell).set(clob.getSubString(1L, (int)clob.length()));
      break;
    case java.sql.Types.DATE:
      ((DbDate)cell).set(this.dataTool.getDate(column).getTime());
      break;
    case java.sql.Types.TIMESTAMP:
      ((DbTimestamp)cell).set(this.dataTool.getTimeStamp(column).getTime());
      break;
    case java.sql.Types.BLOB:
      Blob blob = this.dataTool.getBlob(column);

      if (blob == null)
        ((DbBinary)cell).bNull = true;
      else
        ((DbBinary)cell).set(blob.getBytes(1L, (int)blob.length()));
      break;
    case java.sql.Types.FLOAT:
      // Files from 262912 on are read with getDouble; earlier ones with getFloat, widened to
      // double.
      if (this.formatVersion >= 262912)
        ((DbDouble)cell).set(this.dataTool.getDouble(column));
      else
        ((DbDouble)cell).set(this.dataTool.getFloat(column));
      break;
    case java.sql.Types.REAL:
      ((DbReal)cell).set(this.dataTool.getFloat(column));
      break;
    case java.sql.Types.DOUBLE:
      ((DbDouble)cell).set(this.dataTool.getDouble(column));
    }
  }

  /**
   * Buffer mode points baseRecord at the 0-based row and lets the buffer fill it. Stream mode
   * nulls everything at position 0. Otherwise it finds the record's bytes, loads them into
   * dataTool, decodes each non-constant column, and then attaches group values unless
   * noGroupValues is set.
   */
  @Override
  public void refresh(boolean noGroupValues)
  {
    int colIndex;
    int i;
    if (this.fromBuffer)
    {
      this.baseRecord.setRecordIndex(getPosition());
      this.buffer.refreshRecord(this.baseRecord, noGroupValues);
    }
    else
    {
      // Position 0 means no current record. Every cell, constants too, is set to null, and the
      // constants are flagged for restoring.
      if (getPosition() == 0)
      {
        for (i = 0; i < this.cells.length; i++) {
          this.cells[i].setNull();
          this.constantsStale = true;
        }
        return;
      }

      if (this.constantsStale)
      {
        restoreConstants();
        this.constantsStale = false;
      }
      synchronized (this.input)
      {
        if (this.formatVersion < 262176) {
          try {
            // Old format: the record starts with an int length followed by that many bytes.
            this.input.seek(getOffset(getPosition()));
            this.dataLength = this.input.readInt();
          } catch (IOException e) {
            LOG.debug("when refresh record occur error:" + e.getMessage() + ". index:" + getPosition());
            throw new RuntimeException(e.getMessage());
          }
          this.dataTool.setDataLength(this.dataLength);
          // Grows the tool's buffer for a larger record. The local reference is fetched again
          // because reads must go into the array the tool now returns.
          if (this.recordData.length < this.dataLength) {
            this.dataTool.resetRecordSize(this.dataLength);
            this.recordData = this.dataTool.getRecordData();
          }
          try
          {
            this.input.readFully(this.recordData, 0, this.dataLength);
          } catch (IOException e) {
            LOG.debug("when refresh record occur error:" + e.getMessage() + ". index:" + getPosition());
            throw new RuntimeException(e.getMessage());
          }

        }
        else if (this.formatVersion >= 262176) {
          long offset = -1L;
          colIndex = -1;
          try {
            // getOffset comes first because it may load the block that getColIndexAt reads.
            offset = getOffset(getPosition());
            colIndex = getColIndexAt(getPosition());
            this.dataLength = this.reader.getRecordDataSize(offset, colIndex);
          } catch (IOException e) {
            LOG.debug("when refresh record occur error:" + e.getMessage() + ". index:" + getPosition());
            throw new RuntimeException(e.getMessage());
          }

          this.dataTool.setDataLength(this.dataLength);
          if (this.recordData.length < this.dataLength) {
            this.dataTool.resetRecordSize(this.dataLength);
            this.recordData = this.dataTool.getRecordData();
          }
          try
          {
            this.reader.stuffRecordData(this.recordData, colIndex, this.dataLength, offset);
          } catch (IOException e) {
            LOG.debug("when refresh record occur error:" + e.getMessage() + ". index:" + getPosition());
            throw new RuntimeException(e.getMessage());
          }
        }

        for (i = 0; i < this.cells.length; i++)
          try {
            int sqlType = this.cells[i].getColDesc().sqlType;
            if (!this.cells[i].getColDesc().isConstant())
              fillCell(sqlType, this.cells[i], i + 1); 
          } catch (DSException e) {
            LOG.debug("when refresh record occur error:" + e.getMessage() + ". index:" + getPosition());
            throw new RuntimeException(e.getMessage());
          }
      }
      // Skipped when the caller asks for no group values or the record has no columns.
      if ((noGroupValues) || (this.cells.length <= 0))
        return;
      Groupable groupable = getDependCursor().getRecordModel().getGroupable();

      if (groupable != null) {
        // A null first cell selects lookup by this record's number. Otherwise the first cell is
        // cast to DbInteger, and its value is the key.
        if (this.cells[0].isNull())
          groupable.getValuesByRecordNumber(this);
        else
          groupable.getValues(((DbInteger)this.cells[0]).value, this);
      }
      else
        LOG.warn(6104);
    }
  }

  /**
   * Copies each constant column's value back from constantMap, undoing the nulls written by a
   * position-0 refresh.
   */
  private void restoreConstants() {
    DbColDesc[] colDescs = this.recordModel.getColDescs();

    for (int i = 0; i < colDescs.length; i++)
      if (colDescs[i].isConstant())
        this.cells[i].setValue((DbValue)this.constantMap.get(colDescs[i]));
  }

  /**
   * Single-column refreshes, updates and row IDs all throw; only whole-record refresh is
   * supported.
   */
  @Override
  public void refresh(int index)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void refresh(String name)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void refresh(DbColDesc dcd)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void update()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void update(int index)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void update(String name)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void update(DbColDesc dcd)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public int getRecordIndex()
  {
    return this.index;
  }

  @Override
  public int size() {
    return columnCount();
  }

  @Override
  public DbValueable getValue(int index) {
    return getCell(index);
  }

  @Override
  public DbValueable getValue(String name) {
    return getCell(name);
  }

  @Override
  public int indexOfCell(String name)
  {
    return this.recordModel.indexOfCell(name);
  }

  /**
   * Only buffer mode keeps a constant array. Stream mode returns null even when constantMap holds
   * constants.
   */
  public DbValue[] getConstantValue()
  {
    if (this.fromBuffer)
      return this.constantValues;
    return null;
  }

  @Override
  public void setRowID(int rowID)
    throws DSException
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public int getRowID()
    throws DSException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Drops the arrays and closes the buffer in buffer mode, where an SQLException is only logged.
   * It also closes dataTool when present and empties constantMap.
   */
  public void close()
  {
    this.offsets = null;
    this.recordData = null;
    if ((this.fromBuffer) && (this.buffer != null)) {
      try
      {
        this.buffer.close();
      } catch (SQLException e) {
        LOG.debug("when close db occur error:" + e.getMessage());
      }
      this.constantValues = null;
    }
    if (this.dataTool != null)
      this.dataTool.close();
    if (this.constantMap != null) {
      this.constantMap.clear();
      this.constantMap = null;
    }
  }
}
