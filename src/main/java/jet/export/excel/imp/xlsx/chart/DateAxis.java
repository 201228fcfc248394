/*
 * Writes the date-specific children of a c:dateAx: the base time unit and the major and minor
 * steps, each with its own unit. Units are stored as indexes into UNITS, with -1 meaning not set.
 * setMinimum and setMaximum fill the min and max fields of the Axis base.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.DateAxisInfo;

/**
 * An axis of dates, c:dateAx, counted in days (0), months (1) or years (2).
 */
public class DateAxis extends Axis implements DateAxisInfo {

    private static final String[] UNITS = { "days", "months", "years" };

    /**
     * -1 marks a unit as not set; unitName turns it, and any other out-of-range value, into null.
     */
    private byte baseUnit = -1;
    private int major;
    private byte majorUnit = -1;
    private int minor;
    private byte minorUnit = -1;

    public DateAxis() {
        super("dateAx");
    }

    @Override
    public void setBaseUnit(byte unit) {
        baseUnit = unit;
    }

    @Override
    public void setMajor(int value, byte unit) {
        major = value;
        majorUnit = unit;
    }

    @Override
    public void setMinor(int value, byte unit) {
        minor = value;
        minorUnit = unit;
    }

    @Override
    public void setMinimum(double value) {
        min = value;
    }

    @Override
    public void setMaximum(double value) {
        max = value;
    }

    private static String unitName(byte unit) {
        // For example, unit 1 gives months, while -1 or 3 give null.
        return unit >= 0 && unit < UNITS.length ? UNITS[unit] : null;
    }

    @Override
    void writeSpecificProps(XMLStreamWriter writer) throws XMLStreamException {
        // auto 0 turns off automatic choice between date and text axis, so the axis stays a date
        // axis.
        writeVal(writer, "auto", "0");
        writeVal(writer, "lblOffset", "100");
        if (unitName(baseUnit) != null)
            writeVal(writer, "baseTimeUnit", unitName(baseUnit));
        if (major > 0)
            writeVal(writer, "majorUnit", String.valueOf(major));
        // A time unit is written only together with its step. setMajor(2, (byte) 1) writes
        // majorUnit 2 and majorTimeUnit months, while a step of 0 writes neither, whatever the
        // unit.
        if (major > 0 && unitName(majorUnit) != null)
            writeVal(writer, "majorTimeUnit", unitName(majorUnit));
        if (minor > 0)
            writeVal(writer, "minorUnit", String.valueOf(minor));
        if (minor > 0 && unitName(minorUnit) != null)
            writeVal(writer, "minorTimeUnit", unitName(minorUnit));
    }
}
