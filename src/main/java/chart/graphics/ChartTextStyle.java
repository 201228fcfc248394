/*
 * Describes how a chart text looks, then measures and draws it. getFont builds the font from the
 * name, size, bold and italic flags, and shrinks it for superscript or subscript. Measurement uses
 * one shared FontRenderContext and needs no graphics, so layout code can size text before
 * painting. drawString turns the text about its top left corner and places it so that its turned
 * bounds start at x, y. It works on a copy of the graphics, so the caller's transform, font,
 * colour and hints are not changed.
 */
package chart.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * The font, colour, rotation and effects of a text in a chart. The rotation is in radians,
 * counter-clockwise.
 */
public class ChartTextStyle implements Cloneable
{
	/**
	 * A null transform means identity. Antialiasing and fractional metrics are on, so measured
	 * widths can be fractional.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	private String fontName = "Dialog";
	private int fontSize = 10;
	private boolean bold;
	private boolean italic;
	private boolean underline;
	private boolean strikethrough;
	private ChartColorPattern fontColor = new ChartColorPattern(Color.black);
	private double rotation;
	private boolean wordWrapper;
	/**
	 * The toggle methods keep embossed and engraved apart from every other effect, and superscript
	 * apart from subscript.
	 */
	private boolean embossed, engraved, outlined, shadowed, superscript, subscript;

	public ChartTextStyle()
	{
	}

	public String getFontName() { return fontName; }
	public void setFontName(String fontName) { this.fontName = fontName; }
	public int getFontSize() { return fontSize; }
	public void setFontSize(int fontSize) { this.fontSize = fontSize; }
	public ChartColorPattern getFontColor() { return fontColor; }
	public void setFontColor(ChartColorPattern fontColor) { this.fontColor = fontColor; }
	public double getRotation() { return rotation; }
	public void setRotation(double rotation) { this.rotation = rotation; }
	public boolean getWordWrapper() { return wordWrapper; }

	public boolean isEmbossed() { return embossed; }
	public boolean isEngraved() { return engraved; }
	public boolean isOutlined() { return outlined; }
	public boolean isShadowed() { return shadowed; }
	public boolean isSuperscript() { return superscript; }
	public boolean isSubscript() { return subscript; }

	/** Embossed, engraved and the outline or shadow exclude one another. */
	public void toggleEmbossed() { embossed = !embossed; if (embossed) { engraved = outlined = shadowed = false; } }
	public void toggleEngraved() { engraved = !engraved; if (engraved) { embossed = outlined = shadowed = false; } }
	/**
	 * Outlined and shadowed can both be on; turning either one on clears only embossed and
	 * engraved.
	 */
	public void toggleOutlined() { outlined = !outlined; if (outlined) { embossed = engraved = false; } }
	public void toggleShadowed() { shadowed = !shadowed; if (shadowed) { embossed = engraved = false; } }
	public void toggleSuperscript() { superscript = !superscript; if (superscript) subscript = false; }
	public void toggleSubscript() { subscript = !subscript; if (subscript) superscript = false; }

	public Font getFont()
	{
		int style = (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
		int size = fontSize;
		// The size is cut to two thirds with integer division, for example 10 becomes 6. The
		// minimum of 1 keeps a size of 1 from becoming 0.
		if (superscript || subscript)
			size = Math.max(1, size * 2 / 3);
		return new Font(fontName, style, size);
	}

	/**
	 * The size of the text unrotated, placed with its top left corner at 0,0.
	 */
	public Rectangle2D getZeroRotationDimension(String text)
	{
		if (text == null)
			text = "";
		Font f = getFont();
		Rectangle2D r = f.getStringBounds(text, FRC);
		// The height is at least the font size, so an empty or very low string still takes one
		// line of height.
		float h = (float) Math.max(r.getHeight(), f.getSize2D());
		return new Rectangle2D.Float(0, 0, (float) r.getWidth(), h);
	}

	/**
	 * The bounds of the text turned by the rotation, about its top left corner.
	 */
	public Rectangle2D getDimension(String text)
	{
		Rectangle2D r = getZeroRotationDimension(text);
		if (rotation == 0)
			return r;
		// The angle is negated because Java2D's y axis points down, where a positive angle turns
		// clockwise on screen. For example, a 40 by 12 text turned by pi/2 has bounds 12 wide and
		// 40 high.
		AffineTransform t = AffineTransform.getRotateInstance(-rotation);
		Rectangle2D b = t.createTransformedShape(r).getBounds2D();
		// Only the size is kept; the origin is set back to 0,0 whatever the turned shape's corner
		// was.
		return new Rectangle2D.Float(0, 0, (float) b.getWidth(), (float) b.getHeight());
	}

	/** The same as getDimension(text); the graphics is not needed to measure. */
	public Rectangle2D getDimension(Graphics2D g, String text)
	{
		return getDimension(text);
	}

	/**
	 * Draws the text turned by the rotation so that the top left corner of its bounds
	 * (getDimension) is at x, y.
	 */
	public void drawString(Graphics2D g, String text, float x, float y)
	{
		if (text == null || text.length() == 0 || fontColor == null || fontColor.getColor() == null)
			return;
		// Translations, the rotation and the antialias hint all go to this copy, which is disposed
		// at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Font f = getFont();
		g2.setFont(f);
		if (rotation != 0)
		{
			AffineTransform t = AffineTransform.getRotateInstance(-rotation);
			Rectangle2D b = t.createTransformedShape(getZeroRotationDimension(text)).getBounds2D();
			// The translation comes first and the rotation second. The text turns about the local
			// origin, and the minimum corner of its turned bounds then lands exactly at x, y,
			// which matches getDimension.
			g2.translate(x - b.getX(), y - b.getY());
			g2.transform(t);
		}
		else
			g2.translate(x, y);
		// The baseline sits one ascent below the top. Superscript raises it, and subscript lowers
		// it, by a third of the unshrunk size, for example 4 pixels at size 12.
		float base = g2.getFontMetrics().getAscent();
		if (superscript)
			base -= fontSize / 3f;
		else if (subscript)
			base += fontSize / 3f;
		Color c = fontColor.getPaintColor();
		if (shadowed || embossed || engraved)
		{
			// The effect copy is drawn before the main text, so the main text covers it. It is
			// offset one pixel down and right, or up and left for engraved, in white for embossed
			// and gray otherwise.
			g2.setColor(embossed ? Color.white : Color.gray);
			float d = engraved ? -1 : 1;
			g2.drawString(text, d, base + d);
		}
		g2.setColor(c);
		g2.drawString(text, 0, base);
		// The width is measured with the copy's own render context, so the decoration lines match
		// the text as drawn.
		float w = (float) f.getStringBounds(text, g2.getFontRenderContext()).getWidth();
		if (underline)
			g2.drawLine(0, (int) (base + 1), (int) w, (int) (base + 1));
		if (strikethrough)
			g2.drawLine(0, (int) (base - f.getSize2D() / 3), (int) w, (int) (base - f.getSize2D() / 3));
		g2.dispose();
	}

	public Object clone()
	{
		try
		{
			// The colour pattern is cloned so that the copy can change its colour without touching
			// this style.
			ChartTextStyle s = (ChartTextStyle) super.clone();
			if (fontColor != null)
				s.fontColor = (ChartColorPattern) fontColor.clone();
			return s;
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}
}
