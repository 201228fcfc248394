package jet.export.excel.imp.xlsx;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A run of a rich text cell: its text and, unless it takes the cell's font, its own font.
 */
class CellRichTextRun {

    private String text;
    private CellFont font;

    CellRichTextRun(String text, CellFont font) {
        this.text = text == null ? "" : text;
        this.font = font;
    }

    /**
     * Writes the r element of a shared string.
     */
    void write(XMLStreamWriter writer) throws XMLStreamException, XlsxDocumentException {
        writer.writeStartElement("r");
        if (font != null)
            font.write("rPr", "rFont", writer);
        writer.writeStartElement("t");
        writer.writeAttribute("xml", OPCPackage.NS_URI_XML_NAMESPACE, "space", "preserve");
        writer.writeCharacters(SharedStringsPart.clean(text));
        writer.writeEndElement();
        writer.writeEndElement();
    }
}
