/*
 * A page body that remembers which record of its data stream it shows. The record getters and
 * getINLSMap pass recordIndex, or the stream's sub index, to that stream and its communicator. The
 * stream is set only by readProperties or dup, so one of them must run before these getters.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.nls.INLSMap;

/**
 * The body of a page-level report (type 262177): it holds the report's sections and objects and
 * the record they show, read from the data stream it was read with.
 */
public class DSBody extends DSContainer {

  protected int recordIndex;

  protected DSDataStreamable dataStream;

  public DSDataStreamable getDataStream() {
    return dataStream;
  }

  public Communicator getCommunicator() {
    return dataStream.getCommunicator();
  }

  public JRecord getRecord() {
    return dataStream.getRecord(recordIndex);
  }

  public Record getSynRecord() {
    return dataStream.getSynRecord(recordIndex);
  }

  public Record getSynRecord2() {
    return dataStream.getSynRecord2(recordIndex);
  }

  public INLSMap getINLSMap() {
    return getCommunicator().getINLSMap(dataStream.getSubIndex());
  }

  protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
    // Assigned before the inherited properties are read, so it is already set while they are.
    dataStream = ds;
    super.readProperties(in, ds);
    // Read after the inherited properties, the same order writeProperties uses.
    recordIndex = in.readInt();
  }

  protected void writeProperties(DataOutput out) throws IOException {
    super.writeProperties(out);
    out.writeInt(recordIndex);
  }

  protected int propLength() {
    // The four bytes of recordIndex.
    return super.propLength() + 4;
  }

  public Object copyObject() {
    return dup(new DSBody());
  }

  public DSBody dup(DSBody body) {
    super.dup(body);
    body.recordIndex = recordIndex;
    // The copy shares the data stream rather than a copy of it, so it shows the same record.
    body.dataStream = dataStream;
    return body;
  }
}
