/*
 * Paints a rectangle with a background, per-side border styles and an optional shadow, using
 * settings copied from a report element by setProperty. setProperty converts the border width,
 * start offset and shadow width from report units to pixels using the element's own resolution.
 * paint hands all of these to Painter.drawBorder. The property getters delegate to CCUtil and are
 * available to subclasses.
 */
package jet.thinviewer;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.TComponent;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;

import jet.connect.Record;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExportAuxInfo;
import jet.export.util.CCUtil;
import jet.export.util.ExportingInfo;
import jet.util.PropertySetable;

/**
 * Box implementation.
 */
public class JReportBox extends TComponent implements JReportObjectRender, PainterConstants {

	/**
	 * Vertical start position of the element, in pixels.
	 */
	protected int startY = 0;
	private Color borderColor;
	protected int borderWidth;
	protected int topStyle;
	protected int bottomStyle;
	protected int leftStyle;
	protected int rightStyle;
	protected boolean drawShadow;
	protected Color shadowColor;
	protected int shadowWidth;
	protected int resolution;
	protected ExportingInfo info;

	/**
	 * Sets this element properties
	 * 
	 * @param obj the element to get properties from
	 */
	@Override
	public void setProperty(PropertySetable obj) {
		JRVisiableResult o = (JRVisiableResult) obj;
		Color back = getColorPropertyByName(o, "Background");
		// With no Background property the eraser is off, and paint passes a null background to
		// drawBorder.
		if (back != null) {
			setBackground(back);
			setEraser(true);
		} else
			setEraser(false);
		// Read before the conversions below, which all depend on it.
		resolution = o.getResolution();
		borderColor = getColorPropertyByName(o, "BorderColor");
		borderWidth = getIntPropertyByName(o, "BorderWidth");
		borderWidth = Unit.convertUnitToPixel(borderWidth, resolution);
		topStyle = getIntPropertyByName(o, "TopLine");
		bottomStyle = getIntPropertyByName(o, "BottomLine");
		leftStyle = getIntPropertyByName(o, "LeftLine");
		rightStyle = getIntPropertyByName(o, "RightLine");
		drawShadow = getBooleanPropertyByName(o, "Shadow");
		shadowColor = getColorPropertyByName(o, "ShadowColor");
		startY = Unit.convertUnitToPixel(o.getStartYPos(), resolution);
		// The shadow width comes from a fixed default, not from the element.
		shadowWidth = Unit.convertUnitToPixel(DEFAULT_SHADOW_WIDTH, resolution);
	}

	/**
	 * Paints the box border and background.
	 * 
	 * @param g this component's <code>Graphics</code> context
	 */
	@Override
	public void paint(Graphics g) {
		Painter.drawBorder(g, getSize(), hasEraser() ? getBackground() : null, borderColor, borderWidth, topStyle,
				bottomStyle, leftStyle, rightStyle, drawShadow, shadowColor, shadowWidth);

	}

	/**
	 * This record-based variant does nothing here.
	 */
	public void setProperty(PropertySetable obj, Record rec) {
	}

	protected Color getColorPropertyByName(JRObjectResult obj, String ConstantsName) {
		return CCUtil.getColorPropertyByName(obj, ConstantsName);
	}

	protected boolean getBooleanPropertyByName(JRObjectResult obj, String ConstantsName) {
		return CCUtil.getBooleanPropertyByName(obj, ConstantsName);
	}

	protected int getIntPropertyByName(JRObjectResult obj, String ConstantsName) {
		return CCUtil.getIntPropertyByName(obj, ConstantsName);
	}

	protected String getStringPropertyByName(JRObjectResult obj, String ConstantName) {
		return CCUtil.getStringPropertyByName(obj, ConstantName);
	}

	@Override
	public void getAuxinfo() {
	}

	@Override
	public void setauxinfo(ExportAuxInfo aux) {
	}

	@Override
	public void setLcView(boolean lcView) {

	}

	@Override
	public void setExportInfo(ExportingInfo info) {
		// Stored only; this class's paint does not read it.
		this.info = info;
	}
}
