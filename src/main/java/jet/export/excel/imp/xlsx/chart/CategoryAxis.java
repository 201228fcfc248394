/*
 * Writes the category-specific children of a c:catAx element; the label and tick mark skips appear
 * only once they are set above zero.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.CatAxisInfo;

/**
 * An axis of categories, c:catAx.
 */
public class CategoryAxis extends Axis implements CatAxisInfo {

    private int labelInterval;
    private int tickMarkInterval;

    public CategoryAxis() {
        super("catAx");
    }

    @Override
    public void setLabelInterval(int interval) {
        labelInterval = interval;
    }

    @Override
    public void setTickMarkInterval(int interval) {
        tickMarkInterval = interval;
    }

    @Override
    void writeSpecificProps(XMLStreamWriter writer) throws XMLStreamException {
        writeVal(writer, "auto", "1");
        writeVal(writer, "lblAlgn", "ctr");
        writeVal(writer, "lblOffset", "100");
        // Zero or a negative interval, including the default, leaves tickLblSkip out so the
        // spreadsheet program chooses; an interval of 3 writes tickLblSkip 3.
        if (labelInterval > 0)
            writeVal(writer, "tickLblSkip", String.valueOf(labelInterval));
        if (tickMarkInterval > 0)
            writeVal(writer, "tickMarkSkip", String.valueOf(tickMarkInterval));
        writeVal(writer, "noMultiLvlLbl", "0");
    }
}
