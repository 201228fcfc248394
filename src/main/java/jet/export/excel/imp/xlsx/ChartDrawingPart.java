/*
 * Collects a chart's user shapes and pictures and later writes them as a chartDrawing XML part.
 * The add methods resolve links and picture relationships right away and store each shape as an
 * Object array tagged with a type byte: 2 for a simple shape, 1 for a picture. write() walks that
 * list in insertion order and emits one relSizeAnchor element per entry, giving each a sequential
 * id.
 */
package jet.export.excel.imp.xlsx;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.RelativeSizeAnchor;

/**
 * ChartDrawingPart represents the user shapes drawing part of a chart.
 */
public class ChartDrawingPart extends DrawingPart {
 /**
  * Each entry is an Object array whose first slot is a Byte type tag; the order of the remaining
  * slots differs per type and must match the indexes that write() reads.
  */
 private Vector shapes = new Vector();

 public ChartDrawingPart(OPCPackage pack, int index) {
  super(pack, index);
 }

 /**
  * Add a simple shape to the drawing part.
  * @param shape The simple shape.
  * @param anchor The anchor (position)
  */
 public void addSimpleShape(SimpleShape shape, RelativeSizeAnchor anchor) throws XlsxDocumentException {
  try {
   Link link = shape.getLink();
   // Slot order: tag 2, anchor, written link, tooltip, preset type, fill, border, shadow, text
   // body. write() passes the whole array to writeSimpleShape, so this order must stay in step
   // with it.
   shapes.add(new Object[]{
    new Byte((byte) 2),
    anchor,
    this.writeLink(link),
    link == null ? null : link.getToolTip(),
    new Integer(shape.getPresetType()),
    shape.getFillStyle(),
    shape.getBorder(),
    shape.getShadow(),
    shape.getTextBody()
   });
  } catch (IOException ex) {
   throw new XlsxDocumentException(ex);
  }
 }

 /**
  * Add a picture shape to the drawing part
  * @param shape The picture shape.
  * @param anchor The anchor (position)
  */
 public void addPicture(PictureShape shape, RelativeSizeAnchor anchor) throws XlsxDocumentException {
  try {
   PicturePart imagePart = pack.getPicturePart(shape.getPictureData());
   // The picture's relationship is added at this point, so only its rId needs to be stored for
   // write().
   String rId = this.getRelsPart(true).addNoneRelsPart(imagePart);
   Link link = shape.getLink();
   // Slot order: tag 1, rId, anchor, written link, tooltip, border, color style; write() reads
   // slots 1 to 6 by these positions.
   shapes.add(new Object[]{
    new Byte((byte) 1),
    rId,
    anchor,
    this.writeLink(link),
    link == null ? null : link.getToolTip(),
    shape.getBorder(),
    new Short(shape.getColorStyle())
   });
  } catch (IOException e) {
   throw new XlsxDocumentException(e);
  }
 }

 @Override
 void write() throws XlsxDocumentException {
  try {
   XMLStreamWriter writer = pack.createXmlStreamWriter();
   try {
    writer.writeStartDocument(pack.getEncoding(), "1.0");
    // setPrefix only binds each prefix inside the writer; the writeNamespace calls below are what
    // put the declarations on the root element.
    writer.setPrefix("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
    writer.setPrefix("cdr", "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing");
    writer.setPrefix("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
    writer.setPrefix("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
    writer.writeStartElement("c", "userShapes", "http://schemas.openxmlformats.org/drawingml/2006/chart");
    writer.writeNamespace("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
    writer.writeNamespace("cdr", "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing");
    writer.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
    writer.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
    Object[] shapeObj;
    // The id counter is shared by both shape types, so ids follow insertion order; for example, a
    // simple shape followed by a picture get ids 0 and 1.
    int id = 0;
    byte type;
    String rId;
    for (Iterator it = shapes.iterator(); it.hasNext();) {
     shapeObj = (Object[])it.next();
     type = ((Byte)shapeObj[0]).byteValue();
     switch (type) {
      case 2: // simple shape
       writer.writeStartElement("cdr", "relSizeAnchor", "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing");
       ((RelativeSizeAnchor)shapeObj[1]).write(writer);
       this.writeSimpleShape(
        writer,
        id++,
        shapeObj,
        false,
        "cdr",
        "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing");
       writer.writeEndElement();
       break;
      case 1: // picture
       rId = (String)shapeObj[1];
       writer.writeStartElement("cdr", "relSizeAnchor", "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing");
       ((RelativeSizeAnchor)shapeObj[2]).write(writer);
       writePictureRef(
        writer,
        id++,
        rId,
        (String)shapeObj[3],
        (String)shapeObj[4],
        (LineStyle)shapeObj[5],
        ((Short)shapeObj[6]).shortValue(),
        "cdr",
        "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing");
       writer.writeEndElement();
       break;
     }//end switch
    }//end for
   writer.writeEndElement();
   writer.writeEndDocument();
   } finally{
   // The writer is closed in the finally block even when writing fails.
   writer.close();
   }
  } catch (XMLStreamException e) {
   // Both XML stream errors and I/O errors are wrapped in XlsxDocumentException.
   throw new XlsxDocumentException(e);
  } catch (IOException e) {
   throw new XlsxDocumentException(e);
  }
 }

 @Override
 public String getTargetType() {
  return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes";
 }

 @Override
 String getContentType() {
  return "application/vnd.openxmlformats-officedocument.drawingml.chartshapes+xml";
 }
}
