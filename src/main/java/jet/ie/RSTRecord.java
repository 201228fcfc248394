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

public class RSTRecord
  implements JRecord
{
  private static DSLog LOG = DSLog.getDSLog(RSTRecord.class.getName());

  private final RSTDbBufferCursor cursor;

  private final DbValue[] cells;

  private final DbValue[] spare;

  private DbValue[] constantValues;

  private RSTDbBuffer buffer;

  private Record baseRecord;

  private JRecordModel recordModel;

  private int index;

  private RecordDataTool dataTool;

  public RandomInputable input;

  private int dataLength;

  private byte[] recordData;

  private int blockSize;

  private int recordCount;

  private boolean fromBuffer;

  private long[] offsets;

  private long baseOffset;

  private int blockStart;

  private int blockEnd;

  private HashMap constantMap;

  private boolean constantsStale;

  private int formatVersion;

  private ArrayList colIndexes;

  private Buffered4ReadRst reader;

  public RSTRecord(RSTDbBufferCursor paramRSTDbBufferCursor, RSTDbBuffer paramRSTDbBuffer, DBBufferConstantValues paramDBBufferConstantValues)
  {
    this.index = 0;
    this.blockSize = 1024;
    this.constantsStale = false;
    this.formatVersion = 262176;

    this.colIndexes = new ArrayList();
    this.reader = null;

    this.cursor = paramRSTDbBufferCursor;
    DbColDesc[] arrayOfDbColDesc = paramRSTDbBuffer.getColDescs();
    RecordModelInfo localRecordModelInfo = new RecordModelInfo(arrayOfDbColDesc);
    this.cells = new DbValue[arrayOfDbColDesc.length];
    for (int i = 0; i < arrayOfDbColDesc.length; i++)
      this.cells[i] = DbValue.makeDbValue(arrayOfDbColDesc[i]);
    this.spare = new DbValue[arrayOfDbColDesc.length];
    for (int i = 0; i < arrayOfDbColDesc.length; i++)
      this.spare[i] = DbValue.makeDbValue(arrayOfDbColDesc[i]);
    this.buffer = paramRSTDbBuffer;
    this.constantValues = paramDBBufferConstantValues.constantValues;
    this.recordCount = paramRSTDbBuffer.getRecordCount();
    this.fromBuffer = true;

    this.recordModel = new RstRecordModel(localRecordModelInfo);
    this.recordModel.setGroupable(paramRSTDbBuffer.getRecordModel().getGroupable());
    this.baseRecord = new RSTRecord(localRecordModelInfo);
    for (int i = 0; i < arrayOfDbColDesc.length; i++)
      if (arrayOfDbColDesc[i].isConstant())
        this.cells[i].set(paramDBBufferConstantValues.constantValues[i]);
      else
        this.cells[i] = this.baseRecord.getCell(i);
  }

  public RSTRecord(RSTDbBufferCursor paramRSTDbBufferCursor, RecordModelInfo paramRecordModelInfo, RandomInputable paramRandomInputable, int paramInt1, long paramLong, HashMap paramHashMap, int paramInt2, boolean paramBoolean)
  {
    this.index = 0;
    this.blockSize = 1024;
    this.constantsStale = false;
    this.formatVersion = 262176;

    this.colIndexes = new ArrayList();
    this.reader = null;

    this.cursor = paramRSTDbBufferCursor;
    this.fromBuffer = false;
    this.recordCount = paramInt1;
    this.constantMap = paramHashMap;
    this.input = paramRandomInputable;
    this.formatVersion = paramInt2;
    this.offsets = new long[this.blockSize];
    try {
      this.reader = new Buffered4ReadRst(this.input, paramLong, paramBoolean);
    } catch (IOException localIOException) {
      LOG.debug(" occur error ." + localIOException.getMessage());
      throw new RuntimeException(localIOException.getMessage());
    }
    this.recordModel = paramRSTDbBufferCursor.getRecordModel();

    DbColDesc[] arrayOfDbColDesc = this.recordModel.getColDescs();
    this.cells = new DbValue[arrayOfDbColDesc.length];
    for (int i = 0; i < arrayOfDbColDesc.length; i++) {
      this.cells[i] = DbValue.makeDbValue(arrayOfDbColDesc[i]);
      if (arrayOfDbColDesc[i].isConstant())
        this.cells[i].setValue((DbValue)paramHashMap.get(arrayOfDbColDesc[i]));
    }
    this.spare = new DbValue[arrayOfDbColDesc.length];
    for (int i = 0; i < arrayOfDbColDesc.length; i++) {
      this.spare[i] = DbValue.makeDbValue(arrayOfDbColDesc[i]);
    }
    this.dataTool = new RecordDataTool(paramRecordModelInfo);
    this.recordData = this.dataTool.getRecordData();
    try
    {
      this.baseOffset = paramLong;
      readBlock(1);
    }
    catch (IOException localIOException) {
      LOG.debug(" occur error ." + localIOException.getMessage());
      throw new RuntimeException(localIOException.getMessage());
    }
  }

  private RSTRecord(RecordModelInfo paramRecordModelInfo)
  {
    this.index = 0;
    this.blockSize = 1024;
    this.constantsStale = false;
    this.formatVersion = 262176;

    this.colIndexes = new ArrayList();
    this.reader = null;

    DbColDesc[] arrayOfDbColDesc = paramRecordModelInfo.getColDescs();
    this.cells = new DbValue[arrayOfDbColDesc.length];

    for (int i = 0; i < arrayOfDbColDesc.length; i++)
      this.cells[i] = DbValue.makeDbValue(arrayOfDbColDesc[i]);
    this.spare = new DbValue[arrayOfDbColDesc.length];
    for (int i = 0; i < arrayOfDbColDesc.length; i++)
      this.spare[i] = DbValue.makeDbValue(arrayOfDbColDesc[i]);
    this.recordModel = new RstRecordModel(paramRecordModelInfo);

    this.cursor = null;
  }

  // Loads the offset table for the block of records starting at the given record number.
  // Older formats store an int offset per record, newer ones a long offset plus an int.
  private void readBlock(int paramInt) throws IOException
  {
    synchronized (this.input)
    {
      if (this.formatVersion < 262176)
      {
        this.blockStart = paramInt;
        long l = this.baseOffset + 4 * (paramInt - 1);
        this.input.seek(l);
        if (paramInt + this.blockSize > this.recordCount)
        {
          int j = this.recordCount - paramInt;
          this.blockEnd = this.recordCount;

          for (int i = 0; i <= j; i++)
            this.offsets[i] = (this.input.readInt() + this.baseOffset);
        }
        else
        {
          this.blockEnd = (paramInt + this.blockSize - 1);
          for (int j = 0; j < this.blockSize; j++)
            this.offsets[j] = (this.input.readInt() + this.baseOffset);
        }
      }
      else if (this.formatVersion >= 262176) {
        this.colIndexes.clear();
        this.blockStart = paramInt;
        long l = this.baseOffset + 12 * (paramInt - 1);
        this.input.seek(l);
        if (paramInt + this.blockSize > this.recordCount)
        {
          int j = this.recordCount - paramInt;
          this.blockEnd = this.recordCount;

          for (int i = 0; i <= j; i++) {
            this.offsets[i] = this.input.readLong();
            this.colIndexes.add(new Integer(this.input.readInt()));
          }
        }
        else
        {
          this.blockEnd = (paramInt + this.blockSize - 1);
          for (int j = 0; j < this.blockSize; j++) {
            this.offsets[j] = this.input.readLong();
            this.colIndexes.add(new Integer(this.input.readInt()));
          }
        }
      }
    }
  }

  private long getOffset(int paramInt)
    throws IOException
  {
    if (outsideBlock(paramInt))
      readBlock(paramInt);
    int i = paramInt - this.blockStart;
    return this.offsets[i];
  }

  private int getColIndexAt(int paramInt)
  {
    int i = paramInt - this.blockStart;
    return ((Integer)this.colIndexes.get(i)).intValue();
  }

  private boolean outsideBlock(int paramInt)
  {
    if ((paramInt < this.blockStart) || (paramInt > this.blockEnd))
      return true;
    return false;
  }

  @Override
  public void setPosition(int paramInt)
  {
    setRecordIndex(paramInt);
  }

  @Override
  public void setRecordIndex(int paramInt)
  {
    int i;
    if (paramInt >= 0)
      i = paramInt;
    else
      i = this.recordCount - Math.abs(paramInt) + 1;
    this.index = i;
  }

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
  public DbValue getCell(int paramInt)
  {
    return this.cells[paramInt];
  }

  @Override
  public DbValue getCell(DbColDesc paramDbColDesc)
  {
    if (paramDbColDesc.getColIndex() == -1)
    {
      String str = paramDbColDesc.getColName();
      paramDbColDesc.setColIndex(this.recordModel.indexOfCell(str));
    }
    return getCell(paramDbColDesc.getColIndex());
  }

  @Override
  public DbValue[] getValueArray()
  {
    return this.cells;
  }

  @Override
  public DbValue getCell(String paramString)
  {
    return getCell(indexOfColumn(paramString));
  }

  private int indexOfColumn(String paramString)
  {
    for (int i = 0; i < this.cells.length; i++) {
      String str = this.cells[i].getColDesc().getColName();
      if ((str == null) && (paramString == null))
        return i;
      if ((str != null) && (str.equalsIgnoreCase(paramString))) {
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

  private void fillCell(int paramInt1, DbValue paramDbValue, int paramInt2)
    throws DSException
  {
    if (this.dataTool.isNull(paramInt2))
    {
      paramDbValue.setNull();
      return;
    }
    if (paramDbValue.desc.isArray()) {
      Array localArray = this.dataTool.getArray(paramInt2);
      ((DbArray)paramDbValue).set(localArray);
      return;
    }
    switch (paramInt1) {
    case java.sql.Types.BIGINT:
      ((DbBigInt)paramDbValue).set(this.dataTool.getLong(paramInt2));
      break;
    case java.sql.Types.LONGVARCHAR:
    case java.sql.Types.CHAR:
    case java.sql.Types.VARCHAR:
      ((DbChar)paramDbValue).set(this.dataTool.getString(paramInt2));
      break;
    case java.sql.Types.NUMERIC:
    case java.sql.Types.DECIMAL:
      BigDecimal localBigDecimal = this.dataTool.getBigDecimal(paramInt2);

      if (localBigDecimal == null)
        ((DbDecimal)paramDbValue).bNull = true;
      else {
        ((DbDecimal)paramDbValue).set(localBigDecimal);
      }
      break;
    case java.sql.Types.BIT:
      ((DbBit)paramDbValue).set(this.dataTool.getBoolean(paramInt2));
      break;
    case java.sql.Types.TINYINT:
      ((DbTinyInt)paramDbValue).set(this.dataTool.getByte(paramInt2));
      break;
    case java.sql.Types.LONGVARBINARY:
    case java.sql.Types.VARBINARY:
    case java.sql.Types.BINARY:
      ((DbBinary)paramDbValue).set(this.dataTool.getBytes(paramInt2));
      break;
    case java.sql.Types.INTEGER:
      ((DbInteger)paramDbValue).set(this.dataTool.getInt(paramInt2));
      break;
    case java.sql.Types.SMALLINT:
      ((DbSmallInt)paramDbValue).set(this.dataTool.getShort(paramInt2));
      break;
    case java.sql.Types.TIME:
      ((DbTime)paramDbValue).set(this.dataTool.getTime(paramInt2).getTime());
      break;
    case java.sql.Types.CLOB:
      Clob localClob = this.dataTool.getClob(paramInt2);

      if (localClob == null)
        ((DbChar)paramDbValue).bNull = true;
      else
        ((DbChar)paramDbValue).set(localClob.getSubString(1L, (int)localClob.length()));
      break;
    case java.sql.Types.DATE:
      ((DbDate)paramDbValue).set(this.dataTool.getDate(paramInt2).getTime());
      break;
    case java.sql.Types.TIMESTAMP:
      ((DbTimestamp)paramDbValue).set(this.dataTool.getTimeStamp(paramInt2).getTime());
      break;
    case java.sql.Types.BLOB:
      Blob localBlob = this.dataTool.getBlob(paramInt2);

      if (localBlob == null)
        ((DbBinary)paramDbValue).bNull = true;
      else
        ((DbBinary)paramDbValue).set(localBlob.getBytes(1L, (int)localBlob.length()));
      break;
    case java.sql.Types.FLOAT:
      if (this.formatVersion >= 262912)
        ((DbDouble)paramDbValue).set(this.dataTool.getDouble(paramInt2));
      else
        ((DbDouble)paramDbValue).set(this.dataTool.getFloat(paramInt2));
      break;
    case java.sql.Types.REAL:
      ((DbReal)paramDbValue).set(this.dataTool.getFloat(paramInt2));
      break;
    case java.sql.Types.DOUBLE:
      ((DbDouble)paramDbValue).set(this.dataTool.getDouble(paramInt2));
    }
  }

  @Override
  public void refresh(boolean paramBoolean)
  {
    int j;
    int i;
    if (this.fromBuffer)
    {
      this.baseRecord.setRecordIndex(getPosition());
      this.buffer.refreshRecord(this.baseRecord, paramBoolean);
    }
    else
    {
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
            this.input.seek(getOffset(getPosition()));
            this.dataLength = this.input.readInt();
          } catch (IOException localIOException1) {
            LOG.debug("when refresh record occur error:" + localIOException1.getMessage() + ". index:" + getPosition());
            throw new RuntimeException(localIOException1.getMessage());
          }
          this.dataTool.setDataLength(this.dataLength);
          if (this.recordData.length < this.dataLength) {
            this.dataTool.resetRecordSize(this.dataLength);
            this.recordData = this.dataTool.getRecordData();
          }
          try
          {
            this.input.readFully(this.recordData, 0, this.dataLength);
          } catch (IOException localIOException2) {
            LOG.debug("when refresh record occur error:" + localIOException2.getMessage() + ". index:" + getPosition());
            throw new RuntimeException(localIOException2.getMessage());
          }

        }
        else if (this.formatVersion >= 262176) {
          long l = -1L;
          j = -1;
          try {
            l = getOffset(getPosition());
            j = getColIndexAt(getPosition());
            this.dataLength = this.reader.getRecordDataSize(l, j);
          } catch (IOException localIOException3) {
            LOG.debug("when refresh record occur error:" + localIOException3.getMessage() + ". index:" + getPosition());
            throw new RuntimeException(localIOException3.getMessage());
          }

          this.dataTool.setDataLength(this.dataLength);
          if (this.recordData.length < this.dataLength) {
            this.dataTool.resetRecordSize(this.dataLength);
            this.recordData = this.dataTool.getRecordData();
          }
          try
          {
            this.reader.stuffRecordData(this.recordData, j, this.dataLength, l);
          } catch (IOException localIOException4) {
            LOG.debug("when refresh record occur error:" + localIOException4.getMessage() + ". index:" + getPosition());
            throw new RuntimeException(localIOException4.getMessage());
          }
        }

        for (i = 0; i < this.cells.length; i++)
          try {
            int k = this.cells[i].getColDesc().sqlType;
            if (!this.cells[i].getColDesc().isConstant())
              fillCell(k, this.cells[i], i + 1); 
          } catch (DSException localDSException) {
            LOG.debug("when refresh record occur error:" + localDSException.getMessage() + ". index:" + getPosition());
            throw new RuntimeException(localDSException.getMessage());
          }
      }
      if ((paramBoolean) || (this.cells.length <= 0))
        return;
      Groupable localGroupable = getDependCursor().getRecordModel().getGroupable();

      if (localGroupable != null) {
        if (this.cells[0].isNull())
          localGroupable.getValuesByRecordNumber(this);
        else
          localGroupable.getValues(((DbInteger)this.cells[0]).value, this);
      }
      else
        LOG.warn(6104);
    }
  }

  private void restoreConstants() {
    DbColDesc[] arrayOfDbColDesc = this.recordModel.getColDescs();

    for (int i = 0; i < arrayOfDbColDesc.length; i++)
      if (arrayOfDbColDesc[i].isConstant())
        this.cells[i].setValue((DbValue)this.constantMap.get(arrayOfDbColDesc[i]));
  }

  @Override
  public void refresh(int paramInt)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void refresh(String paramString)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void refresh(DbColDesc paramDbColDesc)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void update()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void update(int paramInt)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void update(String paramString)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void update(DbColDesc paramDbColDesc)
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
  public DbValueable getValue(int paramInt) {
    return getCell(paramInt);
  }

  @Override
  public DbValueable getValue(String paramString) {
    return getCell(paramString);
  }

  @Override
  public int indexOfCell(String paramString)
  {
    return this.recordModel.indexOfCell(paramString);
  }

  public DbValue[] getConstantValue()
  {
    if (this.fromBuffer)
      return this.constantValues;
    return null;
  }

  @Override
  public void setRowID(int paramInt)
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

  public void close()
  {
    this.offsets = null;
    this.recordData = null;
    if ((this.fromBuffer) && (this.buffer != null)) {
      try
      {
        this.buffer.close();
      } catch (SQLException localSQLException) {
        LOG.debug("when close db occur error:" + localSQLException.getMessage());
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
