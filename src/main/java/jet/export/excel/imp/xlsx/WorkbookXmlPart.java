package jet.export.excel.imp.xlsx;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A part in the folder xl/ beside the workbook, written as one SpreadsheetML document under its
 * root element: the shared strings and the styles. The workbook refers to it by its file name.
 */
abstract class WorkbookXmlPart extends NoneRelsPart {

	private String rootElement;

	WorkbookXmlPart(OPCPackage opcp, String partNameSuffix, String rootElement) {
		super(opcp, partNameSuffix);
		this.rootElement = rootElement;
	}

	/**
	 * Writes what the root element holds: its attributes first, then its children.
	 */
	abstract void writeContent(XMLStreamWriter writer) throws XMLStreamException, XlsxDocumentException;

	@Override
	void write() throws XlsxDocumentException {
		try {
			XMLStreamWriter writer = pack.createXmlStreamWriter();
			try {
				writer.writeStartDocument(pack.getEncoding(), "1.0");
				writer.setDefaultNamespace(OPCPackage.NS_URI_SPREADSHEETML_MAIN);
				writer.writeStartElement(rootElement);
				writer.writeDefaultNamespace(OPCPackage.NS_URI_SPREADSHEETML_MAIN);
				writeContent(writer);
				writer.writeEndElement();
				writer.writeEndDocument();
			} finally {
				writer.close();
			}
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	@Override
	String getPartName() {
		return "/xl/" + partNameSuffix;
	}

	@Override
	String getZipItemName() {
		return "xl/" + partNameSuffix;
	}

	@Override
	String getExtension() {
		return "xml";
	}

	@Override
	public String getTargetName() {
		return partNameSuffix;
	}

	@Override
	public boolean isExternal() {
		return false;
	}
}
