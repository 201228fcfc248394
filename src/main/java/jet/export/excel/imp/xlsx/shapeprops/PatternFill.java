/*
 * Holds a preset index plus fore and back colors with their alphas, and writes them as a:pattFill
 * with prst, a:fgClr and a:bgClr. Colors default to opaque black on opaque white. Transparencies
 * go through toAlpha when set, and the preset index is only checked at write time.
 */
package jet.export.excel.imp.xlsx.shapeprops;

import java.awt.Color;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.PatternFillInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * A pattern fill, a:pattFill: a preset pattern drawn in the fore color over the back color.
 */
public class PatternFill extends FillStyle implements PatternFillInfo {

	/**
	 * 54 preset names, indexed 0 to 53 by patternType.
	 */
	private static final String[] PRESETS = { "pct5", "pct10", "pct20", "pct25", "pct30", "pct40", "pct50",
			"pct60", "pct70", "pct75", "pct80", "pct90", "horz", "vert", "ltHorz", "ltVert", "dkHorz", "dkVert",
			"narHorz", "narVert", "dashHorz", "dashVert", "cross", "dnDiag", "upDiag", "ltDnDiag", "ltUpDiag",
			"dkDnDiag", "dkUpDiag", "wdDnDiag", "wdUpDiag", "dashDnDiag", "dashUpDiag", "diagCross", "smCheck",
			"lgCheck", "smGrid", "lgGrid", "dotGrid", "smConfetti", "lgConfetti", "horzBrick", "diagBrick",
			"solidDmnd", "openDmnd", "dotDmnd", "plaid", "sphere", "weave", "divot", "shingle", "wave", "trellis",
			"zigZag" };

	private int patternType;
	private int foreColor = 0;
	private int backColor = 0xFFFFFF;
	private int foreAlpha = 100000;
	private int backAlpha = 100000;

	/**
	 * patternType indexes the DrawingML presets from 0 (5 percent) on.
	 */
	public PatternFill(int patternType) {
		this.patternType = patternType;
	}

	@Override
	public boolean isPatternFill() {
		return true;
	}

	@Override
	public void setForeColor(Color color) {
		// A null color leaves the current color in place, so the default or an earlier setting
		// stays; setBackColor works the same way.
		if (color != null)
			foreColor = color.getRGB();
	}

	@Override
	public void setBackColor(Color color) {
		if (color != null)
			backColor = color.getRGB();
	}

	@Override
	public void setForeTransparency(double transparency) {
		foreAlpha = toAlpha(transparency);
	}

	@Override
	public void setBackTransparency(double transparency) {
		backAlpha = toAlpha(transparency);
	}

	@Override
	public void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException {
		writer.writeStartElement("a", "pattFill", A);
		// An index below 0 or past the last preset falls back to index 6, pct50; for example, 60
		// writes prst="pct50".
		int i = patternType < 0 || patternType >= PRESETS.length ? 6 : patternType;
		writer.writeAttribute("prst", PRESETS[i]);
		writer.writeStartElement("a", "fgClr", A);
		// writeColor keeps only the low 24 bits, so the alpha byte that Color.getRGB carries is
		// dropped and foreAlpha alone sets the opacity.
		writeColor(writer, foreColor, foreAlpha);
		writer.writeEndElement();
		writer.writeStartElement("a", "bgClr", A);
		writeColor(writer, backColor, backAlpha);
		writer.writeEndElement();
		writer.writeEndElement();
	}
}
