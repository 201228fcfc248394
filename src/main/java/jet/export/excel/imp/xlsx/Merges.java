/*
 * Collects the merged ranges of a worksheet and writes them as the mergeCells block, while
 * DumpableContainer spills them to the temp file in chunks. dump and load have to keep the same
 * field order, two ints for the rows and then two shorts for the columns, because load reads back
 * exactly what dump wrote.
 */
package jet.export.excel.imp.xlsx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.util.Util;

/**
 * The merged ranges of a worksheet. Each entry is Object[]{int[]{firstRow, lastRow},
 * short[]{firstCol, lastCol}}, 0-based and inclusive, written as a mergeCell of "A1:B2".
 */
class Merges extends DumpableContainer {

    Merges(TempFile tempFile, int maxSizeInMemory) {
        super(tempFile, maxSizeInMemory);
    }

    @Override
    protected void dump(DataOutputStream dos, Object entry) throws IOException {
        Object[] a = (Object[]) entry;
        int[] rows = (int[]) a[0];
        short[] cols = (short[]) a[1];
        dos.writeInt(rows[0]);
        dos.writeInt(rows[1]);
        dos.writeShort(cols[0]);
        dos.writeShort(cols[1]);
    }

    @Override
    protected Object load(DataInputStream dis) throws IOException {
        int[] rows = new int[] { dis.readInt(), dis.readInt() };
        short[] cols = new short[] { dis.readShort(), dis.readShort() };
        return new Object[] { rows, cols };
    }

    @Override
    protected void write(XMLStreamWriter writer, Object entry) throws XMLStreamException {
        Object[] a = (Object[]) entry;
        int[] rows = (int[]) a[0];
        short[] cols = (short[]) a[1];
        writer.writeEmptyElement("mergeCell");
        // Rows become 1-based and columns become letters, so rows {0, 1} with columns {0, 1} give
        // "A1:B2".
        writer.writeAttribute("ref", Util.colNumToStr(cols[0]) + (rows[0] + 1) + ":"
                + Util.colNumToStr(cols[1]) + (rows[1] + 1));
    }

    @Override
    protected void writeHead(XMLStreamWriter writer) throws XMLStreamException {
        writer.writeStartElement("mergeCells");
        // The count comes from size(), the total of all entries added, including those already
        // dumped to the temp file and not only those still in memory.
        writer.writeAttribute("count", String.valueOf(size()));
    }

    @Override
    protected void writeTail(XMLStreamWriter writer) throws XMLStreamException {
        writer.writeEndElement();
    }
}
