package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.util.Containable;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSColumn extends JRVisiableResult {
  Vector dsFields = new Vector();
  String reference;
  public static final String DELIM = "\u0007";

  public int getResolution() {
    Containable parent = getParent();
    if (parent instanceof DSTable) {
      return ((DSTable) parent).getResolution();
    }

    return Unit.getResolution();
  }

  public void addDSField(Vector vt) {
    if (vt != null) {
      Enumeration em = vt.elements();
      while (em.hasMoreElements()) {
        Object ob = em.nextElement();
        if (ob instanceof DSField)
          addDSField((DSField) ob);
      }
    }
  }

  public void addDSField(DSField dsField) {
    if (!dsFields.contains(dsField)) {
      dsFields.addElement(dsField);
    }
  }

  public void setDSFields(Vector vt) {
    dsFields = vt;
  }

  public Vector getDSFields() {
    if (dsFields.size() == 0)
      loadFields();

    return dsFields;
  }

  public Object copyObject() {
    return this.dup(new DSColumn());
  }

  public DSColumn dup(DSColumn rv) {
    super.dup(rv);
    rv.reference = reference;
    rv.dsFields = (Vector) dsFields.clone();
    return rv;
  }

  protected void readProperties(DataInput dataInput, DSDataStreamable dstream)
  throws IOException, JRStopEngineException {
    super.readProperties(dataInput, dstream);
    if (dataInput instanceof VersionControlable) {
      int version = ((VersionControlable) dataInput).getVersion();
      if ((version >= 131083) || (version == 0)) {
        reference = dataInput.readUTF();
      }
    }
  }

  protected void writeProperties(DataOutput dataOutput)
  throws IOException {
    super.writeProperties(dataOutput);
    if (reference == null) {
      reference = getPropertyByName("Reference").toString();
    }
    dataOutput.writeUTF(reference);
  }

  protected int propLength() {
    int size = super.propLength();
    if (reference == null) {
      reference = getPropertyByName("Reference").toString();
    }
    return size + UTFLength(reference) + 2;
  }

  public Vector getNames() {
    Vector vt = new Vector();
    if (reference == null) {
      reference = getPropertyByName("Reference").toString();
    }
    StringTokenizer st = new StringTokenizer(reference, DELIM);
    while (st.hasMoreTokens()) {
      vt.addElement(st.nextToken());
    }
    return vt;
  }

  // Resolves the referenced names against the fields collected by the parent table.
  private void loadFields() {
    Containable parent = getParent();
    if (parent instanceof DSTable) {
      DSTable table = (DSTable) parent;
      Vector vs = table.collectFields();
      if (reference == null) {
        reference = getPropertyByName("Reference").toString();
      }
      StringTokenizer st = new StringTokenizer(reference, DELIM);

      try {
        do {
          String name = st.nextToken();
          addFieldsByName(name, vs);
        } while (true);
      } catch (NoSuchElementException e) {
        if (JRLog.isTrace(JRLog.E)) {
          JRLog.error(JRLog.E, e);
        }
      }
    }
  }

  private void addFieldsByName(String name, Vector vt) {
    int size = vt.size();
    Propertiable p;
    for (int i = 0; i < size; i++) {
      DSField field = (DSField) vt.elementAt(i);
      p = field.getPropertyByName("QualifyName");
      if ((p != null) && p.toString().equals(name)) {
        dsFields.addElement(field);
      }
    }
  }

  public void paint(Graphics g) {
    Propertiable pr = getPropertyByName("ShowBorder");
    boolean border = ((Boolean)pr.getObject()).booleanValue();

    pr = getPropertyByName("Background");
    Color c = (pr == null) ? null : (Color) pr.getObject();

    int w = getBounds().width;
    int h = getBounds().height;
    if (c != null) {
      g.setColor(c);
      g.fillRect(0, 0, w, h);
    }

    if (border) {
      w--;
      g.setColor(Color.black);
      g.drawLine(w, 0, w, h - 1);
    }
  }
}
