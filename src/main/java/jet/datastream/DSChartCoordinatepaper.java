/*
 * Resolves the properties of a chart coordinate-paper node at run time from the parent chart
 * platform. readProperties reads stream properties only for new enough versions. getPropertyByName
 * takes each property from the template and passes any flagged as changed by other objects to
 * resolveProperty. resolveProperty takes the value from the platform's component-level map when it
 * has entries; otherwise it uses a page-level value or a cell of the platform's synchronized
 * record, converting images, inch sizes and char data into a fresh property object. copyObject and
 * dup duplicate the node, and isDirty asks the communicator about a page.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.DataInput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.DbBinary;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSChartCoordinatepaper extends DSContainer {

    @Override
    protected void readProperties(DataInput input, DSDataStreamable streamable) throws IOException, JRStopEngineException {

        // The input must implement VersionControlable or this cast throws ClassCastException; a
        // version of 0 is read like a current stream, and for older versions nothing is consumed
        // from the input.
        int version = ((VersionControlable) input).getVersion();

        // properties are only read for streams of this version or newer
        if (version >= 262672 || version == 0) {
            super.readProperties(input, streamable);
        }
    }


    /**
     *    Properties that are changed by other objects are resolved against the values
     *    of the parent chart platform.
     */
    @Override
    public Propertiable getPropertyByName(String name, Record record) {
        // Only template properties flagged as changed by other objects are resolved against the
        // parent; all others, and names the template does not know, go to the superclass lookup,
        // which receives null instead of the passed record.
        Propertiable propertiable = this.template.getPropertyByName(name);
        if (propertiable != null && propertiable.isChangeByOther()) {
            // The parent must be a DSChartPlatform, or this cast throws ClassCastException.
            DSChartPlatform dschart = (DSChartPlatform) this.getParent();
            propertiable = resolveProperty(propertiable, dschart, name);
            return propertiable;
        }
        return super.getPropertyByName(name, null);
    }

    /**
     * Works in one of two ways: if the platform's compLevelValues is null or empty, the value
     * comes from a page-level value or the synchronized record; otherwise the upper-cased name is
     * looked up in that map and the platform builds the property through initialProperty. If that
     * key is absent, the template property is returned unchanged.
     */
    private Propertiable resolveProperty(Propertiable propertiable, DSChartPlatform dschart, String name) {
        Object objProp = propertiable.getObject();
        if (dschart.compLevelValues == null || dschart.compLevelValues.size() <= 0) {
            try {
                Record record = dschart.getSynRecord();
                DbValue dbValue = null;
                // The property's object holds the lookup name; it is upper-cased, so "amount" is
                // looked up as "AMOUNT" in both page-level and record lookups.
                String propertyName = objProp.toString().toUpperCase();
                // first look for a page level value
                int objType = 0;
                // The section is cached on this node after the first lookup, so later calls reuse
                // it.
                if (this.section == null)
                    this.section = dschart.getSection();
                if (this.section != null)
                    objType = this.section.getObjectType();
                // Page-level values are consulted only inside page header or footer sections;
                // otherwise, or when none is found, the record cell is used.
                if (objType == DSTemplatible.PAGE_FOOTER_PANEL ||
                        objType == DSTemplatible.PAGE_HEADER_PANEL) {
                    dbValue = dschart.getPagelevel(propertyName, objType);
                }
                if (dbValue == null)
                    dbValue = record.getCell(propertyName);
                int type = 0;
                Propertiable propT = propertiable;
                if (propertiable instanceof PropertyValue) {
                    type = ((PropertyValue) propertiable).getPropType();
                }
                // The value is written to a new instance of the same class, with its property type
                // copied, so the template property stays untouched and remains available as propT
                // for its default.
                propertiable = (Propertiable) propertiable.getClass().newInstance();
                if (propertiable instanceof PropertyValue) {
                    ((PropertyValue) propertiable).resetPropertyType(type);
                }
                if (dbValue.isNull() && JRLog.isAd()) {
                    JRLog.print("Trace info\n" + "property " + name + ", value " + propertyName + " is null");
                }
                // A null cell stores the template's default object, except for "Format", whose
                // null value falls through to the later branches and is set from its string form.
                if (dbValue.isNull() && !name.equals("Format")) {
                    propertiable.setObject(propT.getNormalObject());
                } else if (dbValue instanceof DbBinary) {
                    byte[] b = ((DbBinary) dbValue).get();
                    Image image = null;
                    if (b != null)
                        image = Toolkit.getDefaultToolkit().createImage(b);

                    // This blocks until the image is loaded. On interruption the default value
                    // is stored instead of the possibly incomplete image.
                    MediaTracker tracker = new MediaTracker(new Canvas());
                    tracker.addImage(image, 0);
                    try {
                        tracker.waitForID(0);
                        propertiable.setObject(image);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so callers further up can still see the
                        // interruption.
                        Thread.currentThread().interrupt();
                        if (JRLog.isError(JRLog.E)) {
                            JRLog.error(JRLog.E, e);
                        }
                        propertiable.setObject(propT.getNormalObject());
                    }
                } else
                // location and size values are given in inches
                if ((name.equals("X")) ||
                        (name.equals("Y")) ||
                        (name.equals("Width")) ||
                        (name.equals("Height"))
                ) {
                    // The cell text is parsed as inches, for example "1.5", converted to pixels
                    // and stored as a decimal string; text that is not a number throws and is
                    // caught and logged below.
                    propertiable.set(Integer.toString(Unit.convertInchToPixel((Double.valueOf(dbValue.toString()).doubleValue()))));
                } else if (dbValue instanceof DbChar)
                    propertiable.set(get((DbChar) dbValue));
                else
                    propertiable.set(dbValue.toString());
                // Records the resolved object as the value changed by another object.
                propertiable.setChangeByObject(propertiable.getObject());
            } catch (JRInterruptedException jie) {
                if (JRLog.isError(JRLog.E)) {
                    JRLog.error(JRLog.E, 2300027, jie);
                }
                // Interruption is logged and rethrown so the engine stops; any other exception is
                // only logged, and propertiable is returned in whatever state it reached.
                throw jie;
            } catch (Exception e) {
                if (JRLog.isError(JRLog.E)) {
                    JRLog.error(JRLog.E, e);
                }
            }
        } else {
            // Uses the same upper-case key as the record path, so map keys must be upper case to
            // match.
            objProp = objProp.toString().toUpperCase();
            try {
                if (dschart.compLevelValues.containsKey(objProp)) {
                    propertiable = dschart.initialProperty(name, (String) objProp, propertiable, (DbValue) dschart.getCompLevelValue((String) objProp));
                }
            } catch (JRInterruptedException jie) {
                if (JRLog.isError(JRLog.E)) {
                    JRLog.error(JRLog.E, 2300027, jie);
                }
                throw jie;
            } catch (Exception e) {
                if (JRLog.isError(JRLog.E)) {
                    JRLog.error(JRLog.E, e);
                }
            }
        }
        return propertiable;
    }

    @Override
    public Object copyObject() {
        // Creates a blank node and fills it through dup.
        return dup(new DSChartCoordinatepaper());
    }

    public DSChartCoordinatepaper dup(DSChartCoordinatepaper n) {
        // dup copies the container state into the given node and returns that same node.
        super.dup(n);
        return n;
    }

    public boolean isDirty(int page) {
        // Dirty state per page is delegated to the communicator's chart tracking.
        return getCommunicator().chartInDirtyPages(page);
    }

}
