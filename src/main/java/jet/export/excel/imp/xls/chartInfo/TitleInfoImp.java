package jet.export.excel.imp.xls.chartInfo;

import java.awt.Color;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.imp.xls.ChartFont;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Text;

/**
 * A title of the chart or of an axis: its text, font, rotation and place in the chart.
 */
class TitleInfoImp extends RectInfoImp implements TitleInfo {

	private String title = "";

	private ChartFont font;

	private short rotation;

	private int x;

	private int y;

	private int w;

	private int h;

	TitleInfoImp(GlobalWorksheet gws) {
		super(gws);
	}

	public void setValue(String text) {
		title = text == null ? "" : text;
	}

	String getTitle() {
		return title;
	}

	public void setFont(ExcelFont font) {
		this.font = (ChartFont) font;
	}

	/**
	 * Null when no font was set.
	 */
	ChartFont getFont() {
		return font;
	}

	/**
	 * Negative degrees become 90 minus the value, as for data labels.
	 */
	public void setTextRotationDegree(short degree) {
		rotation = degree < 0 ? (short) (90 - degree) : degree;
	}

	public void setPosition(double x, double y, double width, double height) {
		this.x = (int) x;
		this.y = (int) y;
		w = (int) width;
		h = (int) height;
	}

	/**
	 * The text record of the title, centered, in the font's color or the automatic one.
	 */
	Text createText(byte type, byte subType) {
		Color color = font == null ? null : font.getColor();
		short colorId = color == null ? 77 : gws.getColorTable().addColor(color);
		Text text = new Text((byte) 2, (byte) 2, (short) 1, color, x, y, w, h, (short) 0, colorId, (short) 0,
				rotation, gws.getColorTable());
		text.setAutoColor(color == null);
		return text;
	}
}
