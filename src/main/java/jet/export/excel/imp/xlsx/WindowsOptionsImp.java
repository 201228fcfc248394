/*
 * Holds the grid line setting of a sheet view and writes it as a single sheetView with
 * workbookViewId 0.
 */
package jet.export.excel.imp.xlsx;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.WindowsOptions;

/**
 * How a worksheet shows in the window: written as its sheetViews element.
 */
public class WindowsOptionsImp implements WindowsOptions {

    /**
     * Grid lines show by default; write adds showGridLines="0" only when they are off and
     * otherwise leaves the attribute out.
     */
    private boolean showGridLine = true;

    @Override
    public void setIsShowGridLine(boolean show) {
        showGridLine = show;
    }

    void write(XMLStreamWriter writer) throws XMLStreamException {
        writer.writeStartElement("sheetViews");
        writer.writeEmptyElement("sheetView");
        if (!showGridLine)
            writer.writeAttribute("showGridLines", "0");
        writer.writeAttribute("workbookViewId", "0");
        writer.writeEndElement();
    }
}
