package jet.datastream;

import java.awt.Font;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.datastream.render.Render;
import jet.datastream.render.RenderSlider;
import jet.datastream.render.RenderUtil;
import jet.datastream.util.SliderValueCollector;
import jet.util.FontSets;

/**
 * A slider (type 65542): type 0 selects one value, type 1 a range. It keeps the values of its
 * ticks and the selected ones, and is drawn by RenderSlider.
 */
public class DSSlider extends DSInputControlObject {

	Vector allTicks = new Vector();

	Vector selectedTicks = new Vector();

	public int getSliderType() {
		return RenderUtil.getIntPropertyByName(this, "SliderType");
	}

	public List getAllTicksValues() throws DSException {
		return allTicks;
	}

	public List getSelectedTicksValues() throws DSException {
		return selectedTicks;
	}

	/**
	 * where the i-th selected value lies between the first and last tick, from 0 to 1
	 */
	public float getRangeThumbPosScale(int i) {
		SliderValueCollector collector = new SliderValueCollector();
		collector.setTemplate(getTemplate());
		collector.setLocale(getLocale());
		return (float) collector.calRangeThumbPosScale((DbValue) selectedTicks.get(i), allTicks, -1);
	}

	public String formatValue(DbValue value) {
		return value == null || value.isNull() ? "" : value.toString();
	}

	/**
	 * the label font in pixels
	 */
	public Font getLabelFont() {
		int style = Font.PLAIN;
		if (RenderUtil.getBooleanPropertyByName(this, "Bold"))
			style |= Font.BOLD;
		if (RenderUtil.getBooleanPropertyByName(this, "Italic"))
			style |= Font.ITALIC;
		return FontSets.getFont(RenderUtil.getStringPropertyByName(this, "FontFace"), style,
				RenderUtil.getIntPropertyByName(this, "FontSize"), getResolution());
	}

	/**
	 * A slider render, which draws from the slider; it also paints the field's own background and
	 * border, as every field render does.
	 */
	protected Render createRender() {
		Render render = new RenderSlider(this);
		render.setField(this);
		return render;
	}

	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
		super.readProperties(in, ds);
		allTicks = readValues(in);
		selectedTicks = readValues(in);
	}

	private static Vector readValues(DataInput in) throws IOException {
		int n = in.readInt();
		Vector v = new Vector(n);
		for (int i = 0; i < n; i++)
			v.addElement(DSOtherField.readValue(in));
		return v;
	}

	private static void writeValues(DataOutput out, Vector v) throws IOException {
		out.writeInt(v.size());
		for (int i = 0; i < v.size(); i++)
			DSOtherField.writeValue(out, (DbValue) v.elementAt(i));
	}

	private static int valuesLength(Vector v) {
		int len = 4;
		for (int i = 0; i < v.size(); i++)
			len += DSOtherField.valueLength((DbValue) v.elementAt(i));
		return len;
	}

	/**
	 * The tick values, then the selected values, each as a count and the values.
	 */
	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		writeValues(out, allTicks);
		writeValues(out, selectedTicks);
	}

	protected int propLength() {
		return super.propLength() + valuesLength(allTicks) + valuesLength(selectedTicks);
	}

	public Object copyObject() {
		return dup(new DSSlider());
	}

	public DSSlider dup(DSSlider slider) {
		super.dup(slider);
		slider.allTicks = allTicks;
		slider.selectedTicks = selectedTicks;
		return slider;
	}
}
