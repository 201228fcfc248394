/*
 * Turns one chart into an XML part under xl/charts and later copies it into the zip archive. The
 * constructor renders the chart right away through a StAX writer into a memory buffer. It stores
 * the bytes in the package's shared drawings temp file and keeps only the offset it gets back.
 * write reads those bytes back by that offset and streams them into the current zip entry. The
 * other overrides supply the names, the relationship target and the content type.
 */
package jet.export.excel.imp.xlsx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.chart.ChartArea;

public class ChartPart extends NoneRelsPart {

    /**
     * Where this chart's bytes start in the drawings temp file; set once by the constructor and
     * used only by write.
     */
    private int tempOffset;

    ChartPart(OPCPackage opcp, int index, ChartArea chart)
            throws IOException, XlsxDocumentException {
        super(opcp, "chart" + index + ".xml");
        this.tempOffset = writeArea(chart);
    }

    private int writeArea(ChartArea chart)
            throws IOException, XlsxDocumentException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Writer w = new OutputStreamWriter(bos, pack.getEncoding());
            try {
                XMLStreamWriter writer = pack.getXmlOutputFactory()
                        .createXMLStreamWriter(w);
                try {
                    chart.write(pack, writer, this);
                } finally {
                    writer.close();
                }
            } finally {
                // Closing the OutputStreamWriter flushes its buffered, encoded characters into
                // bos. The byte array must be taken after this, or the end of the XML could be
                // missing.
                w.close();
            }
            return pack.getDrawingsTempFile().write(bos.toByteArray(), 0,
                    bos.size());
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }

    @Override
    public void write() throws XlsxDocumentException {
        try {
            byte[] data = pack.getDrawingsTempFile().read(tempOffset);
            if (data != null) {
                pack.getZipOutputStream().write(data);
            }
        } catch (IOException e) {
            throw new XlsxDocumentException(e);
        }
    }

    @Override
    String getPartName() {
        return "/xl/charts/" + partNameSuffix;
    }

    @Override
    String getZipItemName() {
        // Same path as getPartName without the leading slash, because zip entry names are not
        // rooted; for index 3 this gives xl/charts/chart3.xml.
        return "xl/charts/" + partNameSuffix;
    }

    @Override
    String getExtension() {
        return "xml";
    }

    @Override
    String getContentType() {
        return "application/vnd.openxmlformats-officedocument.drawingml.chart+xml";
    }

    @Override
    public String getTargetName() {
        return "../charts/" + partNameSuffix;
    }

    @Override
    public String getTargetType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart";
    }

    @Override
    public boolean isExternal() {
        return false;
    }

}
