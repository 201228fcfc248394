package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.ValAxisInfo;

/**
 * An axis of values, c:valAx: its range, units and where the other axis crosses it.
 */
public class ValueAxis extends Axis implements ValAxisInfo {

    private static final String[] UNITS = { null, "hundreds", "thousands", "tenThousands", "hundredThousands",
            "millions", "tenMillions", "hundredMillions", "billions", "trillions" };

    private double majorUnit = Double.NaN;
    private double catAxisCrossPosition;
    private boolean catAxisCrossPositionSet;
    private byte crossBetween = 1;
    private byte unit;

    public ValueAxis() {
        super("valAx");
    }

    @Override
    public void setMinValue(double value) {
        min = value;
    }

    @Override
    public void setMaxValue(double value) {
        max = value;
    }

    @Override
    public void setMajorTickMarkInterval(double interval) {
        majorUnit = interval;
    }

    @Override
    public void setCatAxisCrossPosition(double value) {
        catAxisCrossPosition = value;
        catAxisCrossPositionSet = true;
    }

    public double getCatAxisCrossPosition() {
        return catAxisCrossPosition;
    }

    public boolean getCatAxisCrossPositionSet() {
        return catAxisCrossPositionSet;
    }

    /**
     * The api gives no side of this axis for the X axis to cross at, only a position.
     */
    public boolean getIsXAxisCrossMax() {
        return false;
    }

    public boolean getIsXAxisCrossMaxSet() {
        return false;
    }

    /**
     * 1 the crossing axis lies between categories, 2 on the categories.
     */
    public void setCrossBetween(byte crossBetween) {
        this.crossBetween = crossBetween;
    }

    /**
     * The display unit: 0 none, 1 hundreds, 2 thousands, ... 9 trillions.
     */
    @Override
    public void setUnit(byte unit, boolean isManual) {
        this.unit = unit;
    }

    @Override
    void writeSpecificProps(XMLStreamWriter writer) throws XMLStreamException {
        writeVal(writer, "crossBetween", crossBetween == 2 ? "midCat" : "between");
        if (!Double.isNaN(majorUnit) && majorUnit > 0)
            writeVal(writer, "majorUnit", String.valueOf(majorUnit));
        if (unit > 0 && unit < UNITS.length) {
            writer.writeStartElement("c", "dispUnits", C);
            writeVal(writer, "builtInUnit", UNITS[unit]);
            writer.writeEndElement();
        }
    }
}
