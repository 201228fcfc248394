/*
 * Collects the legend settings, which getLegend turns into nested chart records. Once a position
 * is set, the legend takes a free place and is positioned by hand. Otherwise it docks at the
 * preset position and is placed automatically. The font's color is added to the workbook color
 * table, and the font's index goes into a Fontx record. The border and fill come from RectInfoImp.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.chart.LegendInfo;
import jet.export.excel.imp.xls.ChartFont;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Begin;
import jet.export.excel.imp.xls.chart.End;
import jet.export.excel.imp.xls.chart.Fontx;
import jet.export.excel.imp.xls.chart.Legend;
import jet.export.excel.imp.xls.chart.Pos;
import jet.export.excel.imp.xls.chart.Text;

/**
 * The legend: where it docks (the Legend record's dock codes, 7 for a free place), its place in
 * the chart, font, layout in columns and text rotation.
 */
class LegendInfoImp extends RectInfoImp implements LegendInfo {

	private byte position = Legend.RIGHT;

	private boolean setPosition;

	private int x;

	private int y;

	private int w;

	private int h;

	private ChartFont font;

	private boolean multiColumn;

	private short rotation;

	LegendInfoImp(GlobalWorksheet gws) {
		super(gws);
	}

	public void setPresetPosition(byte position) {
		this.position = position;
	}

	/**
	 * The casts cut off fractions, so 0.5 becomes 0. These ints go unchanged into the Legend and
	 * Pos records.
	 */
	public void setPosition(double x, double y, double width, double height) {
		this.x = (int) x;
		this.y = (int) y;
		w = (int) width;
		h = (int) height;
		setPosition = true;
	}

	public void setFont(ExcelFont font) {
		this.font = (ChartFont) font;
	}

	public void setIsMultiColumn(boolean multiColumn) {
		this.multiColumn = multiColumn;
	}

	public void setTextRotationDegree(short degree) {
		// A negative angle is stored as 90 plus its magnitude, so -45 becomes 135. Zero and
		// positive angles stay as given.
		rotation = degree < 0 ? (short) (90 - degree) : degree;
	}

	/**
	 * The legend records: the Legend, then inside a block its position, text with font, and frame.
	 */
	List getLegend() throws IOException {
		List records = new ArrayList();
		Legend legend = setPosition ? new Legend(x, y, w, h) : new Legend();
		legend.setType(setPosition ? Legend.NODOCK : position);
		legend.setAutoPosition(!setPosition);
		// Entries stack vertically only for a single-column legend at the right or left. The
		// preset position is checked even when a free place was set.
		legend.setVert(!multiColumn && (position == Legend.RIGHT || position == Legend.LEFT));
		records.add(legend);
		records.add(new Begin());
		records.add(new Pos((short) 5, (short) 2, x, y, w, h));
		Color color = font == null ? null : font.getColor();
		// Without a font color, the text uses color index 77 and gets the auto-color flag below.
		short colorId = color == null ? 77 : gws.getColorTable().addColor(color);
		Text text = new Text((byte) 2, (byte) 2, (short) 1, color, 0, 0, 0, 0, (short) 0, colorId, (short) 0,
				rotation, gws.getColorTable());
		text.setAutoColor(color == null);
		text.setAutoText(true);
		text.setGenerated(true);
		records.add(text);
		records.add(new Begin());
		records.add(new Pos((short) 2, (short) 2, 0, 0, 0, 0));
		if (font != null)
			records.add(new Fontx((short) gws.getFontIndex(font)));
		records.add(new End());
		// The inner End has just closed the text block, and the frame records come next. The last
		// End closes the block opened after the Legend record.
		records.addAll(getRectInfo());
		records.add(new End());
		return records;
	}
}
