package jet.datastream;

import java.awt.Font;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.datastream.render.RenderUtil;
import jet.util.FontSets;

/**
 * A parameter form (type 262184): a container of parameter controls under a title. The title
 * rectangle and the title text's position in it are in report units.
 */
public class DSParameterForm extends DSContainer {

	Rectangle titleRec = new Rectangle(0, 0, 0, 0);

	int[] titleXY = new int[2];

	public Rectangle getTitleRec() {
		return titleRec;
	}

	public void setTitleRec(Rectangle rec) {
		titleRec = rec;
	}

	public int getTitleHeight() {
		return titleRec.height;
	}

	/**
	 * x and y of the title text inside the title rectangle
	 */
	public int[] getTitleXY() {
		return titleXY;
	}

	public void setTitleXY(int x, int y) {
		titleXY = new int[] { x, y };
	}

	/**
	 * The title font in report units, from the Title font properties.
	 */
	public Font getTitleFont() {
		int style = Font.PLAIN;
		if (RenderUtil.getBooleanPropertyByName(this, "TitleBold"))
			style |= Font.BOLD;
		if (RenderUtil.getBooleanPropertyByName(this, "TitleItalic"))
			style |= Font.ITALIC;
		return FontSets.getFont(RenderUtil.getStringPropertyByName(this, "TitleFontFace"), style,
				RenderUtil.getIntPropertyByName(this, "TitleFontSize"));
	}

	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
		super.readProperties(in, ds);
		titleRec = new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
		titleXY = new int[] { in.readInt(), in.readInt() };
	}

	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		out.writeInt(titleRec.x);
		out.writeInt(titleRec.y);
		out.writeInt(titleRec.width);
		out.writeInt(titleRec.height);
		out.writeInt(titleXY[0]);
		out.writeInt(titleXY[1]);
	}

	protected int propLength() {
		return super.propLength() + 6 * 4;
	}

	public Object copyObject() {
		return dup(new DSParameterForm());
	}

	public DSParameterForm dup(DSParameterForm form) {
		super.dup(form);
		form.titleRec = new Rectangle(titleRec);
		form.titleXY = (int[]) titleXY.clone();
		return form;
	}
}
