package jet.export.excel.imp.xls;

import java.awt.Color;

import jet.export.excel.api.CellPattern;

/**
 * A cell background: the fill pattern of an XF record (1 solid) and the palette indexes of its
 * fore and back colors, -1 for a color not given. The factory hands it out again once a style has
 * taken its values.
 */
class CellPatternImp implements CellPattern {

	private short pattern;

	private short foreColor = -1;

	private short backColor = -1;

	private boolean canBeReuse;

	private ColorTable colorTable;

	CellPatternImp(ColorTable colorTable) {
		this.colorTable = colorTable;
	}

	void set(int pattern, Color foreColor, Color backColor) {
		this.pattern = (short) pattern;
		this.foreColor = foreColor == null ? -1 : colorTable.addColor(foreColor);
		this.backColor = backColor == null ? -1 : colorTable.addColor(backColor);
		canBeReuse = false;
	}

	short getPattern() {
		return pattern;
	}

	short getForeColor() {
		return foreColor;
	}

	short getBackColor() {
		return backColor;
	}

	void setCanBeReuse(boolean canBeReuse) {
		this.canBeReuse = canBeReuse;
	}
}
