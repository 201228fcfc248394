/*
 * Collects a worksheet's hyperlinks as entries of row, column and Link. DumpableContainer spills
 * them to a temp file once more than a set number are held in memory. dump and load move one entry
 * as an int row, a short column and the Link's own fields. write turns each entry into a hyperlink
 * element inside the hyperlinks wrapper from writeHead and writeTail. Links other than type 8
 * first get a relationship id from the shared URLs table.
 */
package jet.export.excel.imp.xlsx;

import com.mirevo.util.JRLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.util.Util;

class Links extends DumpableContainer {

    private URLs urls;

    public Links(TempFile tempFile, int maxSizeInMemory, URLs urls) {
        super(tempFile, maxSizeInMemory);
        this.urls = urls;
        if (JRLog.isTrace(JRLog.T)) {
            JRLog.trace(JRLog.T,
                    "Xlsx API: The maximum count of "
                            + "links of every worksheet in memory is "
                            + maxSizeInMemory);
        }
    }

    @Override
    protected void dump(DataOutputStream dos, Object obj) throws IOException {
        // Entries are Object[3]: an Integer zero-based row, a Short column, and the Link.
        Object[] a = (Object[]) obj;
        dos.writeInt(((Integer) a[0]).intValue());
        dos.writeShort(((Short) a[1]).shortValue());
        ((Link) a[2]).writeTo(dos);
    }

    @Override
    protected Object load(DataInputStream dis) throws IOException {
        int row = dis.readInt();
        short col = dis.readShort();
        Link link = new Link();
        link.readFrom(dis);
        return new Object[] { Integer.valueOf(row), Short.valueOf(col), link };
    }

    @Override
    protected void write(XMLStreamWriter writer, Object obj)
            throws XMLStreamException, IOException, XlsxDocumentException {
        Object[] a = (Object[]) obj;
        Link link = (Link) a[2];
        int type = link.getType();
        String rId = null;
        // type 8 links point inside the workbook and need no relationship
        if (type != 8) {
            rId = this.urls.add(link.getLinkStr(), true);
            // With no relationship id from the URL table, the hyperlink is left out entirely.
            if (rId == null) {
                return;
            }
        }
        writer.writeEmptyElement("hyperlink");
        // The reference uses the one-based row, so row index 4 gives a ref that ends in 5 after
        // the column letters from Util.colNumToStr.
        writer.writeAttribute("ref", Util.colNumToStr(
                ((Short) a[1]).shortValue())
                + (((Integer) a[0]).intValue() + 1));
        if (type == 8) {
            writer.writeAttribute("location", link.getLinkStr());
        } else {
            writer.writeAttribute(
                    "r",
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                    "id",
                    rId);
        }
        if(link.getToolTip() != null){
            writer.writeAttribute("tooltip", link.getToolTip());
        }
    }

    @Override
    protected void writeHead(XMLStreamWriter writer) throws XMLStreamException {
        writer.writeStartElement("hyperlinks");
    }

    @Override
    protected void writeTail(XMLStreamWriter writer) throws XMLStreamException {
        writer.writeEndElement();
    }

}
