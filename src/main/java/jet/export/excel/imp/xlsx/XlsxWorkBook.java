package jet.export.excel.imp.xlsx;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

import javax.xml.stream.XMLStreamException;

import jet.export.excel.api.DocumentException;
import jet.export.excel.api.ExcelWorkBook;
import jet.export.excel.api.ExcelWorkSheet;

/**
 * A workbook written as an Office Open XML package: the workbook part, its sheets and everything
 * they relate to, each part once, with the relationships of each part after it and the content
 * types at the end.
 */
class XlsxWorkBook implements ExcelWorkBook {

    private OPCPackage pack;
    private WorkbookPart workbookPart;

    XlsxWorkBook(OPCPackage pack) {
        this.pack = pack;
        this.workbookPart = new WorkbookPart(pack);
    }

    Worksheet createSheet(String name) {
        Worksheet sheet = workbookPart.createSheetPart();
        sheet.setSheetName(name);
        return sheet;
    }

    @Override
    public void addSheet(ExcelWorkSheet sheet) {
        workbookPart.addSheetPart((Worksheet) sheet);
    }

    @Override
    public int getSheetSize() {
        return workbookPart.getSheetCount();
    }

    @Override
    public ExcelWorkSheet getSheet(int index) {
        return workbookPart.getSheet(index);
    }

    @Override
    public ExcelWorkSheet getSheet(String name) {
        return workbookPart.getSheetPart(name);
    }

    @Override
    public void output(OutputStream out) throws IOException, DocumentException {
        try {
            pack.initOutput(out);
            ContentTypes types = new ContentTypes();
            RelsPart packageRels = new RelsPart(pack, null);
            packageRels.addNoneRelsPart(workbookPart);
            writeEntry(packageRels, types);
            writeTree(workbookPart, types);
            pack.getWriter().flush();
            types.write(pack);
            pack.getWriter().flush();
            pack.getZipOutputStream().closeEntry();
            pack.finishOutput();
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }

    /**
     * Writes a part, then its relationships and the parts they point at, skipping parts written
     * before and external targets.
     */
    private void writeTree(NoneRelsPart part, ContentTypes types)
            throws IOException, XMLStreamException, XlsxDocumentException {
        if (part.getIsWriten() || part.isExternal())
            return;
        writeEntry(part, types);
        RelsPart rels = part.getRelsPart(false);
        if (rels == null)
            return;
        writeEntry(rels, types);
        Enumeration children = rels.getNoneRelsParts().elements();
        while (children.hasMoreElements())
            writeTree((NoneRelsPart) children.nextElement(), types);
    }

    private void writeEntry(Part part, ContentTypes types) throws IOException, XMLStreamException, XlsxDocumentException {
        pack.getWriter().flush();
        pack.getZipOutputStream().putNextEntry(new ZipEntry(part.getZipItemName()));
        part.write();
        pack.getWriter().flush();
        pack.getZipOutputStream().closeEntry();
        part.setIsWriten(true);
        types.addContentType(part);
    }

    /**
     * Deletes the temp files of the package.
     */
    @Override
    public void free() {
        try {
            pack.free();
        } catch (XlsxDocumentException e) {
            // The files left behind belong to the export's cache, which removes its folder.
        }
    }
}
