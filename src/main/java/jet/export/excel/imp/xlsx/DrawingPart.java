/*
 * Writes the DrawingML that worksheet drawings and chart drawings share: pictures and preset
 * shapes, each with non-visual properties and an optional click link. Callers pass the prefix and
 * namespace of the outer elements, so one code path serves both kinds of drawing, while the inner
 * elements always use the a prefix and the DrawingML main namespace. The link's relationship id
 * comes from writeLink, so it has to be obtained before the picture or shape is written and then
 * passed in. The part sits under xl/drawings.
 */
package jet.export.excel.imp.xlsx;

import java.io.IOException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.Shadow;
import jet.export.excel.imp.xlsx.shapeprops.TextBody;

/**
 * A drawing part, xl/drawings/drawingN.xml: the drawings of a worksheet, or the shapes drawn on a
 * chart. It writes the pictures and shapes both kinds hold, and the links they carry.
 */
abstract class DrawingPart extends NoneRelsPart {

    private static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";
    private static final String R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    DrawingPart(OPCPackage opcp, int partNum) {
        super(opcp, "drawing" + partNum + ".xml");
    }

    /**
     * Relates the link's target to this part and returns the id, or null for no link. A link of
     * type 8 points into the workbook ("#Sheet1!A1"); any other is a web address.
     */
    String writeLink(Link link) throws IOException {
        if (link == null || link.getLinkStr() == null)
            return null;
        // Creates the rels part on the first link, unless an earlier call has already made it.
        RelsPart rels = getRelsPart(true);
        URLs urls = rels.getURLs();
        // The URL list is shared by all the links of this part and is made on the first one.
        if (urls == null) {
            urls = new URLs();
            rels.setURLs(urls);
        }
        // A workbook target gets a leading # and the flag false, so Sheet1!A1 becomes #Sheet1!A1;
        // any other type keeps its text and gets true.
        if (link.getType() == 8)
            return urls.add("#" + link.getLinkStr(), false);
        return urls.add(link.getLinkStr(), true);
    }

    private void writeNonVisualProps(XMLStreamWriter writer, int id, String name, String linkRId, String toolTip,
            String prefix, String namespace) throws XMLStreamException {
        // With a link, cNvPr needs a child, so it is opened as a start element and closed after
        // hlinkClick; without a link it is an empty element and needs no end.
        if (linkRId == null) {
            writer.writeEmptyElement(prefix, "cNvPr", namespace);
        } else {
            writer.writeStartElement(prefix, "cNvPr", namespace);
        }
        writer.writeAttribute("id", String.valueOf(id));
        // The name joins the kind and the id, so a picture with id 3 is named Picture 3.
        writer.writeAttribute("name", name + " " + id);
        if (linkRId != null) {
            writer.writeEmptyElement("a", "hlinkClick", A);
            writer.writeAttribute("r", R, "id", linkRId);
            if (toolTip != null)
                writer.writeAttribute("tooltip", toolTip);
            // Closes cNvPr, because hlinkClick is an empty element and needs no end of its own.
            writer.writeEndElement();
        }
    }

    /**
     * Writes a picture (prefix:pic) that shows the image related under rId.
     */
    void writePictureRef(XMLStreamWriter writer, int id, String rId, String linkRId, String toolTip,
            LineStyle border, short colorStyle, String prefix, String namespace) throws XMLStreamException, IOException {
        writer.writeStartElement(prefix, "pic", namespace);
        writer.writeStartElement(prefix, "nvPicPr", namespace);
        writeNonVisualProps(writer, id, "Picture", linkRId, toolTip, prefix, namespace);
        writer.writeStartElement(prefix, "cNvPicPr", namespace);
        writer.writeEmptyElement("a", "picLocks", A);
        writer.writeAttribute("noChangeAspect", "1");
        writer.writeEndElement();
        writer.writeEndElement();
        writer.writeStartElement(prefix, "blipFill", namespace);
        // Color styles 1 to 3 each add an effect child inside blip, so blip is a start element for
        // them and an empty element for every other style.
        boolean effect = colorStyle == 1 || colorStyle == 2 || colorStyle == 3;
        if (effect)
            writer.writeStartElement("a", "blip", A);
        else
            writer.writeEmptyElement("a", "blip", A);
        // The embed attribute has to be written on blip before any effect child is opened.
        writer.writeAttribute("r", R, "embed", rId);
        if (colorStyle == 1) {
            writer.writeEmptyElement("a", "grayscl", A);
        } else if (colorStyle == 2) {
            writer.writeEmptyElement("a", "biLevel", A);
            // DrawingML gives these values in thousandths of a percent, so 50000 here means 50%.
            writer.writeAttribute("thresh", "50000");
        } else if (colorStyle == 3) {
            writer.writeEmptyElement("a", "lum", A);
            writer.writeAttribute("bright", "70000");
            writer.writeAttribute("contrast", "-70000");
        }
        if (effect)
            writer.writeEndElement();
        // stretch with fillRect scales the image to fill the whole picture frame.
        writer.writeStartElement("a", "stretch", A);
        writer.writeEmptyElement("a", "fillRect", A);
        writer.writeEndElement();
        writer.writeEndElement();
        writer.writeStartElement(prefix, "spPr", namespace);
        writePresetGeometry(writer, "rect");
        // With a null border, no line element is written.
        if (border != null)
            border.write(writer, this);
        writer.writeEndElement();
        writer.writeEndElement();
    }

    /**
     * Writes a shape (prefix:sp) from an entry {tag, anchor, link id, tooltip, preset type, fill,
     * border, shadow, text body}; a flipped line is drawn from bottom left to top right.
     */
    void writeSimpleShape(XMLStreamWriter writer, int id, Object[] entry, boolean inverseRotate, String prefix,
            String namespace) throws XMLStreamException, IOException {
        int presetType = ((Integer) entry[4]).intValue();
        writer.writeStartElement(prefix, "sp", namespace);
        writer.writeAttribute("macro", "");
        writer.writeAttribute("textlink", "");
        writer.writeStartElement(prefix, "nvSpPr", namespace);
        writeNonVisualProps(writer, id, "Shape", (String) entry[2], (String) entry[3], prefix, namespace);
        writer.writeEmptyElement(prefix, "cNvSpPr", namespace);
        writer.writeEndElement();
        writer.writeStartElement(prefix, "spPr", namespace);
        // flipV mirrors the shape vertically, so a line running from top left to bottom right is
        // drawn from bottom left to top right.
        if (inverseRotate) {
            writer.writeEmptyElement("a", "xfrm", A);
            writer.writeAttribute("flipV", "1");
        }
        writePresetGeometry(writer, SimpleShape.getPresetGeometry(presetType));
        // Preset type 1 gets no fill, even when the entry holds one.
        if (entry[5] != null && presetType != 1)
            ((FillStyle) entry[5]).write(writer, this);
        if (entry[6] != null)
            ((LineStyle) entry[6]).write(writer, this);
        if (entry[7] != null)
            ((Shadow) entry[7]).write(writer, this);
        writer.writeEndElement();
        // The text body is a sibling of spPr inside sp and is written only when entry[8] is set.
        if (entry[8] != null)
            ((TextBody) entry[8]).write(writer, prefix, namespace);
        writer.writeEndElement();
    }

    private static void writePresetGeometry(XMLStreamWriter writer, String preset)
            throws XMLStreamException {
        writer.writeStartElement("a", "prstGeom", A);
        writer.writeAttribute("prst", preset);
        writer.writeEmptyElement("a", "avLst", A);
        writer.writeEndElement();
    }

    @Override
    String getPartName() {
        // The part name is absolute within the package and starts with a slash; the zip entry name
        // has none.
        return "/xl/drawings/" + partNameSuffix;
    }

    @Override
    String getZipItemName() {
        return "xl/drawings/" + partNameSuffix;
    }

    @Override
    String getExtension() {
        return "xml";
    }

    @Override
    public String getTargetName() {
        // The target is resolved from a folder beside xl/drawings, such as xl/worksheets, which is
        // why it starts with ../.
        return "../drawings/" + partNameSuffix;
    }

    @Override
    public boolean isExternal() {
        return false;
    }
}
