package jet.export.excel.imp.xlsx;

import java.util.Hashtable;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.util.TempFilesManager;

/**
 * The shared strings of a workbook: label cells hold the index of their text here. A text is a
 * String, or a Vector of CellRichTextRun for rich text. With unique set, a String seen before
 * gets its first index again, as long as fewer than maxStringsInMem strings are looked up.
 */
class SharedStringsPart extends WorkbookXmlPart {

	private Vector strings = new Vector();
	private Hashtable indexes = new Hashtable();
	private boolean unique;
	private int maxStringsInMem;
	private int count = 0;

	SharedStringsPart(OPCPackage opcp, TempFilesManager tempFilesManager, boolean unique, int maxStringsInMem) {
		super(opcp, "sharedStrings.xml", "sst");
		this.unique = unique;
		this.maxStringsInMem = maxStringsInMem;
	}

	/**
	 * The index of the text in the table.
	 */
	int addString(Object value) {
		count++;
		if (unique && value instanceof String) {
			Integer index = (Integer) indexes.get(value);
			if (index != null)
				return index.intValue();
			if (indexes.size() < maxStringsInMem)
				indexes.put(value, Integer.valueOf(strings.size()));
		}
		strings.add(value);
		return strings.size() - 1;
	}

	/**
	 * The text without the characters XML cannot hold, such as control characters other than tab
	 * and line breaks.
	 */
	static String clean(String s) {
		StringBuilder buf = null;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean ok = c == '\t' || c == '\n' || c == '\r' || (c >= 0x20 && c <= 0xD7FF)
					|| (c >= 0xE000 && c <= 0xFFFD) || Character.isSurrogate(c);
			if (!ok && buf == null)
				buf = new StringBuilder(s.substring(0, i));
			if (buf != null && ok)
				buf.append(c);
		}
		return buf == null ? s : buf.toString();
	}

	@Override
	void writeContent(XMLStreamWriter writer) throws XMLStreamException, XlsxDocumentException {
		writer.writeAttribute("count", String.valueOf(count));
		writer.writeAttribute("uniqueCount", String.valueOf(strings.size()));
		for (int i = 0; i < strings.size(); i++) {
			Object value = strings.get(i);
			writer.writeStartElement("si");
			if (value instanceof Vector) {
				Vector runs = (Vector) value;
				for (int j = 0; j < runs.size(); j++)
					((CellRichTextRun) runs.get(j)).write(writer);
			} else {
				writer.writeStartElement("t");
				writer.writeAttribute("xml", OPCPackage.NS_URI_XML_NAMESPACE, "space", "preserve");
				writer.writeCharacters(clean(String.valueOf(value)));
				writer.writeEndElement();
			}
			writer.writeEndElement();
		}
	}

	@Override
	String getContentType() {
		return "application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml";
	}

	@Override
	public String getTargetType() {
		return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings";
	}
}
