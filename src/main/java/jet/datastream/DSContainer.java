/*
 * Keeps an ordered list of child result objects and keeps each child's parent link in step with
 * that list. It streams the children as a count followed by each child, and it reads older stream
 * versions in a shorter form. The stored locale and time zone are passed to DSPage whenever a
 * child is created during a read, so they take effect only if set before reading. Painting first
 * recomputes Y and height for children flagged for adjustment, then draws each visible child
 * inside its own bounds.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.util.VersionControlable;

public class DSContainer extends JRVisiableResult implements DSContainable {
  /**
   * Order is insertion order and also sets paint order; add and remove keep each child's parent in
   * step.
   */
  Vector children;
  Locale locale;
  TimeZone timeZone;

  public DSContainer() {
    children = new Vector(10);
  }

  /**
   * Null is ignored, but duplicates are not checked, so the same object can be added twice.
   */
  public void add(JRObjectResult obj) {
    if (obj == null) {
      return;
    }
    children.addElement(obj);
    obj.setParent(this);
  }

  public void remove(JRObjectResult obj) {
    int i = children.indexOf(obj);
    if (i >= 0) {
      children.removeElementAt(i);
      obj.setParent(null);
    }
  }

  /**
   * Walks backward so removing an element never shifts the indices still to be visited.
   */
  public void removeAll() {
    int i;
    JRObjectResult obj;
    for (i = children.size() - 1; i >= 0; i--) {
      obj = (JRObjectResult) children.elementAt(i);
      children.removeElementAt(i);
      obj.setParent(null);
    }
  }

  public Vector getChildren() {
    return children;
  }

  protected void readProperties(DataInput dataInput, DSDataStreamable dstream)
  throws IOException, JRStopEngineException {
    super.readProperties(dataInput, dstream);
    int numElements;
    int type;
    JRObjectResult child;
    int version = ((VersionControlable) dataInput).getVersion();
    // Version 0 is treated as the current format; versions below 262160 store the child count as a
    // short.
    if ((version < 262160) && (version != 0)) {
      numElements = dataInput.readShort();
    } else {
      numElements = dataInput.readInt();
    }
    for (int i = 0; i < numElements; i++) {
      // Type codes are shorts only for versions below 131097 (again excluding 0).
      if ((version < 131097) && (version != 0)) {
        type = dataInput.readShort();
      } else {
        type = dataInput.readInt();
      }
      // types with the user defined bit set are read as user defined objects
      if ((type & 0x1000) == 0) {
        child = DSPage.createJRObjectResult(type, locale, timeZone);
        child.read(dataInput, dstream);
      } else {
        child = DSPage.readUDO(dataInput, dstream);
      }
      // Adding through add sets this container as the parent of each child read.
      this.add(child);
    }
  }

  protected void writeProperties(DataOutput dataOutput)
  throws IOException {
    super.writeProperties(dataOutput);
    int numElements = children.size();
    // The count is always written as an int, matching the current read path; counts above the
    // short range only produce a trace message.
    if (numElements > Short.MAX_VALUE && JRLog.isTrace(JRLog.I)) {
      JRLog.trace(JRLog.I, 5300028, new Object[]{this, Integer.valueOf(numElements)});
    }
    dataOutput.writeInt(numElements);
    for (int i = 0; i < numElements; i++) {
      ((JRObjectResult) children.
        elementAt(i)).write(dataOutput);
    }
  }

  protected int propLength() {
    int size = super.propLength();
    // Four bytes account for the int child count written by writeProperties.
    size += 4;
    int numElements = children.size();
    for (int i = 0; i < numElements; i++) {
      size += ((JRObjectResult) children.
        elementAt(i)).length();
    }
    return size;
  }

  public void dump(PrintStream ps) {
    int numElements = children.size();
    for (int i = 0; i < numElements; i++) {
      ((JRObjectResult) children.elementAt(i)).dump(ps);
    }
  }

  public void setLocale(Locale loc) {
    locale = loc;
  }

  public Locale getLocale() {
    return locale;
  }

  public void setTimeZone(TimeZone tz) {
    timeZone = tz;
  }

  public TimeZone getTimeZone() {
    return timeZone;
  }

  public Object copyObject() {
    return this.dup(new DSContainer());
  }

  /**
   * Each child is copied through copyObject and re-added, so the copies get rv as their parent;
   * locale and time zone are assigned by reference.
   */
  public DSContainer dup(DSContainer rv) {
    super.dup(rv);
    for (int i = 0; i < children.size(); i++) {
      JRObjectResult child = (JRObjectResult) children.elementAt(i);
      rv.add((JRObjectResult) child.copyObject());
    }
    rv.locale = locale;
    rv.timeZone = timeZone;
    return rv;
  }

  /**
   * Returns true at the first dirty child; the container's own state is not consulted.
   */
  public boolean isDirty() {
    boolean d = false;
    Enumeration em = children.elements();
    while (em.hasMoreElements()) {
      if (((JRObjectResult) em.nextElement()).isDirty()) {
        return true;
      }
    }
    return d;
  }

  public void paint(Graphics g) {
    getResolution();
    int i = children.size();
    // Runs from last child to first, so earlier children are painted over later ones.
    while (--i >= 0) {
      int height = -1;
      JRObjectResult child = (JRObjectResult) children.elementAt(i);
      JRVisiableResult vr;
      int newY = 0;
      int offset = 0;
      int newHeight = 0;
      boolean justySwitch = true;
      if (child instanceof DSReference) {
        justySwitch = false;
        vr = (JRVisiableResult) ((DSReference)
          child).getRefData();
      } else {
        vr = (JRVisiableResult) child;
      }

      int y = vr.getY();
      boolean toBeAd = vr.isNeedAd();
      if (toBeAd) { // set actual Y, Height
        if (vr.getStartYPos() == 0) {
          // Y becomes relative to this container's start, e.g. y 500 and start 300 give 200.
          newY = y - getStartYPos();
        } else {
          if (child instanceof DSSection) {
            DSSection section = (DSSection) child;
            if (((JRObjectResult) section.getParent()).getObjectType()
              == DSTemplatible.SUB_REPORT) {
              DSSubReport subr = (DSSubReport)
                section.getParent();
              if (((Boolean) subr.getPropertyByName("Embedded").getObject()).
                booleanValue()) {
                // For an embedded subreport section, the offset is the section's distance below
                // the subreport start, clamped at 0.
                height = Math.max(0, section.getY() - subr.getStartYPos());
              }
            }
          }
          offset = Math.max(height, 0);
          if (offset > 0) {
            newY = offset;
          } else {
            newY = 0;
          }
        }

        if (justySwitch && offset > 0) {
          newHeight = Math.min(getHeight(), vr.getHeight());
        } else if (justySwitch) {
          // Height is capped to the space left below newY, e.g. container height 100, newY 30 and
          // child height 90 give 70.
          newHeight = Math.min(getHeight() - newY, vr.getHeight());
        }
        vr.setY(newY);
        vr.setHeight(newHeight);
        // Clearing the flag makes this adjustment happen only once per child.
        vr.setAd(false);
      }

      if (child instanceof JRVisiableResult) {
        JRVisiableResult visible = (JRVisiableResult) child;
        if (!((Boolean) visible.getPropertyByName(
                "Invisible").getObject()).booleanValue()) {

          Rectangle b = visible.getBounds();
          // The child paints in its own coordinates, and the copy is disposed even if painting
          // throws.
          Graphics copy = g.create(b.x, b.y, b.width, b.height);

          try {
            visible.paint(copy);
          } finally {
            copy.dispose();
          }
        }
      }
    }
  }

  /**
   * Always returns the same fixed mode; the setter below does not change it.
   */
  public int getRoundingMode() {
    return 6;
  }

  public void setRoundingMode(int mode) {
  }
}
