package jet.datastream;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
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

  public int getTitleHeight() {
    return titleRec.height;
  }

  /**
   * x and y of the title text inside the title rectangle
   */
  public int[] getTitleXY() {
    return titleXY;
  }

  /**
   * The title font, sized in pixels at the form's resolution, from the Title font properties.
   */
  public Font getTitleFont() {
    int style = Font.PLAIN;
    if (RenderUtil.getBooleanPropertyByName(this, "TitleBold"))
      style |= Font.BOLD;
    if (RenderUtil.getBooleanPropertyByName(this, "TitleItalic"))
      style |= Font.ITALIC;
    return FontSets.getFont(RenderUtil.getStringPropertyByName(this, "TitleFontFace"), style,
        RenderUtil.getIntPropertyByName(this, "TitleFontSize"), getResolution());
  }

  /**
   * Paints the children, then the title: its background and its text in the title rectangle.
   */
  public void paint(Graphics g) {
    super.paint(g);
    String text = RenderUtil.getStringPropertyByName(this, "TitleText");
    if (text.length() == 0)
      return;
    int res = getResolution();
    Rectangle r = new Rectangle(Unit.convertUnitToPixel(titleRec.x, res), Unit.convertUnitToPixel(titleRec.y, res),
        Unit.convertUnitToPixel(titleRec.width, res), Unit.convertUnitToPixel(titleRec.height, res));
    Color bg = RenderUtil.getColorPropertyByName(this, "TitleBackground");
    if (bg != null) {
      g.setColor(bg);
      g.fillRect(r.x, r.y, r.width, r.height);
    }
    Color fg = RenderUtil.getColorPropertyByName(this, "TitleForeground");
    // the form's alignments 1 and 3 are the painter's 3 and 0, as the viewer maps them
    int align = RenderUtil.getIntPropertyByName(this, "TitleHorizontalAlignment");
    align = align == 1 ? 3 : align == 3 ? 0 : align;
    Painter.drawText(g, r, text, getTitleFont(), fg == null ? Color.black : fg, false,
        RenderUtil.getBooleanPropertyByName(this, "TitleUnderline"), false, align, true);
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
    form.titleXY = titleXY.clone();
    return form;
  }
}
