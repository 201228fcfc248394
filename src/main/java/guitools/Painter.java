package guitools;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.util.Vector;

/**
 * Draws text, lines, borders, boxes and fill patterns on a page's Graphics, and breaks text into
 * the lines that fit a width.
 */
public class Painter implements PainterConstants
{
	/**
	 * The text as it is laid out and cut into lines: "\r\n" and a lone '\r' become '\n', and a
	 * tab becomes a space, so each character takes one place.
	 */
	public static String adjustString(String s)
	{
		if (s == null)
			return null;
		if (s.indexOf('\r') < 0 && s.indexOf('\t') < 0)
			return s;
		StringBuffer b = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\r')
			{
				b.append('\n');
				if (i + 1 < s.length() && s.charAt(i + 1) == '\n')
					i++;
			}
			else if (c == '\t')
				b.append(' ');
			else
				b.append(c);
		}
		return b.toString();
	}

	/**
	 * Widens a line for justified text: gapNum spaces are spread over the gaps between its words,
	 * the first gaps taking one more where they do not divide evenly. A line without an inner
	 * space comes back unchanged.
	 */
	public static String adjustJustifyString(String s, int gapNum)
	{
		if (s == null || gapNum <= 0)
			return s;
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) == ' ')
			end--;
		int start = 0;
		while (start < end && s.charAt(start) == ' ')
			start++;
		int gaps = 0;
		for (int i = start + 1; i < end; i++)
			if (s.charAt(i) == ' ' && s.charAt(i - 1) != ' ')
				gaps++;
		if (gaps == 0)
			return s;
		int each = gapNum / gaps;
		int extra = gapNum % gaps;
		StringBuffer b = new StringBuffer(s.length() + gapNum);
		b.append(s, 0, start);
		for (int i = start; i < end; i++)
		{
			char c = s.charAt(i);
			b.append(c);
			if (c == ' ' && s.charAt(i - 1) != ' ')
			{
				int n = each + (extra-- > 0 ? 1 : 0);
				for (int k = 0; k < n; k++)
					b.append(' ');
			}
		}
		b.append(s, end, s.length());
		return b.toString();
	}

	private static FontMetrics metrics(Font font)
	{
		return Toolkit.getDefaultToolkit().getFontMetrics(font);
	}

	/**
	 * Breaks text into lines no wider than width pixels, at spaces where it can and inside a word
	 * where a word alone is too wide. Each entry is {start, end of the line's text, start of the
	 * next line}: a line keeps its trailing spaces, and a '\n' belongs to no line.
	 */
	private static Vector breakLines(String s, int width, Font font)
	{
		Vector out = new Vector();
		if (s == null)
			return out;
		FontMetrics fm = metrics(font);
		int len = s.length();
		int pos = 0;
		do
		{
			int nl = s.indexOf('\n', pos);
			int paraEnd = nl < 0 ? len : nl;
			int lineStart = pos;
			// lay out one paragraph
			while (true)
			{
				int i = lineStart;
				int lastBreak = -1;
				int w = 0;
				while (i < paraEnd)
				{
					char c = s.charAt(i);
					int cw = fm.charWidth(c);
					if (c != ' ' && w + cw > width && i > lineStart)
						break;
					w += cw;
					i++;
					if (c == ' ')
						lastBreak = i;
				}
				if (i >= paraEnd)
				{
					out.addElement(new int[] { lineStart, paraEnd, nl < 0 ? len : nl + 1 });
					break;
				}
				int cut = lastBreak > lineStart ? lastBreak : i;
				out.addElement(new int[] { lineStart, cut, cut });
				lineStart = cut;
			}
			pos = nl < 0 ? len : nl + 1;
		}
		while (pos < len);
		return out;
	}

	/**
	 * Adds to lines the lines of s that fit width pixels in the font. Line breaks end lines and
	 * are dropped; spaces at a wrap stay at the end of the line, so the lines are found in order
	 * in s.
	 */
	public static void layoutText(Vector lines, String s, int width, Font font)
	{
		Vector breaks = breakLines(s, width, font);
		for (int i = 0; i < breaks.size(); i++)
		{
			int[] b = (int[]) breaks.elementAt(i);
			lines.addElement(s.substring(b[0], b[1]));
		}
	}

	/**
	 * The lines of s that fit width pixels in the font. Each line runs up to the next line's start,
	 * its line break included, so the lengths add up to the length of s.
	 */
	public static Vector lineBreaker(String s, int width, Font font)
	{
		Vector breaks = breakLines(s, width, font);
		Vector lines = new Vector(breaks.size());
		for (int i = 0; i < breaks.size(); i++)
		{
			int[] b = (int[]) breaks.elementAt(i);
			lines.addElement(s.substring(b[0], b[2]));
		}
		return lines;
	}

	/** Draws a string with its baseline at y. */
	public static void drawText(Graphics g, String s, int x, int y)
	{
		if (s != null)
			g.drawString(s, x, y);
	}

	/**
	 * Draws a string with its baseline at y; with high precision the glyphs are placed at their
	 * fractional advances.
	 */
	public static void drawText(Graphics g, String s, int x, int y, boolean precision)
	{
		if (s == null)
			return;
		if (precision && g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D) g;
			Object old = g2.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			g2.drawString(s, x, y);
			if (old != null)
				g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, old);
		}
		else
			g.drawString(s, x, y);
	}

	/**
	 * Draws one line of text in a rectangle, centred vertically and placed by the alignment
	 * (ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT), clipped to the rectangle when clip is set.
	 */
	public static void drawText(Graphics g, Rectangle r, String s, Font font, Color color,
			boolean bold, boolean underline, boolean strikeout, int alignment, boolean clip)
	{
		if (s == null || s.length() == 0)
			return;
		Graphics g2 = g.create();
		try
		{
			if (clip)
				g2.clipRect(r.x, r.y, r.width, r.height);
			Font f = font != null ? font : g.getFont();
			if (bold && f != null && !f.isBold())
				f = f.deriveFont(f.getStyle() | Font.BOLD);
			if (f != null)
				g2.setFont(f);
			if (color != null)
				g2.setColor(color);
			FontMetrics fm = g2.getFontMetrics();
			int w = fm.stringWidth(s);
			int x;
			if (alignment == ALIGN_CENTER)
				x = r.x + (r.width - w) / 2;
			else if (alignment == ALIGN_RIGHT)
				x = r.x + r.width - w;
			else
				x = r.x;
			int y = r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent();
			g2.drawString(s, x, y);
			int thick = Math.max(1, fm.getHeight() / 15);
			if (underline)
				g2.fillRect(x, y + fm.getDescent() / 2, w, thick);
			if (strikeout)
				g2.fillRect(x, y - fm.getAscent() / 3, w, thick);
		}
		finally
		{
			g2.dispose();
		}
	}

	private static Stroke stroke(int width, int style)
	{
		float w = Math.max(1, width);
		switch (style)
		{
			case LINE_DASH:
				return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4 * w, 2 * w }, 0f);
			case LINE_DOT:
				return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { w, w }, 0f);
			case LINE_DASHDOT:
				return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4 * w, w, w, w }, 0f);
			default:
				return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
		}
	}

	/**
	 * Draws a line width pixels wide in a line style (LINE_SOLID, LINE_DASH, LINE_DOT,
	 * LINE_DASHDOT, LINE_DOUBLE); LINE_NONE draws nothing. A double line is two lines, each as
	 * wide as width, with a gap of width between them.
	 */
	public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, Color color, int width, int style)
	{
		if (style == LINE_NONE)
			return;
		if (color != null)
			g.setColor(color);
		if (style == LINE_DOUBLE)
		{
			int w = Math.max(1, width);
			boolean horizontal = Math.abs(x2 - x1) >= Math.abs(y2 - y1);
			int dx = horizontal ? 0 : w;
			int dy = horizontal ? w : 0;
			drawLine(g, x1 - dx, y1 - dy, x2 - dx, y2 - dy, null, w, LINE_SOLID);
			drawLine(g, x1 + dx, y1 + dy, x2 + dx, y2 + dy, null, w, LINE_SOLID);
			return;
		}
		if (g instanceof Graphics2D)
		{
			Graphics2D g2 = (Graphics2D) g;
			Stroke old = g2.getStroke();
			g2.setStroke(stroke(width, style));
			g2.drawLine(x1, y1, x2, y2);
			g2.setStroke(old);
		}
		else
			g.drawLine(x1, y1, x2, y2);
	}

	/** The space a border line of a style takes: three widths for a double line. */
	private static int lineSpace(int width, int style)
	{
		if (style == LINE_NONE)
			return 0;
		return style == LINE_DOUBLE ? 3 * width : width;
	}

	/**
	 * Draws an object's background and border on an area of the given size, with its shadow along
	 * the right and bottom edges.
	 */
	public static void drawBorder(Graphics g, Dimension size, Color background, Color borderColor,
			int borderWidth, int top, int bottom, int left, int right, boolean shadow, Color shadowColor,
			int shadowWidth)
	{
		drawBorder(g, size, background, borderColor, borderWidth, top, bottom, left, right, shadow,
				shadow, shadow, true, shadowColor, shadowWidth);
	}

	/**
	 * Draws an object's background and border. A line style of 0 leaves that side open. The
	 * shadow, shadowWidth wide, lies inside the area along the right edge (shadowRight) and the
	 * bottom edge (shadowBottom), with its corner when shadowCorner is set; the right shadow starts
	 * shadowWidth down only on the piece that holds the object's top (isTop), so the pieces of an
	 * object split over pages join.
	 */
	public static void drawBorder(Graphics g, Dimension size, Color background, Color borderColor,
			int borderWidth, int top, int bottom, int left, int right, boolean shadowCorner,
			boolean shadowRight, boolean shadowBottom, boolean isTop, Color shadowColor, int shadowWidth)
	{
		int w = size.width;
		int h = size.height;
		int sw = (shadowRight || shadowBottom) ? shadowWidth : 0;
		int bodyW = shadowRight ? w - sw : w;
		int bodyH = shadowBottom ? h - sw : h;
		if (background != null)
		{
			g.setColor(background);
			g.fillRect(0, 0, bodyW, bodyH);
		}
		if (sw > 0 && shadowColor != null)
		{
			g.setColor(shadowColor);
			int shadowTop = isTop ? sw : 0;
			if (shadowRight)
				g.fillRect(bodyW, shadowTop, sw, (shadowBottom && !shadowCorner ? bodyH : h) - shadowTop);
			if (shadowBottom)
				g.fillRect(sw, bodyH, (shadowRight && !shadowCorner ? bodyW : w) - sw, sw);
		}
		int bw = Math.max(1, borderWidth);
		Color c = borderColor != null ? borderColor : Color.black;
		// each line is drawn inside the area: its centre lies half its space from the edge
		if (top != LINE_NONE)
		{
			int y = lineSpace(bw, top) / 2;
			drawLine(g, 0, y, bodyW - 1, y, c, bw, top);
		}
		if (bottom != LINE_NONE)
		{
			int y = bodyH - 1 - lineSpace(bw, bottom) / 2;
			drawLine(g, 0, y, bodyW - 1, y, c, bw, bottom);
		}
		if (left != LINE_NONE)
		{
			int x = lineSpace(bw, left) / 2;
			drawLine(g, x, 0, x, bodyH - 1, c, bw, left);
		}
		if (right != LINE_NONE)
		{
			int x = bodyW - 1 - lineSpace(bw, right) / 2;
			drawLine(g, x, 0, x, bodyH - 1, c, bw, right);
		}
	}

	/**
	 * Fills a box and draws its frame. A null colour skips that part, as does a frame width of 0.
	 */
	public static void drawBox(Graphics g, int x, int y, int width, int height, Color fill,
			Color border, int borderWidth, int style)
	{
		if (fill != null)
		{
			g.setColor(fill);
			g.fillRect(x, y, width, height);
		}
		if (border != null && borderWidth > 0)
		{
			int s = style == LINE_NONE ? LINE_SOLID : style;
			int half = borderWidth / 2;
			drawLine(g, x, y + half, x + width - 1, y + half, border, borderWidth, s);
			drawLine(g, x, y + height - 1 - half, x + width - 1, y + height - 1 - half, border, borderWidth, s);
			drawLine(g, x + half, y, x + half, y + height - 1, border, borderWidth, s);
			drawLine(g, x + width - 1 - half, y, x + width - 1 - half, y + height - 1, border, borderWidth, s);
		}
	}

	/**
	 * Fills a rectangle with a line pattern: 1 horizontal, 2 vertical, 3 and 4 the two diagonals,
	 * 5 a grid and 6 a diagonal grid, lines 8 pixels apart.
	 */
	public static void drawPattern(Graphics g, Rectangle r, Color color, int style)
	{
		if (style <= 0)
			return;
		Shape clip = g.getClip();
		g.clipRect(r.x, r.y, r.width, r.height);
		g.setColor(color);
		int step = 8;
		int right = r.x + r.width;
		int bottom = r.y + r.height;
		if (style == 1 || style == 5)
			for (int y = r.y; y < bottom; y += step)
				g.drawLine(r.x, y, right, y);
		if (style == 2 || style == 5)
			for (int x = r.x; x < right; x += step)
				g.drawLine(x, r.y, x, bottom);
		if (style == 3 || style == 6)
			for (int d = -r.height; d < r.width; d += step)
				g.drawLine(r.x + d, bottom, r.x + d + r.height, r.y);
		if (style == 4 || style == 6)
			for (int d = -r.height; d < r.width; d += step)
				g.drawLine(r.x + d, r.y, r.x + d + r.height, bottom);
		g.setClip(clip);
	}
}
