package jet.export.excel.imp.xlsx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A list of entries of a worksheet, such as merges or links, that keeps at most maxSizeInMemory
 * of them in memory: the rest go to a temp file in chunks. write puts them out in the order
 * added, between a head and a tail, and writes nothing at all for an empty list.
 */
abstract class DumpableContainer {

    private TempFile tempFile;
    private int maxSizeInMemory;
    private Vector inMemory = new Vector();
    private Vector chunks = new Vector();
    private int count = 0;

    DumpableContainer(TempFile tempFile, int maxSizeInMemory) {
        this.tempFile = tempFile;
        this.maxSizeInMemory = maxSizeInMemory < 1 ? 1 : maxSizeInMemory;
    }

    void add(Object entry) throws IOException, XlsxDocumentException {
        inMemory.add(entry);
        count++;
        if (inMemory.size() >= maxSizeInMemory)
            dumpAll();
    }

    int size() {
        return count;
    }

    private void dumpAll() throws IOException, XlsxDocumentException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.writeInt(inMemory.size());
        for (int i = 0; i < inMemory.size(); i++)
            dump(dos, inMemory.get(i));
        dos.flush();
        chunks.add(Integer.valueOf(tempFile.write(bos.toByteArray(), 0, bos.size())));
        inMemory.clear();
    }

    void write(XMLStreamWriter writer) throws XMLStreamException, IOException, XlsxDocumentException {
        if (count == 0)
            return;
        writeHead(writer);
        for (int i = 0; i < chunks.size(); i++) {
            byte[] data = tempFile.read(((Integer) chunks.get(i)).intValue());
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            int n = dis.readInt();
            for (int j = 0; j < n; j++)
                write(writer, load(dis));
        }
        for (int i = 0; i < inMemory.size(); i++)
            write(writer, inMemory.get(i));
        writeTail(writer);
    }

    protected abstract void dump(DataOutputStream dos, Object entry) throws IOException;

    protected abstract Object load(DataInputStream dis) throws IOException;

    protected abstract void write(XMLStreamWriter writer, Object entry)
            throws XMLStreamException, IOException, XlsxDocumentException;

    protected abstract void writeHead(XMLStreamWriter writer) throws XMLStreamException;

    protected abstract void writeTail(XMLStreamWriter writer) throws XMLStreamException;
}
