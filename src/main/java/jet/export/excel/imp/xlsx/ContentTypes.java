/*
 * Builds the package's [Content_Types].xml, which gives every part a MIME content type. Parts are
 * registered in order through addContentType. write then opens a zip entry and emits one Default
 * per file extension. It adds an Override for each part whose content type differs from its
 * extension's default. The first part registered with a new extension fixes that extension's
 * default, so registration order shapes the output.
 */
package jet.export.excel.imp.xlsx;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * It represents [Content_Types].xml.
 * 
 */
class ContentTypes {

    /**
     * Registered parts in insertion order, held as a raw Vector of Part.
     */
    private Vector parts = new Vector();

    ContentTypes() {
    }

    public void addContentType(Part part) {
        parts.add(part);
    }

    public String getZipItemName() {
        return "[Content_Types].xml";
    }

    public void write(OPCPackage opcp) throws IOException, XMLStreamException,
            XlsxDocumentException {
        ZipEntry entry = new ZipEntry(getZipItemName());
        opcp.getZipOutputStream().putNextEntry(entry);
        XMLStreamWriter writer = opcp.createXmlStreamWriter();
        try {
            writer.writeStartDocument(opcp.getEncoding(), "1.0");
            writer
                    .setDefaultNamespace("http://schemas.openxmlformats.org/package/2006/content-types");
            writer.writeStartElement("Types");
            writer
                    .writeDefaultNamespace("http://schemas.openxmlformats.org/package/2006/content-types");

            // Maps each extension to the content type of its Default element. xml is seeded with
            // application/xml before any part is read. So an xml part with another type, such as a
            // chart part, gets an Override naming it, e.g. /xl/charts/chart1.xml.
            Hashtable defaults = new Hashtable();
            String extension = "xml";
            String contentType = "application/xml";
            defaults.put(extension, contentType);
            writer.writeEmptyElement("Default");
            writer.writeAttribute("Extension", extension);
            writer.writeAttribute("ContentType", contentType);

            for (Iterator m = this.parts.iterator(); m.hasNext();) {
                Part part = (Part) m.next();
                extension = part.getExtension();
                contentType = part.getContentType();
                String defaultContentType = (String) defaults.get(extension);
                if (defaultContentType == null) {
                    defaults.put(extension, contentType);
                    writer.writeEmptyElement("Default");
                    writer.writeAttribute("Extension", extension);
                    writer.writeAttribute("ContentType", contentType);
                } else {
                    // A part that matches its extension's default needs no element at all.
                    if (!defaultContentType.equals(contentType)) {
                        writer.writeEmptyElement("Override");
                        writer.writeAttribute("PartName", part.getPartName());
                        writer.writeAttribute("ContentType", contentType);
                    }
                }
            }
            writer.writeEndElement();
            writer.writeEndDocument();
        } finally {
            writer.close();
        }
    }

}
