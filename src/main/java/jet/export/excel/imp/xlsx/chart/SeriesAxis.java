/*
 * Writes the depth axis of a 3-D chart, adding to the common axis elements only the intervals that
 * are set.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.SeriesAxisInfo;

/**
 * The depth axis of a 3-D chart, c:serAx.
 */
public class SeriesAxis extends Axis implements SeriesAxisInfo {

    private int labelInterval;
    private int tickMarkInterval;

    public SeriesAxis() {
        super("serAx");
    }

    @Override
    public void setLabelInterval(int interval) {
        labelInterval = interval;
    }

    @Override
    void writeSpecificProps(XMLStreamWriter writer) throws XMLStreamException {
        // Zero or a negative interval writes nothing; 2 writes tickLblSkip 2, so every second
        // series gets a label.
        if (labelInterval > 0)
            writeVal(writer, "tickLblSkip", String.valueOf(labelInterval));
        if (tickMarkInterval > 0)
            writeVal(writer, "tickMarkSkip", String.valueOf(tickMarkInterval));
    }
}
