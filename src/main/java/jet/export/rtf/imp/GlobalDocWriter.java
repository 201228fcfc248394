package jet.export.rtf.imp;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jet.export.rtf.api.GlobalDoc;

/**
 * The document-wide part of an RTF document: the font and color tables that the pages' text
 * refers to by index, the document information and the printed page header and footer. It is
 * written before the pages, once they are all rendered, so the tables hold every font and color
 * they use.
 */
public class GlobalDocWriter extends WriteTool implements GlobalDoc {

	private String author;

	private String company;

	private String printPageHeader;

	private String printPageFooter;

	private List fonts = new ArrayList();

	private List colors = new ArrayList();

	private int shapeId = 1024;

	private int zorder;

	private int headZorder;

	public GlobalDocWriter(String encoding) {
		fonts.add("Arial");
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setPrintPageHeader(String header) {
		printPageHeader = header;
	}

	public void setPrintPageFooter(String footer) {
		printPageFooter = footer;
	}

	/**
	 * Index 0 of the color table is the automatic color, so the colors count from 1.
	 */
	public synchronized int getColorIndex(Color color) {
		Color c = new Color(color.getRGB() & 0xffffff);
		int i = colors.indexOf(c);
		if (i < 0) {
			colors.add(c);
			i = colors.size() - 1;
		}
		return i + 1;
	}

	/**
	 * The index of the font in the font table, added when new; font 0 is Arial.
	 */
	public synchronized int getFontId(String fontName) {
		if (fontName == null)
			return 0;
		int i = fonts.indexOf(fontName);
		if (i < 0) {
			fonts.add(fontName);
			i = fonts.size() - 1;
		}
		return i;
	}

	public synchronized int getNewShapeId() {
		return ++shapeId;
	}

	public int getShapeLid() {
		return getNewShapeId();
	}

	public synchronized int getZorder() {
		return zorder++;
	}

	public synchronized int getHeadZorder() {
		return headZorder++;
	}

	public synchronized void reserZorder() {
		zorder = 0;
	}

	/**
	 * Opens the document group and writes the tables; the caller closes the group after the
	 * pages.
	 */
	public void write(BufferedOutputStream out) throws IOException {
		StringBuffer sb = new StringBuffer(1024);
		sb.append("{\\rtf1\\ansi\\ansicpg1252\\uc1\\deff0\\deflang1033\n{\\fonttbl");
		for (int i = 0; i < fonts.size(); i++) {
			sb.append("{\\f").append(i).append("\\fnil\\fcharset0 ").append(prepareText((String) fonts.get(i)))
					.append(";}");
		}
		sb.append("}\n{\\colortbl;");
		for (int i = 0; i < colors.size(); i++) {
			Color c = (Color) colors.get(i);
			sb.append("\\red").append(c.getRed()).append("\\green").append(c.getGreen()).append("\\blue")
					.append(c.getBlue()).append(';');
		}
		sb.append("}\n{\\info");
		if (author != null)
			sb.append("{\\author ").append(prepareText(author)).append('}');
		if (company != null)
			sb.append("{\\*\\company ").append(prepareText(company)).append('}');
		sb.append("}\n");
		if (printPageHeader != null)
			sb.append("{\\header\\pard\\plain ").append(prepareText(printPageHeader)).append("\\par}\n");
		if (printPageFooter != null)
			sb.append("{\\footer\\pard\\plain ").append(prepareText(printPageFooter)).append("\\par}\n");
		out.write(sb.toString().getBytes());
	}
}
