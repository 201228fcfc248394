/*
 * Holds a record's column descriptors and group provider and answers lookups on them. indexOfCell
 * matches names case-insensitively. The whole model is written to the debug log on construction
 * and after every failed lookup. A groupable set here is also pushed to the buffer's record model,
 * but only once setBuffer has supplied a buffer; setBuffer itself pushes nothing.
 */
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

  /**
   * Takes the groupable from modelInfo; the DbColDesc[] constructor leaves it null.
   */
  public RstRecordModel(RecordModelInfo modelInfo)
  {
    this.colDescs = modelInfo.getColDescs();
    setGroupable(modelInfo.getGroupable());
    dump();
  }

  public RstRecordModel(DbColDesc[] colDescs) {
    this.colDescs = colDescs;
    dump();
  }

  void setBuffer(DbBuffer buffer)
  {
    this.buffer = buffer;
  }

  @Override
  public DbColDesc getColDesc(int index)
  {
    return this.colDescs[index];
  }

  @Override
  public DbColDesc[] getColDescs()
  {
    return this.colDescs;
  }

  @Override
  public int indexOfCell(String colName)
  {
    for (int i = 0; i < this.colDescs.length; i++) {
      String name = this.colDescs[i].getColName();
      // A null descriptor name matches only a null argument; otherwise matching ignores case.
      if ((name == null) && (colName == null))
        return i;
      if ((name != null) && (name.equalsIgnoreCase(colName))) {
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
  public void setGroupable(Groupable groupable)
  {
    this.groupable = groupable;
    if (this.buffer != null)
      this.buffer.getRecordModel().setGroupable(groupable);
  }

  @Override
  public int getFetchTime()
  {
    return 0;
  }

  /**
   * Computed from the descriptors by RecordTool on each call.
   */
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
  public void dump(int level)
  {
    dump();
  }
}
