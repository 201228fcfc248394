/*
 * Turns cell styles into the styles part. The constructor seeds every list with its default
 * entries. addStyle splits a CellStyleImp into number format, font, fill and border, looks each up
 * or appends it, then does the same for the assembled Xf. writeContent writes the lists in their
 * stored order, so each index addStyle returns is the position of the element written.
 * Deduplication relies on the equals and hashCode of the stored objects.
 */
package jet.export.excel.imp.xlsx;

import java.util.Hashtable;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The styles of a workbook. Every cell style becomes an xf entry that points at its number
 * format, font, fill and border; equal entries are kept once. Entry 0 of each list is the
 * default, and fill 1 is the gray125 pattern the format reserves.
 */
class StylePart extends WorkbookXmlPart {

	/**
	 * Holds only custom formats: position i is written with id 164 + i, and numFmtIds maps each
	 * format to that id, not to its position.
	 */
	private Vector numFmts = new Vector();
	private Hashtable numFmtIds = new Hashtable();
	/**
	 * Each Vector keeps write order and its Hashtable maps an element to its position there; only
	 * indexOf adds to these pairs, so they stay in step.
	 */
	private Vector fonts = new Vector();
	private Hashtable fontIds = new Hashtable();
	private Vector fills = new Vector();
	private Hashtable fillIds = new Hashtable();
	private Vector borders = new Vector();
	private Hashtable borderIds = new Hashtable();
	private Vector xfs = new Vector();
	private Hashtable xfIds = new Hashtable();

	StylePart(OPCPackage opcp) {
		super(opcp, "styles.xml", "styleSheet");
		// These run on empty lists, so the default font, the two fills and the default border land
		// at the indexes the rest of the class assumes.
		indexOf(fonts, fontIds, new CellFont());
		CellPatternFill none = new CellPatternFill();
		none.setPattern((short) 0);
		indexOf(fills, fillIds, none);
		CellPatternFill gray = new CellPatternFill();
		gray.setPattern((short) 17);
		indexOf(fills, fillIds, gray);
		indexOf(borders, borderIds, new CellBorder());
		// The default xf points at the three defaults just added and becomes cellXfs entry 0.
		Xf xf = new Xf();
		xf.setFmtId(0);
		xf.setFontIdx(0);
		xf.setFillIdx(0);
		xf.setBorderIdx(0);
		indexOf(xfs, xfIds, xf);
	}

	/**
	 * Returns the position of an equal element already stored, else appends. For example, a new
	 * font on [default] gets 1, and an equal font added later also gets 1 without the list
	 * growing.
	 */
	private static int indexOf(Vector list, Hashtable ids, Object o) {
		Integer id = (Integer) ids.get(o);
		if (id == null) {
			id = Integer.valueOf(list.size());
			list.add(o);
			ids.put(o, id);
		}
		return id.intValue();
	}

	/**
	 * The index of the cell style among the xf entries.
	 */
	int addStyle(CellStyleImp style) {
		Xf xf = new Xf();
		NumberFormat fmt = style.getNumFmt();
		if (fmt == null) {
			xf.setFmtId(0);
		} else if (fmt.getBuiltInId() >= 0) {
			xf.setFmtId(fmt.getBuiltInId());
		} else {
			// The first unseen custom code, such as "0.000", gets 164 + numFmts.size(), so 164,
			// then 165 for the next distinct code. A repeated code gets its stored id back.
			Integer id = (Integer) numFmtIds.get(fmt);
			if (id == null) {
				id = Integer.valueOf(164 + numFmts.size());
				numFmts.add(fmt);
				numFmtIds.put(fmt, id);
			}
			xf.setFmtId(id.intValue());
		}
		// A missing font, fill or border falls back to index 0, the default seeded by the
		// constructor.
		xf.setFontIdx(style.getCellFont() == null ? 0 : indexOf(fonts, fontIds, style.getCellFont()));
		xf.setFillIdx(style.getCellFill() == null ? 0 : indexOf(fills, fillIds, style.getCellFill()));
		xf.setBorderIdx(style.getCellBorder() == null ? 0 : indexOf(borders, borderIds, style.getCellBorder()));
		// Integer.MAX_VALUE marks an alignment that was not set; the Xf then keeps its own value.
		if (style.getVAlign() != Integer.MAX_VALUE)
			xf.setVAlign(style.getVAlign());
		if (style.getHAlign() != Integer.MAX_VALUE)
			xf.setHAlign(style.getHAlign());
		xf.setWrapText(style.getIsWordWrap());
		// Styles whose parts, alignment and wrap all compare equal get the same xf index.
		return indexOf(xfs, xfIds, xf);
	}

	@Override
	void writeContent(XMLStreamWriter writer) throws XMLStreamException, XlsxDocumentException {
		// The schema fixes the order: numFmts, fonts, fills, borders, cellStyleXfs, cellXfs.
		if (numFmts.size() > 0) {
			// Omitted when every format used was built in or absent.
			writer.writeStartElement("numFmts");
			writer.writeAttribute("count", String.valueOf(numFmts.size()));
			for (int i = 0; i < numFmts.size(); i++)
				((NumberFormat) numFmts.get(i)).write(writer, 164 + i);
			writer.writeEndElement();
		}
		writer.writeStartElement("fonts");
		writer.writeAttribute("count", String.valueOf(fonts.size()));
		for (int i = 0; i < fonts.size(); i++)
			((CellFont) fonts.get(i)).write("font", "name", writer);
		writer.writeEndElement();
		writer.writeStartElement("fills");
		writer.writeAttribute("count", String.valueOf(fills.size()));
		for (int i = 0; i < fills.size(); i++)
			((CellFillImp) fills.get(i)).write(writer);
		writer.writeEndElement();
		writer.writeStartElement("borders");
		writer.writeAttribute("count", String.valueOf(borders.size()));
		for (int i = 0; i < borders.size(); i++)
			((CellBorder) borders.get(i)).write(writer);
		writer.writeEndElement();
		// A single default style xf.
		writer.writeStartElement("cellStyleXfs");
		writer.writeAttribute("count", "1");
		writer.writeEmptyElement("xf");
		writer.writeAttribute("numFmtId", "0");
		writer.writeAttribute("fontId", "0");
		writer.writeAttribute("fillId", "0");
		writer.writeAttribute("borderId", "0");
		writer.writeEndElement();
		writer.writeStartElement("cellXfs");
		// The count equals xfs.size(), so every index addStyle returned refers to an entry written
		// here.
		writer.writeAttribute("count", String.valueOf(xfs.size()));
		for (int i = 0; i < xfs.size(); i++)
			((Xf) xfs.get(i)).write(writer);
		writer.writeEndElement();
	}

	@Override
	String getContentType() {
		return "application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml";
	}

	@Override
	public String getTargetType() {
		return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles";
	}
}
