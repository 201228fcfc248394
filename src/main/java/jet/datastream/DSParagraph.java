package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;

/**
 * A paragraph (type 262178): a container of paragraph texts and fields laid out as running text.
 * Each DSDBField child has a key in allFieldKey: "" for a field shown whole, or name_n for the n-th
 * piece of a field whose text is split over several lines (see DirtyFieldInParagraphManager).
 * dirtyFieldSplitWidth holds the widths of the pieces of a split field that began on an earlier
 * page, or null.
 */
public class DSParagraph extends DSContainer {

  Vector allFieldKey = new Vector();

  int[] dirtyFieldSplitWidth = null;

  public Vector getAllFieldKey() {
    return allFieldKey;
  }

  public int[] getDirtyFieldSplitWidth() {
    return dirtyFieldSplitWidth;
  }

  protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
    super.readProperties(in, ds);
    int n = in.readInt();
    allFieldKey = new Vector(n);
    for (int i = 0; i < n; i++)
      allFieldKey.addElement(in.readUTF());
    n = in.readInt();
    dirtyFieldSplitWidth = n < 0 ? null : new int[n];
    for (int i = 0; i < n; i++)
      dirtyFieldSplitWidth[i] = in.readInt();
  }

  /**
   * The key count and keys, then the width count (-1 for none) and widths.
   */
  protected void writeProperties(DataOutput out) throws IOException {
    super.writeProperties(out);
    out.writeInt(allFieldKey.size());
    for (int i = 0; i < allFieldKey.size(); i++)
      out.writeUTF((String) allFieldKey.elementAt(i));
    out.writeInt(dirtyFieldSplitWidth == null ? -1 : dirtyFieldSplitWidth.length);
    if (dirtyFieldSplitWidth != null)
      for (int i = 0; i < dirtyFieldSplitWidth.length; i++)
        out.writeInt(dirtyFieldSplitWidth[i]);
  }

  protected int propLength() {
    int len = super.propLength() + 4;
    for (int i = 0; i < allFieldKey.size(); i++)
      len += 2 + UTFLength((String) allFieldKey.elementAt(i));
    len += 4;
    if (dirtyFieldSplitWidth != null)
      len += dirtyFieldSplitWidth.length * 4;
    return len;
  }

  public Object copyObject() {
    return dup(new DSParagraph());
  }

  public DSParagraph dup(DSParagraph paragraph) {
    super.dup(paragraph);
    paragraph.allFieldKey = (Vector) allFieldKey.clone();
    paragraph.dirtyFieldSplitWidth = dirtyFieldSplitWidth;
    return paragraph;
  }
}
