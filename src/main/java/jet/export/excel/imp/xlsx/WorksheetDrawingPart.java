/*
 * Collects the charts, pictures and preset shapes placed on a worksheet and writes them out as a
 * SpreadsheetML drawing part. The add methods run first. Each one registers any target part in
 * this drawing's relationships and appends a tagged Object[] to entries, so the order of add calls
 * is the order of the output. write then walks entries once, wraps each one in an
 * xdr:twoCellAnchor and numbers it with a running index. Chart numbering is shared with the whole
 * package through the package's chart count.
 */
package jet.export.excel.imp.xlsx;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.chart.ChartArea;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.TwoCellAnchor;
import jet.export.excel.imp.xlsx.util.Util;

class WorksheetDrawingPart extends DrawingPart {

    /**
     * Each element is an Object[] whose first slot is a Byte tag: 0 for a chart, 1 for a picture,
     * 2 for a shape. The other slots differ per tag, and write reads them by fixed index, so the
     * add methods and write must change together.
     */
    private Vector entries = new Vector();

    WorksheetDrawingPart(OPCPackage opcp, int partNum) {
        super(opcp, partNum);
    }

    void addChart(ChartArea area, TwoCellAnchor tca) throws IOException, XlsxDocumentException {
        // The package-wide chart count is raised and stored before the ChartPart is built, so each
        // chart takes the next number; for example, with two charts already in the package, this
        // one becomes chart 3.
        int count = pack.getChartCount() + 1;
        pack.setChartCount(count);
        ChartPart part = new ChartPart(pack, count, area);
        String rId = getRelsPart(true).addNoneRelsPart(part);
        entries.add(new Object[]{Byte.valueOf((byte) 0), rId, tca});
    }

    void addPicture(PictureShape pShape, TwoCellAnchor tca) throws IOException,
            XlsxDocumentException {
        // Picture parts are obtained from the package by their picture data, and only the
        // relationship id is kept here. Slot 3 holds the link text made by writeLink, and slot 6
        // holds the boxed colour style.
        PicturePart part = pack.getPicturePart(pShape.getPictureData());
        String rId = getRelsPart(true).addNoneRelsPart(part);
        Link link = pShape.getLink();
        entries.add(new Object[]{Byte.valueOf((byte) 1), rId, tca,
                writeLink(link), link == null ? null : link.getToolTip(), pShape.getBorder(),
                Short.valueOf(pShape.getColorStyle())});

    }

    void addShape(SimpleShape shape, TwoCellAnchor tca) throws IOException, XlsxDocumentException {
        Link link = shape.getLink();
        // A shape has no part of its own, so slot 1 is the anchor rather than an rId. The whole
        // array is later passed to writeSimpleShape, which depends on this slot order.
        entries.add(new Object[]{Byte.valueOf((byte) 2), tca, writeLink(link),
                link == null ? null : link.getToolTip(), Integer.valueOf(shape.getPresetType()),
                shape.getFillStyle(), shape.getBorder(), shape.getShadow(), shape.getTextBody()});
    }

    @Override
    public void write() throws IOException, XMLStreamException, XlsxDocumentException {
        // The writer is closed in the finally block even when writing fails part way through.
        XMLStreamWriter writer = pack.createXmlStreamWriter();
        try {
            writer.writeStartDocument(pack.getEncoding(), "1.0");
            // The prefixes are bound before the root is started, and the same URIs are declared on
            // wsDr, so every child written with the xdr, a or r prefix resolves to one declaration
            // at the root.
            writer.setPrefix("xdr",
                    "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing");
            writer.setPrefix("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            writer.setPrefix("r",
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            writer.writeStartElement("xdr", "wsDr",
                    "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing");
            writer.writeNamespace("xdr",
                    "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing");
            writer.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
            writer.writeNamespace("r",
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            // Counts written entries from 0 and becomes the cNvPr id and name suffix. It rises
            // once per entry with a known tag; an entry with any other tag matches no case and is
            // skipped without using an index.
            int shapeIdx = 0;
            for (Iterator iter = entries.iterator(); iter.hasNext();) {
                Object[] objs = (Object[]) iter.next();
                String namespace = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
                switch (((Byte) objs[0]).byteValue()) {
                    case 0: // chart
                    {
                        String rId = (String) objs[1];
                        TwoCellAnchor tca = (TwoCellAnchor) objs[2];
                        writer.writeStartElement("xdr", "twoCellAnchor", namespace);
                        // Inside each anchor, the anchor geometry comes first, then the object,
                        // then the empty clientData element.
                        tca.write(writer);
                        writeChartFrame(writer, shapeIdx, rId);
                        writer.writeEmptyElement("xdr", "clientData", namespace);
                        writer.writeEndElement();
                        shapeIdx++;
                    }
                        break;
                    case 1: // picture
                    {
                        String rId = (String) objs[1];
                        writer.writeStartElement("xdr", "twoCellAnchor", namespace);
                        TwoCellAnchor tca = (TwoCellAnchor) objs[2];

                        tca.write(writer);
                        String linkUrl = (String) objs[3];
                        writePictureRef(writer, shapeIdx, rId, linkUrl, (String) objs[4],
                                (LineStyle) objs[5], (Short) objs[6], "xdr", namespace);
                        writer.writeEmptyElement("xdr", "clientData", namespace);
                        writer.writeEndElement();
                        shapeIdx++;
                    }
                        break;
                    case 2: // shape
                    {
                        TwoCellAnchor tca = (TwoCellAnchor) objs[1];
                        boolean inverseRotate = false;
                        // line shapes get their end points normalised
                        if (((Integer) objs[4]).intValue() == 1) {
                            // convertLineEnds returns nine values. The first eight replace the
                            // anchor's left, top, right and bottom, each with its offset; the
                            // ninth is a Boolean that tells writeSimpleShape to invert rotation.
                            // The anchor is changed in place, so the conversion works on whatever
                            // values it holds when write runs.
                            Object[] measures = Util.convertLineEnds(tca.getLeft(),
                                    tca.getLeftOffset(), tca.getTop(), tca.getTopOffset(),
                                    tca.getRight(), tca.getRightOffset(), tca.getBottom(),
                                    tca.getBottomOffset());
                            tca.setLeft(((Integer) measures[0]).intValue());
                            tca.setLeftOffset(((Integer) measures[1]).intValue());
                            tca.setTop(((Integer) measures[2]).intValue());
                            tca.setTopOffset(((Integer) measures[3]).intValue());
                            tca.setRight(((Integer) measures[4]).intValue());
                            tca.setRightOffset(((Integer) measures[5]).intValue());
                            tca.setBottom(((Integer) measures[6]).intValue());
                            tca.setBottomOffset(((Integer) measures[7]).intValue());
                            inverseRotate = ((Boolean) measures[8]).booleanValue();
                        }
                        writer.writeStartElement("xdr", "twoCellAnchor", namespace);
                        tca.write(writer);
                        writeSimpleShape(writer, shapeIdx, objs, inverseRotate, "xdr", namespace);
                        writer.writeEmptyElement("xdr", "clientData", namespace);
                        writer.writeEndElement();
                        shapeIdx++;
                    }
                        break;

                }
            }
            writer.writeEndElement();
            writer.writeEndDocument();
        } finally {
            writer.close();
        }
    }

    /**
     * Builds an xdr:graphicFrame that holds only a c:chart reference. Both the id and the name
     * come from idx, so idx 2 gives id 2 and name "chart 2". r:id points at the chart part
     * registered in addChart, and the transform element is left empty.
     */
    private void writeChartFrame(XMLStreamWriter writer, int idx, String rId)
            throws XMLStreamException {
        String namespace = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
        String aNamespace = "http://schemas.openxmlformats.org/drawingml/2006/main";
        writer.writeStartElement("xdr", "graphicFrame", namespace);
        writer.writeAttribute("macro", "");
        writer.writeStartElement("xdr", "nvGraphicFramePr", namespace);
        writer.writeEmptyElement("xdr", "cNvPr", namespace);
        writer.writeAttribute("id", String.valueOf(idx));
        writer.writeAttribute("name", "chart " + idx);
        writer.writeEmptyElement("xdr", "cNvGraphicFramePr", namespace);
        writer.writeEndElement();
        writer.writeEmptyElement("xdr", "xfrm", namespace);
        writer.writeStartElement("a", "graphic", aNamespace);
        writer.writeStartElement("a", "graphicData", aNamespace);
        writer.writeAttribute("uri", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        // The chart namespace is bound and declared on the empty c:chart element itself, because
        // the root wsDr does not declare it.
        writer.setPrefix("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        writer.writeEmptyElement("c", "chart", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        writer.writeNamespace("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        writer.writeAttribute("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                "id", rId);
        // Closes graphicData, graphic and graphicFrame in that order; nvGraphicFramePr was already
        // closed above.
        writer.writeEndElement();
        writer.writeEndElement();
        writer.writeEndElement();
    }

    @Override
    String getContentType() {
        return "application/vnd.openxmlformats-officedocument.drawing+xml";
    }

    @Override
    public String getTargetType() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing";
    }
}
