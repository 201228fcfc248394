package jet.ie;

import jet.connect.DbBuffer;
import jet.connect.DbColDesc;
import jet.connect.Groupable;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.util.DSLog;
import jet.dataengine8.dbbuffer.RecordTool;

public class RstRecordModel
  implements JRecordModel
{
  private static String LOG_TAG = "RecordModel";

  static DSLog log = DSLog.getDSLog(RstRecordModel.class.getName());

  private DbColDesc[] colDescs;

  private Groupable groupable;

  private DbBuffer buffer;

  public RstRecordModel(RecordModelInfo paramRecordModelInfo)
  {
    this.colDescs = paramRecordModelInfo.getColDescs();
    setGroupable(paramRecordModelInfo.getGroupable());
    dump();
  }

  public RstRecordModel(DbColDesc[] paramArrayOfDbColDesc) {
    this.colDescs = paramArrayOfDbColDesc;
    dump();
  }

  void setBuffer(DbBuffer buffer)
  {
    this.buffer = buffer;
  }

  @Override
  public DbColDesc getColDesc(int paramInt)
  {
    return this.colDescs[paramInt];
  }

  @Override
  public DbColDesc[] getColDescs()
  {
    return this.colDescs;
  }

  @Override
  public int indexOfCell(String paramString)
  {
    for (int i = 0; i < this.colDescs.length; i++) {
      String name = this.colDescs[i].getColName();
      if ((name == null) && (paramString == null))
        return i;
      if ((name != null) && (name.equalsIgnoreCase(paramString))) {
        return i;
      }
    }
    dump();
    return -1;
  }

  @Override
  public Groupable getGroupable() {
    return this.groupable;
  }

  @Override
  public void setGroupable(Groupable paramGroupable)
  {
    this.groupable = paramGroupable;
    if (this.buffer != null)
      this.buffer.getRecordModel().setGroupable(paramGroupable);
  }

  @Override
  public int getFetchTime()
  {
    return 0;
  }

  @Override
  public int getRecordSize()
  {
    return RecordTool.getRecordLen(this.colDescs);
  }

  @Override
  public int countColumns()
  {
    return this.colDescs.length;
  }

  public void dump()
  {
    log.indent(LOG_TAG);
    log.debug("Begin RecordModel");
    log.debug("the Column count = " + countColumns());
    for (int i = 0; i < countColumns(); i++)
      log.debug(this.colDescs[i].toString());
    log.deIndent(LOG_TAG);
    log.debug("End RecordModel");
  }

  @Override
  public void dump(int paramInt)
  {
    dump();
  }
}
