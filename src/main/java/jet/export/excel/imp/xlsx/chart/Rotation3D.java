/*
 * Holds the 3-D view of a chart and writes c:view3D. Each value starts unset and is written only
 * once a setter gives it, clamped or wrapped into the range the element allows.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * The 3-D view of a chart, c:view3D: rotations about X and Y, height and depth in percent of
 * the width, and perspective. A value not set is left to the spreadsheet program.
 */
public class Rotation3D {

    /**
     * Short.MIN_VALUE marks a value as unset, so passing it to a setter clears the value again.
     */
    private short xRotation = Short.MIN_VALUE;
    private short yRotation = Short.MIN_VALUE;
    private short height = Short.MIN_VALUE;
    private short depth = Short.MIN_VALUE;
    private short perspective = Short.MIN_VALUE;

    public void setXRotation(short degrees) {
        xRotation = degrees;
    }

    public void setYRotation(short degrees) {
        yRotation = degrees;
    }

    public void setHeight(short percent) {
        height = percent;
    }

    public void setDepth(short percent) {
        depth = percent;
    }

    public void setPerspective(short perspective) {
        this.perspective = perspective;
    }

    void write(XMLStreamWriter writer, NoneRelsPart part) throws XlsxDocumentException {
        try {
            writer.writeStartElement("c", "view3D", Axis.C);
            // Elements follow the schema order of c:view3D: rotX, hPercent, rotY, depthPercent,
            // rAngAx, perspective. That order is why height sits between the two rotations.
            if (xRotation != Short.MIN_VALUE)
                Axis.writeVal(writer, "rotX", String.valueOf(Math.max(-90, Math.min(90, xRotation))));
            if (height != Short.MIN_VALUE)
                Axis.writeVal(writer, "hPercent", String.valueOf(Math.max(5, Math.min(500, height))));
            if (yRotation != Short.MIN_VALUE)
                Axis.writeVal(writer, "rotY", String.valueOf(((yRotation % 360) + 360) % 360));
            if (depth != Short.MIN_VALUE)
                Axis.writeVal(writer, "depthPercent", String.valueOf(Math.max(20, Math.min(2000, depth))));
            // Always "0", so the axes are not forced to right angles and the perspective value
            // takes effect.
            Axis.writeVal(writer, "rAngAx", "0");
            if (perspective != Short.MIN_VALUE)
                Axis.writeVal(writer, "perspective", String.valueOf(Math.max(0, Math.min(240, perspective))));
            writer.writeEndElement();
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }
}
