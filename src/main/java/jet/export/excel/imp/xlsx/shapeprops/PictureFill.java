/*
 * Keeps an image, its stretch margins and an alpha. On each write it registers the image with the
 * target part, then writes a:blipFill holding a:blip and a:stretch/a:fillRect. The relationship id
 * returned from the part's rels becomes the blip's r:embed, so write depends on the part and the
 * package it gives.
 */
package jet.export.excel.imp.xlsx.shapeprops;

import java.awt.Image;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.PictureFillInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * A fill with a picture, a:blipFill: the picture is stored once in the package and related to
 * each part the fill is written into. It is stretched to the area, less the margins given as
 * fractions of each side.
 */
public class PictureFill extends FillStyle implements PictureFillInfo {

	private static final String R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

	private Image image;
	/**
	 * Margins are fractions of the area; left at 0, they let the picture fill the whole area.
	 */
	private double left, top, right, bottom;
	private int alpha = 100000;

	public PictureFill(Image image) {
		this.image = image;
	}

	@Override
	public boolean isPictureFill() {
		return true;
	}

	@Override
	public void setStretchRectangle(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public void setTransparency(double transparency) {
		alpha = toAlpha(transparency);
	}

	@Override
	public void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException {
		String rId;
		try {
			// Runs on every write: it gets the picture's part from the package and adds a
			// relationship to it from this part's rels. An XlsxDocumentException is wrapped so
			// that the method keeps its XMLStreamException signature.
			rId = part.getRelsPart(true).addNoneRelsPart(part.getPack().getPicturePart(image));
		} catch (XlsxDocumentException e) {
			throw new XMLStreamException(e);
		}
		writer.writeStartElement("a", "blipFill", A);
		// a:alphaModFix is only written when the picture is not opaque; a transparency of 0.25
		// gives amt="75000".
		if (alpha < 100000) {
			writer.writeStartElement("a", "blip", A);
			writer.writeAttribute("r", R, "embed", rId);
			writer.writeEmptyElement("a", "alphaModFix", A);
			writer.writeAttribute("amt", String.valueOf(alpha));
			writer.writeEndElement();
		} else {
			writer.writeEmptyElement("a", "blip", A);
			writer.writeAttribute("r", R, "embed", rId);
		}
		writer.writeStartElement("a", "stretch", A);
		writer.writeEmptyElement("a", "fillRect", A);
		// Each fraction is scaled to 100000ths, so a left margin of 0.1 is written as l="10000".
		writer.writeAttribute("l", String.valueOf(Math.round(left * 100000)));
		writer.writeAttribute("t", String.valueOf(Math.round(top * 100000)));
		writer.writeAttribute("r", String.valueOf(Math.round(right * 100000)));
		writer.writeAttribute("b", String.valueOf(Math.round(bottom * 100000)));
		writer.writeEndElement();
		writer.writeEndElement();
	}
}
